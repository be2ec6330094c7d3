/* Stand-in for Umeng (not the real SDK): only what the project calls. */
package com.umeng.cconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The remote config, with a JSON file of key to value (named by the system property
 * "umeng.config.file") in place of the server. No file: nothing is fetched.
 */
public class UMRemoteConfig {
    public static final String FILE_PROPERTY = "umeng.config.file";
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RemoteConfigSettings settings = new RemoteConfigSettings();
    private OnConfigStatusChangedListener listener;
    private Map<String, String> fetched;
    private volatile Map<String, String> active = new HashMap<>();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
    }

    /** Reads the file off the caller's thread; the result comes back on the main looper. */
    public void fetch() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null || !Files.isRegularFile(Paths.get(file))) {
            Log.d("Umeng", "no remote config file, nothing fetched");
            return;
        }
        new Thread(() -> {
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, json.get(key).toString());
                }
                handler.post(() -> fetched(values));
            } catch (Exception e) {
                Log.e("Umeng", "remote config fetch failed", e);
            }
        }, "umeng-fetch").start();
    }

    private void fetched(Map<String, String> values) {
        Log.d("Umeng", "fetched " + values.size() + " values");
        fetched = values;
        if (settings.autoUpdate) {
            activeFetchConfig();
        } else if (listener != null) {
            listener.onFetchComplete();
        }
    }

    public void activeFetchConfig() {
        if (fetched == null) {
            return;
        }
        active = fetched;
        fetched = null;
        if (listener != null) {
            listener.onActiveComplete();
        }
    }

    public String getConfigValue(String key) {
        return active.get(key);
    }
}
