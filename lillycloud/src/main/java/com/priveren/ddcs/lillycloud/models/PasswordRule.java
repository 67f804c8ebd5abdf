package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.enums.PasswordRuleType;
import com.squareup.moshi.Json;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * A password rule read from JSON by Moshi. It does not override equals, so two rules with
 * identical fields are still unequal unless they are the same object.
 */
public class PasswordRule {
    /**
     * The text description of the password rule.
     */
    private String description;
    /**
     * The type of the password rule.
     */
    private PasswordRuleType type;
    /**
     * The values for the password rule (e.g. max number of consecutive characters, font color for password audit result, etc).
     */
    @Json(name = "value") private List<String> values;
    /**
     * Indicates whether password must meet the rule in order to be valid or not.
     */
    private Boolean shouldMatch;
    /**
     * The code of rule, which is related to password audit result.
     */
    private Integer code;

    private static transient boolean[] $jacocoData;

    /**
     * Default constructor.
     */
    public PasswordRule() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * Gets the text description of the password rule.
     *
     * @return the text description of the password rule.
     */
    public String getDescription() {
        boolean[] probes = $jacocoInit();
        String description = this.description;
        probes[1] = true;
        return description;
    }

    /**
     * Sets the text description of the password rule.
     *
     * @param description the text description of the password rule.
     */
    public void setDescription(String description) {
        boolean[] probes = $jacocoInit();
        this.description = description;
        probes[2] = true;
    }

    /**
     * Gets the type of the password rule.
     *
     * @return the type of the password rule.
     */
    public PasswordRuleType getType() {
        boolean[] probes = $jacocoInit();
        PasswordRuleType type = this.type;
        probes[3] = true;
        return type;
    }

    /**
     * Sets the type of the password rule.
     *
     * @param type the type of the password rule.
     */
    public void setType(PasswordRuleType type) {
        boolean[] probes = $jacocoInit();
        this.type = type;
        probes[4] = true;
    }

    /**
     * Gets the values for the password rule (e.g. max number of consecutive characters, font color for password audit result, etc).
     *
     * @return the values for the password rule (e.g. max number of consecutive characters, font color for password audit result, etc).
     */
    public List<String> getValues() {
        // Returns the stored list itself, not a copy, so changes made by the caller show up in
        // this rule. The JSON key is "value", mapped by the Moshi annotation on the field.
        boolean[] probes = $jacocoInit();
        List<String> values = this.values;
        probes[5] = true;
        return values;
    }

    /**
     * Sets the values for the password rule (e.g. max number of consecutive characters, font color for password audit result, etc).
     *
     * @param values the values for the password rule (e.g. max number of consecutive characters, font color for password audit result, etc).
     */
    public void setValues(List<String> values) {
        // Stores the given reference as is. Null is kept, so getValues may return null.
        boolean[] probes = $jacocoInit();
        this.values = values;
        probes[6] = true;
    }

    /**
     * Gets whether password must meet the rule in order to be valid or not.
     *
     * @return password must meet the rule in order to be valid or not.
     */
    public Boolean getShouldMatch() {
        // Boxed, so it is null when the flag is absent. Using it directly as a condition would
        // throw NullPointerException.
        boolean[] probes = $jacocoInit();
        Boolean shouldMatch = this.shouldMatch;
        probes[7] = true;
        return shouldMatch;
    }

    /**
     * Sets whether password must meet the rule in order to be valid or not.
     *
     * @param shouldMatch password must meet the rule in order to be valid or not.
     */
    public void setShouldMatch(Boolean shouldMatch) {
        boolean[] probes = $jacocoInit();
        this.shouldMatch = shouldMatch;
        probes[8] = true;
    }

    /**
     * Gets the code of rule, which is related to password audit result.
     *
     * @return the code of rule, which is related to password audit result.
     */
    public Integer getCode() {
        // Boxed Integer, so null is possible. Unboxing it into an int throws NullPointerException.
        boolean[] probes = $jacocoInit();
        Integer code = this.code;
        probes[9] = true;
        return code;
    }

    /**
     * Sets the code of rule, which is related to password audit result.
     *
     * @param code the code of rule, which is related to password audit result.
     */
    public void setCode(Integer code) {
        boolean[] probes = $jacocoInit();
        this.code = code;
        probes[10] = true;
    }

    /**
     * Fetches and caches the probe array on the first call from any method.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] data = $jacocoData;
        if (data != null) {
            probes = data;
        } else {
            // Eleven probes cover indices 0 to 10: the constructor plus five getters and five
            // setters.
            probes = Offline.getProbes(-4152041354872447037L, "com/priveren/ddcs/lillycloud/models/PasswordRule", 11);
            $jacocoData = probes;
        }
        return probes;
    }
}
