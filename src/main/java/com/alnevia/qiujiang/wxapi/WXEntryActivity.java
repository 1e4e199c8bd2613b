/*
 * Runs WeChat sign-in from start to finish. The static loginWithWeChat records the pending action
 * and creates the shared api lazily from the application context. If WeChat is installed, it then
 * sends a SendAuth request with scope snsapi_userinfo. When WeChat returns, it opens this
 * activity, and onCreate (or onNewIntent for a reused instance) passes the intent to
 * api.handleIntent, which calls back onResp. onResp reads and clears pendingAction to label its
 * toasts, and on success exchanges the auth code through UserService and posts a LoginUserHolder
 * on EventBus.
 */
package com.alnevia.qiujiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brarevio.lottery.event.LoginUserHolder;
import com.alnevia.qiujiang.LotteryManApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import cn.app.data.remote.service.UserService;
import org.greenrobot.eventbus.EventBus;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Shared by the static loginWithWeChat and by every activity instance; each onCreate replaces
	 * it with one created from that activity.
	 */
	private static IWXAPI api;
	/**
	 * Set only by loginWithWeChat, then read once and cleared by onResp, so a later response with
	 * no new login is labelled as a share.
	 */
	private static ThirdPartyAction pendingAction;

	public enum ThirdPartyAction {
		THIRD_BIND, // 绑定
		THIRD_LOGIN; // 登录
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Recreated on each launch so the incoming intent is dispatched with this activity as the
		// event handler.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(getIntent(), this);


	}

	/**
	 * 微信登录
	 *
	 */
	public static void loginWithWeChat() {
		// Set before the install check, so it stays set even when only the toast is shown and no
		// request is sent.
		pendingAction = ThirdPartyAction.THIRD_LOGIN;
		if (api == null) {
			// No activity exists yet, so the application context is used; onCreate later replaces
			// this instance.
			api = WXAPIFactory.createWXAPI(LotteryManApplication.appContext, "YOUR_WECHAT_APP_ID", false);
		}

		if (!api.isWXAppInstalled()) {
			Toast.makeText(LotteryManApplication.appContext, "没有安装微信",
					Toast.LENGTH_SHORT).show();
		} else {
			api.registerApp("YOUR_WECHAT_APP_ID");
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The request state carries the app's package name.
			req.state = LotteryManApplication.appContext.getPackageName();
			api.sendReq(req);
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A reused instance gets the new WeChat result here instead of in onCreate.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String msg;
        // For example, a denied response after loginWithWeChat gives "登录被拒绝"; with no pending
        // login the same case gives "分享被拒绝".
        if (pendingAction == ThirdPartyAction.THIRD_LOGIN) {
			msg = "登录";
		}
		else {
			msg = "分享";
		}
		pendingAction = null;

		// Every branch shows a toast and finishes this activity. Only 0 goes on to the server
		// login, whose toast follows its answer.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, msg + "被拒绝", Toast.LENGTH_LONG).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, msg + "取消", Toast.LENGTH_LONG).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				//code用户同意
				if (resp instanceof SendAuth.Resp) {

					// The code passed to thirdPartyLogin, together with the fixed values "wechat",
					// "daren" and "app".
					String code = ((SendAuth.Resp) resp).code;

                        // The call runs asynchronously and finish() below runs before it answers,
                        // so its toasts use the application context rather than this activity.
                        UserService.getInstance()
                                .thirdPartyLogin("wechat", "daren", "app", code)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(responseEntity -> {
									// Subscribers receive the server response wrapped in
									// LoginUserHolder.
									EventBus.getDefault().post(new LoginUserHolder(responseEntity));
									Toast.makeText(LotteryManApplication.appContext, msg + "成功", Toast.LENGTH_LONG).show();
                                },
                                        e -> {
                                            ThrowableExtension.printStackTrace(e);
                                            Toast.makeText(LotteryManApplication.appContext, msg + "失败", Toast.LENGTH_LONG).show();
                                        });
				} else {
					// A successful response that is not an auth response shows only the success
					// toast.
					Toast.makeText(this, msg + "成功", Toast.LENGTH_LONG).show();
				}
				finish();
				break;
			default:
				// Any other error code gets this generic toast.
				Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
				finish();
				break;
		}
	}
}
