// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude:easyrecyclerview, not served here):
// the holder every row of RecyclerArrayAdapter uses.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows one item. RecyclerArrayAdapter's default bind hands each row its item here; holders
     * that show data override it.
     */
    public void setData(M data) {
    }

    /** The context of the row's view. */
    public Context getContext() {
        return itemView.getContext();
    }
}
