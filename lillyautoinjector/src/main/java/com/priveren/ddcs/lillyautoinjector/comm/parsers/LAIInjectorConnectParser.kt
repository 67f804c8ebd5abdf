/*
 * Turns a fixed-layout connect payload into a LAIResults.ConnectedStateData by reading each field
 * from a set byte offset, with no length check and no branching on state. Bytes 8 to 14 are read
 * twice: once as separate device, drug and serial fields, and once combined by
 * getDeviceSerialNumber into the display serial.
 */
package com.priveren.ddcs.lillyautoinjector.comm.parsers

import com.priveren.ddcs.lillyautoinjector.comm.LAIResults
import com.priveren.ddcs.lillyautoinjector.comm.LAIStatusFlags
import com.priveren.ddcs.lillyautoinjector.comm.utils.allocateArray
import com.priveren.ddcs.lillyautoinjector.comm.utils.getDeviceSerialNumber
import com.priveren.ddcs.lillyautoinjector.comm.utils.toInt
import com.priveren.ddcs.lillyautoinjector.comm.utils.toLong
import java.time.Instant

class LAIInjectorConnectParser {
    /**
     * Needs at least 40 bytes because the last field reads offsets 32 to 39. A shorter array makes
     * sliceArray or direct indexing throw an index-out-of-bounds exception rather than return a
     * partial result.
     */
    fun parseData(bytes: ByteArray): LAIResults.ConnectedStateData {
        // Offsets 22 to 26 and 27 to 31 each hold five one-byte touch statistics for one sensor,
        // ordered min, second quartile, median, third quartile, max.
        return LAIResults.ConnectedStateData(
            initializationVector = toLong(bytes.sliceArray(0..7)),
            deviceId = toInt(allocateArray(bytes[8])),
            drugId = toInt(allocateArray(bytes[9])),
            deviceSerialNumber = toLong(allocateArray(bytes.sliceArray(10..14))),
            serialNumber = getDeviceSerialNumber(bytes[8], bytes[9], bytes.sliceArray(10..14)),
            deviceReferenceTime = toLong(allocateArray(bytes.sliceArray(15..16))),
            statusFlags = LAIStatusFlags(toInt(allocateArray(bytes[17]))),
            injectionErrorCode = toInt(allocateArray(bytes.sliceArray(18..19))),
            injectionStartTime = toLong(allocateArray(bytes[20])),
            injectionDurationTime = toLong(allocateArray(bytes[21])),
            capTouch1ValueMin = toInt(allocateArray(bytes[22])),
            capTouch1Value2Quartile = toInt(allocateArray(bytes[23])),
            capTouch1ValueMedian = toInt(allocateArray(bytes[24])),
            capTouch1Value3Quartile = toInt(allocateArray(bytes[25])),
            capTouch1ValueMax = toInt(allocateArray(bytes[26])),
            capTouch2ValueMin = toInt(allocateArray(bytes[27])),
            capTouch2Value2Quartile = toInt(allocateArray(bytes[28])),
            capTouch2ValueMedian = toInt(allocateArray(bytes[29])),
            capTouch2Value3Quartile = toInt(allocateArray(bytes[30])),
            capTouch2ValueMax = toInt(allocateArray(bytes[31])),
            timestamp = Instant.ofEpochMilli(toLong(bytes.sliceArray(32..39)))
        )
    }
}
