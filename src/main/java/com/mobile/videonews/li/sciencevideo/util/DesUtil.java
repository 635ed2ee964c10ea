/*
 * Encrypts and decrypts strings with Triple-DES (DESede) in CBC mode with PKCS5 padding. A
 * built-in key and IV are used when none is given. The string methods turn the cipher bytes into
 * text with the codec Encoder and back with StringDecoder. The byte-level methods each build a
 * fresh Cipher per call, and report any failure by returning null.
 */
package com.mobile.videonews.li.sciencevideo.util;

import codec.Decoder;
import codec.Encoder;
import codec.StringDecoder;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {
    public static final String ALGORITHM = "DESede";
    public static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
    public static final String DEFAULT_IV = "87654321";
    public static final String DEFAULT_KEY = "YOUR_24_BYTE_DESEDE_KEY_";

    public static String decrypt(String data) {
        return decrypt(data, "YOUR_24_BYTE_DESEDE_KEY_");
    }

    public static String encrypt(String data) {
        return encrypt(data, "YOUR_24_BYTE_DESEDE_KEY_");
    }

    /**
     * On a decode IOException, or when decryption yields null or no bytes, the original input
     * string is returned unchanged. Callers therefore cannot tell a failed decryption from its
     * input.
     */
    public static String decrypt(String data, String key) {
        Decoder decoder = new StringDecoder();
        byte[] bytes = new byte[0];
        try {
            bytes = decoder.decode(data);
            // Passing null selects DEFAULT_IV inside decryptBytes, so text encrypted by
            // encrypt(data, key) round-trips with the same key.
            bytes = decryptBytes(bytes, key.getBytes(),null);
            if(bytes!=null&&bytes.length>0) {
                // Bytes are decoded with the platform default charset, matching the getBytes()
                // used in encrypt.
                data = new String(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;

    }

    public static String encrypt(String data, String key) {
        Encoder encoder = new Encoder();
        String encode = encoder.encode(encryptBytes(data.getBytes(), key.getBytes(), null));

        return encode;
    }

    /**
     * DESedeKeySpec reads the first 24 bytes of the key and throws for a shorter array. CBC
     * requires an 8-byte IV. Any such failure is caught and turns into a null return.
     */
    public static byte[] encryptBytes(byte[] data, byte[] key, byte[] iv) {
        if (iv == null) {
            iv = DEFAULT_IV.getBytes();
        }
        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            final DESedeKeySpec spec = new DESedeKeySpec(key);

            final SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            final SecretKey secretKey = factory.generateSecret(spec);

            final IvParameterSpec ips = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ips);

            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors encryptBytes with DECRYPT_MODE. A wrong key, a wrong IV or bad padding makes doFinal
     * throw, and the method returns null.
     */
    public static byte[] decryptBytes(byte[] data, byte[] key, byte[] iv) {
        if (iv == null) {
            iv = DEFAULT_IV.getBytes();
        }

        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            final DESedeKeySpec spec = new DESedeKeySpec(key);

            final SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            final SecretKey secretKey = factory.generateSecret(spec);

            final IvParameterSpec ips = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ips);

            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Round-trip check: encrypts "1", prints the encoded text, then prints the decrypted result.
     */
    public static void main(String[] args) throws Exception {
        String s = "1";

        String en = encrypt(s,"YOUR_24_BYTE_DESEDE_KEY_");
        System.out.println(en);
        System.out.println(decrypt(en,"YOUR_24_BYTE_DESEDE_KEY_"));
    }


}
