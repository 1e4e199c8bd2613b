package com.brarevio.lottery.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.brarevio.lottery.service.UpdateService;

/**
 * The forced-update prompt: it cannot be cancelled, and its one button downloads and installs the
 * new version through UpdateService.
 */
public class ForceUpdateDialog {
	private final Dialog dialog;

	public ForceUpdateDialog(Context context, String content, String apkUrl) {
		dialog = AlertDialogs.create(context, "", content, "升级软件", (d, which) -> {
			Intent intent = new Intent(context, UpdateService.class);
			intent.putExtra("appurl", apkUrl);
			context.startService(intent);
		}, null, null, "我们变强了", false);
	}

	public void show() {
		dialog.show();
	}
}
