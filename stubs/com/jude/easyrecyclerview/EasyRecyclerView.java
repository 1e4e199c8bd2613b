// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served here): a RecyclerView in a
// SwipeRefreshLayout for pull-to-refresh, with an empty view and an error view shown in the list's
// place. When its adapter's data changes it shows the list again, or the empty view when there
// are no items.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final FrameLayout emptyBox;
    private final FrameLayout errorBox;
    private View emptyView;
    private View errorView;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showListOrEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            showListOrEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showListOrEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showListOrEmpty();
        }
    };

    /**
     * This stub passes attrs only to FrameLayout and reads none of EasyRecyclerView's own XML
     * attributes, such as its empty and error layouts, which the library's view inflates from the
     * layout file; here those views exist only once setEmptyView or setErrorView is called.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        // Pull-to-refresh is off until the caller turns it on.
        swipe.setEnabled(false);
        recycler = new RecyclerView(context);
        swipe.addView(recycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(swipe, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyBox = new FrameLayout(context);
        emptyBox.setVisibility(GONE);
        addView(emptyBox, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        errorBox = new FrameLayout(context);
        errorBox.setVisibility(GONE);
        addView(errorBox, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recycler.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        recycler.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        showListOrEmpty();
    }

    public RecyclerView.Adapter getAdapter() {
        return recycler.getAdapter();
    }

    /** Adds an item decoration to the list. */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipe;
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    public void setEmptyView(int layout) {
        emptyView = inflateInto(emptyBox, layout);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setErrorView(int layout) {
        errorView = inflateInto(errorBox, layout);
    }

    public View getErrorView() {
        return errorView;
    }

    /** Shows the error view in the list's place. */
    public void showError() {
        show(errorBox);
    }

    /** Shows the empty view in the list's place. */
    public void showEmpty() {
        show(emptyBox);
    }

    private View inflateInto(FrameLayout box, int layout) {
        box.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(layout, box, false);
        box.addView(view);
        return view;
    }

    private void showListOrEmpty() {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        int count = adapter == null ? 0
                : adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        show(count == 0 && emptyView != null ? emptyBox : swipe);
    }

    private void show(View shown) {
        swipe.setVisibility(shown == swipe ? VISIBLE : GONE);
        emptyBox.setVisibility(shown == emptyBox ? VISIBLE : GONE);
        errorBox.setVisibility(shown == errorBox ? VISIBLE : GONE);
    }
}
