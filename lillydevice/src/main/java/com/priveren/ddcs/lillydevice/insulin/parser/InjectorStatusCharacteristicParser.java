/*
 * Wraps the status word held in the first two bytes of the payload in an InjectorStatus; any later
 * bytes are ignored.
 */
package com.priveren.ddcs.lillydevice.insulin.parser;

import com.priveren.ddcs.lillydevice.common.ConversionUtils;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorStatus;

import java.util.Arrays;

public class InjectorStatusCharacteristicParser {

    public InjectorStatus parse(byte[] bytes) {
        return new InjectorStatus(ConversionUtils.bytesToShort(Arrays.copyOfRange(bytes, 0, 2)));
    }
}
