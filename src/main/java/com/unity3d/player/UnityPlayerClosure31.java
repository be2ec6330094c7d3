package com.unity3d.player;

import android.view.SurfaceHolder;

/**
 * Forwards surface lifecycle events to the player; every call passes slot 0.
 */
final class UnityPlayerClosure31 implements SurfaceHolder.Callback
{
	UnityPlayerClosure31(UnityPlayer unityplayer)
	{
		player = unityplayer;
	}

	public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
	{
		UnityPlayer.access$1500(player, 0, surfaceholder.getSurface());
		UnityPlayer.access$1700(player);
	}

	public final void surfaceCreated(SurfaceHolder surfaceholder)
	{
		// The new surface is handed over before a(player) runs.
		UnityPlayer.access$1500(player, 0, surfaceholder.getSurface());
		UnityPlayer.access$1600(player).a(player);
	}

	public final void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
		// a(...) runs while the old surface is still set; only afterwards is it cleared to null.
		UnityPlayer.access$1600(player).a(UnityPlayer.access$1800(player));
		UnityPlayer.access$1500(player, 0, null);
	}

	final UnityPlayer player;
}
