package com.alnevia.qiujiang.function.account;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.NewsBriefModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.ItemNewsBriefBinding;
import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.g;
import com.jude.easyrecyclerview.a.h;

/**
 * Rows are bound by casting each item to NewsBriefModel, so the list must hold only that type.
 */
public class PredictionsAdapter extends g<MultiItemEntity> {

  public PredictionsAdapter(Context context) {
    super(context);
  }

  @Override
  public a_2 a(ViewGroup parent, int viewType) {
    // Every view type inflates the same layout.
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent
        .getContext()), R.layout.layout_top_predictions, parent, false);
    return new h(binding);
  }

  @Override public void a(a_2 holder, int position) {
    bindPrediction((h)holder, (NewsBriefModel) b.get(position));
  }

  private void bindPrediction(h holder, final NewsBriefModel predictionVo) {
    ItemNewsBriefBinding binding = (ItemNewsBriefBinding) holder.B();

    binding.setModel(predictionVo);
    // Applies the new model immediately instead of on the next frame, so a recycled row never
    // shows the previous item's data.
    binding.executePendingBindings();

    AppHelper.throttleClick(binding.masterView, v -> {
      //进入大神页面
      AppHelper.openMasterRecord(LotteryManApplication.appContext, predictionVo.memberid, predictionVo.gamename);
    });
    // Uses the application context rather than the row's, so the handler holds no reference to the
    // activity.
    AppHelper.throttleClick(binding.predictionLayout.contentView, v -> {
      WebPageLauncher.openSportPage(LotteryManApplication.appContext, predictionVo.id);
    });
  }

  @Override
  public int e(int position) {
    return b.get(position).getItemType();
  }
}
