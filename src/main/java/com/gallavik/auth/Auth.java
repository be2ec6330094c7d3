/*
 * Keeps compliance dialogs that share one piece of state, the city found by a background HTTP
 * lookup. lookUpCity fills curCity at most once per process. showAuthenticationDialog compares
 * curCity with a JSON list of cities, so its outcome depends on whether the lookup has answered
 * yet. It then builds a name and ID-number form and stores the entries and an authenticated flag
 * in preferences. The anti-addiction notice is a plain dialog that keeps no state.
 */
package com.gallavik.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallavik.Config;
import com.gallavik.R;
import com.gallavik.auth.net.Request;
import com.gallavik.auth.net.Response;
import com.gallavik.auth.utils.ConvertUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player's city, the healthy-gaming notice and the real-name authentication dialog.
 */
public class Auth {
    /**
     * Set on the first lookUpCity call and never cleared, so a failed lookup is not retried.
     */
    private static final AtomicBoolean lookUp = new AtomicBoolean();
    /**
     * Volatile because the lookup thread writes it while the UI thread reads it.
     */
    private static volatile String curCity = "";

    /**
     * "" until the city-lookup service has answered.
     */
    public static String getCurCity() {
        return curCity;
    }

    /**
     * Asks the city-lookup service once, in the background; its URL is stored under "CITY_URL"
     * or else Config.CITY_URL.
     */
    public static void lookUpCity() {
        if (lookUp.getAndSet(true)) return;
        String url = SPUtils.getString("CITY_URL", Config.CITY_URL);
        new Thread(() -> {
            try {
                Response response = Request.newInstance().get(url, new HashMap<>());
                // try-with-resources closes the body stream, even when reading or parsing it
                // fails.
                try (InputStream body = response.getBody()) {
                    // A parse error or a missing "city" field throws before the assignment, so
                    // curCity keeps its earlier value.
                    curCity = new JSONObject(ConvertUtils.InputStream2String(body)).getString("city");
                }
                LogUtils.d("curCity: " + curCity);
            } catch (Exception e) {
                LogUtils.e("City lookup failed,e=" + e);
            }
        }, "city-lookup").start();
    }

    public static void showAntiAddictionTips(Activity activity) {
        // The OK button has no handler of its own; pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.anti_addiction_title)
                .setMessage(R.string.anti_addiction_message)
                .setPositiveButton(R.string.anti_addiction_ok, null)
                .show();
    }

    /**
     * Asks for name and ID number when the current city is one of authCity (a JSON array) and the
     * user has not been authenticated yet.
     */
    public static void showAuthenticationDialog(Activity activity, String authCity) {
        // Returns without a dialog once authenticated is stored, when the city is not listed, or
        // when the list cannot be parsed.
        if (SPUtils.getBoolean("authenticated", false) || !inCities(authCity)) {
            return;
        }
        EditText name = new EditText(activity);
        name.setHint(R.string.auth_name_hint);
        EditText idNumber = new EditText(activity);
        idNumber.setHint(R.string.auth_id_hint);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(idNumber);
        // Not cancelable, so back presses and outside taps do not close it; only a valid submit,
        // or skip when offered, does.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.auth_title)
                .setView(form)
                .setCancelable(false)
                .setPositiveButton(R.string.auth_submit, null);
        if (SPUtils.getBoolean("SHOW_SKIP_AUTH", false)) {
            // Skip dismisses without storing anything, so the dialog appears again on the next
            // call.
            builder.setNegativeButton(R.string.auth_skip, null);
        }
        AlertDialog dialog = builder.show();
        // Set after show, so that a refused entry leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String n = name.getText().toString().trim();
            String id = idNumber.getText().toString().trim();
            if (n.isEmpty()) {
                Toast.makeText(activity, R.string.auth_name_empty, Toast.LENGTH_SHORT).show();
            } else if (!id.matches("\\d{17}[\\dXx]")) {
                Toast.makeText(activity, R.string.auth_id_invalid, Toast.LENGTH_SHORT).show();
            } else {
                // Name and ID number are written to the preferences file as plain strings.
                SPUtils.put("auth_name", n);
                SPUtils.put("auth_id_number", id);
                SPUtils.put("authenticated", true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Malformed JSON is logged and counts as no match.
     */
    private static boolean inCities(String authCity) {
        try {
            JSONArray cities = new JSONArray(authCity);
            for (int i = 0; i < cities.length(); i++) {
                // The comparison ignores case, so a curCity of "Shanghai" matches an entry
                // "shanghai".
                if (curCity.equalsIgnoreCase(cities.getString(i))) return true;
            }
        } catch (Exception e) {
            LogUtils.e("AUTH_CITY is not a JSON array,e=" + e);
        }
        return false;
    }
}
