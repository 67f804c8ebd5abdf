package com.priveren.ddcs.lillydevice.common.util;

/**
 * Set of colors referenced in the LillyDevice set.
 *
 */
public class ColorNames {

    public static final String BURGUNDY = "burgundy";
    public static final String ROYAL_BLUE = "royal blue";
    public static final String LIGHT_GREY = "light grey";

    /**
     * Constants only; the constructor throws, so even reflective creation fails.
     */
    private ColorNames() {
        throw new IllegalStateException("ColorNames class cannot be instantiated");
    }

}
