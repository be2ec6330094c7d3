/*
 * Moves work onto the main thread through one static Handler bound to the main looper. Task
 * callbacks for background work on a scheduled executor also reach the main thread through this
 * Handler.
 */
package com.gallavik.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public abstract static class Task<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns, instead of
        // waiting behind messages already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even when called on the main thread, so the delay counts from this call.
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs doInBackground on a thread of its own at a fixed rate; the result reaches the main looper.
     */
    public static <T> void executeBySingleAtFixRate(Task<T> task, long initialDelay, long period, TimeUnit unit) {
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {
            // Catching every Throwable keeps the fixed-rate schedule alive. A scheduled executor
            // suppresses all later runs once one run throws.
            try {
                T result = task.doInBackground();
                HANDLER.post(() -> task.onSuccess(result));
            } catch (Throwable t) {
                HANDLER.post(() -> task.onFail(t));
            }
        }, initialDelay, period, unit);
    }
}
