package com.priveren.ddcs.lillydevice.insulin;

/**
 * A button's 48-bit colour sensor value: red in bits 0-15, green in bits 16-31 and blue in bits
 * 32-47, each a 16-bit luminance as the sensor sends them, least significant byte first.
 */
public class RGBColor {
    private final Double red;
    private final Double green;
    private final Double blue;

    public RGBColor(long sensorValue) {
        red = (double) (sensorValue & 0xFFFF);
        green = (double) ((sensorValue >> 16) & 0xFFFF);
        blue = (double) ((sensorValue >> 32) & 0xFFFF);
    }

    public Double getRed() {
        return red;
    }

    public Double getGreen() {
        return green;
    }

    public Double getBlue() {
        return blue;
    }

    public LabColor convertRgbToLab() {
        return TempoSmartButtonColorConverter.convertRgbToLabColor(red, green, blue);
    }
}
