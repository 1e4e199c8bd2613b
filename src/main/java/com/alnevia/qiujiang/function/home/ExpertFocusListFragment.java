/*
 * Focus tab of the expert list. It makes the same requests as ExpertListFragment, but takes its
 * rows from getItemList4Focus and lays them out in a four-column grid without dividers.
 */
package com.alnevia.qiujiang.function.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import retrofit2.Response;

import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.expert.ExpertRankListModel;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ExpertFocusListFragment extends ExpertListFragment {
    /**
     * Same arguments as ExpertListFragment.newInstance; the type chooses the request in the
     * parent's createRequest.
     */
    public static ExpertFocusListFragment newFocusInstance(String type, String id) {
        ExpertFocusListFragment f = new ExpertFocusListFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("gameCode", id);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onDataLoaded(Response response, boolean isRefresh) {
        if (((BaseDataModel<ExpertRankListModel>) response.body()).model != null) {
            ((ExpertListAdapter) adapter).addAll(((BaseDataModel<ExpertRankListModel>) response.body()).model.getItemList4Focus());
        }
    }

    @Override
    protected boolean hasDivider() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int postition) {
                try {
                    if (((ExpertListAdapter) adapter).getAllData() != null && ((ExpertListAdapter) adapter).getAllData().size() > 0) {
                        // Rows of item type 0 take one of the four columns, so up to four sit side
                        // by side. Any other type spans all four, for example a section row.
                        int type = ((MultiItemEntity) ((ExpertListAdapter) adapter).getAllData().get(postition)).getItemType();
                        switch (type) {
                            case 0:
                                return 1;
                            default:
                                return 4;
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // An empty adapter or a failed lookup gives a span of 0.
                return 0;
            }
        });
        return gridLayoutManager;
    }
}
