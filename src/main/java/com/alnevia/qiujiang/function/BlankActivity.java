/*
 * Shows a splash screen and, 1.5 seconds after creation, opens MainActivity and closes itself.
 * While that timer runs, loadAdvert posts a request for splash-position ads; its callback parses
 * the JSON reply, saves any extra configuration and fades in the first ad that has not expired and
 * has an image. onCreate has to build the views before loadData starts, because the callback
 * writes to adImage and fadeInAnimation. onDestroy clears the pending timer message, and every key
 * press is swallowed, so the timer is the only way forward.
 */
package com.alnevia.qiujiang.function;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brarevio.lottery.async.BackgroundCallable;
import com.brarevio.lottery.async.ResultCallback;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.AdModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.DateUtil;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.manager.UnderCheckManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BlankActivity extends BaseActivity implements View.OnClickListener{

    private View adContainer;
    private ImageView startImage;
    private ImageView adImage;

    /**
     * Set to false when the layout is built and to true by the finish override.
     */
    public boolean finishing = false;

    private Animation fadeInAnimation;
    private Handler startHandler;

    protected Context mContext = this;
    /**
     * Request parameters, reused and cleared on every loadAdvert call.
     */
    protected HashMap<String, String> mParams = new HashMap<String, String>();
    protected Gson mGson = LotteryManApplication.gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initListener();
        initData();
        loadData();
    }

    @Override
    protected void onDestroy() {
        releaseData();
        super.onDestroy();
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return false;
    }

    protected void initLayout() {
        DataBindingUtil.setContentView(this, R.layout.activity_blank);
        
        // Started before the views exist; nothing here waits for or reads its outcome.
        UnderCheckManager.getInstance().checkUpdate();

        initViews();
        finishing = false;
        // Created without an explicit Looper, so it binds to the creating thread (the UI thread
        // here) and handleMessage runs there.
        startHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent(BlankActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                AppHelper.startIntent(BlankActivity.this, intent);
                // Finishing after the start keeps the splash off the back stack.
                finish();
            }

        };
        // The delay is fixed, so an ad is seen only if its reply and image arrive within these
        // 1500 ms.
        startHandler.sendEmptyMessageDelayed(0, 1500);

    }

    protected void initListener() {

    }

    protected void initData() {

    }

    protected void loadData() {
        loadAdvert();
    }

    protected void releaseData() {
        // Passing null drops every pending message, so the delayed MainActivity start cannot fire
        // after this activity is destroyed, for example when it is left within the 1.5 seconds.
        startHandler.removeCallbacksAndMessages(null);
    }

    private void initViews(){

        adContainer = findViewById(R.id.adRv);
        startImage = findViewById(R.id.startTv);
        adImage = findViewById(R.id.adIv);

        //设置背景大小
        ViewGroup.LayoutParams lp = startImage.getLayoutParams();
        int width = AppHelper.getScreenWidth(this);
        lp.width = width;
        // Height keeps a 960:280 ratio to the screen width, e.g. width 1080 gives 1080 * 280 / 960
        // = 315 px.
        lp.height = (int)((width * 280.0f)/960);
        startImage.setLayoutParams(lp);

        startImage.setOnClickListener(this);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    }


    public void loadAdvert(){
        mParams.clear();
        mParams.put("ty", AppHelper.getClientId() + "");
        mParams.put("tid", LotteryManApplication.channelId + "");
        // The same position string is used again below to filter the reply.
        mParams.put("position", "球匠启动页");
        // The empty first lambda is the pre-step; doInBackground runs the POST off the UI thread
        // and onResult receives its string.
        AppHelper.executeRequest(() -> {}, new BackgroundCallable() {
            @Override
            public Object doInBackground() {
                return requestActives();
            }
            public  String requestActives(){
                return HttpRequester.getInstance(mContext).post(ApiUrls.getActivesUrl(), mParams);
            }
        }, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                try {
                    // An empty reply is ignored; a null reply throws here and is caught and logged
                    // by the outer catch.
                    if(!result.equals("")) {
                        //处理获取来的数据
                        BaseDataModel<ArrayList<AdModel>> data = new BaseDataModel<>();
                        try{
                            // On a syntax error data keeps the empty model created above.
                            data = mGson.fromJson(result, new TypeToken<BaseDataModel<ArrayList<AdModel>>>() {}.getType());
                        }
                        catch (JsonSyntaxException e){
                            Log.e("iws", "getactives json转换错误 e:" + e);
                        }
                        if(data!=null){
                            if(data.addition!=null){
                                // Saved even when status is non-zero.
                                AppHelper.saveAdditionInfo(data.addition); //保存取得的配置
                            }

                            if(data.status==0){
                                // The server's clock is used as "now" when the reply carries it;
                                // otherwise the device clock.
                                Date systemTime = data.addition != null ? DateUtil.parseUtcDate(data.addition.systime) : new Date();
                                ArrayList<AdModel> filteredList = new ArrayList();
                                for(AdModel item:data.model){
                                    // Ads for other positions are dropped by exact string match.
                                    if(item.position.equals("球匠启动页")) filteredList.add(item);     //过滤非当前位置的
                                }
                                for(int i=0;i<filteredList.size();i++){
                                    AdModel item = filteredList.get(i);
                                    // Only ads whose end is strictly after the reference time are
                                    // eligible.
                                    if(DateUtil.parseDate(item.end, "yyyy-MM-dd HH:mm").after(systemTime)) {    //时间比系统时间大才展示
                                        // An eligible ad without an image is skipped and the loop
                                        // moves on.
                                        if (item.img != null && !item.img.equals("")) {
                                            adImage.setVisibility(View.VISIBLE);
                                            adImage.setMaxHeight(1280);
                                            adImage.setMaxWidth(800);
                                            DisplayImageOptions options = AppHelper.displayOptions(R.drawable.shape_bg_white);
                                            ImageLoader.getInstance().displayImage(item.img, adImage, options);

                                            fadeInAnimation.setDuration(1000);
                                            adImage.startAnimation(fadeInAnimation);

                                            // Stops at the first shown ad, so at most one is
                                            // displayed.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e){
                    // Any failure, including a malformed date or missing list, leaves the ad image
                    // hidden.
                    Log.e("iws", "acountdeatil e:" + e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
