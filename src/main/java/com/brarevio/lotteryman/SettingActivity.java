/*
 * Shows the settings screen and handles each of its rows: push settings, feedback, an external
 * download link, checking for an update, switching the server environment, and logging out.
 * onCreate sets the layout and wires click listeners, then onClick sends each tap to the matching
 * action. The update check sends one POST for version data and parses it into the updateModel
 * field. It compares the local and server versions and then shows either a forced-update dialog or
 * an optional one. The environment switch stores the choice in a string preference and restarts
 * the app.
 */
package com.brarevio.lotteryman;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.model.CheackUpdateModel;
import com.brarevio.lottery.async.NetworkTask;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.view.AlertDialogs;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lottery.view.ForceUpdateDialog;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;


public class SettingActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout pushPanel;
    private RelativeLayout updatePanel;
    private RelativeLayout feedbackPanel;
    private RelativeLayout downloadPanel;
    private RelativeLayout environmentPanel;
    private ImageView newIconView;
    private Button logoutButton;
    private TextView environmentLabel;

    /**
     * Replaced by each successfully parsed update response; the optional-upgrade click listener
     * reads updateModel.apk when tapped, so it sees the model parsed last.
     */
    private CheackUpdateModel updateModel = new CheackUpdateModel();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // in it.
        initLayout();
        initViews();
        setActionBarTitle("设置");
        setDisplayHomeAsUpEnabled();
    }


    protected void initLayout()
    {
        setContentView(R.layout.activity_setting);
    }

    protected void initViews()
    {
        pushPanel = findViewById(R.id.pushPnl);
        pushPanel.setOnClickListener(this);
        updatePanel = findViewById(R.id.updatePnl);
        updatePanel.setOnClickListener(this);
        feedbackPanel = findViewById(R.id.feedbackPnl);
        feedbackPanel.setOnClickListener(this);
        newIconView = findViewById(R.id.newIcon);

        downloadPanel = findViewById(R.id.downloadPnl);
        downloadPanel.setOnClickListener(this);

        environmentPanel = findViewById(R.id.environmentPnl);
        environmentPanel.setOnClickListener(this);

        environmentLabel = findViewById(R.id.environmentTv);

        logoutButton= findViewById(R.id.loginoutBtn);
        logoutButton.setOnClickListener(this);

        // The environment row appears only in debug builds, and its label reflects what
        // ApiUrls.isTestEnvironment reports at creation time.
        if (LotteryManApplication.isDebug)
        {
            environmentPanel.setVisibility(View.VISIBLE);

            if(ApiUrls.isTestEnvironment())
            {
                environmentLabel.setText("内部测试环境");
            }
            else
            {
                environmentLabel.setText("正式环境");
            }
        }
        else
        {
            environmentPanel.setVisibility(View.GONE);

        }

        // The logout button is visible only when the application token is non-empty.
        if(LotteryManApplication.token.equals(""))
        {
            logoutButton.setVisibility(View.GONE);
        }
        else
        {
            logoutButton.setVisibility(View.VISIBLE);
        }

        TextView versionTv = findViewById(R.id.versionTv);
        versionTv.setText(AppHelper.getAppVersionName(getApplicationContext()));
    }

    /**
     * Runs the update check through NetworkTask.execute with three lambdas: one shows a loading
     * dialog, one returns the POST response, and one receives that response as json and acts on
     * it.
     */
    public void checkUpdate()
    {
        // A one-element array gives the lambdas a shared, assignable slot for the dialog: the
        // first lambda stores it and the third hides it.
        final ProgressDialog[] dialog = new ProgressDialog[1];

        NetworkTask.execute(
                () ->
                {
                    dialog[0] = LoadingDialog.showLoading(SettingActivity.this);
                }, () ->
                {
                    return HttpRequester.getInstance(this).post(ApiUrls.getVersionUrl());
                }, (json) ->
                {
                    // The loading dialog is hidden before any branch, so every outcome, including
                    // the early return on bad JSON, closes it.
                    LoadingDialog.hideLoading(dialog[0]);

                    try
                    {
                        // An empty response is reported as already being up to date, not as an
                        // error.
                        if(json.equals(""))
                        {
                            ToastUtil.showToast(SettingActivity.this,"当前已是最新版本");
                        }
                        else
                        {
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();

                            try
                            {
                                // If the JSON is malformed, the error is logged, a data-error
                                // toast is shown, and the method returns without touching the
                                // new-version icon.
                                updateModel = gson.fromJson(json,new TypeToken<CheackUpdateModel>(){}.getType());
                            } catch (JsonSyntaxException e)
                            {
                                Log.e("iws","CheackUpdate json转换错误 e:" + e);
                                ToastUtil.showDataError(SettingActivity.this);
                                return;
                            }

                            // Both content and apk must be non-empty; otherwise the response is
                            // ignored and no message appears.
                            if(StringUtil.isNotEmpty(updateModel.content) && StringUtil.isNotEmpty(updateModel.apk))
                            {
                                // Versions are compared by deleting the dots and parsing what
                                // remains as an int, e.g. local "1.2.3" gives 123 and server
                                // "1.3.0" gives 130, so 123 < 130 means an update. A null server
                                // version or a non-numeric part throws, which the outer catch
                                // turns into a data-error toast.
                                String localVersionStr = LotteryManApplication.versionName.replace(".","");
                                String serverVersionStr = updateModel.version.replace(".","");

                                if(Integer.parseInt(localVersionStr) >= Integer.parseInt(serverVersionStr))
                                {
                                    ToastUtil.showToast(SettingActivity.this,"当前已是最新版本");
                                }
                                else
                                {
                                    setNewIconVisible(true);

                                    // When must is true, a ForceUpdateDialog is built from the
                                    // content and apk link; otherwise the user gets an optional
                                    // dialog with a "not now" button.
                                    if(updateModel.must)
                                    {
                                        ForceUpdateDialog customDialog = new ForceUpdateDialog(SettingActivity.this,updateModel.content,updateModel.apk);
                                        customDialog.show();
                                    }
                                    else
                                    {
                                        AlertDialogs.create(SettingActivity.this,"",updateModel.content,"升级软件",(dialog1, which) -> {
                                            try
                                            {
                                                // Choosing to upgrade clears the new-version icon
                                                // before opening the apk link through a VIEW intent.
                                                setNewIconVisible(false);

                                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(updateModel.apk));
                                                // The NEW_TASK flag lets the viewing app start as
                                                // its own task.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                AppHelper.startIntent(SettingActivity.this,intent);
                                            } catch (Exception e)
                                            {
                                                Log.e("iws","open apk e:" + e);
                                            }
                                        },
                                                "暂不升级",null,"我们变强了",false).show();
                                    }
                                }
                            }
                        }

                    } catch (Exception e)
                    {
                        Log.e("iws","CheackUpdate e:" + e);
                        ToastUtil.showDataError(SettingActivity.this);
                    }
                });
    }

    /**
     * 新版本提示图标
     * @param flag true 显示,false消失
     */
    public void setNewIconVisible(boolean flag)
    {
        if(flag)
        {
            newIconView.setVisibility(View.VISIBLE);
        }
        else
        {
            newIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.pushPnl:
                AppHelper.startActivity(SettingActivity.this, InfosPushSettingActivity.class, null);
                break;
            case R.id.updatePnl:
                checkUpdate();
                break;
            case R.id.feedbackPnl:
                AppHelper.startActivity(SettingActivity.this, FeedbackActivity.class, null);
                break;
            case R.id.downloadPnl:
                // Opens a fixed web address through a VIEW intent with NEW_TASK, the same way the
                // upgrade link is opened.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://lottery.example/ent.ashx?redirectandroidnative=1&tid=0&tyid=2&r=4658525") );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppHelper.startIntent(SettingActivity.this,intent);
                break;

            case R.id.environmentPnl:

                String systemEnvironment = AppHelper.getStringPref(SettingActivity.this, "cache_systemenvironment");

                new AlertDialog.Builder(this)
                        .setTitle("请选择")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(new String[]{"正式环境", "内部测试环境"}, !(systemEnvironment.equals("1")) ? 0 : 1,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which)
                                    {
                                        // The chooser is dismissed first, and then a separate
                                        // confirmation dialog is shown.
                                        dialog.dismiss();
                                        // The chosen index becomes the stored value ("0" or "1"),
                                        // which matches the check used for the initial selection
                                        // above.
                                        final String environment = ""+which;


                                        AlertDialogs.create(SettingActivity.this, "","切换环境会自动重启应用，确认切换?",new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // The preference is written only inside the confirm
                                                // listener, so backing out of the confirmation
                                                // leaves the environment unchanged.
                                                AppHelper.putStringPref(SettingActivity.this, "cache_systemenvironment", environment);

                                                AppHelper.restartApp();
                                            }
                                        }).show();
                                    }
                                }
                        )
                        .setNegativeButton("取消", null)
                        .show();


                break;

            case R.id.loginoutBtn:

                {
                    // On logout the push client is unbound before the session is cleared, then a
                    // toast confirms it and the screen closes.
                    AppHelper.unbindPushClient(this);
                    Session.logout(this);
                    ToastUtil.showToast(SettingActivity.this,"注销成功");
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true. onCreate also calls this, but discards the result.
     */
    @Override
    protected boolean setDisplayHomeAsUpEnabled()
    {
        return true;
    }
}
