package com.danikula.videocache.file;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 of the URL in hex, plus the URL's file extension. */
public class Md5FileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        String path = url.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.'), slash = path.lastIndexOf('/');
        String ext = dot > slash && path.length() - dot <= 5 ? path.substring(dot) : "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb + ext;
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
