/* Stand-in for the Unity engine (not the engine): only what the project calls. */
package com.unity3d.player;

import android.app.Dialog;
import android.widget.EditText;

/** Opens the soft-input dialog; cancelling it reports a null string through UnityPlayerClosure8x1. */
final class UnityPlayer$8 implements Runnable {
    final UnityPlayer k;
    private final String text;

    UnityPlayer$8(UnityPlayer player, String text) {
        k = player;
        this.text = text;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(k.getContext());
        EditText input = new EditText(k.getContext());
        input.setText(text);
        dialog.setContentView(input);
        dialog.setOnCancelListener(new UnityPlayerClosure8x1(this));
        k.softInputDialog = dialog;
        dialog.show();
    }
}
