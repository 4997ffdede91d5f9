/*
 * Symmetric payload transform: encrypt deflates, Base64-encodes, then AES-encrypts, and decrypt
 * undoes those steps in reverse order. Both sides must pass the same rand value to get matching
 * keys.
 */
package app.network.crypto

import java.io.IOException

object PayloadCodec {
    // The cipher key is derived from the hex form of the double's raw bits.
    @JvmStatic
    @Throws(IOException::class)
    fun decrypt(src: ByteArray?, rand: Double): ByteArray? {
        val aes = AesCipher()
        val key = aes.generateKey(java.lang.Long.toHexString(java.lang.Double.doubleToLongBits(rand)))
        aes.setKey(key)
        // AES is removed first, then Base64, and inflate comes last, mirroring encrypt.
        return ZipUtils.inflate(Base64Codec.decode(aes.decrypt(src)))
    }

    @JvmStatic
    @Throws(IOException::class)
    fun encrypt(src: ByteArray?, rand: Double): ByteArray {
        val aes = AesCipher()
        val key =  aes.generateKey(java.lang.Long.toHexString(java.lang.Double.doubleToLongBits(rand)))
        aes.setKey(key)
        return aes.encrypt(Base64Codec.encode(ZipUtils.deflate(src)))
    }
}
