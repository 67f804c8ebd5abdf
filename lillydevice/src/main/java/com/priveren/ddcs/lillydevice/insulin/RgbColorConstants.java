package com.priveren.ddcs.lillydevice.insulin;

/**
 * Contains static rgb color constants such as minimum and maximum rgb values.
 */
public class RgbColorConstants {
    /**
     * The red color minimum luminance value.
     */
    public static final double RED_MIN = 100;
    /**
     * The red color maximum luminance value.
     */
    public static final double RED_MAX = 11000.0;

    /**
     * The green color minimum luminance value.
     */
    public static final double GREEN_MIN = 100;
    /**
     * The green color maximum luminance value.
     */
    public static final double GREEN_MAX = 11000.0;

    /**
     * The blue color minimum luminance value.
     */
    public static final double BLUE_MIN = 100;
    /**
     * The blue color maximum luminance value.
     */
    public static final double BLUE_MAX = 11000.0;


    /**
     * Throws so the class cannot be instantiated, even reflectively. All three channels share the
     * same bounds, 100 to 11000.
     */
    private RgbColorConstants() {
        throw new IllegalStateException("Class cannot be instantiated");
    }
}
