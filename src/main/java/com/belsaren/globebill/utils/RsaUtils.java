/*
 * Encrypts strings with an RSA public key given as Base64 X.509 text, and returns the ciphertext
 * as Base64. One Cipher is created in the static block, and encrypt re-initialises it on each call
 * with the key that getPublicKey rebuilds. testEncode passes encrypt a fixed key.
 */
package com.belsaren.globebill.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {
    /**
     * Stays null if the lookup below fails; encrypt then hits a null dereference, which its catch
     * absorbs, and it returns an empty string.
     */
    private static Cipher cipher = null;
    public static final String RSA_ALGORITHM = "RSA";

    static {
        try {
            cipher = Cipher.getInstance(RSA_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * Function
     * 根据保存的公钥key还原publicKey
     * </p>
     */
    public static PublicKey getPublicKey(String key) throws Exception {
        // Invalid Base64, or bytes that are not an X.509 key, make this method throw, and encrypt
        // catches that.
        byte[] byteKey = Base64.decode(key, Base64.NO_WRAP);
        X509EncodedKeySpec X509publicKey = new X509EncodedKeySpec(byteKey);
        KeyFactory kf = KeyFactory.getInstance(RSA_ALGORITHM);
        return kf.generatePublic(X509publicKey);
    }

    public static String encrypt(String publicKey,String content) {
        try {
            // The key string is parsed again on every call, and re-initialising resets the shared
            // cipher to that key.
            cipher.init(Cipher.ENCRYPT_MODE, RsaUtils.getPublicKey(publicKey));
            // getBytes uses the platform default charset; NO_WRAP keeps line breaks out of the
            // Base64 result.
            return Base64.encodeToString(cipher.doFinal(content.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so an empty result means encryption failed.
        return "";
    }

    public static String testEncode(String content){
        return encrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHsl/hiXgs9TbfNgV502i8o9xqhXNpnP0n+TdkKzVbDhlu9GyiuRD+Qsy4917ilq8f8KmJBO3DpkrxypXGttDH8Re5lYYcD88GMuWRZpdTCkcNbjalwO/k9gyKjJo/z4KthvfwtGbJhs3QsX5jYNQXyvf86EOcf9oA+iPOKi2NxwIDAQAB\n",content);
    }
}
