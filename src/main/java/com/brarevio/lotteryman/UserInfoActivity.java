/*
 * Shows the signed-in member's profile, and lets them open nickname and password editors or change
 * their avatar. The profile comes from one POST that fills the nickname, phone and photo views; it
 * loads on creation and again whenever a child activity returns. Avatar changes go through a
 * lazily created TakePhoto helper, which needs this activity's onCreate, save-state,
 * activity-result and permission callbacks forwarded to it. A picked and cropped image arrives in
 * takeSuccess, which decodes it and uploads it as multipart, then deletes the temp file and posts
 * a UserCenterRefreshEvent. progressDialog is shared by both requests.
 */
package com.brarevio.lotteryman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brarevio.lottery.event.UserCenterRefreshEvent;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.MemberInfo;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.BitmapUtils;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Sent as the body of the profile request; nothing here adds entries, and the map of the same
     * name in uploadAvatar is a separate local.
     */
    protected HashMap<String, String> params;
    protected Gson gson;
    /**
     * Shared by loadUserInfo and uploadAvatar, so whichever request showed a dialog last is the
     * one the next hideLoading closes.
     */
    protected ProgressDialog progressDialog;

    private RelativeLayout nicknamePanel, passwordPanel, headImagePanel;
    private ImageView userPhoto;
    private TextView toCameraButton, toAlbumButton, toCancelButton;
    /**
     * Its visibility shows or hides the photo-source chooser; tapping it dismisses the chooser.
     */
    private LinearLayout bottomView;
    /**
     * The panel that slides in and out with the two bottom-view animations.
     */
    private LinearLayout photoChoicePanel;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    private TextView phoneText;
    private String phoneNumber;

    /**
     * Stays false in this class and is passed to PassWordActivity under the key "igval".
     */
    private boolean isSettingPassword = false;
    /**
     * Only the first profile load shows a loading dialog; later reloads from onActivityResult run
     * silently.
     */
    private boolean firstLoad = true;
    private String photoUrl;
    /**
     * Starts as a timestamped name under the app's pictures directory, is replaced by
     * createImageUri on each camera or album pick, and is deleted after every upload attempt.
     */
    private String photoFilePath = "";

    private InvokeParam invokeParam;
    private TakePhoto takePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is created here through getTakePhotoHelper and receives the saved state
        // before the base class does its own setup.
        getTakePhotoHelper().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        params = new HashMap<String, String>();
        gson = new GsonBuilder().disableHtmlEscaping().create();

        initLayout();
        initViews();

        bindListeners();
        initData();
        setActionBarTitle("我的账户");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its in-progress capture or crop state if the activity is recreated.
        getTakePhotoHelper().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void initLayout() {
        setContentView(R.layout.activity_userinfo);
        // The file name follows the pattern IMG_yyyyMMdd_HHmmss.jpg, taken from the current time.
        photoFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + buildPhotoFileName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, gallery and crop results go to TakePhoto first, which then calls takeSuccess,
        // takeFail or takeCancel.
        getTakePhotoHelper().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // A child result code of 2 closes this screen; any other code, including results from the
        // photo flows, reloads the profile.
        if (resultCode == 2) {
            finish();
        } else {
            // 刷新资料
            loadUserInfo();
        }
    }

    protected void initViews() {
        phoneText = findViewById(R.id.phoneNumTv);
        nicknamePanel = findViewById(R.id.nicknamePnl);
        passwordPanel = findViewById(R.id.pwPnl);
        headImagePanel = findViewById(R.id.headImagePnl);
        userPhoto = findViewById(R.id.userphoto);
        toCameraButton = findViewById(R.id.toCameraBtn);
        toAlbumButton = findViewById(R.id.toAlbumBtn);
        toCancelButton = findViewById(R.id.toCancelBtn);
        bottomView = findViewById(R.id.bottomView);
        photoChoicePanel = findViewById(R.id.bottomView2);

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_in);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_out);
    }

    protected void bindListeners() {
        nicknamePanel.setOnClickListener(this);
        passwordPanel.setOnClickListener(this);
        headImagePanel.setOnClickListener(this);
        userPhoto.setOnClickListener(this);
        toCameraButton.setOnClickListener(this);
        toAlbumButton.setOnClickListener(this);
        toCancelButton.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        phoneText.setOnClickListener(this);
    }

    protected void initData() {
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses the compressed file when TakePhoto produced one, and otherwise the original.
        String filePath;

        if (StringUtil.isEmpty(result.getImage().getCompressPath())) {
            filePath = result.getImage().getOriginalPath();
        } else {
            filePath = result.getImage().getCompressPath();
        }

        try {
            File file = new File(filePath);
            // Decodes the file into a Bitmap through a Glide target, and the upload starts only
            // once the bitmap is ready.
            ImageLoader.loadImage(this, file, null, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    uploadAvatar(bitmap);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks permission for the method being invoked; a WAIT result saves the parameters so
        // the call can be resumed after the user answers the permission prompt.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());

        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }

        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the granted or denied result to TakePhoto together with the saved invokeParam, so
        // a pending capture can continue or be dropped.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhotoHelper() {
        // Created once. The bound proxy sends each helper call through invoke on this activity, so
        // permissions are checked before the camera or gallery opens.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler
                    .of(this).bind(
                            new TakePhotoImpl(this, this));
        }

        return takePhoto;
    }

    /**
     * The first lambda optionally shows loading, the second POSTs params to the member URL, and
     * the third receives the response string as json.
     */
    private void loadUserInfo() {
        AppHelper.executeRequest(
                () -> {
                    if (firstLoad) {
                        progressDialog = LoadingDialog.showLoading(this);
                                firstLoad = false;
                    }
                },
                () -> {
                return HttpRequester.getInstance(this).post(ApiUrls.getMemberUrl(), params);
            }, (json) -> {
                    LoadingDialog.hideLoading(progressDialog);

                // An empty response is treated as a network failure and shown with the shared
                // network-error string.
                if (json.equals("")) {
                    ToastUtil.showToast(this, this.getResources().getString(R.string.netwrong_str));
                } else {
                    BaseDataModel<MemberInfo> memberResult = null;

                    try {
                        memberResult = gson.fromJson(json, new TypeToken<BaseDataModel<MemberInfo>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        Log.e("iws", "UserInfo json转换错误 e:" + e);
                    }

                    // A null result comes from either malformed JSON (logged above) or a body that
                    // parses to null, and both give the same toast.
                    if (memberResult == null) {
                        ToastUtil.showToast(this, "获取个人信息异常");
                    } else {
                        // Addition data is saved whenever it is present, even if status signals
                        // failure.
                        if (memberResult.addition != null) {
                            AppHelper.saveAdditionInfo(memberResult.addition);
                        }

                        // Status 0 fills the profile views; any other status shows the server's
                        // msg.
                        if (memberResult.status == 0) {
                            // Catches failures while filling views, for example a missing model,
                            // so one bad field only gets logged.
                            try {
                                phoneNumber = memberResult.model.phone;

                                TextView nicknameTv = findViewById(R.id.nicknameTv);
                                nicknameTv.setText(memberResult.model.nickname);
                                phoneText.setText(phoneNumber);

                                photoUrl = memberResult.model.pic;

                                // The photo is loaded only for a non-empty URL, with the default
                                // avatar as placeholder; otherwise the view keeps whatever it
                                // already shows.
                                if (StringUtil.isNotEmpty(photoUrl)) {
                                    ImageLoader.loadImage(getApplicationContext(), memberResult.model.pic, R.drawable.default_userphoto, userPhoto);
                                }

                            } catch (Exception e) {
                                Log.e("iws", "userinfo e:" + e);
                            }
                        } else {
                            ToastUtil.showToast(this, memberResult.msg);
                        }
                    }
                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nicknamePnl:
                // Request code 1 is used for both editors; their results come back to
                // onActivityResult, which decides between closing and reloading.
                startActivityForResult(new Intent(UserInfoActivity.this, NickNameActivity.class), 1);
                break;
            case R.id.pwPnl:
                Intent intent = new Intent(UserInfoActivity.this, PassWordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("igval", isSettingPassword);
                bundle.putString("mobile", phoneNumber);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.phoneNumTv:
                ToastUtil.showToast(this, "手机号码无法修改，如有疑问请联系客服!");
                break;
            case R.id.headImagePnl:
                toggleBottomPanel(true);
                break;
            case R.id.toCancelBtn:
                toggleBottomPanel(false);
                break;
            case R.id.toCameraBtn:
                //选择照片的时候也保存到这个uri里
                Uri imageUri = createImageUri();
                // The temp URI is created first, so photoFilePath already points at the file that
                // the capture and crop write to.
                getTakePhotoHelper().onPickFromCaptureWithCrop(imageUri, createCropOptions());
                // Compression is set on the helper right after the pick is launched, before its
                // result can come back through onActivityResult.
                applyCompressConfig();
                // Hides the chooser at once, without the slide-out animation that
                // toggleBottomPanel plays.
                bottomView.setVisibility(View.GONE);
                break;
            case R.id.toAlbumBtn:
                Uri albumUri = createImageUri();
                getTakePhotoHelper().onPickFromGalleryWithCrop(albumUri, createCropOptions());
                applyCompressConfig();
                bottomView.setVisibility(View.GONE);
                break;
            case R.id.bottomView:
                toggleBottomPanel(false);
                break;
            case R.id.userphoto:
                // Tapping the avatar opens the full-screen viewer when a photo URL is known;
                // otherwise it opens the photo-source chooser instead.
                if (StringUtil.isNotEmpty(photoUrl)) {
                    Intent imgIntent = new Intent();
                    imgIntent.setClass(this, TouchImageViewActivity.class);
                    imgIntent.putExtra("data", photoUrl);
                    AppHelper.startIntent(this, imgIntent);
                } else {
                    toggleBottomPanel(true);
                }
                break;
        }
    }

    /**
     * 压缩
     */
    private void applyCompressConfig() {
        // The max size is 240 * 240 = 57600, and the longest side is capped at 1000 pixels.
        CompressConfig config = new CompressConfig.Builder().
                setMaxSize(240 * 240).setMaxPixel(1000).create();

        getTakePhotoHelper().onEnableCompress(config, false);
    }

    /**
     * Uploads the bitmap as a multipart POST with fixed content and actionid fields, and names the
     * file with the current millisecond timestamp plus .jpg.
     */
    private void uploadAvatar(final Bitmap bitmap) {
        AppHelper.executeRequest(
                () -> {
                    progressDialog = LoadingDialog.showLoading(this);
                },
                () -> {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("content", "[图片]");
            params.put("actionid", "1");

            // The bitmap is turned into a stream inside the request lambda, so it is read when the
            // request body is built.
            InputStream bpStream = BitmapUtils.bitmapToStream(bitmap);
            //图片名称
            String fileName = System.currentTimeMillis() + ".jpg";

            String json = HttpRequester.getInstance(this).
                    postMultipart(ApiUrls.getUploadPicUrl(), params, fileName, bpStream);

            return json;
        }, (json) -> {
            LoadingDialog.hideLoading(progressDialog);

            // 无论成功失败，都删除图片
            try {
                // Runs before the response is checked, so the early toasts below still delete the
                // file; any error during deletion is ignored.
                File tempFile = new File(photoFilePath);

                if (tempFile != null) {
                    tempFile.delete();
                }
            } catch (Exception ex) {
            }

            if (StringUtil.isEmpty(json)) {
                ToastUtil.showToast(this, this.getResources().getString(R.string.netwrong_str));
            } else {
                BaseDataModel<HashMap<String, Object>> uploadResult = null;

                try {
                    // Any parse exception is swallowed and leaves uploadResult null, which leads
                    // to the upload-error toast.
                    uploadResult = gson.fromJson(json, new TypeToken<BaseDataModel<HashMap<String, Object>>>() {
                    }.getType());
                } catch (Exception e) {
                }

                if (uploadResult == null) {
                    ToastUtil.showToast(this, "上传头像异常");
                } else {
                    if (uploadResult.status == 0) {
                        if (uploadResult.model != null) {
                            // The new URL is taken from the "url" entry of the returned model map
                            // and becomes the photo that tapping the avatar opens.
                            photoUrl = uploadResult.model.get("url").toString();

                            if (StringUtil.isNotEmpty(photoUrl)) {
                                // Shows the uploaded bitmap directly instead of downloading it
                                // again from the returned URL.
                                ImageLoader.loadImage(getApplicationContext(), bitmap, R.drawable.default_userphoto_upload, userPhoto);// 预览缓存图标

                                // Sent only after a successful upload with a non-empty URL, so
                                // subscribers refresh only when the avatar actually changed.
                                EventBus.getDefault().post(new UserCenterRefreshEvent());
                            }
                        }
                    } else {
                        ToastUtil.showToast(this, uploadResult.msg);
                    }
                }
            }
        });
    }

    private String buildPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes make IMG literal text in front of the date and time fields.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    /**
     * The sliding panel is animated and the whole chooser's visibility is set together, so showing
     * and hiding always stay in step.
     */
    private void toggleBottomPanel(boolean toShow) {
        if (toShow) {
            photoChoicePanel.startAnimation(slideInAnimation);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            photoChoicePanel.startAnimation(slideOutAnimation);
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建图片地址uri,用于保存拍照后的照片
     */
    private Uri createImageUri() {
        // Each call makes a new millisecond-named file under temp in external storage and records
        // its path in photoFilePath for deletion after upload.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        photoFilePath = file.getPath();

        // Creates the temp directory when it is missing, so the capture or crop has somewhere to
        // write.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return Uri.fromFile(file);
    }

    /**
     * 裁剪的配置
     */
    private CropOptions createCropOptions() {
        // Square crop (aspect 1:1), with the library's own-crop option turned on.
        CropOptions.Builder builder = new CropOptions.Builder()
                .setAspectX(1).setAspectY(1).setWithOwnCrop(true);
        return builder.create();
    }
}
