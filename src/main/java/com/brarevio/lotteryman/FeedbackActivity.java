/*
 * Runs an in-app customer service chat. It loads the user's feedback history from the server page
 * by page, lets the user send text, emoticons or a picked image, and shows replies that arrive by
 * broadcast. onCreate calls initView, bindViews, setListeners and loadInitialData in that order,
 * and bindViews needs the adapter that initView creates. All messages live in one list that the
 * adapter reads: history loads prepend to it, while sends, the welcome line and pushes append,
 * each followed by notifyDataSetChanged and a scroll. Network work goes through
 * AppHelper.executeRequest with a pre-execute step, a background call that returns the raw
 * response string, and a result callback that parses it with Gson.
 */
package com.brarevio.lotteryman;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brarevio.lottery.async.BackgroundCallable;
import com.brarevio.lottery.async.PreExecuteCallback;
import com.brarevio.lottery.async.ResultCallback;
import com.brarevio.lottery.adapter.ExpressionAdapter;
import com.brarevio.lottery.adapter.ExpressionPagerAdapter;
import com.brarevio.lottery.adapter.FeedbackAdapter;
import com.brarevio.lottery.callback.LoadMoreListener;
import com.brarevio.lottery.callback.PageSelectListener;
import com.brarevio.lottery.callback.RefreshListener;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.FeedBackListModel;
import com.brarevio.lottery.model.FeedBackModel;
import com.brarevio.lottery.model.MsgModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.BitmapUtils;
import com.brarevio.lottery.uitl.DateUtil;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.SmileUtils;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.view.ExpandGridView;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lottery.view.PullToRefreshViewForFeedBack;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.MainActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks on the post, more and emoticon toggle views through its own onClick.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One map is shared by every history request, and loadFeedback overwrites its "pn" entry
     * before each call.
     */
    protected HashMap<String, String> requestParams;
    /**
     * Built in onCreate before any request, because every result callback parses its response with
     * this instance.
     */
    protected Gson gson;
    /**
     * Assigned when an image upload starts and dismissed in its result. The history load's
     * empty-response path also dismisses it, and there it may still be null.
     */
    protected ProgressDialog progressDialog;

    private PullToRefreshViewForFeedBack pullToRefreshView;
    private ProgressBar headProgressBar;
    
    private ListView listView;
    private EditText inputEdit;
    private Button postButton;

    private View moreButton, morePanel, emoticonsNormalView, emoticonsCheckedView;
    private LinearLayout faceContainer;
    private ViewPager expressionPager;
    private List<String> smileFields;
    
    private ClipboardManager clipboardManager;
    private InputMethodManager inputMethodManager;
    
    private FeedbackAdapter chatAdapter;
    /**
     * Holds the trimmed text of the latest send. sendFeedback copies it into a local before the
     * asynchronous post starts.
     */
    private String inputText = "";    
    /**
     * Backing list of the adapter, oldest message first: history pages are inserted at index 0 and
     * new messages are appended.
     */
    private ArrayList<MsgModel> messages = new ArrayList<MsgModel>();
    /**
     * Replaced by each history response. convertFeedbackMessages reads the user's picture from it,
     * so it must hold the current response before that conversion runs.
     */
    private BaseDataModel<FeedBackListModel> feedbackData = new BaseDataModel<FeedBackListModel>();
    /**
     * currentPage is the page number the server reports it returned, and nextPage is that number
     * plus one when the server reports more. Both start at 1, and the load-more pull resets both
     * to 1.
     */
    private int currentPage = 1, nextPage = 1;
    /**
     * Cleared when a history request starts and set again from its response, so a pull-down during
     * a running request finds it false and just ends with the toast.
     */
    private boolean hasMore = false;    
    private String orderId = "";
    /**
     * Message 0 hides the header spinner. loadFeedback sends it at the end of its result callback,
     * after the list has been updated.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    headProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Order matters: gson and requestParams must exist before loadInitialData starts the first
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.requestParams = new HashMap<String, String>();
        this.gson = new GsonBuilder().disableHtmlEscaping().create();
        
        initView();
        bindViews();
        setListeners();
        loadInitialData();
    }

    /**
     * Inflates the layout, creates the adapter over messages, reads the optional order id and
     * cancels all notifications posted by this app.
     */
    protected void initView() {
        setContentView(R.layout.activity_newfeedback);
        
        chatAdapter = new FeedbackAdapter(this, messages);
        // When the adapter reports a page selection, a welcome line is appended; the position is
        // passed on, but appendWelcomeMessage does not use it.
        chatAdapter.setListener(new PageSelectListener() {
            @Override
            public void onPageSelected(int position) {                
                appendWelcomeMessage(position);
            };
        });
        
        Intent intent = getIntent();
        if(intent != null){
            Bundle extras = intent.getExtras();
            if(extras != null){
                // orderId becomes null when the extra is missing, which is why loadInitialData
                // checks for both null and empty.
                orderId = extras.getString("orderid");                
            }
        }
        
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * Must run after initView, since it hands chatAdapter to the list view.
     */
    protected void bindViews() {
        pullToRefreshView = findViewById(R.id.pullToRefreshView);
        headProgressBar = findViewById(R.id.head_progressBar);
        listView = findViewById(R.id.listView);       
        
        inputEdit = findViewById(R.id.textEt);
        postButton = findViewById(R.id.postBtn);       

        listView.setAdapter(chatAdapter);

        moreButton = findViewById(R.id.btn_more);
        morePanel = findViewById(R.id.more);
        emoticonsNormalView = findViewById(R.id.iv_emoticons_normal);
        emoticonsCheckedView = findViewById(R.id.iv_emoticons_checked);
        emoticonsNormalView.setVisibility(View.VISIBLE);
        emoticonsCheckedView.setVisibility(View.GONE);
        faceContainer = findViewById(R.id.ll_face_container);
        expressionPager = findViewById(R.id.vPager);

        smileFields = SmileUtils.fields;
        List<View> views = new ArrayList<View>();
        // Creates one pager page per 20 emoticons, rounded up. For example, 45 names give
        // ceil(2.25) = 3 pages holding 20, 20 and 5 emoticons.
        for(int i = 0; i < Math.ceil(smileFields.size() / 20f); i++) {
            views.add(createEmoticonPage(i));
        }
        expressionPager.setAdapter(new ExpressionPagerAdapter(views));

        emoticonsNormalView.setOnClickListener(this);
        emoticonsCheckedView.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Tapping the input scrolls to the last message and closes the emoticon and more panels,
        // resetting the toggle to its normal icon.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(listView.getCount() - 1);
                morePanel.setVisibility(View.GONE);
                emoticonsNormalView.setVisibility(View.VISIBLE);
                emoticonsCheckedView.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emoticonsNormalView.setVisibility(View.VISIBLE);
                    emoticonsCheckedView.setVisibility(View.GONE);
                    faceContainer.setVisibility(View.GONE);
                    morePanel.setVisibility(View.GONE);
                }
            }
        });

        // Returning false lets the list still scroll and receive taps after the panels and
        // keyboard have been closed.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputPanels();
                return false;
            }
        });       
    }

    /**
     * Pull-down (refresh) fetches older history, while pull-up (load more) reloads from the first
     * page.
     */
    protected void setListeners() {
        postButton.setOnClickListener(this);
        pullToRefreshView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // hasMore and nextPage both come from the last history response.
                if (hasMore) {
                    loadFeedback(nextPage);
                } else {
                    pullToRefreshView.completeRefresh();
                    ToastUtil.showToast(FeedbackActivity.this, "没有更多了！");
                }
            }
        });

        // Despite the name, this listener reloads from page 1 and throws away the current
        // messages. It does so only when token is not empty; otherwise the pull just ends.
        pullToRefreshView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!LotteryManApplication.token.equals("")) {
                    currentPage = 1;
                    nextPage = 1;
                    messages.clear();
                    loadFeedback(currentPage);
                } else {
                    pullToRefreshView.completeLoadMore();
                }
            }
        });
    }

    /**
     * Sets the title, requests page 1 of the history and applies the optional order prefill.
     */
    protected void loadInitialData() {
        setActionBarTitle("在线客服");        
        
        loadFeedback(currentPage);
        
        // With an order id, the input is prefilled with a labelled order number and a trailing
        // space, then focused so the user can type right after it.
        if(orderId != null && !orderId.equals("")){
            inputEdit.setText("方案号:"+orderId+" ");
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
        }
    }
    
    /**
     * Requests one history page and merges it into messages when the result arrives.
     */
    private void loadFeedback(final int page) {
        // The page number goes into the shared params map as a decimal string.
        requestParams.put("pn", ""+page);
        AppHelper.executeRequest(new PreExecuteCallback(){
            @Override
            public void onPreExecute() {
                hasMore = false;
            }
        }, new BackgroundCallable() {                
            @Override
            public Object doInBackground() {
                return HttpRequester.getInstance(FeedbackActivity.this).post(ApiUrls.getPushListUrl(), requestParams);
            }
            
        }, new ResultCallback<String>(){
            @Override
            public void onResult(String result) {
                // The refresh gesture is ended on every result. The load-more gesture is ended
                // only for page 1, which is the page the load-more listener requests.
                pullToRefreshView.completeRefresh();
                if (page == 1) {
                    pullToRefreshView.completeLoadMore();
                }
                try {
                    // An empty string means the request failed. The early return skips the handler
                    // message, so the spinner is hidden here directly.
                    if (result.equals("")) {
                        ToastUtil.showToast(FeedbackActivity.this, getResources().getString(R.string.netwrong_str));
                        LoadingDialog.dismiss(progressDialog);
                        headProgressBar.setVisibility(View.GONE);
                        return;
                    } else {
                        // A parse error leaves feedbackData null, like a null result from Gson, so
                        // the previous page is not shown again.
                        try {
                            feedbackData = gson.fromJson(result,
                                    new TypeToken<BaseDataModel<FeedBackListModel>>() {
                                    }.getType());
                        } catch (JsonSyntaxException e) {
                            Log.e("iws", "Feedback json转换错误 e:" + e);
                            feedbackData = null;
                        }
                        if (feedbackData == null) {
                            ToastUtil.showDataError(FeedbackActivity.this);
                            return;
                        }   

                        AppHelper.saveAdditionInfo(feedbackData.addition);
                        // Only status 0 updates the list. Any other status shows the response's
                        // msg text.
                        if (feedbackData.status == 0) {
                            currentPage = feedbackData.model.pn;
                            // A positive l marks further pages. For example, with pn 2 and l > 0,
                            // nextPage becomes 3 and the next pull-down asks for page 3. With l at
                            // 0, pull-downs only show the no-more toast.
                            if(feedbackData.model.l > 0){
                                nextPage = feedbackData.model.pn+1;
                                hasMore = true;
                            }else{
                                hasMore = false;
                            }
                            if(feedbackData.model.list != null) {
                                // Older pages go in at index 0, above what is already shown, which
                                // keeps the list in order from top to bottom.
                                messages.addAll(0, convertFeedbackMessages(feedbackData.model.list));
                            }

                            // The welcome line is appended after the newest message only when page
                            // 1 was loaded, that is, on open and after a load-more reload.
                            if (currentPage == 1) {
                                appendWelcomeMessage(0);
                            }

                            chatAdapter.notifyDataSetChanged();
                            // Selecting the number of inserted rows lands on the first message
                            // that was on screen before: after prepending 10 rows, index 10 is
                            // selected.
                            listView.setSelection(feedbackData.model.list.size());
                        } else {
                            ToastUtil.showToast(FeedbackActivity.this, feedbackData.msg);
                        }                        
                    } 
                } catch (Exception e) {
                    // Any other failure while applying the response is only logged, and the
                    // spinner is still hidden below.
                    Log.e("iws", "acountdeatil e:" + e);
                }
                uiHandler.sendEmptyMessage(0);
            }
        });
    }
    /**
     * Consumes Back and routes it to handleBackPressed. Every other key returns false without
     * calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            ret = true;
        }
        return ret;
    }
    /**
     * When the application holds no main activity, MainActivity is started before this screen
     * finishes, so closing the chat leads back to it.
     */
    private void handleBackPressed() {
        if(LotteryManApplication.mainActivity == null){
            AppHelper.startActivity(this, MainActivity.class, null);
            this.finish();
        }else{
            this.finish();
        }
    }
    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
    
    /**
     * isFeedbackResumed is true only while this screen is resumed.
     */
    @Override
    protected void onPause() {
        LotteryManApplication.isFeedbackResumed = false;
        super.onPause();
    }
    @Override
    protected void onResume() {
        registerPushReceiver();
        LotteryManApplication.isFeedbackResumed = true;
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();        
        unregisterPushReceiver();
    }
    private void registerPushReceiver(){
        // The null guard makes repeated onResume calls register only once. The receiver stays
        // registered until onDestroy, so pushes that arrive while paused still reach the list.
        // Only senders holding the app's signature permission are heard, so other apps cannot
        // put messages into the chat.
        if(pushReceiver==null){
            try {
                pushReceiver = new PushReceiver();
                IntentFilter filter=new IntentFilter();
                filter.addAction(AppHelper.getBroadcastName());
                // A registration failure is only logged. pushReceiver stays set in that case, so
                // later resumes do not try again.
                registerReceiver(pushReceiver, filter, getPackageName() + ".permission.BROADCAST", null);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }        
    }
    /**
     * Exceptions from unregistering, such as for a receiver that was never registered, are logged
     * and swallowed.
     */
    private void unregisterPushReceiver(){
        try {
            if(pushReceiver!=null){
                unregisterReceiver(pushReceiver);
            }            
            
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }        
    }
    /**
     * Runs on the main thread and appends each pushed reply, with its title and content, to the
     * end of the chat.
     */
    public class PushReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            // Broadcasts on the shared action whose "action" extra is missing or different are
            // ignored.
            if(action != null && action.equals("actionpushinfofeedback")){
                try {
                    Bundle bundle = intent.getExtras();
                    String title = bundle.getString("title");
                    String content = bundle.getString("content");                        
                    // Uses master false, the same value convertFeedbackMessages gives server
                    // replies.
                    messages.add(createReplyTitleMessage(title, content, false));
                    chatAdapter.notifyDataSetChanged();
                    listView.setSelection(messages.size());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }                        
            }
        }        
    }
    /**
     * Stays null until the first onResume and doubles as the flag that keeps registration to once.
     */
    PushReceiver pushReceiver = null;
    /**
     * Static greeting that appendWelcomeMessage appends; it ends with a newline.
     */
    private static String welcomeText="您好，请问有什么可以帮助您的？ \n ";
    /**
     * Posts the trimmed input as a reply, then echoes it and adds a canned answer. Nothing is
     * added to the list until the server responds.
     */
    private void sendFeedback() {
        // Copied for this send, so that both the background post and the echoed message use the
        // same text even when another send overwrites the field.
        inputText = inputEdit.getText().toString().trim();
        final String sentText = inputText;
        // Input that is empty after trimming shows a prompt toast, and no request is made.
        if(inputText.equals("")){
            ToastUtil.showToast(FeedbackActivity.this,"请输入您的问题");
        } else {
            AppHelper.executeRequest(new PreExecuteCallback<String>(){
                @Override
                public void onPreExecute() {
                }
            }, new BackgroundCallable() {                
                @Override
                public Object doInBackground() {
                    return postContent();
                }
                public String postContent() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("content", sentText);
                    return HttpRequester.getInstance(FeedbackActivity.this).post(ApiUrls.getReplyUrl(), params);
                }
            }, new ResultCallback<String>(){
                public void onResult(String result) {
                    
                    // An empty response shows the network-error toast and keeps the typed text in
                    // the input.
                    if (result.equals("")) {
                        ToastUtil.showToast(FeedbackActivity.this, getResources().getString(R.string.netwrong_str));
                        
                    } else {                                    
                                        
                        // An unparseable body leaves model null, and then nothing further happens:
                        // no toast is shown and the input is kept.
                        BaseDataModel<Object> model = null;
                        try {
                            model = gson.fromJson(result,
                                    new TypeToken<BaseDataModel<Object>>() {
                                    }.getType());
                        } catch (JsonSyntaxException e) {
                            ThrowableExtension.printStackTrace(e);
                        }   
                        
                        if(model != null){
                            // Status 502 hides the keyboard and shows the server's message. The
                            // input is kept and no message is echoed.
                            if(model.status == 502){
                                AppHelper.toggleSoftInput(FeedbackActivity.this,
                                        false);
                                ToastUtil.showToast(FeedbackActivity.this,
                                        model.msg);                                    
                            }else{
                                AppHelper.saveAdditionInfo(model.addition);
                                inputEdit.setText("");

                                // The user's text is shown with master true, the same value the
                                // user's own history messages get.
                                messages.add(createReplyMessage(sentText, true));
                                // An empty token selects the third reply. Otherwise the
                                // reply depends on the hour.
                                if(!LotteryManApplication.token.equals(""))
                                {
                                    Calendar c = Calendar.getInstance();
                                    int hour = c.get(Calendar.HOUR_OF_DAY);
                                    // hour <= 8 covers 00:00 to 08:59. A send at 08:59 gets the
                                    // working-hours notice, while one at 09:00 gets the submitted
                                    // answer.
                                    if (hour <= 8)
                                    {
                                        messages.add(createReplyMessage("尊敬的用户您好！我们工作时间周一至周日9:00-24:00，非工作时间可以先提交问题，我们会在上班第一时间回复您，谢谢！", false));
                                    }
                                    else
                                    {
                                        messages.add(createReplyMessage("您的问题已提交，我们会尽快回复你，请稍后再刷新页面，谢谢！", false));
                                    }                                                                   
                                }else{
                                    messages.add(createReplyMessage("尊敬的用户您好！因你未登录我们无法与你联系，请登录或发送手机号码和问题我们会尽快与你联系谢谢！", false));                                    
                                }

                                chatAdapter.notifyDataSetChanged();
                                listView.setSelection(messages.size());
                                AppHelper.toggleSoftInput(FeedbackActivity.this,
                                        false);
                            }
                        }                                  
                                                             
                            
                    }   
                }
            });
            
        }
    }
    
    /**
     * Maps server items in their order. Replies get the fixed reply name, the default icon and
     * master false. The user's own items get the picture from feedbackData.model and master true.
     * A null list gives an empty result.
     */
    private ArrayList<MsgModel> convertFeedbackMessages(ArrayList<FeedBackModel> listFeedback)
    {   
      ArrayList<MsgModel> result = new ArrayList<MsgModel>();      
      if(listFeedback!=null)
      {  
          for (int i = 0; i < listFeedback.size(); i++) {
              MsgModel m = new MsgModel();
              FeedBackModel fbl = listFeedback.get(i);
              if (fbl.isreply){
                  m.cn = "小匠";
                  m.ico = "default";
                  m.master = false;
              }                            
              else {               
                  m.cn = "我";
                  // Reads the field feedbackData, not a parameter, so that field must hold the
                  // response these items came from.
                  m.ico = feedbackData.model.pic;
                  m.master = true;
              }              
              // Uses the same style codes as buildMessage, so loaded messages and locally created
              // ones are built alike.
              m.style = 6;
              // ct keeps the server's time string, whereas buildMessage stamps the current time.
              m.ct = fbl.time;
              m.info.img = fbl.pic;
              m.info.content = fbl.content;
              m.info.style = 0;
              result.add(m);
          }
      }      
      return result;      
    }
    /**
     * Shared builder for locally created messages: style 6, info style 0, and the creation time
     * formatted by DateUtil.
     */
    private MsgModel buildMessage(String cn, String ico, boolean master, String title, String url, String img, String content){
        MsgModel m = new MsgModel();
        m.cn = cn;
        m.ico = ico;
        m.master = master;
        m.style = 6;
        m.ct = DateUtil.formatDateTime(new Date());
        m.info.title = title;
        m.info.url = url;
        m.info.img = img;
        m.info.content = content;
        m.info.style = 0;
        return m;
    }
    /**
     * The three wrappers fill only the content, the image or the title. They use the fixed reply
     * name and the default icon even when master is true.
     */
    private MsgModel createReplyMessage(String content, boolean master) {        
        return buildMessage("小匠", "default", master, "", "", "", content);
    }
    private MsgModel createReplyImageMessage(String content, String img, boolean master) {        
        return buildMessage("小匠", "default", master, "", "", img, content);
    }
    private MsgModel createReplyTitleMessage(String title, String content, boolean master) {        
        return buildMessage("小匠", "default", master, title, "", "", content);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The more button closes the panels and the keyboard before launching the image
            // picker.
            case R.id.btn_more:
                hideInputPanels();
                openImagePicker();                
                break;
            
            // The checked emoticon icon undoes what the normal icon shows, returning the toggle to
            // its normal state.
            case R.id.iv_emoticons_checked:
                emoticonsNormalView.setVisibility(View.VISIBLE);
                emoticonsCheckedView.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                morePanel.setVisibility(View.GONE);
                break;
            // The normal emoticon icon opens both the more panel and the emoticon grid, and hides
            // the keyboard.
            case R.id.iv_emoticons_normal:
                morePanel.setVisibility(View.VISIBLE);
                emoticonsNormalView.setVisibility(View.GONE);
                emoticonsCheckedView.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.VISIBLE);
                hideKeyboard();
                break;
                
            case R.id.postBtn:                
                sendFeedback();              
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Appends at the end, scrolls there and ignores position.
     */
    public void appendWelcomeMessage(int position) {
        
        MsgModel m = createReplyMessage(welcomeText, false);
        
        messages.add(m);
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size());
    }    
    
    private void hideKeyboard() {
        // Skips hiding when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN. It
        // also needs a focused view to get a window token.
        if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the pager page at position: up to 20 emoticon names starting at position * 20,
     * followed by a delete key as the last cell.
     */
    private View createEmoticonPage(int position) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = view.findViewById(R.id.gridview);
        List<String> subList = new ArrayList<String>();
        // The end index is capped at the list size, so the last page may hold fewer than 20
        // emoticons.
        subList.addAll(smileFields.subList(position * 20, (position + 1) * 20 > smileFields.size() ? smileFields
                .size() : (position + 1) * 20));
        subList.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, subList);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position received here is the cell within this page; it shadows the page index
            // of the enclosing method.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String fieldName = expressionAdapter.getItem(position);
                try {
                    if(fieldName != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class smilesClass = Class.forName("com.brarevio.lottery.uitl.SmileUtils");
                        // The name is looked up as a public static field of SmileUtils, and that
                        // field's string value is passed to getSmiledText and appended to the
                        // input.
                        Field field = smilesClass.getField(fieldName);
                        inputEdit.append(SmileUtils.getSmiledText(FeedbackActivity.this, (String) field.get(null)));
                    } else { // 删除文字或者表情
                        if(!TextUtils.isEmpty(inputEdit.getText())) {
                            int selectionStart = inputEdit.getSelectionStart();
                            // With the cursor at 0, nothing is deleted.
                            if(selectionStart > 0) {
                                String body = inputEdit.getText().toString().substring(0, selectionStart);
                                // Deletes a whole emoticon token when the text from the last "["
                                // up to the cursor is a known key. For example, with "ab[k]", the
                                // cursor at 5 and "[k]" a key, positions 2 to 5 are removed.
                                // Otherwise one character before the cursor is removed.
                                int lastStartIndex = body.lastIndexOf("[");
                                if(lastStartIndex != -1) {
                                    CharSequence selectedStr = body.substring(lastStartIndex, selectionStart);
                                    if(SmileUtils.containsKey(selectedStr.toString())){
                                        inputEdit.getEditableText().delete(lastStartIndex, selectionStart);
                                    } else {
                                        inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reflection or editing failures are logged, and the tap then does nothing.
                    ThrowableExtension.printStackTrace(e);
                }

            }
        });
        return view;
    }

    /**
     * Used by list touches and by the more button. It hides the keyboard, closes both panels and
     * resets the toggle icons.
     */
    public void hideInputPanels() {
        hideKeyboard();
        morePanel.setVisibility(View.GONE);
        emoticonsNormalView.setVisibility(View.VISIBLE);
        emoticonsCheckedView.setVisibility(View.GONE);
        faceContainer.setVisibility(View.GONE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 19 matches the request code sent by openImagePicker. A null intent or a null data URI is
        // ignored.
        if (requestCode == 19) {
            if (null != intent) {
                Uri selectedImage = intent.getData();                
                if (null != selectedImage) {
                    handleImageUri(selectedImage);
                }
            }
        }
    }
    
    /**
     * Before KitKat, a GET_CONTENT chooser for any image type is used. From KitKat on, ACTION_PICK
     * on the external images store is used.
     */
    public void openImagePicker() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 19);        
    }
    
    /**
     * Resolves the picked URI to a file path. It uses the media DATA column when the resolver
     * returns a cursor, and otherwise treats the URI's path as a file path.
     */
    private void handleImageUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (null != cursor) {                     
            // A cursor without rows or without the DATA column gives no path.
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String imagePath = cursor.moveToFirst() && dataColumn >= 0 ? cursor.getString(dataColumn) : null;
            cursor.close();
            // The literal text "null" is rejected in the same way as a missing path.
            if (null != imagePath && !imagePath.equals("null")) {
                uploadImage(imagePath);
            }else{
                ToastUtil.showToast(this, "找不到图片");
            }
        }else{
            File file = new File(uri.getPath());
            if (!file.exists()) {
                ToastUtil.showToast(this, "找不到图片");
            }else{
                uploadImage(file.getAbsolutePath());
            }
        }
        
    }
    /**
     * Uploads the picture, decoded and re-encoded by BitmapUtils, as a multipart reply with
     * placeholder text. The progress dialog stays up for the length of the request.
     */
    private void uploadImage(final String imagePath)
    {
        AppHelper.executeRequest(new PreExecuteCallback<String>(){
            @Override
            public void onPreExecute() {
                progressDialog = LoadingDialog.show(FeedbackActivity.this);
            }
        }, new BackgroundCallable() {                
            @Override
            public Object doInBackground() {
                return uploadPicture();
            }

            public String uploadPicture() {
                HashMap<String, String> params = new HashMap<String, String>();// 方法参数
                // The same placeholder text labels the echoed image message added in the result.
                params.put("content", "[图片]");
                
                InputStream imageStream = BitmapUtils.bitmapToStream(BitmapUtils.decodeSampledBitmap(imagePath));               

                // The file part is named after the current millisecond count with a .jpg suffix.
                return HttpRequester.getInstance(FeedbackActivity.this).postMultipart(ApiUrls.getReplyUrl(),
                        params, System.currentTimeMillis() + ".jpg", imageStream);
            }
        }, new ResultCallback<String>(){
            public void onResult(String result) {
                 // The dialog is dismissed first on every result. Unlike the text send, a null
                 // result is also treated as a network error here.
                 LoadingDialog.dismiss(progressDialog);
                 if(result == null || result.equals("")) {
                    ToastUtil.showToast(FeedbackActivity.this, getResources().getString(R.string.netwrong_str));
                } else {
                    BaseDataModel<Object> model = null;
                    try {
                        model = gson.fromJson(result,
                                new TypeToken<BaseDataModel<Object>>() {
                                }.getType());
                    } catch (JsonSyntaxException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    if (model!=null){
                        // Status 502 is handled the same way as in sendFeedback: the keyboard is
                        // hidden and the server's message is shown, with nothing echoed.
                        if(model.status == 502){
                            AppHelper.toggleSoftInput(FeedbackActivity.this,
                                    false);
                            ToastUtil.showToast(FeedbackActivity.this,
                                    model.msg);
                        }else{
                            // The picture is echoed from its local file, as a file:// URI the
                            // image loader accepts.
                            AppHelper.saveAdditionInfo(model.addition);
                            messages.add(createReplyImageMessage("[图片]", "file://" + imagePath, true));
                            chatAdapter.notifyDataSetChanged();
                            listView.setSelection(messages.size());
                            if(!LotteryManApplication.token.equals(""))
                            {
                                Calendar c = Calendar.getInstance();
                                int hour = c.get(Calendar.HOUR_OF_DAY);
                                // Applies the same token and hour rules as sendFeedback when
                                // choosing the canned answer.
                                if (hour <= 8)
                                {
                                    messages.add(createReplyMessage("尊敬的用户您好！我们工作时间周一至周日9:00-24:00，非工作时间可以先提交问题，我们会在上班第一时间回复您，谢谢！", false));
                                }
                                else
                                {
                                    messages.add(createReplyMessage("您的问题已提交，我们会尽快回复你，请稍后再刷新页面，谢谢！", false));
                                }               
                                
                            }else{
                                messages.add(createReplyMessage("尊敬的用户您好！因你未登录我们无法与你联系，请登录或发送手机号码和问题我们会尽快与你联系谢谢！", false));                                    
                            }              
                            chatAdapter.notifyDataSetChanged();
                            listView.setSelection(messages.size());
                            AppHelper.toggleSoftInput(FeedbackActivity.this,
                                    false);
                        }
                    }
                }
            }
        });        
    }
}
