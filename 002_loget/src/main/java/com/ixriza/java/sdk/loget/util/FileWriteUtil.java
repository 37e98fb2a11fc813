/*
 * Creates directories and appends text to files, holding an exclusive file lock during each
 * append.
 */
package com.ixriza.java.sdk.loget.util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

// 文件操作辅助类
public class FileWriteUtil {

    // 创建文件夹，只创建不存在的文件夹
    public static void mkdir(final String dirPath) {
        File file = new File(dirPath);
        if (!file.exists() && !file.isDirectory()) {
            synchronized (FileWriteUtil.class) {
                // Checked again inside the class lock so threads of this JVM that all saw the
                // directory missing call mkdirs once.
                if (!file.exists() && !file.isDirectory()) {
                    file.mkdirs();
                }
            }
        }
    }

    // 追加写入文件，写入前先获取文件锁，获取失败则稍后重试
    public static void write(final String content, final String filePath) {
        try (final FileChannel out = new FileOutputStream(filePath, true).getChannel()) {
            for (; ; ) {
                try {
                    // lock() blocks while another process holds the file; if this JVM already
                    // holds it, it throws, and the catch waits 10 ms before retrying.
                    final FileLock lock = out.lock();
                    if (lock != null && lock.isValid()) {
                        break;
                    }
                } catch (Exception e) {
                    Thread.sleep(10L);
                }
            }
            // The lock is released when the channel closes; bytes use the platform default
            // charset.
            out.write(ByteBuffer.wrap(content.getBytes()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
