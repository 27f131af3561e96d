/*
 * Installs a downloaded update package. install unzips the package into files/update_tmp, and
 * updateLibs then picks a path from UpdateConfig.getSelectSdk. With "0", installFromJar swaps in
 * the ABI-specific variants of the library .dat files and copies classes.jar into the app files
 * directory; unless the lib type read from the assets is 2, it also clears old files and copies
 * the whole unpacked folder across, renaming libcuextend_*.dat and libcubase.dat to .so. With "1",
 * applyUpdate only deletes installed files. The public entry points return 1 for success and -1
 * for failure, while the private replace helpers return 0 for success.
 */
package com.teltavik.libupdate;

import android.content.Context;
import android.os.Build;

import com.teltavik.tools.MyApplication;
import com.teltavik.zip.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LibUpdater {

    /**
     * 解压下载的更新包后更新库文件
     */
    public static int install(Context context, String file) {
        // The package is always unpacked into files/update_tmp. Any unzip exception, including a
        // missing or unreadable package, returns -1 before updateLibs runs.
        String tempUnzip = context.getFilesDir().getAbsolutePath() + File.separator + "update_tmp";
        try {
            ZipUtils.unzip(file, tempUnzip);
        } catch (Exception e) {
            MyApplication.writeLog_e(" >>> unzip Exception: " + e);
            return -1;
        }
        return updateLibs(context, tempUnzip);
    }

    public static int updateLibs(Context context, String tempUnzip) {
        int result = 1;
        try {
            // classes.jar is removed before the selection is read, so it is gone even on the
            // branch that changes nothing else.
            removeClassesJar(context);
            String selectsdk = UpdateConfig.getSelectSdk(context);
            // A null selection is treated as empty. Only exactly "1" or "0" leads to further file
            // changes; any other value leaves result at 1, so the call still reports success.
            if (selectsdk == null)
                selectsdk = "";
            if ("1".equals(selectsdk)) {
                MyApplication.writeLog(">>>>> puf selectsdk.1 !");
                result = applyUpdate(context, tempUnzip);
            } else if ("0".equals(selectsdk)) {
                MyApplication.writeLog(">>>>> puf selectsdk.0 !");
                result = installFromJar(context, tempUnzip);
            } else {
                /*
                 * empty
                 * 1. don't update any files.
                 * 2. do nothing
                 */
            }
        } catch (Exception e) {
            MyApplication.writeLog_e(" >>> puf Exception: " + e);
            return -1;
        }
        return result;
    }

    /**
     * 更新目标目录中的库文件
     * @param context the context
     * @param targetDir target dir
     * @return 0 means done, -1 a copy failed
     */
    private static int copyLibraryFiles(Context context, String targetDir) {
        /*
         * 更新libcuextend_xxx.dat
         */
        String libName = findLibFileName(context, targetDir);
        // The libcuextend name comes from the unpacked folder, and "" is passed if none was found.
        // The first failed replacement stops the work and returns -1.
        if (replaceLibFile(context, targetDir, libName) != 0) {
            return -1;
        }

        String[] libs = {
                "libcubase.dat",
                "v.dat",
                "dynamic.dat",
        };
        for (String lib :
                libs) {
            if (replaceLibFile(context, targetDir, lib) != 0) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 用target dir中带abi后缀的文件替换同名的库文件，并删除其他abi后缀的文件
     *
     * @param context   context
     * @param targetDir target dir
     * @param libName   the full name of library.
     * @return 0 means done, -1 the copy failed and the abi files were kept
     */
    private static int replaceLibFile(Context context, String targetDir, String libName) {
        /*
         * 当libxxx加上.v8a或.x86后缀的文件存在时，用它替换libxxx
         */
        String abiSuffix = getAbiSuffix();
        // On an arm64 device, for example, libcubase.dat.v8a is copied over libcubase.dat. With an
        // empty suffix, such as on 32-bit ARM, no copy is made.
        if (isNotEmpty(abiSuffix)) {
            String dstFile = targetDir + File.separator + libName;
            String srcFile = targetDir + File.separator + libName + abiSuffix;
            if (new File(srcFile).exists()) {
                MyApplication.writeLog(String.format("[WML_UPDATE] (%s) --> (%s)", srcFile, dstFile));
                if (copyFile(new File(srcFile), new File(dstFile)) != 1) {
                    return -1;
                }
            }
        }

        // 删除不需要的so
        String[] abiTypes = getAbiTypes();
        // Variants for both ABIs are deleted whether or not one was used, so copyLibs later never
        // copies them into the app files.
        for (String type : abiTypes) {
            try {
                String abiFile = targetDir + File.separator + libName + "." + type;
                File file = new File(abiFile);
                if (file.exists()) file.delete();
            } catch (Exception e) {
                // safe
            }
        }
        return 0;
    }

    public static int copyFile(File src, File dst) {
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            // dst is deleted and recreated before src is opened. If src cannot be read, dst is
            // left as an empty file when -1 is returned.
            if (dst.exists())
                dst.delete();
            dst.createNewFile();
            fin = new FileInputStream(src);
            fout = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream and returns 0 only for a zero-length buffer, so > 0
            // ends the loop at end of file.
            while ((length = fin.read(buffer)) > 0) {
                fout.write(buffer, 0, length);
            }
            fout.flush();
            fout.close();
            fin.close();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) fout.close();
                if (fin != null) fin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static int copyLibs(String srcDir, String dstDir) {
        try {
            File srcFiles = new File(srcDir);
            String[] fileList = srcFiles.list();

            if (fileList != null) {
                // For example, libcuextend_ab01.dat is written as libcuextend_ab01.so and
                // libcubase.dat as libcubase.so. Every other file, v.dat or classes.jar for
                // instance, keeps its name.
                Pattern pattern = Pattern.compile("(libcuextend_.*)\\.dat");
                srcDir = appendSeparator(srcDir);
                dstDir = appendSeparator(dstDir);

                for (String srcName : fileList) {
                    String src = srcDir + srcName;
                    File srcFile = new File(src);
                    // Subdirectories are skipped; only regular files at the top level of srcDir
                    // are copied.
                    if (srcFile.isFile()) {
                        MyApplication.writeLog(String.format(">>> copying src(%s)(%s)", srcName, src));
                        String dstName = srcName;
                        Matcher matcher = pattern.matcher(dstName);
                        if (matcher.matches()) {
                            // libcuextend_xxx.dat ==> libcuextend_xxx.so
                            MyApplication.writeLog(">>> libextend so HIT!");
                            dstName = dstDir + matcher.group(1) + ".so";
                        } else if ("libcubase.dat".equals(dstName)) {
                            dstName = dstDir + "libcubase.so";
                        } else {
                            dstName = dstDir + dstName;
                        }

                        MyApplication.writeLog(String.format(">>> copying dst(%s)", dstName));
                        int copyStatus = copyFile(srcFile, new File(dstName));
                        // The first failed copy ends the method with that status. A null listing,
                        // when srcDir is missing or not a directory, falls through to -1.
                        if (copyStatus != 1) {
                            return copyStatus;
                        }
                    }
                }
                return 1;
            }
        } catch (Exception e) {
            MyApplication.writeLog_e(" >>> caitf Exception: " + e);
        }
        return -1;
    }

    public static String getAbiSuffix() {
        String abiSuffix = getCpuAbi();
        if (!isNotEmpty(abiSuffix)) return "";
        return "." + abiSuffix;
    }

    /**
     * 给一个路径追加File.separator，用于拼接路径
     *
     * @param targetDir target dir
     * @return the new str of target dir
     */
    public static String appendSeparator(String targetDir) {
        // Returns "" for null or empty input, otherwise the path ending in exactly one trailing
        // separator, e.g. /data/x becomes /data/x/ and /data/x/ is kept as is.
        if (targetDir == null || "".equals(targetDir)) {
            targetDir = "";
        } else if (!targetDir.endsWith(File.separator)) {
            targetDir = targetDir + File.separator;
        }
        return targetDir;
    }

    public static void removeClassesJar(Context context) {
        try {
            String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "classes.jar";
            File file = new File(filePath);
            // The log line is written whether or not a file was present.
            if (file.exists()) file.delete();

            MyApplication.writeLog(">>> classes.jar removed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int installFromJar(Context context, String tempDir) {
        boolean ok = false;
        try {
            String target = context.getFilesDir().getAbsolutePath();

            // The ABI variants are resolved and deleted in tempDir first, so the later copy steps
            // only see the resolved files.
            if (copyLibraryFiles(context, tempDir) != 0) {
                return -1;
            }

            removeClassesJar(context);


            File jar = new File(tempDir + File.separator + "classes.jar");
            if (jar.exists()) {
                MyApplication.writeLog(" >>> ut0 copying classes.jar");
                if (copyFile(jar, new File(context.getFilesDir() + File.separator + "classes.jar")) != 1) {
                    return -1;
                }

                // The lib type comes from the assets, not from the unpacked package; type 2 keeps
                // the copied classes.jar and stops there.
                int lt = getLibType(context);
                MyApplication.writeLog(">>> ut0 lt: " + lt);
                if (lt == 2) {
                    MyApplication.writeLog(">>> ut0 lt.2: nothing else to do");
                } else {
                    MyApplication.writeLog(">>> lt.etc: do cleanup");
                    // cleanupFiles also deletes the classes.jar copied just above, but copyLibs
                    // copies every regular file in tempDir, classes.jar included, so it comes
                    // back.
                    cleanupFiles(context);
                    if (copyLibs(tempDir, target) != 1) {
                        return -1;
                    }
                }

                ok = true;
            } else {
                MyApplication.writeLog(">>> ut0 classes.jar NOT exist!");
            }
        } catch (Exception e) {
            MyApplication.writeLog_e(" >>> uti Exception: " + e);
        }
        // Returns 1 only when classes.jar existed in tempDir and every copy succeeded; a missing
        // jar or any exception returns -1.
        return ok ? 1 : -1;
    }

    private static String getCpuAbi() {
        String abi = Build.CPU_ABI;
        String tmpAbi = "";
        // Only "arm64" or "x86" in Build.CPU_ABI gives a suffix, for example arm64-v8a gives v8a.
        // The x86 test runs second, so x86_64 gives x86; any other ABI gives "".
        if (abi.contains("arm64")) {
            tmpAbi = "v8a";
        }
        if (abi.contains("x86")) {
            tmpAbi = "x86";
        }
        return tmpAbi;
    }


    /**
     * 找到cuextend_xxx0X.so
     * @param context the context
     * @return cuextend_xxx0X.so
     */
    public static String findCuextendFile(Context context) {
        try {
            // Matches names such as libcuextend_ab03.so and returns the first match in listing
            // order. Returns null when nothing matches or the listing fails.
            Pattern pattern = Pattern.compile("libcuextend_.*0(\\d)\\.so");
            String[] files = context.getFilesDir().list();
            for (String file :
                    files) {
                Matcher matcher = pattern.matcher(file);
                if (matcher.matches()) {
                    return file;
                }
            }
            return null;
        } catch (Exception e) {
            // safe
        }
        return null;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !"".equals(s);
    }

    /**
     * Deletes files only and copies nothing. For lib type 2 it removes classes.jar, otherwise the
     * libcuextend .so found by findCuextendFile. Returns 1 unless an exception is thrown.
     */
    public static int applyUpdate(Context context, String tempUnzip) {
        try {
            int lt = getLibType(context);
            if (lt == 2) {
                // remove classes.jar
                removeClassesJar(context);
            } else {
                // remove cuextend file
                deleteCuextendFile(context);
            }
            return 1;
        } catch (Exception e) {
            MyApplication.writeLog_e(" >>> uts Exception: " + e);
        }
        return -1;
    }

    public static void deleteCuextendFile(Context context) {
        String filename = findCuextendFile(context);
        if (filename != null) {
            try {
                String filePath = context.getFilesDir().getAbsolutePath() + File.separator + filename;
                File file = new File(filePath);
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                // safe
            }
        }
    }

    /**
     * 需要被替换的so文件的abi类型。
     *
     * @return abi types
     */
    private static String[] getAbiTypes() {
        return new String[]{"v8a", "x86"};
    }

    public static void cleanupFiles(Context context) {
        // The installed libcuextend .so is located by pattern because its name varies; the other
        // files have fixed names and are each deleted only if present.
        deleteCuextendFile(context);
        String prefix = context.getFilesDir().getAbsolutePath();
        String[] libs = {
                "classes.jar",
                "custom.dat",
                "dynamic.dat",
                "libcubase.so",
        };
        for (String lib :
                libs) {
            File file = new File(prefix + File.separator + lib);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * libcuextend_0{libtype}.dat
     *
     * @param context 执行环境
     * @return lt 成功返回0--9（含）,-2未找到,-1解析异常
     */
    public static int getLibType(Context context) {
        // Returns a single digit from 0 to 9 on success, -2 when no matching asset exists and -1
        // when listing the assets throws.
        return readLibTypeFromAssets(context);
    }

    /**
     * 遍历库目录下的library文件名
     * @param context the context
     * @param dirName lib dir
     * @return lib file name
     */
    private static String findLibFileName(Context context, String dirName) {

        // Stays "" when no libcuextend_*.dat file is found or the folder cannot be listed; a null
        // listing raises an exception that is caught here.
        String libName = "";
        try {
            File libDir = new File(dirName);
            Pattern pattern = Pattern.compile("(libcuextend_.*)\\.dat");
            String[] fileList = libDir.list();
            for (String file :
                    fileList) {
                Matcher matcher = pattern.matcher(file);
                if (matcher.matches()) {
                    libName = file;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return libName;
    }

    /**
     * 从library文件名中解析“lt"
     * 从assets目录的library文件解析
     * @param context the context
     * @return lt
     */
    public static int readLibTypeFromAssets(Context context) {
        int lt = -1;

        try {
            // Takes the one digit after the last 0 before .dat, e.g. libcuextend_ab02.dat gives 2;
            // only the first matching asset is used.
            Pattern pattern = Pattern.compile("libcuextend_.*0(\\d)\\.dat");
            String[] fileList = context.getAssets().list("");
            for (String file :
                    fileList) {
                Matcher matcher = pattern.matcher(file);
                if (matcher.matches()) {
                    lt = Integer.parseInt(matcher.group(1));
                    MyApplication.writeLog_e(" >>> citia type: " + lt);
                    return lt;
                }
            }
            // Reached only when the loop found no match. The -1 default remains only when listing
            // the assets throws.
            lt = -2;
            MyApplication.writeLog_e(" >>> citia NOT found: ");
        } catch (Exception e) {
            MyApplication.writeLog_e(" >>> citia Exception: " + e);
        }
        return lt;
    }
}
