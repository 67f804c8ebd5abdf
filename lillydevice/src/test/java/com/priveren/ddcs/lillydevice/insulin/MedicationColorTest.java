package com.priveren.ddcs.lillydevice.insulin;

import static com.priveren.ddcs.lillydevice.insulin.CharacteristicParsersTest.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContext;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID;
import com.priveren.ddcs.lillydevice.insulin.parser.InsulinContextCharacteristicParser;

import org.junit.Test;

public class MedicationColorTest {

    /** A sensor value as the button sends it: red, green and blue, 16 bits each. */
    static long sensor(long red, long green, long blue) {
        return red | green << 16 | blue << 32;
    }

    @Test
    public void buttonContextIdentifiesTheMedicationByColour() {
        long grey = sensor(6188, 6188, 6188);
        byte[] sensorBytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            sensorBytes[i] = (byte) (grey >> (8 * i));
        }
        // vendor medication id 0xFFFF (none the pen knows) and the colour sensor value
        byte[] context = bytes(0x40, 0x01, 0x01, 0x00, 0xFF, 0xFF, 0, 0, 0, 0, 0, 0);
        System.arraycopy(sensorBytes, 0, context, 6, 6);

        InsulinDoseContext parsed = new InsulinContextCharacteristicParser(InjectorConfig.getProfileV5()).parse(context);
        assertEquals(InsulinDoseContextVendorMedicationID.BASAGLARU_100, parsed.getVendorMedicationID());
    }

    @Test
    public void nearestColourRowWinsOnlyWhenClearlyNearest() {
        InjectorConfig button = InjectorConfig.getProfileV5();
        assertEquals(InsulinDoseContextVendorMedicationID.HUMALOGU_100, button.mappedVendorMedicationID(sensor(2185, 973, 1045)));
        assertEquals(InsulinDoseContextVendorMedicationID.LYUMJEV_U100, button.mappedVendorMedicationID(sensor(1040, 1455, 2273)));
        // a valid colour far from every row, a value that is no colour, and a pen profile
        assertNull(button.mappedVendorMedicationID(sensor(2000, 2000, 2000)));
        assertNull(button.mappedVendorMedicationID(0));
        assertNull(InjectorConfig.getProfileV6().mappedVendorMedicationID(sensor(6188, 6188, 6188)));
    }
}
