/*
 * Resolves the app's cache folders and stores Java-serialized objects in them.
 * getOwnCacheDirectory picks a folder under external storage when it is mounted and write
 * permission is held, and otherwise the app's internal cache; the getSave helpers wrap it for the
 * two fixed subpaths. writeStudy and writeCountry serialize an object on the application's shared
 * thread pool into the temp folder under a study_ name. readStudy and readyCountry read that same
 * file back synchronously and return null on any failure.
 */
package zenrefen.testbest.com.testbestvideo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;

import zenrefen.testbest.com.testbestvideo.MyApplication;

/*
 * 文件工具类。
 */
public class FileUtil {
    /**
     * Prefix for every cached object file name; the full name is this prefix plus the caller's id,
     * so id 42 gives study_42.
     */
    public static final String STUDY = "study_";
    /**
     * Paths relative to the external storage root, where getOwnCacheDirectory resolves them;
     * QUESTION_CACHE becomes the testbest_edu/cache folder under that root.
     */
    public static final String QUESTION_CACHE = "testbest_edu" + File.separator + "cache";
    public static final String QUESTION_CACHE_DATA = "testbest_edu" + File.separator + "tempdata";
    public static final String SPEAKING_GRADED_MEDIA = "speaking_graded_media";
    public static final String CRASH_CACHE = "testbest_edu" + File.separator + "crash";
    public static final String NO_MEIDA = "testbest_edu" + File.separator + ".nomedia";
    /**
     * Returns the external folder only if storage is mounted, the permission is granted and the
     * folder exists or can be created; otherwise it returns the app's internal cache directory
     * itself, not a subfolder, so QUESTION_CACHE and QUESTION_CACHE_DATA then share one folder.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (hasExternalStoragePermission(context)) {
                appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
            }
        }
        // mkdirs is tried only when the folder is missing, and a failed mkdirs sends the call to
        // the internal fallback rather than returning a folder that cannot hold files.
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * 创建文件夹
     *
     * @param context
     */
    public static void makeDirs(Context context) {
        // Called only for its side effect: each call creates its folder if possible, and the
        // returned File is ignored.
        getOwnCacheDirectory(context, QUESTION_CACHE);
        getOwnCacheDirectory(context, QUESTION_CACHE_DATA);
    }

    /**
     * 判断是否有外部存储权限
     *
     * @param context
     * @return
     */
    private static boolean hasExternalStoragePermission(Context context) {
        // Passes when either the calling process or this app itself holds the permission.
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取存储文件目录
     *
     * @param context
     * @return
     */
    public static final File getSaveFileCache(Context context) {
        File file = getOwnCacheDirectory(context, QUESTION_CACHE);
        // Repeats the creation attempt if the folder is still missing; a failed mkdirs here is not
        // reported, so the returned File may point to a folder that does not exist.
        if (null != file && !file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * 获取临时存储文件目录
     *
     * @param context
     * @return
     */
    public static final File getSaveTempFileCache(Context context) {
        File file = getOwnCacheDirectory(context, QUESTION_CACHE_DATA);
        if (null != file && !file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * 异步 写入文件
     *
     * @param obj
     * @param id
     */
    public static void writeStudy(final Context context, final Object obj, final String id) {
        // The write runs on the application's shared fixed thread pool, so this method returns
        // before the file is written and reports no result; errors are only logged to Crashlytics.
        final ExecutorService service = MyApplication.getApplication().getFixedThreadPool();
        service.submit(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream bout = null;
                ObjectOutputStream oout = null;
                // Opening the FileOutputStream creates or truncates the file at once, so a
                // readStudy for the same id before this task ends can find an empty file and
                // return null.
                File file = new File(getSaveTempFileCache(context), STUDY + id);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The object is serialized into memory first, then written in one call; obj
                    // and everything it references must be Serializable, or writeObject throws an
                    // IOException that the catch below logs.
                    bout = new ByteArrayOutputStream();
                    oout = new ObjectOutputStream(bout);
                    oout.writeObject(obj);
                    oout.flush();
                    byte[] b = bout.toByteArray();
                    out.write(b);
                    out.flush();
                } catch (FileNotFoundException fe) {
                    Crashlytics.log("file not found exception in on write study.");
                    Crashlytics.logException(fe);
                } catch (IOException e) {
                    Crashlytics.log("IO exception in on write study.");
                    Crashlytics.logException(e);
                } finally {
                    try {
                        if (oout != null) {
                            oout.close();
                        }
                        if (bout != null) {
                            bout.close();
                        }
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        Crashlytics.log("IO exception in on write study.");
                    }
                }
            }
        });
    }

    /**
     * 读取缓存文件
     *
     * @param context
     * @param id
     * @return
     */
    public static Object readStudy(Context context, String id) {
        Object obj = null;
        // Reads the same temp-folder path that writeStudy and writeCountry write, so an id saved
        // by either method is returned here.
        File file = new File(getSaveTempFileCache(context), STUDY + id);
        // A missing file returns null without logging; read and class errors are logged and also
        // end in null, so callers cannot tell the cases apart.
        if (!file.exists())
            return null;
        try (FileInputStream in = new FileInputStream(file)) {
            ObjectInputStream oin = new ObjectInputStream(in);
            obj = oin.readObject();
            in.close();
            oin.close();
        } catch (IOException e) {
            Crashlytics.log("IO exception in on read study.");
            Crashlytics.logException(e);
        } catch (ClassNotFoundException e) {
            Crashlytics.log("class not found exception in on read study.");
            Crashlytics.logException(e);
        }
        return obj;
    }//读取

    /**
     * 查看本地 文件缓存是否存在
     *
     * @param context
     * @param id
     * @param categroyName
     * @return
     */
    public static boolean isCacheFileExsit(Context context, String id, String categroyName) {
        // Looks in the QUESTION_CACHE folder, not the temp folder the read and write methods use,
        // and appends the category to the id, so id 7 and category math give study_7math.
        File f = new File(getSaveFileCache(context), STUDY + id + categroyName);
        return f.exists();
    }

    /**
     * 将文件转为字节数组
     *
     * @param file
     * @return
     */
    public static final byte[] fileConvertByte(File file) throws IOException {
        // Copies the whole file into memory one byte at a time; read returns -1 at end of file,
        // which ends the loop, so an empty file yields an empty array. Open and read errors are
        // thrown to the caller.
        byte[] byt = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream bout = null;
            try {
                bout = new ByteArrayOutputStream();
                int n = 0;
                byte b[] = new byte[1];
                n = is.read(b, 0, 1);
                while (n > 0) {
                    bout.write(b);
                    n = is.read(b, 0, 1);
                }//while
                is.close();
                bout.close();
                byt = bout.toByteArray();

            } finally {
                if (bout != null) {
                    bout.close();
                }
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }


        return byt;
    }

    /**
     * Behaves like writeStudy, including the study_ file name, so a country object and a study
     * object saved with the same id overwrite each other.
     */
    public static void writeCountry(final Context context, final Object obj, final String id) {
        final ExecutorService service = MyApplication.getApplication().getFixedThreadPool();
        service.submit(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream bout = null;
                ObjectOutputStream oout = null;
                File file = new File(getSaveTempFileCache(context), STUDY + id);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bout = new ByteArrayOutputStream();
                    oout = new ObjectOutputStream(bout);
                    oout.writeObject(obj);
                    oout.flush();
                    byte[] b = bout.toByteArray();
                    out.write(b);
                    out.flush();
                } catch (FileNotFoundException fe) {
                    Crashlytics.log("file not found exception in on write country.");
                    Crashlytics.logException(fe);
                } catch (IOException e) {
                    Crashlytics.log("IO exception in on read study.");
                    Crashlytics.logException(e);
                } finally {
                    try {
                        if (oout != null) {
                            oout.close();
                        }
                        if (bout != null) {
                            bout.close();
                        }
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        });
    }

    /**
     * 读取缓存文件
     *
     * @param context
     * @param id
     * @return
     */
    public static Object readyCountry(Context context, String id) {
        // Same path and null-on-failure rules as readStudy; the FileNotFoundException branch
        // covers a file removed between the exists check and opening it.
        Object obj = null;
        File file = new File(getSaveTempFileCache(context), STUDY + id);
        if (!file.exists())
            return null;
        try (FileInputStream in = new FileInputStream(file)) {
            ObjectInputStream oin = new ObjectInputStream(in);
            obj = oin.readObject();
            oin.close();
        } catch (FileNotFoundException fe) {
            Crashlytics.log("file not found exception in on ready country.");
            Crashlytics.logException(fe);
        } catch (IOException e) {
            Crashlytics.log("IO exception in on ready country.");
            Crashlytics.logException(e);
        } catch (ClassNotFoundException e) {
            Crashlytics.log("Class not found in on ready country.");
            Crashlytics.logException(e);
        }
        return obj;
    }
}
