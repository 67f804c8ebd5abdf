/*
 * Lists consent types that Moshi reads and writes under each entry's @Json name. The first sixteen
 * pair one of four contact channels (email, phone, sms, mail) with one of four purposes. The rest
 * cover policy acceptance, data sharing with named parties, and disclosures. The constructor value
 * is private and toString is not overridden, so outside Moshi an entry prints as its Kotlin name,
 * e.g. EMAIL_MARKETING rather than email_marketing.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

enum class LC3CassieConsentType(private val value: String) {
    /**
     * Each channel block repeats generalinfo, marketing, marketresearch and medicalresearch in
     * this same order.
     */
    @Json(name = "email_generalinfo")
    EMAIL_GENERALINFO("email_generalinfo"),

    @Json(name = "email_marketing")
    EMAIL_MARKETING("email_marketing"),

    @Json(name = "email_marketresearch")
    EMAIL_MARKETRESEARCH("email_marketresearch"),

    @Json(name = "email_medicalresearch")
    EMAIL_MEDICALRESEARCH("email_medicalresearch"),

    @Json(name = "phone_generalinfo")
    PHONE_GENERALINFO("phone_generalinfo"),

    @Json(name = "phone_marketing")
    PHONE_MARKETING("phone_marketing"),

    @Json(name = "phone_marketresearch")
    PHONE_MARKETRESEARCH("phone_marketresearch"),

    @Json(name = "phone_medicalresearch")
    PHONE_MEDICALRESEARCH("phone_medicalresearch"),

    @Json(name = "sms_generalinfo")
    SMS_GENERALINFO("sms_generalinfo"),

    @Json(name = "sms_marketing")
    SMS_MARKETING("sms_marketing"),

    @Json(name = "sms_marketresearch")
    SMS_MARKETRESEARCH("sms_marketresearch"),

    @Json(name = "sms_medicalresearch")
    SMS_MEDICALRESEARCH("sms_medicalresearch"),

    @Json(name = "mail_generalinfo")
    MAIL_GENERALINFO("mail_generalinfo"),

    @Json(name = "mail_marketing")
    MAIL_MARKETING("mail_marketing"),

    @Json(name = "mail_marketresearch")
    MAIL_MARKETRESEARCH("mail_marketresearch"),

    @Json(name = "mail_medicalresearch")
    MAIL_MEDICALRESEARCH("mail_medicalresearch"),

    @Json(name = "privacy")
    PRIVACY("privacy"),

    @Json(name = "terms_of_use")
    TERMS_OF_USE("terms_of_use"),

    /**
     * These data-sharing entries differ only in the party that receives the data.
     */
    @Json(name = "datashare_hcp")
    DATASHARE_HCP("datashare_hcp"),

    @Json(name = "datashare_hco")
    DATASHARE_HCO("datashare_hco"),

    @Json(name = "datashare_payer")
    DATASHARE_PAYER("datashare_payer"),

    @Json(name = "datashare_caregiver")
    DATASHARE_CAREGIVER("datashare_caregiver"),

    @Json(name = "hipaa_disclosure")
    HIPAA_DISCLOSURE("hipaa_disclosure"),

    @Json(name = "directed_disclosure")
    DIRECTED_DISCLOSURE("directed_disclosure"),
}
