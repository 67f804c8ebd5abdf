package com.priveren.ddcs.lillyautoinjector.comm.mock

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import java.util.Enumeration

import android.security.keystore.KeyGenParameterSpec

import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Installs a mock implementation of AndroidKeyStore which just stores
 * the keys in a KeyStore of the platform's default type instead, and
 * a mock AES key generator that delegates to the standard "AES"
 * KeyGenerator and keeps each key under its alias. Accessing [setup]
 * registers the provider once.
 */
object MockKeyStore {
    /** The one store behind every mock AndroidKeyStore instance, as on a device. */
    private val keys: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null) }

    /**
     * lazy runs the registration body once per process; later reads of setup return the cached
     * result without adding the provider again.
     */
    val setup by lazy {
        // Security.addProvider appends at the lowest priority and returns -1, adding nothing, if a
        // provider with this name is already installed.
        Security.addProvider(object : Provider("AndroidKeyStore", 1.0, "") {
            init {
                // Provider entries map "Type.Algorithm" to a class name that JCA instantiates
                // reflectively, so both engine classes need public no-argument constructors.
                put("KeyStore.AndroidKeyStore", MockKeyStore::class.java.name)
                put("KeyGenerator.AES", MockAesKeyGenerator::class.java.name)
            }
        })
    }

    class MockAesKeyGenerator : KeyGeneratorSpi() {
        /**
         * Keys come from the default AES generator, so key size follows its defaults regardless of
         * the init calls below.
         */
        private val wrapped = KeyGenerator.getInstance("AES")
        private var alias: String? = null

        // Only the alias is taken from the parameters; the wrapped generator keeps its defaults.
        override fun engineInit(random: SecureRandom?) {
        }

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            alias = (params as? KeyGenParameterSpec)?.keystoreAlias
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) {
        }

        override fun engineGenerateKey(): SecretKey {
            return wrapped.generateKey().also { key -> alias?.let { keys.setKeyEntry(it, key, null, null) } }
        }

    }

    /**
     * This class just implements a simple passthrough
     * wrapper to a default-type KeyStore that is just constructed
     * without any configuration at all.
     */
    class MockKeyStore : KeyStoreSpi() {
        /**
         * Every KeyStore.getInstance call wraps the same store, so entries are shared between
         * instances.
         */
        private val wrapped = keys

        override fun engineIsKeyEntry(alias: String?): Boolean {
            return wrapped.isKeyEntry(alias)
        }

        override fun engineIsCertificateEntry(alias: String?): Boolean {
            return wrapped.isCertificateEntry(alias)
        }

        override fun engineGetCertificateAlias(cert: Certificate?): String {
            return wrapped.getCertificateAlias(cert)
        }

        override fun engineStore(stream: OutputStream?, password: CharArray?) {
            return wrapped.store(stream, password)
        }

        override fun engineLoad(stream: InputStream?, password: CharArray?) {
            // The shared store is loaded once when it is made; loading it with a null stream again
            // would empty it.
            if (stream != null) wrapped.load(stream, password)
        }

        override fun engineGetKey(alias: String?, password: CharArray?): Key? {
            return wrapped.getKey(alias, password)
        }

        override fun engineGetCertificateChain(alias: String?): Array<Certificate> {
            return wrapped.getCertificateChain(alias)
        }

        override fun engineGetCertificate(alias: String?): Certificate {
            return wrapped.getCertificate(alias)
        }

        override fun engineGetCreationDate(alias: String?): Date {
            return wrapped.getCreationDate(alias)
        }

        override fun engineSetKeyEntry(alias: String?, key: Key?, password: CharArray?, chain: Array<out Certificate>?) {
            return wrapped.setKeyEntry(alias, key, password, chain)
        }

        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) {
            return wrapped.setKeyEntry(alias, key, chain)
        }

        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) {
            return wrapped.setCertificateEntry(alias, cert)
        }

        override fun engineDeleteEntry(alias: String?) {
            return wrapped.deleteEntry(alias)
        }

        override fun engineAliases(): Enumeration<String> {
            return wrapped.aliases()
        }

        override fun engineContainsAlias(alias: String?): Boolean {
            return wrapped.containsAlias(alias)
        }

        override fun engineSize(): Int {
            return wrapped.size()
        }
    }
}
