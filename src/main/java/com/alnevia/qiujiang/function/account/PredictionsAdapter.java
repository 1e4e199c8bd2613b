/*
 * Renders every row from the same data-bound layout and treats each item as a NewsBriefModel.
 * Binding pushes the model into the generated binding at once and wires two throttled click
 * targets. The master view opens the master record for the item's memberid and gamename. The
 * content view opens the sport page for the item's id.
 */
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
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PredictionsAdapter extends RecyclerArrayAdapter<MultiItemEntity> {

  public PredictionsAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent
        .getContext()), R.layout.layout_top_predictions, parent, false);
    return new CommonViewHolder(binding);
  }

  @Override public void OnBindViewHolder(BaseViewHolder holder, int position) {
    // Precondition: every object in the list must be a NewsBriefModel, because this cast throws
    // for any other MultiItemEntity.
    bindPrediction((CommonViewHolder)holder, (NewsBriefModel) mObjects.get(position));
  }

  private void bindPrediction(CommonViewHolder holder, final NewsBriefModel predictionVo) {
    ItemNewsBriefBinding binding = (ItemNewsBriefBinding) holder.getBinding();

    binding.setModel(predictionVo);
    // The pending bindings are applied now rather than on the next frame, so a recycled row does
    // not briefly show the previous item's data.
    binding.executePendingBindings();

    // Both listeners capture this row's item and use the application context. Rebinding a recycled
    // holder replaces them with listeners for the new item.
    AppHelper.throttleClick(binding.masterView, v -> {
      //进入大神页面
      AppHelper.openMasterRecord(LotteryManApplication.appContext, predictionVo.memberid, predictionVo.gamename);
    });
    AppHelper.throttleClick(binding.predictionLayout.contentView, v -> {
      WebPageLauncher.openSportPage(LotteryManApplication.appContext, predictionVo.id);
    });
  }

  @Override
  public int getViewType(int position) {
    // The type comes from the item itself, but OnCreateViewHolder does not branch on it.
    return mObjects.get(position).getItemType();
  }
}
