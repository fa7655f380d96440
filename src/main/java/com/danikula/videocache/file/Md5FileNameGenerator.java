package com.danikula.videocache.file;

import com.garbetix.vision.util.AppUtils;

/** The MD5 of the URL in hex, plus the URL's file extension. */
public class Md5FileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        String path = url.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.'), slash = path.lastIndexOf('/');
        String ext = dot > slash && path.length() - dot <= 5 ? path.substring(dot) : "";
        return AppUtils.md5Hex(url) + ext;
    }
}
