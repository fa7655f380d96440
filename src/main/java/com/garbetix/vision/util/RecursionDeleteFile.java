package com.garbetix.vision.util;

import java.io.File;

public class RecursionDeleteFile {
    /**
     * 递归删除文件夹及其内容; a plain file is deleted too, a missing path is ignored.
     */
    public static void DeleteFolder(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
