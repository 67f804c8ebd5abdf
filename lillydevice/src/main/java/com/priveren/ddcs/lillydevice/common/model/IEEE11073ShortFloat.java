package com.priveren.ddcs.lillydevice.common.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * IEEE 11073 Data Type: 16-bit SFLOAT. 12-bit mantissa, 4-bit exponent, both written in twos complement.
 * 
 * Mantissa         12 bits, sign bit is the most significant bit
 * ===========      Special mantissa values:
 * ===========      0111 1111 1111 (0x7FF) indicates NaN
 * ===========      0111 1111 1110 (0x7FE) indicates positive infinity
 * ===========      1000 0000 0010 (0x802) indicates negative infinity
 * ===========      1000 0000 0000 (0x800) indicates NRes (not at this resolution)
 * ===========      1000 0000 0001 (0x801) is reserved
 * ===========      Valid mantissa magnitude is at most 2045
 * ===========      
 * Exponent in two's complement   4 bits           ranges from -8 to 7
 * Value                          M * 10^Exp
 * 
 * Values close to 0 are encoded as all 0.
 *
 */
@SuppressWarnings("checkstyle:magicnumber")
public final class IEEE11073ShortFloat implements Serializable {
    /**
     * Holds only string constants; the throwing constructor also makes reflective instantiation
     * fail.
     */
    private static final long serialVersionUID = 4997421612445375167L;
    private static final int SIGNIFICAND_MAX = 2045; // 0x07FD
    private static final int EXPONENT_MAX = 7;
    private static final int EXPONENT_MIN = -8;

    /**
     * Enum specifying specific values, NaN, +Infinity, -Infinity, NRes, & Reserved.
     *
     */
    public enum SpecialValue {
        NAN(0x07FF, Float.NaN),
        /**
         * Resolves to 2046 (0x7FE), the positive-infinity significand, just above the largest
         * valid magnitude 2045.
         */
        POSITIVE_INFINITY(SIGNIFICAND_MAX + 1, Float.POSITIVE_INFINITY),
        NEGATIVE_INFINITY(0x0802, Float.NEGATIVE_INFINITY),
        /**
         * NRes and reserved share Float.NaN with NAN, so only getSpecial tells them apart.
         */
        NOT_AT_THIS_RESOLUTION(0x0800, Float.NaN),
        RESERVED(0x0801, Float.NaN);

        private int significand;
        private float value;
        private int raw;

        SpecialValue(int significand, float value) {
            // raw keeps the unextended 12-bit pattern, so valueOf(Double) can return it directly
            // with exponent bits 0.
            this.raw = significand;
            // Stored sign-extended to match what valueOf(int) extracts: 0x802 becomes -2046, 0x800
            // becomes -2048, 0x801 becomes -2047, and 0x7FF stays 2047.
            this.significand = extractSignificand(significand);
            this.value = value;
        }

        public int getSignificand() {
            return this.significand;
        }

        public float getValue() {
            return this.value;
        }

        /**
         * Looks up a SpecialValue from the provided sign-extended significand.
         * 
         * @param significand the integer significand to lookup
         * @return null if no match found
         */
        public static SpecialValue getInstance(int significand) {
            // Only the significand is matched, so a special value is recognised whatever its
            // exponent bits hold.
            for (SpecialValue special : values()) {
                if (special.getSignificand() == significand)
                    return special;
            }
            return null;
        }
    }

    /**
     * Short float max positive value possible (2045x10^+7).
     */
    private static final Double MAXIMUM = 2045.0 * Math.pow(10.0, 7.0);
    /**
     * Short float min negative value possible (-2045x10^+7).
     */
    private static final Double MINIMUM = 2045.0 * Math.pow(10.0, 7.0) * -1.0;
    private static final Double EPSILON = 1E-8;
    private static final Double PRECISION = 10000.0; // scale used to compare the significand with its rounded value

    private static final int EXPONENT_SHIFT = 16;
    private static final int SIGNIFICAND_MASK = 0x0FFF;
    private static final int EXPONENT_RIGHT_SHIFT = 28;
    private static final int SIGNIFICAND_SHIFT = 20;

    private int rawBits;
    private int significand;
    private int exponent;
    private float floatValue;
    private SpecialValue special;

    /**
     * Fields are stored as given with no consistency check; valueOf(int) is the path that derives
     * them from raw bits.
     */
    public IEEE11073ShortFloat(int raw, int significand, int exponent, float floatValue, SpecialValue special) {
        this.rawBits = raw;
        this.significand = significand;
        this.exponent = exponent;
        this.floatValue = floatValue;
        this.special = special;
    }

    /**
     * Create an {@link IEEE11073ShortFloat} from a raw (16-bit) value.
     * 
     * @param rawValue 16 bits starting from the least significant bit. Upper 16 truncated
     * @return IEEE11073ShortFloat based on value
     */
    public static IEEE11073ShortFloat valueOf(int rawValue) {
        // Ensure only the lower 16 bits of rawValue are used
        rawValue = rawValue & 0x0000FFFF;

        // Shifting left by EXPONENT_SHIFT to begin extracting from the leftmost bit.
        // Then a signed shift right separates the exponent.
        int significand = extractSignificand(rawValue);
        // Shifting left 16 moves bit 15 into the sign bit, and the arithmetic shift right by 28
        // sign-extends bits 12-15. For example, raw 0xF064 gives exponent -1 and significand 100,
        // so 10.0.
        int exponent = rawValue << EXPONENT_SHIFT >> EXPONENT_RIGHT_SHIFT;
        SpecialValue special = SpecialValue.getInstance(significand);
        float value = special != null ? special.getValue()
                : (float) significand * (float) Math.pow(10, exponent);
        return new IEEE11073ShortFloat(rawValue, significand, exponent, value, special);
    }

    /**
     * Create a short float (SFLOAT) representation of the provided Double.
     * 
     * @param doubleValue any Double number
     * @return short float (SFLOAT) representation of the provided Double
     */
    public static int valueOf(Double doubleValue) {
        // handle the special cases first
        if (doubleValue.isNaN())
            return SpecialValue.NAN.raw;
        // A null argument already throws NullPointerException at the NaN check. Values beyond plus
        // or minus 2045x10^7 cannot be encoded and saturate to the infinity codes.
        if (doubleValue > MAXIMUM || doubleValue == Double.POSITIVE_INFINITY)
            return SpecialValue.POSITIVE_INFINITY.raw;
        if (doubleValue < MINIMUM || doubleValue == Double.NEGATIVE_INFINITY)
            return SpecialValue.NEGATIVE_INFINITY.raw;
        // Magnitudes up to 1e-8 encode as 0, the all-zero pattern.
        if (doubleValue >= -EPSILON && doubleValue <= EPSILON)
            return 0;

        // save sign and work with an absolute value
        int exponentMask = 0xF;
        double sign = doubleValue > 0 ? 1 : -1;
        double significand = Math.abs(doubleValue);
        double baseValue = 10.0;
        double maxDifference = 0.5;

        // use the [mantissa x base^exponent] formula
        int exponent = 0;
        while (significand > Double.valueOf(SIGNIFICAND_MAX)) {
            // bring the significand down into range
            significand /= baseValue;
            if (++exponent > EXPONENT_MAX)
                break;
        }
        // scale small values up so the significand is at least 1
        while (significand < 1.0) {
            significand *= baseValue;
            if (--exponent < EXPONENT_MIN)
                break;
        }

        // Both terms are in units of 1e-4, so a difference above 0.5 means a fractional part of
        // roughly 0.0001 or more. For 12.34 the terms are 123400 and 120000.
        double sSginificand = Math.round(significand * PRECISION);
        double rSginificand = Math.round(significand) * PRECISION;
        double mDiff = Math.abs(sSginificand - rSginificand);

        // move remaining fractional digits into the significand while it still fits
        while (mDiff > maxDifference && exponent > EXPONENT_MIN
                && (Double) (significand * baseValue) <= Double.valueOf(SIGNIFICAND_MAX)) {
            // Each step moves one decimal digit from the exponent into the significand: 12.34
            // becomes 123.4 at -1, then 1234 at -2, where the difference is 0 and the loop ends.
            significand *= baseValue;
            exponent--;
            sSginificand = Math.round(significand * PRECISION);
            rSginificand = Math.round(significand) * PRECISION;
            mDiff = Math.abs(sSginificand - rSginificand);
        }
        // The sign is applied before rounding, and Math.round rounds halves upward, so -2.5 gives
        // -2 while 2.5 gives 3. Masking to 12 bits keeps the two's complement form (-5 becomes
        // 0xFFB), and the exponent is masked to 4 bits the same way.
        int intSignificand = (int) Math.round(sign * significand);
        // exponent occupies bits 12-15, above the 12-bit significand
        return (exponent & exponentMask) << 12 | intSignificand & SIGNIFICAND_MASK;
    }

    /**
     * Shift value left and then right to create a signed integer result.
     * 
     * @param rawValue raw value, only the lower 12 bits are used
     * @return the lower 12 bits of the value, sign extended
     */
    private static int extractSignificand(int rawValue) {
        // Shifting left 20 puts bit 11 in the sign position, and the arithmetic shift back copies
        // it into the upper bits, so 0x802 gives -2046.
        return (rawValue << SIGNIFICAND_SHIFT) >> SIGNIFICAND_SHIFT;
    }

    public int getRawBits() {
        return rawBits;
    }

    public int getSignificand() {
        return significand;
    }

    public int getExponent() {
        return exponent;
    }

    public float floatValue() {
        return floatValue;
    }

    public SpecialValue getSpecial() {
        return special;
    }

    public boolean isNaN() {
        return SpecialValue.NAN == special;
    }

    public boolean isPositiveInfinity() {
        return SpecialValue.POSITIVE_INFINITY == special;
    }

    public boolean isNegativeInfinity() {
        return SpecialValue.NEGATIVE_INFINITY == special;
    }

    public boolean isNotAtThisResolution() {
        return SpecialValue.NOT_AT_THIS_RESOLUTION == special;
    }

    public boolean isReserved() {
        return SpecialValue.RESERVED == special;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        IEEE11073ShortFloat that = (IEEE11073ShortFloat) o;
        // Equality and hash use rawBits only. Two NaN instances with the same bits are therefore
        // equal, unlike float NaN, while 10x10^0 and 1x10^1 are not equal.
        return rawBits == that.rawBits;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.rawBits);
    }

    @Override
    public String toString() {
        // NRes and reserved values print as NaN, the same as NAN.
        return String.valueOf(this.floatValue);
    }
}
