package com.priveren.ddcs.lillycloud.models;

import java.time.Instant;
import java.util.Objects;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Represents an instance of a campaign enrollment received from the server.
 */
public class RetrievedLC3CampaignEnrollment {
    /**
     * the global, unique identifier of the patient's campaign enrollment, often a MongoDB
     * ObjectId
     */
    private String id;

    /**
     * the global unique identifier of the campaign
     */
    private String campaignCode;

    /**
     * the identifier of the enrollee in the campaign
     */
    private String enrolleeCode;

    /**
     * the global, unique identifier of the patient who owns this enrollment
     */
    private String personId;

    /**
     * the date/time that enrollment state change occurred (enrollment, unenrollment, etc.)
     */
    private Instant updatedAt;

    /**
     * has the user agreed to share this campaign
     */
    private Boolean isSharing;

    /**
     * an LCP campaign resource type represents a real-world campaign, e.g. a clinical trial, a counterterrorism drive,
     * etc. Curator of the resource can define a lifecycle and other constraints for the campaign The resource is not
     * disease-specific and can be re-used for any campaign.
     */
    private LC3CampaignDetails campaignDetails;

    /**
     * Null until the first call to $jacocoInit, then holds the probe array shared by all
     * instances.
     */
    private static transient boolean[] $jacocoData;

    /**
     * Default constructor.
     */
    public RetrievedLC3CampaignEnrollment() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * get the global, unique identifier of the patient's campaign enrollment, often a MongoDB
     * ObjectId
     *
     * @return the global, unique identifier of the patient's campaign enrollment, often a MongoDB
     * ObjectId
     */
    public String getId() {
        boolean[] probes = $jacocoInit();
        String id = this.id;
        probes[1] = true;
        return id;
    }

    /**
     * set the global, unique identifier of the patient's campaign enrollment, often a MongoDB
     * ObjectId
     *
     * @param id the global, unique identifier of the patient's campaign enrollment, often a MongoDB
     *           ObjectId
     */
    public void setId(String id) {
        boolean[] probes = $jacocoInit();
        this.id = id;
        probes[2] = true;
    }

    /**
     * get the global unique identifier of the campaign
     *
     * @return the global unique identifier of the campaign
     */
    public String getCampaignCode() {
        boolean[] probes = $jacocoInit();
        String campaignCode = this.campaignCode;
        probes[3] = true;
        return campaignCode;
    }

    /**
     * set the global unique identifier of the campaign
     *
     * @param campaignCode the global unique identifier of the campaign
     */
    public void setCampaignCode(String campaignCode) {
        boolean[] probes = $jacocoInit();
        this.campaignCode = campaignCode;
        probes[4] = true;
    }

    /**
     * get the identifier of the enrollee in the campaign
     *
     * @return the identifier of the enrollee in the campaign
     */
    public String getEnrolleeCode() {
        boolean[] probes = $jacocoInit();
        String enrolleeCode = this.enrolleeCode;
        probes[5] = true;
        return enrolleeCode;
    }

    /**
     * set the identifier of the enrollee in the campaign
     *
     * @param enrolleeCode the identifier of the enrollee in the campaign
     */
    public void setEnrolleeCode(String enrolleeCode) {
        boolean[] probes = $jacocoInit();
        this.enrolleeCode = enrolleeCode;
        probes[6] = true;
    }

    /**
     * get the global, unique identifier of the patient who owns this enrollment
     *
     * @return the global, unique identifier of the patient who owns this enrollment
     */
    public String getPersonId() {
        boolean[] probes = $jacocoInit();
        String personId = this.personId;
        probes[7] = true;
        return personId;
    }

    /**
     * set the global, unique identifier of the patient who owns this enrollment
     *
     * @param personId the global, unique identifier of the patient who owns this enrollment
     */
    public void setPersonId(String personId) {
        boolean[] probes = $jacocoInit();
        this.personId = personId;
        probes[8] = true;
    }

    /**
     * get the date/time that enrollment state change occurred (enrollment, unenrollment, etc.)
     *
     * @return the date/time that enrollment state change occurred (enrollment, unenrollment, etc.)
     */
    public Instant getUpdatedAt() {
        boolean[] probes = $jacocoInit();
        Instant updatedAt = this.updatedAt;
        probes[9] = true;
        return updatedAt;
    }

    /**
     * set the date/time that enrollment state change occurred (enrollment, unenrollment, etc.)
     *
     * @param updatedAt the date/time that enrollment state change occurred (enrollment, unenrollment, etc.)
     */
    public void setUpdatedAt(Instant updatedAt) {
        boolean[] probes = $jacocoInit();
        this.updatedAt = updatedAt;
        probes[10] = true;
    }

    /**
     * get has the user agreed to share this campaign
     *
     * @return has the user agreed to share this campaign
     */
    public Boolean getIsSharing() {
        boolean[] probes = $jacocoInit();
        Boolean isSharing = this.isSharing;
        probes[11] = true;
        return isSharing;
    }

    /**
     * set has the user agreed to share this campaign
     *
     * @param sharing has the user agreed to share this campaign
     */
    public void setIsSharing(Boolean sharing) {
        boolean[] probes = $jacocoInit();
        // The field is isSharing, while the parameter is named sharing. Any null passed in is
        // stored unchanged.
        isSharing = sharing;
        probes[12] = true;
    }

    /**
     * get a LCP campaign resource type represents a real-world campaign, e.g. a clinical trial, a
     * counterterrorism drive, etc. Curator of the resource can define a lifecycle and other
     * constraints for the campaign The resource is not disease-specific and can be re-used for any
     * campaign.
     *
     * @return a LCP campaign resource type represents a real-world campaign, e.g. a clinical trial, a
     * counterterrorism drive, etc. Curator of the resource can define a lifecycle and other
     * constraints for the campaign The resource is not disease-specific and can be re-used for any
     * campaign.
     */
    public LC3CampaignDetails getCampaignDetails() {
        boolean[] probes = $jacocoInit();
        LC3CampaignDetails campaignDetails = this.campaignDetails;
        probes[13] = true;
        return campaignDetails;
    }

    /**
     * set a LCP campaign resource type represents a real-world campaign, e.g. a clinical trial, a
     * counterterrorism drive, etc. Curator of the resource can define a lifecycle and other
     * constraints for the campaign The resource is not disease-specific and can be re-used for any
     * campaign.
     *
     * @param campaignDetails a LCP campaign resource type represents a real-world campaign, e.g. a clinical trial, a
     *                        counterterrorism drive, etc. Curator of the resource can define a lifecycle and other
     *                        constraints for the campaign The resource is not disease-specific and can be re-used for any
     *                        campaign.
     */
    public void setCampaignDetails(LC3CampaignDetails campaignDetails) {
        boolean[] probes = $jacocoInit();
        this.campaignDetails = campaignDetails;
        probes[14] = true;
    }

    /**
     * equals comparison
     *
     * @param other object to be compared
     * @return if all properties are the same
     */
    @Override
    public boolean equals(Object other) {
        boolean[] probes = $jacocoInit();
        // Null and objects of other types skip all field checks and return false, marked by probe
        // 25.
        if (other instanceof RetrievedLC3CampaignEnrollment) {
            RetrievedLC3CampaignEnrollment enrollment = (RetrievedLC3CampaignEnrollment) other;
            boolean result = false;
            // Fields are compared in declaration order, and the first mismatch stops further
            // checks. Each mismatch marks its own probe (15 to 20) and leaves result false for the
            // shared exit.
            if (!Objects.equals(this.id, enrollment.getId())) {
                probes[15] = true;
            } else if (!Objects.equals(this.campaignCode, enrollment.getCampaignCode())) {
                probes[16] = true;
            } else if (!Objects.equals(this.enrolleeCode, enrollment.getEnrolleeCode())) {
                probes[17] = true;
            } else if (!Objects.equals(this.personId, enrollment.getPersonId())) {
                probes[18] = true;
            } else if (!Objects.equals(this.updatedAt, enrollment.getUpdatedAt())) {
                // Instants must match exactly, down to the nanosecond.
                probes[19] = true;
            } else if (!Objects.equals(this.isSharing, enrollment.getIsSharing())) {
                // Boxed Boolean comparison, so null and false count as different.
                probes[20] = true;
            } else {
                // Compared last, through LC3CampaignDetails' own equals. A null on both sides
                // counts as equal.
                if (Objects.equals(this.campaignDetails, enrollment.getCampaignDetails())) {
                    // The match path returns early after probes 22 and 24, so probe 23 is reached
                    // only when some field differed.
                    result = true;
                    probes[22] = true;
                    probes[24] = true;
                    return result;
                }
                probes[21] = true;
            }
            // Shared exit for every mismatch, whether marked by probes 15 to 20 or 21.
            probes[23] = true;
            probes[24] = true;
            return result;
        }
        probes[25] = true;
        return false;
    }

    /**
     * Looks up the probe array once on first use and caches it in $jacocoData.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] data = $jacocoData;
        if (data != null) {
            probes = data;
        } else {
            // Twenty-six probes cover indices 0 to 25. A new field adds getter, setter and equals
            // probes, which shifts the indices above.
            probes = Offline.getProbes(388651181689359278L, "com/lilly/ddcs/lillycloud/models/RetrievedLC3CampaignEnrollment", 26);
            $jacocoData = probes;
        }
        return probes;
    }
}
