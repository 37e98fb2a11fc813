/*
 * Small file helpers that return false or null on IO failure instead of throwing.
 */
package com.ixriza.java.sdk.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {

    private FileUtil() {

    }

    /**
     * 创建目录，目录已存在时也返回true
     */
    public static boolean createDir(String dir) {
        File file = new File(dir);
        // mkdirs returns false when the directory already exists, so isDirectory turns that case
        // into true; a path that is an existing regular file still gives false.
        return file.mkdirs() || file.isDirectory();
    }

    /**
     * 读取文件内容，文件不存在或读取失败时返回null
     */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 覆盖写入文件
     */
    public static boolean writeFile(byte[] bytes, String dir, String fileName) {
        try {
            // Files.write with no options creates or truncates the file but not its parent, so a
            // missing dir yields false; call createDir first.
            Files.write(Paths.get(dir, fileName), bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
