/*
 * Two static helpers: one writes a debug log line, the other pops up a message dialog built on the
 * caller's context.
 */
package com.rennevio.sls_app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/**
 * Message dialogs, and the debug log of a text.
 */
public class DialogUtil {
	/** Logs a text under a tag. */
	public static void show(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** Shows a dialog with a title, a message, an icon and one 确定 button. */
	public static void show(Context context, String title, String msg, int iconRes) {
		// A null listener on the single button lets the click just dismiss the dialog.
		new AlertDialog.Builder(context).setIcon(iconRes).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
