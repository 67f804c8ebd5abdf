package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.insulin.model.InsulinDose;

/**
 * Interface to handle post processing an insulin dose.
 */
public interface InsulinDosePostProcessing {
    /**
     * Post process the insulin dose returning a modified dose.
     * @param insulinDose The insulin dose to post process
     * @return The modified insulin dose
     */
    InsulinDose postProcess(InsulinDose insulinDose);
}
