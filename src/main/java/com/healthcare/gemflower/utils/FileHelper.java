/*
 * Resolves app storage locations and does simple file reads, writes and deletes. Some methods take
 * a Context, while the deprecated no-argument ones and the temp and picture helpers use the static
 * sContext, so init must run before them. The log helpers chain createLog, which builds the log
 * path and makes sure the file exists, into writeFile or readFile. Storage-state checks gate the
 * temp and picture directories, with a reflective volume scan as the fallback when reading the
 * state throws.
 */
package com.healthcare.gemflower.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Log;

import com.healthcare.gemflower.application.App;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;

public class FileHelper {
    /**
     * Set only by init and null until then, so the sContext-based methods throw
     * NullPointerException if called first.
     */
    static Context sContext;
    public static final String TAG = "file_path";

    public static void init(Context context) {
        // Rejecting null here makes a missing context fail at setup instead of later inside a path
        // lookup.
        if (context == null) throw new NullPointerException();
        sContext = context;
    }

    /**
     * 获取SD卡中缓存目录路径。
     */
    @Deprecated
    public static File getExternalCacheDir() {
        return getCacheDir(sContext);
    }

    /**
     * 获取SD卡中缓存目录路径。
     */
    @Deprecated
    public static String getExternalCachePath() {
        return getCacheDir(sContext).getPath();
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // Falls back to the internal cache directory when no external cache directory is
        // available.
        return dir == null ? context.getCacheDir() : dir;
    }

    public static String getLogPath(Context context) {
        // The log folder is Log under getAppFilePath, so it moves between external and internal
        // storage by the same version check.
        return getAppFilePath(context) + File.separator + "/Log";
    }

    /**
     * 获取文件保存目录
     */
    public static String getAppFilePath(Context context) {
        Environment.getExternalStorageState();
        // 高于 KITKAT 时使用外部存储根目录
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            // 获取跟package同级的目录
            File file = Environment.getExternalStorageDirectory();
            return file.getAbsolutePath() + File.separator + context.getPackageName();
        } else {
            // 获取当前程序目录
            File file = context.getFilesDir();
            return file.getAbsolutePath();
        }
    }

    /**
     * 创建文件
     *
     * @param dirPath  文件路径
     * @param fileName 文件名
     * @return 创建的文件
     */
    public static File createFile(String dirPath, String fileName) {

        // The directory is created first so the file can be made inside it. If creating the file
        // fails, the IOException is logged and the File is still returned, possibly pointing at
        // nothing.
        File dir = createDir(dirPath);

        File file = new File(dir, fileName);

        if (!isExist(file)) {
            try {
                file.createNewFile();

            } catch (IOException e) {
                Log.e(TAG, "创建文件出错：" + e.toString());
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 创建文件夹
     *
     * @param dirPath 文件夹路径
     */
    public static File createDir(String dirPath) {
        File dir = new File(dirPath);
        // mkdirs also creates missing parents, but its result is ignored, so the returned File may
        // not exist.
        if (!isExist(dir)) {
            // 不存在文件，创建文件
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * 判断文件是否存在
     *
     * @param file 文件或则文件夹
     * @return true存在，false不存在
     */
    public static boolean isExist(File file) {
        return file.exists();
    }

    /**
     * 写文件
     */
    public static boolean writeFile(String filePath, String content) {
        // A null or empty path or content returns true without writing, so true means no failure,
        // not that anything was written.
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            return true;
        }
        if (content == null || TextUtils.isEmpty(content)) {
            return true;
        }
        // Opened in append mode, and each call adds a CRLF-terminated line; closed on failure too.
        try (FileWriter fw = new FileWriter(filePath, true)) {
            fw.write(content + "\r\n");
            fw.flush();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void writeFile(Context context, String content) {
        // Appends to the shared log file and ignores the write result.
        String path = createLog(context);
        FileHelper.writeFile(path, content);
    }

    /**
     * 读文件
     */
    public static String readFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        FileReader fr = null;
        try {
            fr = new FileReader(filePath);
            StringBuilder b = new StringBuilder();
            char[] buffer = new char[1024];
            int read = 0;
            // Reads in 1024-char chunks with the platform default charset. An empty file gives an
            // empty string, while an empty path or any exception gives null.
            while ((read = fr.read(buffer)) != -1) {
                b.append(buffer, 0, read);
            }
            return b.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String readFileLog(Context context) {
        // createLog makes the file if it is missing, so when no log exists yet this returns an
        // empty string rather than null.
        String path = createLog(context);
        return FileHelper.readFile(path);
    }


    public static String createLog(Context context) {
        DateUtil.timeFormate("yyyyMMdd");
        String appName = "ble";
        // The name is fixed as log-ble.txt under the log folder, so all writes and reads share one
        // file.
        return createFile(getLogPath(context), String.format("log-%s.txt", appName)).getAbsolutePath();
    }

    /**
     * 删除文件
     *
     * @param filePath 文件
     */
    public static boolean deleteFile(String filePath) {

        File file = new File(filePath);
        // Only regular files are deleted; a directory or a missing path gives false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }

        return false;

    }

    /**
     * $ExternalCacheDir$/picture
     */
    public static File getExternalPictureCacheDir() {
        // Requires external storage that is mounted and writable, otherwise null is returned. The
        // folder is picture under getExternalCacheDir, which itself may fall back to the internal
        // cache.
        if (isSdcardAvailable() && isSdcardWritable()) {
            File dir = new File(getExternalCacheDir(), "picture");
            ensureDirExists(dir);
            Log.d(TAG, "picture cache path:" + dir.getAbsolutePath());
            return dir;
        }
        return null;
    }

    /**
     * 判断SD卡是否可用
     *
     * @return 可用返回true, 否则false.
     */
    public static boolean isSdcardAvailable() {
        boolean massSdcard = false;
        try {
            String mountState = Environment.getExternalStorageState();
            // Read-only media counts as available. If reading the state throws, the reflective
            // volume check decides.
            if (Environment.MEDIA_MOUNTED.equals(mountState) ||
                    Environment.MEDIA_MOUNTED_READ_ONLY.equals(mountState)) {
                massSdcard = true;
            } else {
                massSdcard = false;
            }
        } catch (Exception e) {
            massSdcard = isSdcardReadable();
        }
        return massSdcard;
    }

    /**
     * 判断SD卡是否可写
     */
    public static boolean isSdcardWritable() {
        try {
            String mountState = Environment.getExternalStorageState();
            // Only MEDIA_MOUNTED counts as writable; read-only media and any exception give false.
            if (Environment.MEDIA_MOUNTED.equals(mountState)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void ensureDirExists(File dir) {
        // mkdirs creates parents too, and a failure is not reported.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    // 判断SD卡是否可读：通过反射查找已挂载的模拟存储卷
    public static boolean isSdcardReadable() {
        try {
            // Takes its context from App.inst(), not from sContext.
            StorageManager storageManager = (StorageManager) App.inst().getContext().getSystemService(Context.STORAGE_SERVICE);
            Method methodGetVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method methodGetVolumeState = storageManager.getClass().getMethod("getVolumeState", new Class[]{String.class});
            StorageVolume[] storageVolumeArray = (StorageVolume[]) methodGetVolumeList.invoke(storageManager);
            if (null == storageVolumeArray || storageVolumeArray.length == 0) {
                return false;
            }
            // The getPath and isEmulated methods are looked up on the first volume's class and
            // then invoked on every volume.
            Method methodGetPath = storageVolumeArray[0].getClass().getMethod("getPath");
            Method methodIsEmulated = storageVolumeArray[0].getClass().getMethod("isEmulated");
            if (null == methodGetPath || null == methodIsEmulated) {
                return false;
            }

            boolean canRead = false;
            for (StorageVolume storageVolume :
                    storageVolumeArray) {

                // Returns true on the first volume that is emulated and whose state is
                // MEDIA_MOUNTED; non-emulated volumes never count.
                if ((boolean) methodIsEmulated.invoke(storageVolume) &&
                        methodGetVolumeState.invoke(storageManager,
                                (String) methodGetPath.invoke(storageVolume)).equals(Environment.MEDIA_MOUNTED)) {
                    canRead = true;
                    break;
                }
            }
            return canRead;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 删除文件夹中的内容
     *
     * @param path :path of file
     */
    public static void removeDir(String path) {
        // Empties a directory but keeps it. Files are deleted directly and subfolders go through
        // removeDir(File), which deletes them as well. Failures are ignored and nothing is
        // returned, and a blank path or a non-directory does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final File file = new File(path);
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }

        final File[] files = file.listFiles();
        if (files == null) {
            return;
        }

        for (File subFile : files) {
            if (subFile.isDirectory()) {
                removeDir(subFile);
            } else {
                subFile.delete();
            }
        }
    }

    /**
     * 删除文件夹
     *
     * @param dir :path of file
     */
    public static boolean removeDir(File dir) {
        // Deletes depth-first and stops at the first child that fails, leaving a partial tree and
        // returning false. A plain file is simply deleted. A null dir, or one that cannot be
        // listed, gives false.
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                if (children == null) {
                    return false;
                }
                for (int i = 0; i < children.length; i++) {
                    boolean success = removeDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        }
        return false;
    }

    /**
     * 得到 $ExternalAppDir$/temp/fileName 的文件对象
     */
    public static File getTempFile(String fileName) {
        // Null when the temp directory is unavailable; the file itself is not created.
        File dir = getTempDir();
        if (dir == null) {
            return null;
        }
        return new File(dir, fileName);
    }

    /**
     * $ExternalAppDir$/temp
     */
    public static File getTempDir() {
        // The temp folder sits under the files directory resolved from sContext and is created if
        // missing. Null is returned when storage is not mounted and writable.
        if (isSdcardAvailable() && isSdcardWritable()) {
            File dir = new File(getExternalAppDir(), "temp");
            ensureDirExists(dir);
            Log.d(TAG, "temp path:" + dir.getAbsolutePath());
            return dir;
        }
        return null;
    }

    @Deprecated
    public static File getExternalAppDir() {
        return getFilesDir(sContext);
    }

    public static File getFilesDir(Context context) {
        File rootDir = null;
        // Emulated external storage resolves to the internal files directory. Otherwise the app's
        // external files directory is used and created, falling back to internal storage when it
        // is unavailable.
        if (Environment.isExternalStorageEmulated()) {
            rootDir = context.getFilesDir();
        } else {
            rootDir = context.getExternalFilesDir(null);
            if (rootDir == null) {
                rootDir = context.getFilesDir();
            } else {
                ensureDirExists(rootDir);
            }

        }
        return rootDir;
    }
}
