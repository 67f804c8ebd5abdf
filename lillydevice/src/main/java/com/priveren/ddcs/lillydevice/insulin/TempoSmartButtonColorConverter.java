package com.priveren.ddcs.lillydevice.insulin;

/**
 * Responsible for converting Smart Button ACS-compliant completed scan color information to LAB color model.
 */

class TempoSmartButtonColorConverter {
    private TempoSmartButtonColorConverter() {
        throw new IllegalStateException("TempoSmartButtonColorConverter class");
    }

    /**
     * Converts raw RGB color to a lab color
     * @param r numeric value of the red channel
     * @param g numeric value of the green channel
     * @param b numeric value of the blue channel
     * @return A {@link LabColor} containing the converted input nums
     */
    static LabColor convertRgbToLabColor(double r, double g, double b) {
        // Lightness is the square root of the mean channel value; for r=g=b=100, lc is 10.
        double lc = Math.sqrt((r + g + b) / 3.0);

        double ac;
        double vh = 21.425;
        // The sign follows which channel is larger. With r=120 and g=100, ac is 21.425 × 0.2 =
        // 4.285.
        if (r > g) {
            ac = vh * (r / g - 1);
        } else {
            ac = -vh * (g / r - 1);
        }

        double bc;
        if (b > g) {
            bc = -vh * (b / g - 1);
        } else {
            bc = vh * (g / b - 1);
        }
        return new LabColor(lc, ac, bc);
    }
}
