/*
 * Wraps AES in CBC mode with PKCS7 padding behind static helpers that differ only in how input and
 * output are represented: raw bytes, ISO-8859-1 strings, or Base64 text without line breaks. Every
 * encrypt helper goes through encryptByte2Byte and every decrypt helper through decryptByte2Byte.
 * Both build a fresh Cipher from the same fixed key and IV on each call, print any exception and
 * return null. On the decrypt side, decryptByte2String turns that null into "", and
 * decryptBase642String then falls back to its own input.
 */
package com.belsaren.globebill.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类（CBC模式）
 */
public class AESUtil {
 
    /**
     * 加密模式
     */
    private static final String CIPHER_MODE = "AES/CBC/PKCS7Padding";

    /**
     * NO_WRAP keeps the Base64 output on one line, and decoding uses the same flag, so text from
     * encryptString2Base64 decodes back exactly.
     */
    private static final int BASE64_FLAG = Base64.NO_WRAP;
 
    /**
     * 创建密钥（密钥需保密）
     */
    private static SecretKeySpec createKey() {
        // The key is the UTF-8 bytes of this constant. AES accepts only 16, 24 or 32 bytes, and
        // any other length makes cipher.init throw, which callers catch and turn into null.
        String secretKey = "YOUR_AES_KEY_16B";
        return new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");
    }
 
    /**
     * 创建初始化向量（该参数是加密模式CBC所需要的参数）
     *
     * @return 初始化向量
     */
    private static IvParameterSpec createIV() {

        // CBC needs a 16-byte IV, one AES block. Encrypt and decrypt both rebuild the IV from this
        // same constant, which is what lets decryptByte2Byte undo encryptByte2Byte.
        String iv = "YOUR_AES_IV_16BY";
        return new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
    }
 
    /**
     * 对指定内容进行AES加密
     *
     * @param contentBytes 要被加密的内容
     * @return 加密后的内容
     */
    public static byte[] encryptByte2Byte(byte[] contentBytes) {
        SecretKeySpec secretKeySpec = createKey();
        try {
            // A new Cipher is created on each call rather than shared, because a Cipher keeps
            // state between init and doFinal.
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            IvParameterSpec iv = createIV();
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            // PKCS7 padding rounds the output up to the next full 16-byte block and always adds at
            // least one byte: 5 input bytes give 16 output bytes, and 16 give 32.
            byte[] encryptData = cipher.doFinal(contentBytes);
            return encryptData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after getInstance, init or doFinal threw; the stack trace has been printed
        // and the caller receives null.
        return null;
    }

    /**
     * 对指定内容进行AES加密
     *
     * @param contentBytes 要被加密的内容
     * @return 加密后的内容
     */
    public static String encryptByte2String(byte[] contentBytes) {
        byte[] encryptDataBytes = encryptByte2Byte(contentBytes);
        // ISO-8859-1 maps each byte from 0 to 255 to exactly one char, so decryptString2Byte
        // recovers the same bytes; for example, byte 0xE9 becomes char U+00E9 and then 0xE9 again.
        String encryptData = new String(encryptDataBytes, StandardCharsets.ISO_8859_1);
        return encryptData;
    }

    /**
     * 对指定内容进行AES加密
     *
     * @param contentBytes 要被加密的内容
     * @return 加密后的内容
     */
    public static String encryptByte2Base64(byte[] contentBytes) {
        byte[] encryptDataBytes = encryptByte2Byte(contentBytes);
        // 16 cipher bytes become 24 Base64 characters, since every 3 bytes become 4 chars and the
        // last partial group is padded.
        String encryptData = new String(Base64.encode(encryptDataBytes, BASE64_FLAG));
        return encryptData;
    }


    /**
     * 对指定内容进行AES加密
     *
     * @param content 要被加密的内容
     * @return 加密后的内容
     */
    public static byte[] encryptString2Byte(String content) {
        byte[] encryptData = null;
        byte[] contentBytes = null;
        try {
            // getBytes with a Charset object declares no checked exception, so this catch sees
            // only runtime errors such as a null content. contentBytes then stays null, doFinal
            // rejects the null input inside encryptByte2Byte, and null is returned.
            contentBytes = content.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptData = encryptByte2Byte(contentBytes);
        return encryptData;
    }

    /**
     * 对指定内容进行AES加密
     *
     * @param content 要被加密的内容
     * @return 加密后的内容
     */
    public static String encryptString2String(String content) {
        byte[] encryptDataBytes = null;
        byte[] contentBytes = null;
        try {
            contentBytes = content.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptDataBytes = encryptByte2Byte(contentBytes);
        // Widens the cipher bytes to an ISO-8859-1 string, the form decryptString2Byte expects.
        String encryptData = new String(encryptDataBytes, StandardCharsets.ISO_8859_1);
        return encryptData;
    }

    /**
     * 对指定内容进行AES加密
     *
     * @param content 要被加密的内容
     * @return 加密后的内容
     */
    public static String encryptString2Base64(String content) {
        byte[] encryptDataBytes = null;
        byte[] contentBytes = null;
        try {
            contentBytes = content.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptDataBytes = encryptByte2Byte(contentBytes);
        // The result is the form that decryptBase642Byte and decryptBase642String accept.
        String encryptData = new String(Base64.encode(encryptDataBytes, BASE64_FLAG));
        return encryptData;
    }

 
    /**
     * 对指定内容进行AES解密
     *
     * @param contentBytes 要解密的内容
     * @return 解密后的内容
     */
    public static byte[] decryptByte2Byte(byte[] contentBytes) {
        SecretKeySpec secretKeySpec = createKey();
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            IvParameterSpec iv = createIV();
            // Uses the same key, IV and mode as encryption. If the input length is not a multiple
            // of 16, doFinal throws IllegalBlockSizeException; if the padding is wrong after
            // decrypting, it throws BadPaddingException. Both cases end in null.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            byte[] encryptData = cipher.doFinal(contentBytes);
            return encryptData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对指定内容进行AES解密
     *
     * @param content 要解密的内容
     * @return 解密后的内容
     */
    public static byte[] decryptString2Byte(String content) {
        byte[] decryptData = null;
        byte[] contentBytes = null;
        try {
            // ISO-8859-1 reverses the encoding used by encryptString2String. Chars above U+00FF
            // cannot be mapped and become '?', so only strings produced that way decode to the
            // right bytes.
            contentBytes = content.getBytes(StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        decryptData = decryptByte2Byte(contentBytes);
        return decryptData;
    }

    /**
     * 对指定内容进行AES解密
     *
     * @param content 要解密的内容
     * @return 解密后的内容
     */
    public static byte[] decryptBase642Byte(String content) {
        byte[] decryptData = null;
        byte[] contentBytes = null;
        try {
            // Base64.decode throws IllegalArgumentException for malformed text. It is caught here,
            // which leaves contentBytes null, so decryptByte2Byte returns null.
            contentBytes = Base64.decode(content, BASE64_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        decryptData = decryptByte2Byte(contentBytes);
        return decryptData;
    }


    /**
     * 对指定内容进行AES解密
     *
     * @param contentBytes 要解密的内容，不能是字符串
     * @return 解密后的内容
     */
    public static String decryptByte2String(byte[] contentBytes) {
        byte[] decryptDataBytes = decryptByte2Byte(contentBytes);
        if (decryptDataBytes != null) {
            // Uses the platform default charset, which is UTF-8 on Android, matching the UTF-8
            // encoding used by the encryptString helpers.
            String decryptData = new String(decryptDataBytes);
            return decryptData;
        }
        // An empty string marks failure here, the same value an empty plaintext would produce.
        return "";
    }

    /**
     * 对Base64内容进行AES解密，解密失败时返回原内容
     *
     * @param contentBase64 要解密的内容
     * @return 解密后的内容
     */
    public static String decryptBase642String(String contentBase64) {
        // Starts as the input so that every failure path returns the input unchanged.
        String content = contentBase64;
        try{

            byte[] encryptDataBytes = Base64.decode(contentBase64, BASE64_FLAG);
            String decryptData = decryptByte2String(encryptDataBytes);

            // Only a non-empty plaintext replaces the input. For example, text that decodes but
            // fails decryption gets "" from decryptByte2String, so the Base64 input is returned as
            // is.
            if (decryptData.length() != 0) {
                content = decryptData;
            }
        } catch (IllegalArgumentException e) {
        }

        return content;
    }

}
