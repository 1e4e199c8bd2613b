/*
 * Shows account records in a recycler list. Each row is inflated from one layout and bound from an
 * AccountRecordItemModel. The row shows the record type, the time, a signed amount colored by its
 * direction and the remaining balance. A grey reason line appears only when the record carries a
 * reason.
 */
package com.brarevio.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarevio.lottery.model.AccountRecordItemModel;
import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.uitl.StringUtil;
import com.alnevia.qiujiang.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class AccountRecordAdapter extends RecyclerArrayAdapter<MultiItemEntity> {
    public AccountRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row its layout params and
        // leaves attaching to the RecyclerView.
        return new CommonViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_buy_lottery, parent, false));
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // Every item in the list must be an AccountRecordItemModel, since any other
        // MultiItemEntity makes this cast throw.
        bindRecord(((CommonViewHolder)holder), (AccountRecordItemModel)mObjects.get(position));
    }

    private void bindRecord(CommonViewHolder holder, AccountRecordItemModel item){
        holder.getTextView(R.id.recordNameTv).setText(item.type);
        holder.getTextView(R.id.dateTv).setText(item.t);
        final TextView moneyTv = holder.getTextView(R.id.moneyTv);

        // Only a positive amount gets a plus sign. Zero prints as is, and a negative amount keeps
        // its own minus.
        if(item.money > 0){
            moneyTv.setText("+" + item.money);
            moneyTv.setTextColor(0xffd24c0a);
        }else{
            moneyTv.setText("" + item.money);
            moneyTv.setTextColor(0xff429a12);
        }
        holder.getTextView(R.id.remainTv).setText("余额：" + item.moneyleft);
        TextView stateTv = holder.getTextView(R.id.stateTv);

        // A non-empty reason replaces the money color set above with grey and shows the reason
        // line. Otherwise the line is hidden, so a recycled row drops an earlier reason.
        if(StringUtil.isNotEmpty(item.reason)){
            moneyTv.setTextColor(0xff898989);
            stateTv.setText(item.reason);
            stateTv.setVisibility(View.VISIBLE);
        }else{
            stateTv.setVisibility(View.GONE);
        }
    }
}
