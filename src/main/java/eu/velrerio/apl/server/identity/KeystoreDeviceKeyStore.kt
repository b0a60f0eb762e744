package eu.velrerio.apl.server.identity

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import kotlinx.coroutines.withContext
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Base64

/**
 * The device key that proves this installation to the server: an EC P-256 key pair in the Android
 * Keystore. Where the Keystore is not available the key lives in memory only, so it is lost with
 * the process.
 */
class KeystoreDeviceKeyStore(
    private val dispatcherProvider: DispatcherProvider,
) {

    /** The public half and a signer of one device key. */
    class DeviceKey internal constructor(
        private val privateKey: PrivateKey,
        private val publicKey: PublicKey,
    ) {
        /** X.509 form of the public key, Base64. */
        val publicKeyBase64: String = Base64.getEncoder().encodeToString(publicKey.encoded)

        /** SHA-256 of the X.509 public key, Base64url without padding. */
        val thumbprint: String = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(publicKey.encoded))

        /** SHA256withECDSA signature of the UTF-8 bytes of [message], Base64. */
        fun sign(message: String): String {
            val signature = Signature.getInstance(SIGNATURE_ALGORITHM)
            signature.initSign(privateKey)
            signature.update(message.toByteArray(Charsets.UTF_8))
            return Base64.getEncoder().encodeToString(signature.sign())
        }
    }

    private val keyStore: KeyStore? = try {
        KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
    } catch (e: Exception) {
        null
    }

    @Volatile
    private var memoryKey: KeyPair? = null

    /** The existing key, or null when there is none (never created, or lost). */
    suspend fun existing(): DeviceKey? = withContext(dispatcherProvider.IO) {
        val store = keyStore
        if (store == null) {
            memoryKey?.let { DeviceKey(it.private, it.public) }
        } else {
            val privateKey = store.getKey(ALIAS, null) as? PrivateKey
            val publicKey = store.getCertificate(ALIAS)?.publicKey
            if (privateKey != null && publicKey != null) DeviceKey(privateKey, publicKey) else null
        }
    }

    /** The existing key, or a new one. */
    suspend fun getOrCreate(): DeviceKey = existing() ?: withContext(dispatcherProvider.IO) {
        val store = keyStore
        if (store == null) {
            val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC)
            generator.initialize(ECGenParameterSpec(CURVE))
            val pair = generator.generateKeyPair()
            memoryKey = pair
            DeviceKey(pair.private, pair.public)
        } else {
            val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEY_STORE)
            generator.initialize(
                KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(ECGenParameterSpec(CURVE))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .build()
            )
            val pair = generator.generateKeyPair()
            DeviceKey(pair.private, pair.public)
        }
    }

    /** Deletes the key; the next [getOrCreate] makes a new one. */
    suspend fun delete() = withContext(dispatcherProvider.IO) {
        memoryKey = null
        keyStore?.deleteEntry(ALIAS)
        Unit
    }

    private companion object {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val ALIAS = "apl.device.key"
        const val CURVE = "secp256r1"
        const val SIGNATURE_ALGORITHM = "SHA256withECDSA"
    }
}
