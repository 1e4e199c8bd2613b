/*
 * Shows an about screen: onCreate sets the layout through data binding, then `initViews` wires a
 * dial shortcut on the phone row, fills the version label and resizes the top image. `bindLayout`
 * has to run before `initViews`, because the `findViewById` lookups only work once the content
 * view is set.
 */
package com.brarevio.lotteryman;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;

public class AboutActivity extends BaseActivity {

    private View phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindLayout();
        initViews();

        setActionBarTitle("关于我们");
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    protected void bindLayout() {
        DataBindingUtil.setContentView(this, R.layout.activity_about);
    }

    protected void initViews() {
        phoneView = findViewById(R.id.phoneLv);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The intent is started through AppHelper with the application context
                // rather than the activity.
                Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000-0000-00"));
                AppHelper.startIntent(LotteryManApplication.appContext,mIntent);
            }
        });
        ((TextView) findViewById(R.id.versionTv)).setText(LotteryManApplication.versionName);
        ImageView aboutImageView = findViewById(R.id.aboutTopImg);
        ViewGroup.LayoutParams layoutParams =  aboutImageView.getLayoutParams();
        int screenWidth = AppHelper.getScreenWidth(LotteryManApplication.appContext);
        // The image keeps a 480:283 width-to-height ratio at full screen width. For example, a
        // 1080 px wide screen gives 1080 * 283 / 480 = 636.75, which the int cast truncates to 636
        // px.
        float imgHeight = 283f;
        float imgWidth = 480f;
        layoutParams.height = (int) (screenWidth * imgHeight/imgWidth);
        aboutImageView.setLayoutParams(layoutParams);
    }
}
