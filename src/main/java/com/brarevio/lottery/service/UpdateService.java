package com.brarevio.lottery.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.alnevia.qiujiang.LotteryManApplication;
import com.brarevio.lottery.provider.MyFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the APK at the extra "appurl" and then offers to install it. Requests are handled one
 * after another on the service's own thread.
 */
public class UpdateService extends IntentService {

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent == null ? null : intent.getStringExtra("appurl");
		if (url == null || url.length() == 0) {
			return;
		}
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		File apk = new File(dir != null ? dir : getCacheDir(), "update.apk");
		Request request = new Request.Builder().url(url).build();
		try (Response response = LotteryManApplication.createHttpClientBuilder().build().newCall(request).execute()) {
			if (!response.isSuccessful() || response.body() == null) {
				Log.e("iws", "UpdateService download failed: " + response.code());
				return;
			}
			try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			}
		} catch (Exception e) {
			Log.e("iws", "UpdateService download e:" + e);
			return;
		}
		// The package installer reads the file through the app's FileProvider (authority
		// <package>.fileprovider, as the manifest declares it).
		Uri uri = MyFileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(install);
	}
}
