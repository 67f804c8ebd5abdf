/*
 * Builds an InjectorFeatures from a two-byte flags word and, only when those flags report
 * encryption support, a third byte holding the encryption mode. Without that flag, byte 2 is never
 * read, so a two-byte payload is enough.
 */
package com.priveren.ddcs.lillydevice.insulin.parser;

import com.priveren.ddcs.lillydevice.common.ConversionUtils;
import com.priveren.ddcs.lillydevice.insulin.EncryptionMode;
import com.priveren.ddcs.lillydevice.insulin.InjectorFeatures;
import com.priveren.ddcs.lillydevice.insulin.InjectorFeaturesFlags;

import java.util.Arrays;

public class InjectorFeaturesCharacteristicParser {

    public InjectorFeatures parse(byte[] bytes) {
        InjectorFeatures.Builder injectorFeaturesBuilder = InjectorFeatures.getBuilder();

        // Injector Features Flags
        InjectorFeaturesFlags injectorFeaturesFlags = new InjectorFeaturesFlags(ConversionUtils.bytesToShort(Arrays.copyOfRange(bytes, 0, 2)));
        injectorFeaturesBuilder.injectorFeaturesFlags(injectorFeaturesFlags);

        // (Optional) Encryption Mode
        if (injectorFeaturesFlags.isEncryptionSupported()) {
            // Read unsigned, so stored bytes above 127 map to 128 to 255 before the lookup.
            int encryptionMode = ConversionUtils.byteToUnsignedInt(bytes[2]);
            injectorFeaturesBuilder.encryptionMode(EncryptionMode.getInstance(encryptionMode));
        }

        return injectorFeaturesBuilder.build();
    }
}
