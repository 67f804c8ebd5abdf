package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID;

/**
 * LabColorTableRow represent a row in the LAB color table. A row holds the Lab Color values and the average LAB color values with sigma
 * tolerances. In addition it holds the associated insulin medication.
 */
public class LabColorTableRow {
    private String colorName;
    private LabColor average;
    private LabColor sigma;
    private InsulinDoseContextVendorMedicationID vendorMedicationID;
    /**
     * Null until setCurrentLabColor is called, and sigmaDistance reads it without a check.
     */
    private LabColor currentLabColor;


    /**
     * Creates a row in the LAB color table.
     * @param vendorMedicationID Medication associated with this row
     * @param colorName Name of the color
     * @param average Average LAB color
     * @param sigma Sigma tolerances of the LAB color
     */
    public LabColorTableRow(InsulinDoseContextVendorMedicationID vendorMedicationID, String colorName, LabColor average, LabColor sigma) {
        this.vendorMedicationID = vendorMedicationID;
        this.colorName = colorName;
        this.average = average;
        this.sigma = sigma;
    }

    /**
     * Set the current lab color.
     * @param currentLabColor LabColor to compare against this row
     */
    public void setCurrentLabColor(LabColor currentLabColor) {
        // Rows sorted by distance should all be given the same color first, since each row
        // measures its own current color.
        this.currentLabColor = currentLabColor;
    }

    /**
     * Get the current LabColor
     * @return LabColor in the current row
     */
    public LabColor getCurrentLabColor() {
        return currentLabColor;
    }

    /**
     * Get the Vendor Medication ID
     * @return InsulinDoseContextVendorMedicationID
     */
    public InsulinDoseContextVendorMedicationID getVendorMedicationID() {
        return vendorMedicationID;
    }

    /**
     * Gets the color name
     * @return Color name
     */
    public String getColorName() {
        return colorName;
    }

    /**
     * This method computes the sigma distance between the current color and the average color of this row.
     * For each component the average is subtracted from the current and the result divided by the sigma.
     * Using the LC, AC and BC, the distance is the square root of ((LC distance)^2 + (AC distance)^2 + (BC distance)^2)
     * @return A {@link Double} representing the sigma distance.
     */
    public double sigmaDistance() {
        // Each term is the component's offset from the average in units of sigma. Example: current
        // (52, 10, -5), average (50, 10, -2) and sigma (1, 2, 3) give 4 + 0 + 1, so the distance
        // is sqrt(5), about 2.24. A zero sigma component yields Infinity, or NaN when the offset
        // is also zero.
        double sigmaDistanceL = Math.pow((currentLabColor.getLc() - average.getLc()) / sigma.getLc(),2);
        double sigmaDistanceA = Math.pow((currentLabColor.getAc() - average.getAc()) / sigma.getAc(), 2);
        double sigmaDistanceB = Math.pow((currentLabColor.getBc() - average.getBc()) / sigma.getBc(), 2);

        return Math.sqrt(sigmaDistanceL + sigmaDistanceA + sigmaDistanceB);
    }
}
