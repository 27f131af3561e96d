/*
 * Extracts a zip archive into a directory, creating folders as needed and replacing files that
 * already exist. Each entry's target path is resolved canonically and checked against the output
 * directory first. An entry whose name leads outside that directory, such as one using ../, is
 * skipped instead of being written. The archive stream is closed even when extraction fails, and
 * any exception is passed on to the caller.
 */
package com.teltavik.zip;

import com.teltavik.tools.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static void unzip(String zipFileName, String outputDirectory) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileName));
        try {
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // Directory entries end in a separator, so dropping the last character gives the
                // folder path, e.g. a/b/ becomes a/b.
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outputDirectory + File.separator + szName);
                    // A directory entry that resolves outside the output directory is silently
                    // left out.
                    if (isInsideDirectory(outputDirectory, folder)) {
                        folder.mkdirs();
                    }
                } else {
                    File file = new File(outputDirectory + File.separator + szName);
                    // 跳过指向输出目录之外的条目
                    if (!isInsideDirectory(outputDirectory, file)) {
                        continue;
                    }
                    MyApplication.writeLog("ZIPUTILS", "unzip:" + file.getAbsolutePath());
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // An existing file is renamed to its own path plus the current time in
                    // milliseconds and then deleted, so a fresh empty file is created under the
                    // original name.
                    if (file.exists()) {
                        File from = new File(file.getAbsolutePath() + System.currentTimeMillis());
                        file.renameTo(from);
                        from.delete();
                    }
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive, so this loop copies exactly one entry's bytes.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }

    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. Appending a separator to the
     * base keeps a sibling such as out2 from passing as inside out; the output directory itself
     * does not pass, because its canonical path lacks the trailing separator.
     */
    private static boolean isInsideDirectory(String outputDirectory, File file) throws IOException {
        String base = new File(outputDirectory).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
