/*
 * On dialog cancel, calls access$2800 on outer's k, then reportSoftInputStr with null, 1 and
 * false.
 */
package com.unity3d.player;

import android.content.DialogInterface;

final class UnityPlayerClosure8x1 implements DialogInterface.OnCancelListener
{
	UnityPlayerClosure8x1(UnityPlayer$8 parent)
	{
		outer = parent;
	}

	public final void onCancel(DialogInterface dialogInterface)
	{
		UnityPlayer.access$2800(outer.k);
		outer.k.reportSoftInputStr(null, 1, false);
	}

	final UnityPlayer$8 outer;
}
