/*
 * Shows the signed-in user's profile, balance and shortcut entries, and loads the member data from
 * the server. onCreateView wires each panel to its activity and posts the first load.
 * Pull-to-refresh, refresh() and refreshIfNeeded() all go through loadMemberInfo. The needsRefresh
 * flag and the cached memberInfo decide when refreshIfNeeded reloads: a load clears the flag up
 * front and sets it again when the response is empty or does not parse, and resetState sets it and
 * drops the cache. Recharge requests a payment link and opens it as a web page.
 */
package com.alnevia.qiujiang.function.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevio.lottery.async.NetworkTask;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.MemberInfo;
import com.brarevio.lottery.model.RechargeLinkModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lotteryman.AccountDeatilActivity;
import com.brarevio.lotteryman.FeedbackActivity;
import com.brarevio.lotteryman.LoginActivity;
import com.brarevio.lotteryman.SettingActivity;
import com.brarevio.lotteryman.UserInfoActivity;
import com.brarevio.lotteryman.activities.MessageCenterActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.account.MyPaidRecordActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

/**
 * 用户中心Fragment
 *
 * 显示用户个人信息、余额和功能入口
 */
public class UserCenterFragment extends Fragment {
    private View rootView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Stays null until a load returns status 0; resetState clears it again.
     */
    private MemberInfo memberInfo = null;
    private ProgressDialog progressDialog;
    private Gson gson;

    /**
     * loadMemberInfo sets this false before sending and back to true on empty or unparsable
     * responses; resetState sets it true.
     */
    public boolean needsRefresh = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_usercenter, container, false);
        gson = new GsonBuilder().disableHtmlEscaping().create();

        initSwipeRefresh();

        // 设置头部点击事件 - 打开用户资料页
        findView(R.id.headPnl).setOnClickListener(v -> {
            Bundle args = new Bundle();
            AppHelper.startActivity(getActivity(), UserInfoActivity.class, args);
        });

        // 余额点击事件 - 打开账户明细
        findView(R.id.moneyTv).setOnClickListener(v -> {
            AppHelper.startActivity(getActivity(), AccountDeatilActivity.class, null);
        });

        // 充值按钮点击事件
        findView(R.id.rechargeTv).setOnClickListener(v -> {
            openRecharge();
        });

        // 我的订单点击事件
        findView(R.id.orderPnl).setOnClickListener(v -> {
            AppHelper.startActivity(getActivity(), MyPaidRecordActivity.class, null);
        });

        // 消息中心点击事件
        findView(R.id.msgPnl).setOnClickListener(v -> {
            AppHelper.startActivity(getActivity(), MessageCenterActivity.class, null);
        });

        // 客户服务点击事件
        findView(R.id.kefuPnl).setOnClickListener(v -> {
            AppHelper.startActivity(getActivity(), FeedbackActivity.class, null);
        });

        // 设置按钮点击事件
        findView(R.id.settingIv).setOnClickListener(v -> {
            AppHelper.startActivity(getActivity(), SettingActivity.class, null);
        });

        // The badge reflects the stored preference at creation; later changes show only when
        // updateNewsBadge is called again.
        updateNewsBadge();

        // 延迟加载数据
        findView(R.id.swipeLayout).post(() -> {
            if (isAdded()) {
                loadMemberInfo();
            }
        });

        return rootView;
    }

    /**
     * 初始化下拉刷新
     */
    private void initSwipeRefresh() {
        swipeLayout = (SwipeRefreshLayout) findView(R.id.swipeLayout);
        swipeLayout.setEnabled(true);
        // Pull-to-refresh always reloads, regardless of needsRefresh.
        swipeLayout.setOnRefreshListener(() -> loadMemberInfo());
    }

    /**
     * 隐藏刷新动画
     */
    private void hideRefreshing() {
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
    }

    /**
     * 查找视图
     */
    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 更新消息徽章
     * @return true表示有新消息
     */
    public boolean updateNewsBadge() {
        // Any non-null, non-empty value of the newPushMessage preference shows the badge; this
        // method never clears the preference.
        String newPushMessage = AppHelper.getStringPref(getContext(), "newPushMessage");
        if(newPushMessage != null && newPushMessage.length() != 0) {
            findView(R.id.newsView).setVisibility(View.VISIBLE);
            return true;
        } else {
            findView(R.id.newsView).setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 重置状态
     */
    public void resetState() {
        // Both changes make the next refreshIfNeeded call reload, and memberInfo stays null until
        // that load returns status 0.
        needsRefresh = true;
        memberInfo = null;
    }

    /**
     * 打开充值页面
     */
    private void openRecharge() {
        // NetworkTask.execute gets three lambdas. The first shows a loading dialog, the second
        // posts to the recharge URL and returns the body, and the third receives that body.
        NetworkTask.execute(() -> {
            progressDialog = LoadingDialog.show(getActivity());
        }, () -> {
            return HttpRequester.getInstance(getActivity()).post(ApiUrls.getRechargeUrl());
        }, (html) -> {
            LoadingDialog.dismiss(progressDialog);
            // The dialog is dismissed before any check, then an empty body is reported as a
            // network error.
            if(html.equals("")) {
                ToastUtil.showNetworkError(LotteryManApplication.appContext);
            } else {
                BaseDataModel<RechargeLinkModel> rechargeLinkModelBaseDataModel = null;
                try {
                    rechargeLinkModelBaseDataModel = gson.fromJson(html, new TypeToken<BaseDataModel<RechargeLinkModel>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    Log.e("iws","getRechargeLink json转换错误 e:"+e);
                }

                // A parse failure leaves the model null and ends in the 获取充值订单失败 toast.
                if(rechargeLinkModelBaseDataModel == null) {
                    ToastUtil.showToast(LotteryManApplication.appContext, "获取充值订单失败");
                } else {
                    //保存附加信息
                    if(rechargeLinkModelBaseDataModel.addition!=null){
                        // Addition info is saved whenever present, whatever the status.
                        AppHelper.saveAdditionInfo(rechargeLinkModelBaseDataModel.addition);
                    }

                    if(rechargeLinkModelBaseDataModel.status == 0) {
                        // The page opens from LotteryManApplication.mainActivity rather than this
                        // fragment, with 800 passed through unchanged.
                        WebPageLauncher.openRechargePage(LotteryManApplication.mainActivity, rechargeLinkModelBaseDataModel.model.url, 800);
                    } else {
                        ToastUtil.showToast(LotteryManApplication.appContext, rechargeLinkModelBaseDataModel.msg);
                    }
                }
            }
        });
    }

    /**
     * 刷新（如果需要）
     */
    public void refreshIfNeeded() {
        // Reloads when flagged or when no member info is held. For example, if the first load
        // returned a nonzero status, needsRefresh is false but memberInfo is still null, so this
        // reloads.
        if(needsRefresh || memberInfo == null){
            loadMemberInfo();
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        loadMemberInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadMemberInfo() {
        // Without a stored token it opens login instead of requesting; needsRefresh is left
        // unchanged so a later refreshIfNeeded() tries again.
        if(StringUtil.isEmpty(LotteryManApplication.token)) {
            AppHelper.startActivity(getActivity(), LoginActivity.class, null);
            ToastUtil.showNotLoggedIn(LotteryManApplication.appContext);
            return;
        }

        // Cleared before the request. The empty and unparsable paths below set it back, while a
        // nonzero status or an exception during view updates leaves it false.
        needsRefresh = false;

        NetworkTask.execute(() -> {
            // measure(0, 0) runs before setRefreshing(true), a common way to make the spinner
            // appear on a layout that may not have been measured yet.
            swipeLayout.measure(0, 0);
            swipeLayout.setRefreshing(true);
        }, () -> {
            return HttpRequester.getInstance(getActivity()).post(ApiUrls.getMemberUrl());
        }, (html) -> {
            // The spinner is stopped before the body is checked, so every outcome ends it.
            hideRefreshing();
            if(StringUtil.isEmpty(html)) {
                needsRefresh = true;
            } else {
                BaseDataModel<MemberInfo> memberInfoBaseDataModel = null;
                try {
                    memberInfoBaseDataModel = gson.fromJson(html, new TypeToken<BaseDataModel<MemberInfo>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    needsRefresh = true;
                    Log.e("iws","MemberInfo json转换错误 e:"+e);
                }

                if (memberInfoBaseDataModel == null) {
                    needsRefresh = true;
                } else {
                    try {
                        //保存附加信息
                        if(memberInfoBaseDataModel.addition!=null){
                            AppHelper.saveAdditionInfo(memberInfoBaseDataModel.addition);
                        }

                        if(memberInfoBaseDataModel.status == 0) {
                            ((TextView)findView(R.id.moneyTv)).setText(LotteryManApplication.money + "");
                            memberInfo = memberInfoBaseDataModel.model;
                            if (memberInfoBaseDataModel.model == null) {
                                ToastUtil.showToast(LotteryManApplication.appContext, "未能获取到用户详情");
                            } else {
                                ImageLoader.loadImageCropped(
                                        getActivity(),
                                        memberInfo.pic,
                                        R.drawable.default_userphoto,
                                        (ImageView) findView(R.id.headIv));
                                ((TextView)findView(R.id.userNameTv)).setText(memberInfo.nickname);
                            }
                        } else {
                            // A nonzero status shows the server's msg, and memberInfo keeps its
                            // earlier value.
                            ToastUtil.showToast(getActivity().getApplicationContext(), memberInfoBaseDataModel.msg);
                        }
                    } catch (Exception ex) {
                        // Any exception during these view updates is logged under the
                        // UserCenterView tag and otherwise ignored.
                        Logger.e(ex, "UserCenterView");
                    }
                }
            }
        });
    }
}
