/*
 * Caches Serializable objects in a process-wide LRU memory map and in files under the app cache
 * directory, with both tiers keyed by the file name that CacheKeys derives from the caller's key.
 * Reads check memory first and fall back to deserializing the file. Writes store in memory and
 * then serialize to disk when a cache directory path is available. Every method is static
 * synchronized on the class, so calls from different threads run one at a time. Reading from a
 * file does not copy the result back into memory.
 */
package net.vallara.feast.requset.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import net.vallara.feast.utils.CacheKeys;
import net.vallara.feast.utils.FileUtils;
import net.vallara.feast.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 内存 + 文件两级的对象缓存，key 先转换为文件名再存取。
 */
public class ObjectCache {

    // heap Size的1/8 作为内存缓存的空间
    private static volatile LruCache<String, Object> memoryCache = new LruCache<String, Object>((int) (Runtime.getRuntime().maxMemory() / 8));

    /**
     * Returns the memory entry if present, otherwise the object read from the file, or null when
     * neither gives one; the unchecked cast means a mismatched T only fails where the caller uses
     * the result.
     */
    public static synchronized <T extends Serializable> T getCachedObject(Context context, String myCacheKey) {


        LogUtils.logDebug("getCachedObject", "key=" + myCacheKey);

        String filename = CacheKeys.toFileName(myCacheKey);
        if (getMemoryObject(filename) != null) {
            return getMemoryObject(filename);
        }

        return ObjectCache.<T>readObjectFromFile(context, FileUtils.getCacheDirPath(context) + File.separator + filename);
    }

    private static synchronized <T extends Serializable> T getMemoryObject(String filename) {
        return (T) memoryCache.get(filename);
    }

    /**
     * The memory entry is stored even when the cache directory path is empty, and in that case
     * nothing is written to disk.
     */
    public static synchronized <T extends Serializable> void putCachedObject(Context context, String myCacheKey, T object) {
        String filename = CacheKeys.toFileName(myCacheKey);
        putMemoryObject(filename, object);

        if (!TextUtils.isEmpty(FileUtils.getCacheDirPath(context))) {
            saveObjectToFile(context, object, FileUtils.getCacheDirPath(context) + File.separator + filename);
        }
    }

    private static synchronized <T extends Serializable> void putMemoryObject(String filename, T object) {
        // Any existing entry under the same name is removed before the new object is put.
        if (getMemoryObject(filename) != null) {
            removeMemoryObject(filename);
        }
        memoryCache.put(filename, object);
    }


    /**
     * Returns true only after writeObject and flush both succeed; any exception, such as a field
     * that cannot be serialized, is logged and gives false.
     */
    private static synchronized boolean saveObjectToFile(Context context, Serializable obj, String filepath) {

        LogUtils.logDebug("saveObjectToFile", "filepath=" + filepath);

        FileOutputStream fout = null;
        ObjectOutputStream oos = null;
        boolean success;
        try {
            fout = new FileOutputStream(new File(filepath));
            oos = new ObjectOutputStream(fout);
            oos.writeObject(obj);
            oos.flush();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            // The object stream wraps fout, so it is closed first; failures while closing are only
            // logged and do not change the result.
            try {
                assert oos != null;
                oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                assert fout != null;
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }


    private static synchronized <T extends Serializable> T readObjectFromFile(Context context, String filepath) {

        LogUtils.logDebug("readObjectFromFile", "filepath=" + filepath);

        // A missing file gives null without opening any stream.
        if (!new File(filepath).exists()) {
            return null;
        }

        FileInputStream freader = null;
        ObjectInputStream ois = null;
        T object;

        try {
            freader = new FileInputStream(new File(filepath));
            ois = new ObjectInputStream(freader);
            object = (T) ois.readObject();
            return object;
        } catch (FileNotFoundException e) {

        } catch (Exception e) {
            // Other exceptions are logged; the file is kept unless the exception is an
            // InvalidClassException.
            e.printStackTrace();

            // 类结构已变化，旧的缓存文件无法再反序列化，直接删除
            if (e instanceof InvalidClassException) {
                File file = new File(filepath);
                FileUtils.deleteRecursively(file);
            }
        } finally {
            try {
                assert ois != null;
                ois.close();
            } catch (Exception ignore) {
            }
            try {
                assert freader != null;
                freader.close();
            } catch (Exception ignore) {
            }
        }
        // Reached only after an exception was caught, since a successful read returns inside the
        // try block.
        return null;
    }

    private static synchronized void removeMemoryObject(String filename) {
        memoryCache.remove(filename);
    }

}
