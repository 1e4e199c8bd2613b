package com.brarevio.lotteryman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.brarevio.lottery.view.TouchImageView;
import com.alnevia.qiujiang.R;

public class TouchImageViewActivity extends Activity
{
    private c_2 options;
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent =getIntent();
        if(intent != null)
        {
            imageUrl = intent.getStringExtra("data");
        }

        // 图片显示选项，各占位图均为默认图
        options = new c_2.a_2()
                .a(R.drawable.default_nophoto)
                .b(R.drawable.default_nophoto)
                .c(R.drawable.default_nophoto)
                .a(true)
                .b(true)
                .c(true)
                .a();

        setContentView(R.layout.activity_touch_img);

        TouchImageView img = (TouchImageView)findViewById(R.id.img);
        d_2.a().a(imageUrl, img, options);

        img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
