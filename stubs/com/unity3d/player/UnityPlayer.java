/* Stand-in for the Unity engine (not the engine): only what the project calls. */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The player view: a SurfaceView whose surface events reach the player through
 * UnityPlayerClosure31, and the soft-input dialog. It keeps what it is handed so it can be told.
 */
public class UnityPlayer extends FrameLayout {
    static {
        // The game's native code, as the engine loads it.
        System.loadLibrary("main");
    }

    final Surface[] surfaces = new Surface[2];
    final Renderer renderer = new Renderer();
    boolean rendering;
    int surfaceChanges;
    android.app.Dialog softInputDialog;
    String softInputStr = "";
    int softInputKind = -1;

    /** Starts and stops drawing on the surface. */
    static final class Renderer {
        void a(UnityPlayer player) {
            player.rendering = true;
        }

        void a(Runnable pause) {
            pause.run();
        }
    }

    public UnityPlayer(Context context) {
        super(context);
        SurfaceView view = new SurfaceView(context);
        view.getHolder().addCallback(new UnityPlayerClosure31(this));
        addView(view);
    }

    static void access$1500(UnityPlayer player, int slot, Surface surface) {
        player.surfaces[slot] = surface;
    }

    static Renderer access$1600(UnityPlayer player) {
        return player.renderer;
    }

    static void access$1700(UnityPlayer player) {
        player.surfaceChanges++;
    }

    static Runnable access$1800(UnityPlayer player) {
        return () -> player.rendering = false;
    }

    static void access$2800(UnityPlayer player) {
        player.softInputDialog = null;
    }

    /** Opens the soft-input dialog, as the game does for a text field. */
    public void showSoftInput(String initialText) {
        ((Activity) getContext()).runOnUiThread(new UnityPlayer$8(this, initialText));
    }

    /**
     * Only logs and stores the values, unlike Unity, which passes them to the game's native code.
     */
    protected void reportSoftInputStr(String str, int kind, boolean quiet) {
        Log.d("Unity", "soft input " + (str == null ? "null" : '"' + str + '"') + " kind " + kind);
        softInputStr = str;
        softInputKind = kind;
    }
}
