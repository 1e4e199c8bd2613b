/*
 * Lazily created singleton that keeps a boolean in preferences, read as true when unset, and
 * refreshes it from the version endpoint. checkUpdate posts to ApiUrls.getVersionUrl through
 * NetworkTask and parses the reply into CheackUpdateModel. It stores false when ef is false, and
 * true otherwise, including when parsing fails. Listeners are notified only when the stored value
 * actually changes, and isUnderCheck reads the same key. The copy-on-write list lets notification
 * iterate while listeners are added or removed.
 */
package com.alnevia.qiujiang.function.manager;

import android.content.Context;
import android.util.Log;

import com.brarevio.lottery.async.NetworkTask;
import com.brarevio.lottery.model.CheackUpdateModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.PrefUtil;
import com.brarevio.lottery.uitl.StringUtil;
import com.alnevia.qiujiang.LotteryManApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 检测当前版本是否处于审核状态，状态变化时通知监听者
 */
public class UnderCheckManager {
  private final String flagKey = "IS_UNDER_CHECK_QIUJIANG";

  /**
   * volatile is required for the double-checked locking below, so other threads never see a partly
   * constructed instance.
   */
  private volatile static UnderCheckManager instance;
  private List<UnderCheckListener> listeners = new CopyOnWriteArrayList<>();

  public static UnderCheckManager getInstance() {
    if (instance == null) {
      //同步锁,防止多线程访问问题，同时访问多个线程只有一个线程能够得到锁执行代码，其他线程等待
      synchronized (UnderCheckManager.class) {
        if (instance == null) {
          instance = new UnderCheckManager();
        }
      }
    }
    return instance;
  }

  public void checkUpdate() {
    // NetworkTask.execute gets three lambdas here: an empty first one, one that performs the POST,
    // and one that handles the result.
    NetworkTask.execute(() -> { }, () -> HttpRequester.getInstance(LotteryManApplication.appContext).post(ApiUrls.getVersionUrl()),
        (result) -> {
          // A null or empty result leaves the flag untouched and notifies no one.
          if(!StringUtil.isEmpty(result)) {
            CheackUpdateModel cheackUpdateModel = null;
            try {
              Gson gson = new GsonBuilder().disableHtmlEscaping().create();
              Type type = new TypeToken<CheackUpdateModel>() {
              }.getType();
              // A JSON syntax error leaves the model null, which falls into the else branch below
              // and sets the flag to true.
              cheackUpdateModel = gson.fromJson(result, type);
            } catch (JsonSyntaxException ex) {
              Log.e("iws","CheackUpdate json转换错误 e:" + ex);
            }
            try {
              // Example: stored value true (or unset) and ef false, so false is written and
              // listeners get false. If the stored value is already false, nothing happens.
              if (cheackUpdateModel != null && !cheackUpdateModel.ef) {
                if (PrefUtil.getBoolean(LotteryManApplication.appContext, flagKey, true)) {
                  PrefUtil.putBoolean(LotteryManApplication.appContext, flagKey, false);
                  notifyListeners();
                }
              } else {
                // ef true, or no model at all, with a stored false, so true is written and
                // listeners get true.
                if (PrefUtil.getBoolean(LotteryManApplication.appContext, flagKey, true) == false) {
                  PrefUtil.putBoolean(LotteryManApplication.appContext, flagKey, true);
                  notifyListeners();
                }
              }
            } catch (Exception ex) {
              Log.e("iws","CheackUpdate e:" + ex);
            }
          }
        });
  }

  public interface UnderCheckListener {
    void onUnderCheckChanged(boolean isUnderCheck);
  }

  private void notifyListeners() {
    for (UnderCheckListener l : listeners) {
      // Each listener receives the value re-read from preferences, which is the one just written.
      l.onUnderCheckChanged(PrefUtil.getBoolean(LotteryManApplication.appContext, flagKey, true));
    }
  }

  public synchronized void addListener(UnderCheckListener listener) {
    listeners.add(listener);
  }

  public synchronized void removeListener(UnderCheckListener listener) {
    listeners.remove(listener);
  }

  public boolean isUnderCheck(Context context) {
    boolean isUnderCheck;
    try {
      isUnderCheck = PrefUtil.getBoolean(context, flagKey, true);
    } catch (Exception ex) {
      // If reading preferences throws, the result is false, unlike the true default used when the
      // key is merely missing.
      isUnderCheck = false;
      ex.printStackTrace();
    }
    return isUnderCheck;
  }
}
