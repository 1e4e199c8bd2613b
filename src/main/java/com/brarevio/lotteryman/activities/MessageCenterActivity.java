/*
 * Shows the message center under the title 消息, and on creation clears the newPushMessage
 * preference before broadcasting action_push_info_arrived, so receivers that read it find it
 * already gone.
 */
package com.brarevio.lotteryman.activities;

import android.os.Bundle;

import com.brarevio.lottery.uitl.AppHelper;
import com.alnevia.qiujiang.R;

public class MessageCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setActionBarTitle("消息");
        AppHelper.removePref(this, "newPushMessage");
        AppHelper.sendBroadcastAction(this, "action_push_info_arrived");
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
}
