package com.priveren.ddcs.lillydevice.common;

import java.io.Serializable;

/**
 * The IEEE 11073-20601 Regulatory Certification Data List (2A2A). No device of this library sends
 * it, so it carries no fields; DeviceInformation keeps a slot for it.
 */
public class RegulatoryCertificationDataList implements Serializable {
    private static final long serialVersionUID = 1L;
}
