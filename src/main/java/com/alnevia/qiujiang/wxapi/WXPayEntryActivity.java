/*
 * Receives WeChat payment results. onCreate builds an IWXAPI from
 * LotteryManApplication.sessionToken and hands it the launching intent, and onNewIntent does the
 * same for a reused instance. onResp first finishes and clears the activity held in lastContext.
 * For response type 5 it then shows a toast for each outcome and closes, and a code of 0 also
 * broadcasts "update_usermoney". Responses of other types leave this activity open.
 */
package com.alnevia.qiujiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.alnevia.qiujiang.LotteryManApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate only when a session token is present.
	 */
	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no session token nothing is set up here and the screen closes.
        if (StringUtil.isNotEmpty(LotteryManApplication.sessionToken)) {
            api = WXAPIFactory.createWXAPI(this, LotteryManApplication.sessionToken);
            api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// lastContext is cast to Activity, so when it is non-null it must hold an Activity;
		// clearing it stops a later response from finishing it again.
		if (LotteryManApplication.lastContext != null) {
			((Activity)LotteryManApplication.lastContext).finish();
			LotteryManApplication.lastContext = null;
		}

		// payment response type
		if(resp.getType() == 5){
			if(resp.errCode == 0){
				// Lets receivers registered for "update_usermoney" react to the completed top-up.
				AppHelper.sendBroadcastAction(this, "update_usermoney");

                ToastUtil.showToast(this,"充值成功");
                finish();
            } else if (resp.errCode == -2){
                //用户取消
                ToastUtil.showToast(this,"用户取消");
                finish();
            } else {
                // Every code other than 0 and -2 ends here.
                ToastUtil.showToast(this,"系统错误，请重新尝试");
                finish();
            }
		}
	}
}
