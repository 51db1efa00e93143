/*
 * Encrypts data of any length with an X.509-encoded RSA public key by splitting it into blocks
 * that each fit one PKCS#1 v1.5 operation.
 */
package com.telmelor.lib.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    private static int keySize = 1024;
    private static int paddingSize = 11;
    private static int keyByteLength = keySize / 8;
    /**
     * A 1024-bit key is 128 bytes and PKCS#1 padding takes 11, so each block holds at most 117
     * plaintext bytes.
     */
    private static int maxBlockSize = keyByteLength - paddingSize;

    public static PublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(x509EncodedKeySpec);
    }

    public static byte[] encrypt(byte[] data, byte[] publicKey) throws Exception {

        int inputLen = data.length;
        // For example 300 bytes give 2 full blocks plus 66 left over, so 3 blocks of 117, 117 and
        // 66 bytes, each producing 128 ciphertext bytes, 384 in all.
        int nBlock = inputLen / RsaEncryptor.maxBlockSize;
        if (data.length % RsaEncryptor.maxBlockSize != 0) {
            nBlock++;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(nBlock * RsaEncryptor.maxBlockSize);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, RsaEncryptor.parsePublicKey(publicKey));

        int offSet = 0;
        byte[] cache;
        int i = 0;

        while (offSet < data.length) {
            int blockLength = data.length - offSet;
            if (blockLength > RsaEncryptor.maxBlockSize) {
                blockLength = RsaEncryptor.maxBlockSize;
            }
            cache = cipher.doFinal(data, offSet, blockLength);
            out.write(cache);
            // The offset is recomputed from the block count; empty input skips the loop and
            // returns an empty array.
            offSet = ++i * RsaEncryptor.maxBlockSize;
        }
        out.close();

        return out.toByteArray();

    }
}
