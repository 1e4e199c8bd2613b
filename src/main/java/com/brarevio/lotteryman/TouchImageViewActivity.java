/*
 * A full-screen viewer that loads the image URL passed in the "data" extra into a TouchImageView
 * through Universal Image Loader, with memory and disk caching and a default placeholder for
 * loading, empty and failed states. Tapping the image closes the screen.
 */
package com.brarevio.lotteryman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brarevio.lottery.view.TouchImageView;
import com.alnevia.qiujiang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TouchImageViewActivity extends Activity
{
    private DisplayImageOptions options;
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent =getIntent();
        if(intent != null)
        {
            // imageUrl stays null if there is no intent or extra, and the loader then shows the
            // empty-URI placeholder.
            imageUrl = intent.getStringExtra("data");
        }

        // 图片显示选项，各占位图均为默认图
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_nophoto)
                .showImageForEmptyUri(R.drawable.default_nophoto)
                .showImageOnFail(R.drawable.default_nophoto)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        setContentView(R.layout.activity_touch_img);

        TouchImageView img = findViewById(R.id.img);
        ImageLoader.getInstance().displayImage(imageUrl, img, options);

        img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
