/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 data and returns Base64
 * text.
 */
package com.bramerel.suit.effecter.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CutRsaUtils {

    /** RSA/ECB/PKCS1 of plain under the Base64 X.509 public key, as one line of Base64. */
    public static String encrypt(String plain, String publicKey) throws Exception {
        // Expects the key's DER bytes, as in a PEM body without its header and footer lines.
        byte[] der = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        // PKCS#1 padding caps the input at the key size in bytes minus 11, e.g. 245 UTF-8 bytes
        // for a 2048-bit key; longer text makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps the result free of line breaks, so it can go into a form field or URL
        // parameter.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
