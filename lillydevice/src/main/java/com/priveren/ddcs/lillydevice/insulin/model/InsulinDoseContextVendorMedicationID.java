/*
 * Maps 16-bit medication codes to enum constants, each holding a numeric code and a description
 * string. Several constants come in pairs that share both a code and a description, so a lookup by
 * code or by description cannot tell the two apart. getInstance turns a received code into a
 * constant. dialUnitsMultiplier returns 0.5 or 1 depending on the description. getMedicationId
 * sorts constants into broader insulin categories.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

public enum InsulinDoseContextVendorMedicationID {

    STERILE_ISOTONIC_SOLUTION(0x0000, "sterileIsotonicSolution"),
    GLUCAGON(0x0001, "glucagon"),
    HUMALOGU_100(0x0002, "humalogU100"),
    HUMALOGU_200(0x0003, "humalogU200"),
    HUMALOGMIX_5050(0x0004, "humalogMix5050"),
    HUMALOGMIX_7525(0x0005, "humalogMix7525"),
    HUMALOGRU_100(0x0006, "humalogRU100"),
    HUMALOGRU_500(0x0007, "humalogRU500"),
    HUMULINMIX_7030(0x0008, "humulinMix7030"),
    HUMULINN(0x0009, "humulinN"),
    BASAGLARU_100(0x000A, "basaglarU100"),
    TRULICITY(0x000B, "trulicity"),
    HUMALOG_U100_JUNIOR_KWIK_PEN(0x000C, "humalogU100JuniorKwikPen"),
    HUMALOG_U100_LUXURA_HD(0x000D, "humalogU100LuxuraHD"),
    ADMELOG(0x000E, "admelog"),
    APIDRA(0x000F, "apidra"),
    INSULIN_LISPRO_INJECTION(0x0010, "insulinLisproInjection"),
    LANTUS(0x0011, "lantus"),
    LEVEMIR(0x0012, "levemir"),
    NOVOLOG(0x0013, "novolog"),
    TRESIBAU100(0x0014, "tresibau100"),
    TRESIBAU200(0x0015, "tresibau200"),
    TOUJEO(0x0016, "toujeo"),
    LYUMJEV_U100(0x0017, "lyumjevU100"),
    ULTRA_RAPID_LISPRO_U100(0x0017, "lyumjevU100"),
    LYUMJEV_U200(0x0018, "lyumjevU200"),
    ULTRA_RAPID_LISPRO_U200(0x0018, "lyumjevU200"),
    LYUMJEV_JUNIOR_KWIK_PEN(0x0019, "lyumjevJuniorKwikPen"),
    ULTRA_RAPID_LISPRO_JUNIOR_KWIK_PEN(0x0019, "lyumjevJuniorKwikPen"),
    UNIDENTIFIED(0xFFFF, "unidentified");
    private final int value;
    private final String description;

    InsulinDoseContextVendorMedicationID(int value, String description ) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Scans in declaration order and returns the first constant whose code matches. For a shared
     * code such as 0x0017, the constant declared first wins. A code that has no constant, e.g.
     * 0x0020, yields null rather than UNIDENTIFIED.
     */
    public static InsulinDoseContextVendorMedicationID getInstance(int value) {
        for (InsulinDoseContextVendorMedicationID type: InsulinDoseContextVendorMedicationID.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * Matches on description, ignoring case, rather than on identity. So a constant that shares a
     * description with one of the three checked constants also gets 0.5: the other constant
     * declared with 0x0019 returns 0.5 as well. Every other constant returns 1.
     */
    public float dialUnitsMultiplier() {
        if (description.equalsIgnoreCase(HUMALOG_U100_JUNIOR_KWIK_PEN.getDescription()) || description.equalsIgnoreCase(HUMALOG_U100_LUXURA_HD.getDescription())
                || description.equalsIgnoreCase(ULTRA_RAPID_LISPRO_JUNIOR_KWIK_PEN.getDescription())) {
            return 0.5f;
        }

        return 1f;
    }

    public static InsulinDoseContextVendorMedicationID getVendorMedicationId(long id, VendorMedicationContext context)  {
        return null;
    }

    /**
     * Classifies the argument, not the receiver, with a switch. Constants that are not listed fall
     * through to null; these are the ones at 0x0000, 0x0001 and 0x000B, and UNIDENTIFIED. A null
     * argument throws NullPointerException at the switch.
     */
    public InsulinDoseContextMedicationId getMedicationId(InsulinDoseContextVendorMedicationID id) {
        switch (id) {
            case LYUMJEV_U100:
            case LYUMJEV_U200:
            case LYUMJEV_JUNIOR_KWIK_PEN:
            case ULTRA_RAPID_LISPRO_U100:
            case ULTRA_RAPID_LISPRO_U200:
            case ULTRA_RAPID_LISPRO_JUNIOR_KWIK_PEN:
            case ADMELOG:
            case APIDRA:
            case HUMALOGU_100:
            case HUMALOG_U100_LUXURA_HD:
            case HUMALOG_U100_JUNIOR_KWIK_PEN:
            case HUMALOGU_200:
            case INSULIN_LISPRO_INJECTION:
            case NOVOLOG:
                return InsulinDoseContextMedicationId.RAPID_ACTING_INSULIN;
            case BASAGLARU_100:
            case LANTUS:
            case LEVEMIR:
            case TOUJEO:
            case TRESIBAU100:
            case TRESIBAU200:
                return InsulinDoseContextMedicationId.LONG_ACTING_INSULIN;
            case HUMALOGMIX_5050:
            case HUMALOGMIX_7525:
            case HUMULINMIX_7030:
                return InsulinDoseContextMedicationId.PRE_MIXED_INSULIN;
            case HUMALOGRU_100:
            case HUMALOGRU_500:
                return InsulinDoseContextMedicationId.SHORT_ACTING_INSULIN;
            case HUMULINN:
                return InsulinDoseContextMedicationId.INTERMEDIATE_ACTING_INSULIN;
        }

        return null;
    }
}
