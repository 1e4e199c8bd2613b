/*
 * Static helpers used across the app: cached screen metrics, string preferences in one named
 * store, device and network identifiers, activity launching, and the translation of in-app links
 * into intents. createIntentFromUrl decodes a link and reads the action name after the action
 * marker. It then returns an intent for that action, posts an event or broadcast for some actions,
 * or returns null for actions that need no screen. Every broadcast uses the resource-defined name
 * from getBroadcastName and carries the actual command in the "action" extra. Links to the app's
 * own sites pass through withAuthIfSiteUrl, which appends token, channel, client and device values
 * read from LotteryManApplication's static fields. Push binding and unbinding run as NetworkTask
 * requests, and a parsed bind response updates the stored token and money.
 */
package com.brarevio.lottery.uitl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.brarevio.lottery.async.BackgroundCallable;
import com.brarevio.lottery.async.NetworkTask;
import com.brarevio.lottery.async.PreExecuteCallback;
import com.brarevio.lottery.async.ResultCallback;
import com.brarevio.lottery.event.PayFinishEvent;
import com.brarevio.lottery.event.TabEvent;
import com.brarevio.lottery.model.AdditionModel;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.PushBindingModel;
import com.brarevio.lotteryman.BrowserActivity;
import com.brarevio.lotteryman.FeedbackActivity;
import com.brarevio.lotteryman.LoginActivity;
import com.brarevio.lotteryman.RegisterActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.alnevia.qiujiang.function.manager.UnderCheckManager;
import com.alnevia.qiujiang.function.record.MasterRecordActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.jakewharton.rxbinding2.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.functions.Consumer;
import retrofit2.adapter.rxjava2.HttpException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用工具类
 *
 */
public class AppHelper {

	/**
	 * Cached after the first lookup; 0 means not yet read, so the display is only queried while
	 * this is still 0.
	 */
	private static int screenWidthPx = 0;
	private static int screenHeightPx = 0;
	/**
	 * 0.0f marks the density as not yet read, in the same way the size fields use 0.
	 */
	private static float screenDensity = 0.0f;
	/**
	 * Set once when the class is initialised, so it records that moment rather than the time of
	 * any later call.
	 */
	public static Date launchDate = new Date(System.currentTimeMillis());

	/**
	 * 获取屏幕宽度
	 *
	 * @return 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		// Only the first call fills the cache; later calls ignore their context and keep returning
		// the first width, even if the display changes.
		if(screenWidthPx == 0) {
			DisplayMetrics metric = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metric);

			screenWidthPx = metric.widthPixels; // 屏幕宽度（像素）
		}

		return screenWidthPx;
	}

	/**
	 * 获取屏幕高度
	 *
	 * @return 屏幕高度(px)
	 */
	public static int getScreenHeight(Context context) {
		// Same one-time caching as the width: later calls return the first height read.
		if(screenHeightPx == 0) {
			DisplayMetrics metric = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metric);
			screenHeightPx = metric.heightPixels; // 屏幕高度（像素）
		}
		return screenHeightPx;
	}

	/**
	 * 获取屏幕密度
	 *
	 * @return 屏幕密度
	 */
	public static float getScreenDensity(Context context) {
		if (0.0f == screenDensity) {
			DisplayMetrics metric = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metric);
			screenDensity = metric.density;
		}
		return screenDensity;
	}

	/**
	 * 获取String型的SharedPreferences值
	 *
	 * @return 对应的值
	 */
	public static String getStringPref(Context context, String key) {
		String value = "";
		// key.equals is called on key itself, so a null key throws NullPointerException; a null
		// context or an empty key returns "" without touching storage.
		if (context != null && !key.equals("")) {
			try {
				// All preference helpers share the store named "caibaba" in mode 0 (private), so
				// keys written by putStringPref are read back here.
				SharedPreferences preferences = context.getSharedPreferences(
						"caibaba", 0);
				// Any exception is swallowed and "" is returned, so a missing key and a failed
				// read look the same to callers.
				value = preferences.getString(key, "");
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * 设置String型的SharedPreferences值
	 *
	 * @return 操作是否成功
	 */
	public static boolean putStringPref(Context context, String key, String value) {
		boolean success = false;
		if (context != null && !key.equals("")) {
			try {
				SharedPreferences preferences = context.getSharedPreferences(
						"caibaba", 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(key, value);
				// commit writes synchronously; success only means no exception was thrown, because
				// commit's own boolean result is ignored.
				editor.commit();
				success = true;
			} catch (Exception e) {
			}
		}
		return success;
	}

	/**
	 * 移除指定的SharedPreferences值
	 *
	 * @return 操作是否成功
	 */
	public static boolean removePref(Context context, String key) {
		boolean success = false;
		if (context != null && !key.equals("")) {
			try {
				SharedPreferences preferences = context.getSharedPreferences(
						"caibaba", 0);
				SharedPreferences.Editor editor = preferences.edit();
				// Removing a key that was never stored still counts as success.
				editor.remove(key);
				editor.commit();
				success = true;
			} catch (Exception e) {
			}
		}
		return success;
	}

	/**
	 * 获取Android手机的Imei号
	 */
	public static String getImei(Context context) {
		// Tries, in order, the telephony device id, then the secure ANDROID_ID setting, then the
		// build serial. Any exception, for example a missing phone permission, ends the chain and
		// returns whatever was found so far, possibly "".
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			if (StringUtil.isEmpty(imei)) {
				logDebug("mac is null get android_id");
				imei = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				// The serial fallback only runs on API 9 or later; on older releases an empty id
				// is returned.
				if (StringUtil.isEmpty(imei) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					logDebug("android_id is null get serial");
					imei = getSerialNumber();
				}
			}
		} catch (Exception e) {
			logDebug("getImei e:" + e);
		}
		logDebug("imei:" + imei);

		return imei;
	}

	/**
	 * Build.SERIAL needs API 9, and the only caller guards with a version check, so the lint
	 * warning is suppressed.
	 */
	@SuppressLint("NewApi")
	private static String getSerialNumber() {
		return Build.SERIAL;
	}

	/**
	 * Hashes the UTF-8 bytes of plain and returns 32 lowercase hex characters, two per digest
	 * byte.
	 */
	public static String md5(String plain) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(plain.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException neverHappened) {
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}
		byte[] bytes = md.digest();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a" to
			// keep every byte exactly two characters wide.
			if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & bytes[i]));
			}
		}
		return sb.toString();
	}

	/**
	 * Rounds to the nearest pixel. At density 1.5, 10dip gives 15.0 + 0.5 = 15.5, truncated to 15,
	 * and 11dip gives 16.5 + 0.5 = 17.
	 */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (density * dip + 0.5f);
	}

	/**
	 * Returns 0 with no service or active network, 1 for a mobile network whose extra info is
	 * CMWAP, 2 for any other mobile network with extra info, and 3 for Wi-Fi. A mobile network
	 * with null extra info stays 0.
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;

		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr == null) {
				return netType;
			}
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo == null) {
				return netType;
			}
			String typeName = networkInfo.getTypeName();
			if (typeName.toUpperCase().equals("MOBILE")) {
				String extraInfo = networkInfo.getExtraInfo();
				if (extraInfo != null) {
					if (extraInfo.toUpperCase().equals("CMWAP"))
						netType = 1;
					else
						netType = 2;
				}
			} else if (typeName.toUpperCase().equals("WIFI")) {
				netType = 3;
			}
			// 正在连接且不是CMWAP时视为无网络
			if (networkInfo.getState() != NetworkInfo.State.CONNECTED
					&& (networkInfo.getState() == NetworkInfo.State.CONNECTING && netType != 1)) {
				// Only the CONNECTING state reaches here, so other non-connected states such as
				// DISCONNECTED keep the type computed above.
				netType = 0;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return netType;
	}

	/**
	 * Begins with a space and joins the resource text directly to the channel id with no
	 * separator, then a space, the version name and a fixed suffix.
	 */
	public static String getUserAgent() {
		return " "
				+ LotteryManApplication.appContext.getResources().getString(
						R.string.user_agent) + LotteryManApplication.channelId
				+ " " + LotteryManApplication.versionName + " (appsite, for Android)";
	}

	public static String getAppVersionName(Context context) {
		String versionName = "";

		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}

		return versionName;
	}

	public static String getUmengChannel(Context context) {
		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Only NameNotFoundException is caught, so absent meta-data or a missing key throws
			// NullPointerException to the caller. Every "cid" substring is stripped, so "cid123"
			// becomes "123".
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
			channel = channel.replace("cid", "");
		} catch (PackageManager.NameNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return channel;
	}

	public static String getAppPackageName() {
		return LotteryManApplication.appContext.getPackageName();
	}

	/**
	 * 跳转Activity
	 *
	 */
	public static void startActivity(Context context, Class<?> cls,
			Bundle bundle) {
		// A null context does nothing; otherwise any bundle is copied into the intent extras.
		if (context != null) {
			Intent intent = new Intent(context, cls);

			if (bundle != null) {
				intent.putExtras(bundle);
			}

			// For the main, master record, login and register screens, CLEAR_TOP reuses an
			// existing instance and drops the activities above it instead of stacking a duplicate.
			// MainActivity is matched by Class.toString and the others by getName; both compare
			// the same class identity.
			if(cls.toString().equals(MainActivity.class.toString())
					|| cls.getName().equals(MasterRecordActivity.class.getName())
					|| cls.getName().equals(LoginActivity.class.getName())
					|| cls.getName().equals(RegisterActivity.class.getName())){
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				Log.v("iws", "toActivity");
			}

			try {
				// The retry depends on LotteryManApplication.activityContext holding a live
				// activity; otherwise the fallback throws too.
				context.startActivity(intent);
			} catch (AndroidRuntimeException ex) {
				// 防止出现AndroidRuntimeException：
				// 从非Activity的Context调用startActivity()需要FLAG_ACTIVITY_NEW_TASK
				LotteryManApplication.activityContext.startActivity(intent);
			}
		}
	}

	/**
	 * 跳转Activity
	 *
	 */
	public static void startActivityForResult(Activity context, Class<?> cls,
			Bundle bundle, int requestCode) {
		// Unlike startActivity, this applies no task flags and has no fallback; the result comes
		// back to context's onActivityResult under requestCode.
		if (context != null) {
			Intent intent = new Intent(context, cls);

			if (bundle != null) {
				intent.putExtras(bundle);
			}

			context.startActivityForResult(intent, requestCode);
		}
	}

	public static void startIntentForResult(Activity context, Intent intent, int requestCode){
		if(intent != null && context != null) {
			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Applies the same flag rule as startActivity, but keyed on the intent's explicit component.
	 * An intent without a component, such as an implicit VIEW intent, throws inside this try and
	 * is launched without the extra flags.
	 */
	public static void startIntent(Context context, Intent intent){
		try {
			String className = intent.getComponent().getClassName();
			if (className.equals(MainActivity.class.getName()) ||
					className.equals(MasterRecordActivity.class.getName()) ||
					className.equals(LoginActivity.class.getName()) ||
					className.equals(RegisterActivity.class.getName())
					) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			}
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		// Same fallback as startActivity when the context cannot start activities directly.
		try {
			context.startActivity(intent);
		} catch (AndroidRuntimeException ex) {
			LotteryManApplication.activityContext.startActivity(intent);
		}
	}

	/**
	 * Receivers listen on the single app-wide name from getBroadcastName and tell commands apart
	 * by the "action" extra, for example "into_buyhall".
	 */
	public static void sendBroadcastAction(Context context, String action){
		Intent i = new Intent(getBroadcastName());
		i.putExtra("action", action);
		context.sendBroadcast(i);
	}

	public static void sendBroadcastWithExtras(Context context, String action, Bundle bundle){
		Intent i = new Intent(getBroadcastName());
		i.putExtra("action", action);
		i.putExtras(bundle);
		context.sendBroadcast(i);
	}

	/**
	 * 保存额外的信息
	 */
	public static void saveAdditionInfo(AdditionModel addition){
		// Only a response with a non-empty token updates the session, and money is updated only
		// together with it, so a tokenless addition leaves both unchanged.
		if(addition!= null && StringUtil.isNotEmpty(addition.token)){
			LotteryManApplication.token = addition.token;
			LotteryManApplication.money = addition.money;
		}
	}

	/**
	 * 切换软键盘
	 */
	public static void toggleSoftInput(Context context, boolean show){
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Casts context to Activity, so a non-activity context throws ClassCastException; with no
		// focused view, nothing is shown or hidden.
		View view =  ((Activity) context).getCurrentFocus();
		if(view!=null){
			if(show){
				imm.showSoftInput(view,0);
			}else{
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}


	/**
	 * 从url生成Intent
	 */
	public static Intent createIntentFromUrl(Context context, String... url){
		// Only url[0] is read. The default result is a MainActivity intent, which the branches
		// that only post an event or broadcast still return.
		Intent intent;
		try {
			String originUrl = url[0];
			intent = new Intent(context, MainActivity.class);
			// Decoding comes before the marker check, so a percent-encoded marker is still
			// recognised.
			String decodedUrl = URLDecoder.decode(url[0], "UTF-8");

			// 外部链接
			if (decodedUrl.contains("action001=") == false) {
				// Without the action marker, the link opens in the in-app browser, with session
				// parameters added when it points to the app's own sites.
				intent = new Intent(context, BrowserActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", withAuthIfSiteUrl(decodedUrl));
				intent.putExtras(bundle);
				return intent;
			}

			// Everything after the marker: the action name plus any later &key=value pairs, which
			// getUrlParam searches.
			String actionQuery = decodedUrl.substring(decodedUrl.indexOf("action001=")
					+ "action001=".length());
			// For ...action001=login&url=x, this gives "login", while actionQuery is
			// "login&url=x".
			String actionUrl = getUrlActionPart(decodedUrl);
			// 登录
			if(actionUrl.contains("login")){
				intent = new Intent(context, LoginActivity.class);
				// With a url parameter, the login screen gets it as a redirect target and both
				// boolean extras set to false; without one, it opens plain.
				String interceptor = getUrlParam(actionQuery, "url");
				if (StringUtil.isNotEmpty(interceptor)) {
					intent.putExtra("url", interceptor);
					intent.putExtra("boolean", false);
					intent.putExtra("needBackToUserCenter", false);
				}
			}
			// 注册
			else if(actionUrl.contains("register")){
				intent = new Intent(context, RegisterActivity.class);
			}
			// 用户中心
			else if(actionUrl.contains("usercenter")){
				// Posts a tab event with index 3, then still returns the default MainActivity
				// intent.
				EventBus.getDefault().post(new TabEvent(3));
			}
			// 购彩大厅
			else if(actionUrl.contains("MainHall")){
				AppHelper.sendBroadcastAction(context, "into_buyhall");
			}
			// 外部浏览器
			else if(actionUrl.contains("browser")){
				 // Uses the undecoded original link and NEW_TASK, so an external app handles it
				 // outside the app's task.
				 Uri uri = Uri.parse(originUrl);
			    	intent = new Intent(Intent.ACTION_VIEW, uri);
			    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// 按彩种进大厅
			else if(actionUrl.contains("lotterymanHall")){
				// gcode comes from the text after the marker and travels in the "into_game"
				// broadcast extras.
				String gcode = getUrlParam(actionQuery, "gcode");

				Bundle bundle = new Bundle();
				bundle.putString("gcode", gcode);
				AppHelper.sendBroadcastWithExtras(context, "into_game", bundle);
			}
			// 排行榜
			else if(actionUrl.contains("lotterymanRank")){
				AppHelper.sendBroadcastAction(context, "into_rank");
			}
			// 结束
			else if(actionUrl.contains("finish")){
				// A null result tells the caller there is nothing to open.
				intent = null;
			}
			// 意见反馈
			else if(actionUrl.contains("feedback")){
				intent = new Intent(context, FeedbackActivity.class);
			}
			else if(actionUrl.contains("DaRenDetail")){
				// Action names look like DaRenDetail_<memberid>_<gamename>: "DaRenDetail_42_ssq"
				// gives memberid "42" and gamename "ssq". With no second part, the whole remainder
				// becomes memberid.
				String value = actionUrl.replace("DaRenDetail_", "");
				String[] values = value.split("_");
				intent = new Intent(context, MasterRecordActivity.class);
				if(values != null && values.length > 1){
					intent.putExtra("memberid", values[0]);
					intent.putExtra("gamename", values[1]);
				}else{
					intent.putExtra("memberid", value);
				}
			}else if(actionUrl.contains("PayGuesserFinish")){
				// Announces a finished payment and asks receivers to refresh user info, then
				// returns null because no screen opens.
				EventBus.getDefault().post(new PayFinishEvent());
				AppHelper.sendBroadcastAction(context, "update_userinfo");
				intent = null;
			}
			else if (originUrl.startsWith("http")) { // 普通网页
				intent = new Intent(context, BrowserActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", withAuthIfSiteUrl(originUrl));
				intent.putExtras(bundle);
			}
		}catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
			// Any failure, such as an empty argument list or a bad encoding, yields a MainActivity
			// intent instead of propagating.
			intent = new Intent(context, MainActivity.class);
		}
		return intent;
	}

	/**
	 * Returns the text after the marker up to the first '&', or all of it. Without a marker, s[1]
	 * throws, which is logged and gives "". An '&' at index 0 also returns the whole remainder.
	 */
	private static String getUrlActionPart(String url) {
		String ret = "";
		try {
			String[] s = url.split("action001=");
			ret = s[1].indexOf("&") > 0 ? s[1].substring(0, s[1].indexOf("&")) : s[1];
		} catch (Exception e) {
			Log.e("iws", "getUrlActionPart e:" + e);
		}

		return ret;
	}

	/**
	 * Appends session parameters in three cases: the app-site host over http or https, confirmed
	 * by isAppSiteHost so a host that merely starts with the same text is excluded; the hall
	 * portal path; or the API host root. Any other URL is returned unchanged.
	 */
	public static String withAuthIfSiteUrl(String url) {
		if (((url.startsWith("http://appsite.example")
				|| url.startsWith("http://appsite.example".replace("http", "https")))
				&& isAppSiteHost(url))
				|| url.startsWith("http://hall.webportal.example/")
				|| url.startsWith(ApiUrls.getHostRoot())) {
			url = appendAppParams(url);
		}

		return url;
	}

	/**
	 * Compares the parsed host exactly; a URL with no host gives false.
	 */
	private static boolean isAppSiteHost(String url) {
		String expectedHost = Uri.parse("http://appsite.example").getHost();
		String host = Uri.parse(url).getHost();
		return host != null && host.equals(expectedHost);
	}

	public static String appendAppParams(String url){
		// Skips URLs that already carry mediaandroid=1 or token=, so calling this twice on the
		// same URL appends only once.
		if(url.contains("mediaandroid=1") == false && url.contains("token=") == false){
			String token = "";
			try{
				// Picks '&' or '?' depending on whether any '?' exists, so a/b?x=1 becomes
				// a/b?x=1&token=...
				if(url.contains("?")){
					url += "&";
				}else{
					url += "?";
				}

				// Only the token is URL-encoded; the other values are appended as they are. If
				// encoding throws, for example on a null token, the separator added above stays on
				// the returned URL.
				token = URLEncoder.encode(LotteryManApplication.token, "UTF-8");
				url += "token=" + token
						+ "&mediaandroid=1"
						+ "&version=100"
						+ "&tid=" + LotteryManApplication.channelId
						+ "&tyid=" + AppHelper.getClientId()
						+ "&clientver=" + LotteryManApplication.versionName
						+ "&imei=" + LotteryManApplication.imei
						+ "&isUnderChecked=" + (UnderCheckManager.getInstance().isUnderCheck(LotteryManApplication.appContext) ? 1 : 0);
			}catch(Exception ex){
				ThrowableExtension.printStackTrace(ex);
			}
		}
		return url;
	}

	/**
	 * Finds "&key", or failing that "?key", then skips the key and one '=' and reads up to the
	 * next '&'. For "a?x=1&gcode=ssq&y=2" and key "gcode": start=5, vstart=5+5+1+1=12, vend=15,
	 * giving "ssq". A missing key gives "".
	 */
	public static String getUrlParam(String url, String key) {
		String ret = "";
		int start = url.indexOf("&" + key);
		if (start == -1) {
			start = url.indexOf("?" + key);
		}
		if (start != -1) {
			int vstart = start + key.length() + "=".length() + "&".length();
			int vend = url.indexOf("&", vstart);
			if (vend > 0) {
				ret = url.substring(vstart, vend);
			} else {
				ret = url.substring(vstart);
			}
		}

		return ret;
	}

	/**
	 * Logs at error level under the tag "iws", and only while the debug flag is set.
	 */
	public static void logDebug(String msg){
		if(LotteryManApplication.isDebug){
			Log.e("iws", msg);
		}
	}

	public static void noOpPushHandler(Context context, String taskid,
									   String appid, String pkg, String cmd, String extra) {
	}

	/**
	 * Reads the push client id from the push SDK; an empty id makes bindPushClientId do nothing.
	 */
	public static void bindPushClient(Context context) {
		String clientId = PushManager.getInstance().getClientid(context);
		AppHelper.bindPushClientId(context, clientId);
	}

	public static void bindPushClientId(final Context context, final String clientId) {
		if(!StringUtil.isEmpty(clientId)){
			NetworkTask.execute(new PreExecuteCallback<String>(){
				@Override
				public void onPreExecute() {
				}
			}, new BackgroundCallable<String>(){
				@Override
				public String doInBackground() {
					// Sends the resource-defined push channel id and the client id prefixed with
					// "android_" to the push-binding endpoint on a background thread.
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("channel", ""
							+ context.getResources().getInteger(
							R.integer.push_client_id));
					params.put("channeltoken", "android_" + clientId);
					HttpRequester requester = HttpRequester.getInstance(context);
					return requester.post(ApiUrls.getPushBindingUrl(),
							params);
				}
			}, new ResultCallback<String>(){
				@Override
				public void onResult(String value) {
					try{
						Gson gson = new GsonBuilder().disableHtmlEscaping()
								.create();
						BaseDataModel<PushBindingModel> model = gson
								.fromJson(
										value,
										new TypeToken<BaseDataModel<PushBindingModel>>() {}
												.getType());
						// The addition is saved whenever a model parses, even with a non-zero
						// status; tags are only replaced when status is 0.
						if (model != null) {
							AppHelper.saveAdditionInfo(model.addition);
							if (model.status == 0) {
								// Each tag name in the response becomes one push Tag; the current
								// time in milliseconds is passed as setTag's serial-number
								// argument.
								Tag[] tags = new Tag[model.model.getTags().size()];
								for (int i = 0; i < model.model.getTags().size(); i++) {
									Tag tag = new Tag();
									tag.setName(model.model.getTags().get(i));
									tags[i] = tag;
								}
								PushManager.getInstance().setTag(context, tags,
										System.currentTimeMillis() + "");
							}
						}

					}catch(Exception ex){
						// Parse errors or a missing model or tag list are logged and leave the
						// push tags unchanged.
						ThrowableExtension.printStackTrace(ex);
					}
				}
			});
		}
	}

	public static void unbindPushClient(final Context context) {
		// The token is taken now: the caller logs out right after, before the request runs.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", LotteryManApplication.token);
		NetworkTask.execute(new PreExecuteCallback<String>(){
			@Override
			public void onPreExecute() {

			}
		}, new BackgroundCallable<String>(){

			@Override
			public String doInBackground() {
				HttpRequester sender = HttpRequester.getInstance(context);
				// The server's reply is only logged; the outcome never reaches the caller.
				return sender.post(ApiUrls.getQuitUrl(), params);
			}

		}, new ResultCallback<String>(){

			@Override
			public void onResult(String pCallbackValue) {
				Log.v("Push", "Exit pCallbackValue = "
						+ pCallbackValue);
			}
		});
	}

	public static DisplayImageOptions displayOptions(int res) {

		// One placeholder resource is used while loading, for an empty URI and on failure; images
		// are cached in memory and on disk, and EXIF orientation is applied.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(res).showImageForEmptyUri(res).showImageOnFail(res)
				.cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.build();

		return options;
	}

	public static void throttleClick(View view, Consumer<Object> onNext) {
		// Only the first click in each 1000 ms window reaches onNext; further clicks within that
		// window are dropped.
		RxView.clicks(view)
				.throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(onNext);
	}

	public static int getClientId() {
		// Like the other resource getters below, this needs LotteryManApplication.appContext to be
		// set before it is called.
		return LotteryManApplication.appContext.getResources().getInteger(R.integer.client_id);
	}

	public static String getBroadcastName() {
		return LotteryManApplication.appContext.getResources().getString(R.string.broadcast_name);
	}

	public static Drawable getAboutTopDrawable() {
		return LotteryManApplication.appContext.getResources().getDrawable(R.drawable.about_top);
	}

	public static Drawable getStartDrawable() {
		return LotteryManApplication.appContext.getResources().getDrawable(R.drawable.start);
	}

	public static void openMasterRecord(Context ctx, String masterId, String gamename) {
		Intent recordIntent = new Intent();
		recordIntent.setClass(ctx, MasterRecordActivity.class);
		recordIntent.putExtra("memberid", masterId);
		recordIntent.putExtra("gamename", gamename);
		// Going through startIntent gives the record screen the CLEAR_TOP and BROUGHT_TO_FRONT
		// handling.
		AppHelper.startIntent(ctx, recordIntent);
	}

	public static boolean isLotteryCode(String lotteryCode) {
		// Null or empty codes are false; otherwise only the exact, case-sensitive codes listed
		// below match.
		if(StringUtil.isEmpty(lotteryCode)){
			return false;
		}

		switch (lotteryCode) {
			case "ssq": case "3d": case "bozhong31": case "106": case "107": case "sh115": case "xj115":
			case "ChaoJiDaLeTou": case "PaiLieSan": case "QiXingCai": case "307": case "PaiLieWu":
			case "225": case "ShiErXuanEr": case "024": case "023": case "k3": case "022": case "klsf":
			case "cqklsf":
				return true;
			default:
				return false;
		}
	}

	public static <T> void executeRequest(PreExecuteCallback<T> preExecute, BackgroundCallable<T> background, ResultCallback<T> result){
		NetworkTask.execute(preExecute, background, result);
	}

	/**
	 * 重启全部Activity
	 */
	public static void restartApp() {
		// Starts MainActivity in a fresh task with the old task cleared, then kills the current
		// process, so nothing after killProcess runs.
		Intent intent = new Intent(LotteryManApplication.appContext, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		/**下面的两句代码可以用来杀掉了整个应用程序并且开启第一个Activity*/
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//关闭整个应用的task
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//剩下的activity压入新的任务栈
		LotteryManApplication.appContext.startActivity(intent);
		//杀掉以前的进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Returns true for any HttpException, even if reading or showing the body fails; other
	 * throwables return false so the caller can handle them.
	 */
	public static boolean handleHttpError(Throwable t){
		if (t instanceof HttpException) {
			HttpException error = (HttpException) t;
			try {
				String bodyString = error.response().errorBody().string();
				AppHelper.showServerMessage(bodyString);
			}catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			return true;
		}
		return false;
	}

	/**
	 * Throws JSONException if the body is not a JSON object; a missing or empty "message" shows no
	 * toast.
	 */
	public static void showServerMessage(String error) throws JSONException {
		String message = "";
		JSONObject object = new JSONObject(error);
		if(object.has("message")){
			message = object.getString("message");
		}

		if(StringUtil.isNotEmpty(message)) {
			ToastUtil.showToast(LotteryManApplication.appContext, message);
		}
	}
	/**
	 * Null or empty becomes "". Any string that does not contain "http" anywhere is treated as
	 * relative and prefixed with the image host, so "/a.png" becomes imageHost + "/a.png".
	 */
	public static String ensureAbsoluteUrl(String url) {
		if(url == null || url.equals("")){
			url = "";
		}
		else {
			if (url.contains("http") == false) {
				url = ApiUrls.imageHost + url;
			}
		}

		return url;
	}
}
