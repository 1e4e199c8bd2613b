package com.brarevio.lottery.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * The indeterminate "loading" dialog shown while a request runs.
 */
public class LoadingDialog {

	/**
	 * Returns null when the context cannot show a window: not an Activity, or one that is
	 * finishing.
	 */
	public static ProgressDialog show(Context context) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("加载中...");
		dialog.show();
		return dialog;
	}

	/**
	 * Safe with null, with a dialog already dismissed, and with one whose window has gone.
	 */
	public static void dismiss(ProgressDialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			Log.e("iws", "LoadingDialog dismiss e:" + e);
		}
	}

	public static ProgressDialog showLoading(Context context) {
		return show(context);
	}

	public static void hideLoading(ProgressDialog dialog) {
		dismiss(dialog);
	}

	public static void dismissLoading(ProgressDialog dialog) {
		dismiss(dialog);
	}
}
