/*
 * Forwards SurfaceHolder lifecycle events to the given UnityPlayer. Creation and size changes hand
 * the holder's surface to access$1500 with index 0, while destruction hands it null.
 */
package com.unity3d.player;

import android.view.SurfaceHolder;

final class UnityPlayerClosure31 implements SurfaceHolder.Callback
{
	UnityPlayerClosure31(UnityPlayer unityPlayer)
	{
		player = unityPlayer;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		UnityPlayer.access$1500(player, 0, holder.getSurface());
		UnityPlayer.access$1700(player);
	}

	public final void surfaceCreated(SurfaceHolder holder)
	{
		UnityPlayer.access$1500(player, 0, holder.getSurface());
		UnityPlayer.access$1600(player).a(player);
	}

	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		// The a call on access$1600's result runs before the surface is cleared, the reverse of
		// surfaceCreated's order.
		UnityPlayer.access$1600(player).a(UnityPlayer.access$1800(player));
		UnityPlayer.access$1500(player, 0, null);
	}

	final UnityPlayer player;
}
