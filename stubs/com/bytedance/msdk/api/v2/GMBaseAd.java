/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

import java.util.function.Consumer;

/**
 * What every ad of the stand-in shares: the mediation service's answer to a load, and a plain
 * placeholder in place of the creative.
 */
public abstract class GMBaseAd {
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());
    protected final Activity activity;
    protected final String adId;

    protected GMBaseAd(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    /**
     * Fill or no fill, after the set latency; a load that would outlast timeoutMillis (when it
     * is above 0) times out instead.
     */
    protected void load(int timeoutMillis, Runnable loaded, Consumer<AdError> failed, Runnable timedOut) {
        Runnable answer = GMMediationAdSdk.fill ? loaded : () -> failed.accept(new AdError(20005, "no fill for " + adId));
        long latency = GMMediationAdSdk.latencyMillis;
        if (timeoutMillis > 0 && latency >= timeoutMillis) {
            HANDLER.postDelayed(timedOut, timeoutMillis);
        } else if (latency > 0) {
            HANDLER.postDelayed(answer, latency);
        } else {
            answer.run();
        }
    }

    /**
     * A block of one colour with the ad's kind and a button with one word; shown runs once the
     * view is on screen.
     */
    protected View placeholder(String kind, int color, int widthDp, int heightDp, String word, Runnable shown, Runnable pressed) {
        LinearLayout view = new LinearLayout(activity);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(px(widthDp), px(heightDp)));
        TextView text = new TextView(activity);
        text.setText(kind);
        text.setTextColor(Color.WHITE);
        view.addView(text);
        Button button = new Button(activity);
        button.setText(word);
        button.setOnClickListener(v -> pressed.run());
        view.addView(button);
        if (shown != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    shown.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    private int px(int dp) {
        return dp > 0 ? (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f) : dp;
    }
}
