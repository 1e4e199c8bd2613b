package com.alnevia.qiujiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.alnevia.qiujiang.LotteryManApplication;
import com.tencent.a.b.g.a_2;
import com.tencent.a.b.g.b_2;
import com.tencent.a.b.g.c_2;

public class WXPayEntryActivity extends Activity implements b_2 {

	private a_2 api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no session token nothing is set up here and api stays null.
        if (StringUtil.isNotEmpty(LotteryManApplication.sessionToken)) {
            api = c_2.a(this, LotteryManApplication.sessionToken);
            api.a(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

	@Override
	public void a(com.tencent.a.b.d.a_2 baseReq) {

	}

	@Override
	public void a(com.tencent.a.b.d.b_2 resp) {
		// Finishes the stored activity once and clears the static reference so it is not finished
		// twice or kept alive.
		if (LotteryManApplication.lastContext != null) {
			((Activity)LotteryManApplication.lastContext).finish();
			LotteryManApplication.lastContext = null;
		}

		// payment response type
		if(resp.a() == 5){
			// 0 sends the update_usermoney broadcast before the toast. -2 is a user cancel, and
			// any other code shows a generic retry message. Responses of any other type leave this
			// activity open.
			if(resp.a == 0){
				AppHelper.sendBroadcastAction(this, "update_usermoney");

                ToastUtil.showToast(this,"充值成功");
                finish();
            } else if (resp.a == -2){
                //用户取消
                ToastUtil.showToast(this,"用户取消");
                finish();
            } else {
                ToastUtil.showToast(this,"系统错误，请重新尝试");
                finish();
            }
		}
	}
}
