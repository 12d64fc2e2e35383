/*
 * Copies an input stream into a file through a 4096-byte buffer, returning whether the copy
 * succeeded and logging each step through PluginLog. The close helpers accept null and swallow
 * errors so cleanup never throws.
 */
package com.lorvimex.tianyu.pluginlib.util;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class FileUtils {

    private static final String TAG = FileUtils.class.getName();

    public static boolean copyToFile(InputStream inputStream, File destFile) {
        PluginLog.log(TAG, "copyToFile:" + inputStream + "," + destFile);
        // A null stream or destination returns false before any file is touched.
        if (inputStream == null || destFile == null)
            return false;

        FileOutputStream out = null;
        BufferedOutputStream outputStream = null;
        try {
            //局部文件有则删除
            if (destFile.exists()) {
                destFile.delete();
                destFile.createNewFile();
            }
            out = new FileOutputStream(destFile);
            outputStream = new BufferedOutputStream(out);
            byte[] buffer = new byte[4096];
            int len = -1;
            // read returns -1 at end of stream, so a zero-length read just loops again.
            while ((len = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            PluginLog.log(TAG, "拷贝成功");
            return true;
        } catch (IOException e) {
            PluginLog.log(TAG, "拷贝失败");
            return false;
        } finally {
            // The buffered wrapper is closed first so its buffer reaches the file stream beneath
            // it.
            closeQuietly(outputStream);
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * ZipFile is picked over the Closeable overload, and any Exception from close is ignored.
     */
    public static void closeQuietly(ZipFile closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
