// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude:easyrecyclerview, not served here):
// the holder every row of the array adapter g uses.
package com.jude.easyrecyclerview.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class a_2<M> extends RecyclerView.ViewHolder {

    public a_2(View itemView) {
        super(itemView);
    }

    /**
     * Shows one item (setData). g's default bind hands each row its item here; holders that
     * show data override it.
     */
    public void b(M data) {
    }

    /** The context of the row's view (getContext). */
    public Context A() {
        return itemView.getContext();
    }
}
