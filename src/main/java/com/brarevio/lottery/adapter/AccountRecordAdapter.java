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
import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.g;
import com.jude.easyrecyclerview.a.h;

public class AccountRecordAdapter extends g<MultiItemEntity> {
    public AccountRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public a_2 a(ViewGroup parent, int viewType) {
        return new h<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_buy_lottery, parent, false));
    }

    @Override
    public void a(a_2 holder, int position) {
        // Every entry must be an AccountRecordItemModel. Any other MultiItemEntity fails this
        // cast.
        bindRecord(((h)holder), (AccountRecordItemModel)b.get(position));
    }

    private void bindRecord(h holder, AccountRecordItemModel item){
        holder.e(R.id.recordNameTv).setText(item.type);
        holder.e(R.id.dateTv).setText(item.t);
        final TextView moneyTv = holder.e(R.id.moneyTv);

        // Only positive amounts get a "+". Zero and negatives print as they are, with their own
        // minus sign, in the other colour.
        if(item.money > 0){
            moneyTv.setText("+" + item.money);
            moneyTv.setTextColor(0xffd24c0a);
        }else{
            moneyTv.setText("" + item.money);
            moneyTv.setTextColor(0xff429a12);
        }
        holder.e(R.id.remainTv).setText("余额：" + item.moneyleft);
        TextView stateTv = holder.e(R.id.stateTv);

        // A non-empty reason turns the amount grey, overriding the colour above. Otherwise the
        // state row is hidden so a recycled row drops its old reason.
        if(StringUtil.isNotEmpty(item.reason)){
            moneyTv.setTextColor(0xff898989);
            stateTv.setText(item.reason);
            stateTv.setVisibility(View.VISIBLE);
        }else{
            stateTv.setVisibility(View.GONE);
        }
    }
}
