/* Stand-in for the Unity engine (not the engine): only what the project calls. */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** The game's activity: the player fills it. */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
