package com.garbetix.vision.util;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.SecretKey;

/**
 * Used only by PayUtil to unpack its encrypted payment credentials. This build carries no way to
 * decrypt them: every call fails, so PayUtil.loadAndDecrypt reports false and payment stays off.
 */
public class EncryptUtil {

    public static String decrypt(String data, Key key) throws GeneralSecurityException {
        throw unavailable();
    }

    public static SecretKey getSecretKeyPBE(String password) throws GeneralSecurityException {
        throw unavailable();
    }

    public static String decryptByPBE(String data, SecretKey key, byte[] salt, int iterationCount) throws GeneralSecurityException {
        throw unavailable();
    }

    private static GeneralSecurityException unavailable() {
        return new GeneralSecurityException("payment credentials are not available in this build");
    }
}
