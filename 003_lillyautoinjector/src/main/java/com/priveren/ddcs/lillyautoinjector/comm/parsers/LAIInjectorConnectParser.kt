package com.priveren.ddcs.lillyautoinjector.comm.parsers

import com.priveren.ddcs.lillyautoinjector.comm.LAIResults
import com.priveren.ddcs.lillyautoinjector.comm.LAIStatusFlags
import com.priveren.ddcs.lillyautoinjector.comm.utils.allocateArray
import com.priveren.ddcs.lillyautoinjector.comm.utils.getDeviceSerialNumber
import com.priveren.ddcs.lillyautoinjector.comm.utils.toInt
import com.priveren.ddcs.lillyautoinjector.comm.utils.toLong
import java.time.Instant

/**
 * Decodes the fixed 40-byte connect record. Offsets 0 to 39 are all read, so a shorter array fails
 * with an index error from sliceArray or array access.
 */
class LAIInjectorConnectParser {
    fun parseData(bytes: ByteArray): LAIResults.ConnectedStateData {
        // Bytes 8 to 14 hold model, drug product and serial in the same order as the plain
        // injector record. The display serial is built from those same bytes. Bytes 32 to 39 are
        // read directly as epoch milliseconds.
        return LAIResults.ConnectedStateData(
            sessionIdentifier = toLong(bytes.sliceArray(0..7)),
            modelNumber = toInt(allocateArray(bytes[8])),
            drugProductNumber = toInt(allocateArray(bytes[9])),
            serialNumber = toLong(allocateArray(bytes.sliceArray(10..14))),
            deviceDisplaySerialNumber = getDeviceSerialNumber(bytes[8], bytes[9], bytes.sliceArray(10..14)),
            bleConnectionTimeout = toLong(allocateArray(bytes.sliceArray(15..16))),
            statusFlags = LAIStatusFlags(toInt(allocateArray(bytes[17]))),
            lowLevelInjectionErrorCode = toInt(allocateArray(bytes.sliceArray(18..19))),
            injectionStartTime = toLong(allocateArray(bytes[20])),
            injectionMaxProcessTime = toLong(allocateArray(bytes[21])),
            touch1QuartilesValue1 = toInt(allocateArray(bytes[22])),
            touch1QuartilesValue2 = toInt(allocateArray(bytes[23])),
            touch1QuartilesValue3 = toInt(allocateArray(bytes[24])),
            touch1QuartilesValue4 = toInt(allocateArray(bytes[25])),
            touch1QuartilesValue5 = toInt(allocateArray(bytes[26])),
            touch2QuartilesValue1 = toInt(allocateArray(bytes[27])),
            touch2QuartilesValue2 = toInt(allocateArray(bytes[28])),
            touch2QuartilesValue3 = toInt(allocateArray(bytes[29])),
            touch2QuartilesValue4 = toInt(allocateArray(bytes[30])),
            touch2QuartilesValue5 = toInt(allocateArray(bytes[31])),
            scpCurrentDateTime = Instant.ofEpochMilli(toLong(bytes.sliceArray(32..39)))
        )
    }
}
