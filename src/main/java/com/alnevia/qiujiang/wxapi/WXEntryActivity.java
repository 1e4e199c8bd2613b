package com.alnevia.qiujiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brarevio.lottery.event.LoginUserHolder;
import com.alnevia.qiujiang.LotteryManApplication;
import com.tencent.a.b.g.b_2;
import com.tencent.a.b.g.c_2;
import cn.app.data.remote.service.UserService;
import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements b_2 {

	private static com.tencent.a.b.g.a_2 api;
	/**
	 * Static so the response handler, possibly in a new instance of this activity, still sees what
	 * loginWithWeChat set. It is cleared after every response.
	 */
	private static ThirdPartyAction pendingAction;

	public enum ThirdPartyAction {
		THIRD_BIND, // 绑定
		THIRD_LOGIN; // 登录
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = c_2.a(this, "YOUR_WECHAT_APP_ID", true);
		api.a(getIntent(), this);


	}

	/**
	 * 微信登录
	 *
	 */
	public static void loginWithWeChat() {
		// Set before the request goes out so the response is labelled as a login. A response that
		// arrives with no pending login is labelled as a share.
		pendingAction = ThirdPartyAction.THIRD_LOGIN;
		// Builds a handle from the application context when the activity has never been created,
		// so a login can start from anywhere.
		if (api == null) {
			api = c_2.a(LotteryManApplication.appContext, "YOUR_WECHAT_APP_ID", false);
		}

		if (!api.a()) {
			Toast.makeText(LotteryManApplication.appContext, "没有安装微信",
					Toast.LENGTH_SHORT).show();
		} else {
			api.a("YOUR_WECHAT_APP_ID");
			final com.tencent.a.b.e.c_2.a_2 req = new com.tencent.a.b.e.c_2.a_2();
			req.c = "snsapi_userinfo";
			req.d = LotteryManApplication.appContext.getPackageName();
			api.a(req);
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the newest intent when this activity is reused instead of
		// recreated.
		setIntent(intent);
		api.a(intent, this);
	}

	@Override
	public void a(com.tencent.a.b.d.a_2 req) {
	}

	@Override
	public void a(com.tencent.a.b.d.b_2 resp) {
		String msg;
        if (pendingAction == ThirdPartyAction.THIRD_LOGIN) {
			msg = "登录";
		}
		else {
			msg = "分享";
		}
		// Cleared here so a later unrelated response is not mislabelled as a login.
		pendingAction = null;

		// Every branch shows a toast and finishes this activity. Only 0 goes on to the server
		// login.
		switch (resp.a) {
			case -4:
				Toast.makeText(this, msg + "被拒绝", Toast.LENGTH_LONG).show();
				finish();
				break;
			case -2:
				Toast.makeText(this, msg + "取消", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 0:
				//code用户同意
				if (resp instanceof com.tencent.a.b.e.c_2.b_2) {

					String code = ((com.tencent.a.b.e.c_2.b_2) resp).e;

                        // On success the server response is posted on the EventBus, wrapped in a
                        // LoginUserHolder.
                        UserService.getInstance()
                                .thirdPartyLogin("wechat", "daren", "app", code)
								.a(io.reactivex.android.b.a_2.a())
								.a(responseEntity -> {
									EventBus.getDefault().c(new LoginUserHolder(responseEntity));
                                },
                                        e -> {
                                            com.google.a.a.a.a.a.a_2.a(e);
                                        });
				}

				Toast.makeText(this, msg + "成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			default:
				Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
				finish();
				break;
		}
	}
}
