/*
 * Stores and reads per-device connected-state data in app-private files named from the MAC
 * address. Saving hex-encodes byte arrays and serializes them as a List<String> with
 * ObjectOutputStream. Loading reverses that, takes the first entry, optionally decrypts it with a
 * CryptoService built from the address, the token and the leading nonce, and then parses it with
 * LAIInjectorConnectParser.
 */
package com.priveren.ddcs.lillyautoinjector.comm.utils

import android.content.Context
import com.priveren.ddcs.lillyautoinjector.R
import com.priveren.ddcs.lillyautoinjector.comm.LAIResults
import com.priveren.ddcs.lillyautoinjector.comm.crypto.CryptoService
import com.priveren.ddcs.lillyautoinjector.comm.parsers.LAIInjectorConnectParser
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class FileService(private val context: Context) {
    /**
     * MODE_PRIVATE replaces any earlier file. fd.sync asks the system to commit the file to
     * storage before closing.
     */
    fun saveStringData(fileName: String, stringData: List<String>) = context
        .openFileOutput(fileName, Context.MODE_PRIVATE).use {
            val oos = ObjectOutputStream(it)
            oos.writeObject(stringData)
            it.flush()
            it.fd.sync()
            oos.close()
        }

    /**
     * Hex encoding lets byte data share the String list format.
     */
    fun saveByteData(fileName: String, byteData: List<ByteArray>) = saveStringData(fileName, byteData.map { it.toHexString() })

    /**
     * One file per device, so saving again for the same address overwrites.
     */
    private fun getConnectedFileName(macAddress: String) = "$macAddress-connected"

    /**
     * Stored as a one-element list, matching the load path, which reads only the first entry.
     */
    fun saveConnectedStateDataBytes(macAddress: String, byteData: ByteArray) = saveByteData(getConnectedFileName(macAddress), listOf(byteData))

    @Suppress("UNCHECKED_CAST")
    fun loadConnectedStateData(macAddress: String, token: ByteArray, decrypt: Boolean = true): LAIResults.ConnectedStateData =
        LAIInjectorConnectParser().let {
            ObjectInputStream(context.openFileInput(getConnectedFileName(macAddress))).use { ois ->
                (ois.readObject() as List<String>).first().toBytes().run {
                    val encryptedData = this
                    if (decrypt) {
                        // The first 8 bytes of the stored data are the nonce
                        val nonce = copyOfRange(0, CryptoService.InjectorData.ivLength)
                        val cryptoService = CryptoService(context, macAddress, token, nonce)
                        val dataBytes = cryptoService.decryptConnectedData(encryptedData)
                        // The nonce is put back in front of the decrypted bytes, so the parser
                        // receives the nonce followed by the plaintext. clearCipher runs after
                        // parsing, and the parsed result is still returned.
                        it.parseData(nonce + dataBytes).also {
                            cryptoService.clearCipher()
                        }
                    } else it.parseData(encryptedData)
                }
            }
        }

    /**
     * Any exception while opening the file, not only a missing file, counts as "no data".
     */
    fun connectedDataExists(macAddress: String): Boolean {
        try {
            context.openFileInput(getConnectedFileName(macAddress)).use {
                return true
            }
        } catch (_: Exception) {
        }
        return false
    }

    /**
     * Deleting data that does not exist throws a localized IOException rather than doing nothing.
     */
    fun deleteData(macAddress: String) {
        if (connectedDataExists(macAddress))
            context.deleteFile(getConnectedFileName(macAddress))
        else
            throw IOException(
                Utilities.getString(
                    context,
                    R.string.error_missing_connected_data
                )
            )
    }
}
