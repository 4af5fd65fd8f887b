/*
 * Checks the app's two ciphers against reference computations. RsaUtils.testEncode is compared
 * with textbook RSA done in BigInteger on the app's public key. AESUtil's string, Base64 and byte
 * forms are compared with the JDK's own AES/CBC/PKCS5Padding. The RSA check depends on HostTest
 * putting BouncyCastle first, so that "RSA" means unpadded RSA.
 */
package com.belsaren.globebill.utils

import com.belsaren.globebill.HostTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigInteger
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CryptoTest : HostTest() {
    /** The public key written in RsaUtils.testEncode (there is no private key to decrypt with). */
    private val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHsl/hiXgs9TbfNgV502i8o9xqhXNpnP0n+TdkKzVbDhlu9GyiuRD+Qsy4917ilq8f8" +
            "KmJBO3DpkrxypXGttDH8Re5lYYcD88GMuWRZpdTCkcNbjalwO/k9gyKjJo/z4KthvfwtGbJhs3QsX5jYNQXyvf86EOcf9oA+iPOKi2NxwIDAQAB"
    ))) as RSAPublicKey

    @Test
    fun passwordEncodingIsRawRsaWithTheAppsPublicKey() {
        val encoded = RsaUtils.testEncode("Passw0rd5")
        val bytes = Base64.getDecoder().decode(encoded)
        // 128 bytes matches a 1024-bit modulus, and unpadded RSA output always fills the modulus
        // length.
        assertEquals(128, bytes.size)
        // Two encodings of the same text match only because no random padding is added.
        assertEquals(encoded, RsaUtils.testEncode("Passw0rd5"))
        // The password bytes are read as an unsigned big-endian number m, and the expected result
        // is m^e mod n.
        val expected = BigInteger(1, "Passw0rd5".toByteArray()).modPow(key.publicExponent, key.modulus)
        assertEquals(expected, BigInteger(1, bytes))
        // Content longer than the key's 128 bytes cannot be encrypted: "".
        assertEquals("", RsaUtils.testEncode("x".repeat(129)))
    }

    @Test
    fun aesRoundTripIsCbcWithTheKeyInAesUtil() {
        val text = "6222 0212 3456 7890 结算卡"
        val encrypted = AESUtil.encryptString2Base64(text)
        // The provider is named so the reference result does not come from the BouncyCastle
        // provider that HostTest puts first.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES"),
            IvParameterSpec("YOUR_AES_IV_16BY".toByteArray()))
        assertArrayEquals(cipher.doFinal(text.toByteArray()), Base64.getDecoder().decode(encrypted))
        assertEquals(text, AESUtil.decryptBase642String(encrypted))
        // The string forms hold the ciphertext's bytes, so it decrypts again.
        assertEquals(text, String(AESUtil.decryptString2Byte(AESUtil.encryptString2String(text))))
        // The byte-array form is checked the same way, comparing bytes rather than decoded text.
        assertArrayEquals(text.toByteArray(), AESUtil.decryptString2Byte(AESUtil.encryptByte2String(text.toByteArray())))
        // Content that does not decrypt comes back as it was.
        assertEquals("plain text", AESUtil.decryptBase642String("plain text"))
    }
}
