/*
 * Shows the push master list layout under the title 方案推送 with the up button enabled, leaving all
 * action bar setup to BaseActivity.
 */
package com.brarevio.lotteryman.activities;

import android.os.Bundle;

import com.alnevia.qiujiang.R;

public class PushMasterListActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_master_list);
        setActionBarTitle("方案推送");
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
}
