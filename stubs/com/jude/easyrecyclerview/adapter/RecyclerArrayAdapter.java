// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude:easyrecyclerview, not served
// here): an adapter over a list of items, with header rows above them and one footer row below
// that shows the load-more, no-more or error view.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** A header row: a row the adapter shows above its data. */
    public interface ItemView {
        /** Makes the header's view. */
        View onCreateView(ViewGroup parent);

        /** Fills the header's view each time it is shown. */
        void onBindView(View headerView);
    }

    /** Load-more listener: told when the more view comes into sight, and when it is clicked. */
    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    /** No-more listener: told when the no-more view comes into sight again, and when clicked. */
    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    /** Error listener: told when the error view comes into sight again, and when clicked. */
    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    // Header i has view type HEADER_TYPE + i; the footer has FOOTER_TYPE. Both lie far from the
    // types the app's adapters use.
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MAX_VALUE;

    private static final int HIDE = 0, MORE = 1, NO_MORE = 2, ERROR = 3;

    /** The items. */
    protected List<T> mObjects;
    private final Context context;
    private final List<ItemView> headers = new ArrayList<>();

    private View moreView, noMoreView, errorView;
    private OnMoreListener moreListener;
    private OnNoMoreListener noMoreListener;
    private OnErrorListener errorListener;
    private int footerState = HIDE;
    /** The footer's state changed and its view has not been shown since. */
    private boolean footerChanged;
    /** onMoreShow was called and no data, stop, pause or resume has answered it yet. */
    private boolean loadingMore;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        this.context = context;
        this.mObjects = objects;
    }

    /** Makes the holder for a data row of this view type. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** Binds data row position; by default hands the holder its item. */
    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mObjects.get(position));
    }

    /** View type of data row position. */
    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    /** Number of items, headers and footer left out. */
    public int getCount() {
        return mObjects.size();
    }

    /** A copy of the items. */
    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    /** Index of an item among the items. */
    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /** Adds items at the end; the footer then offers more, or tells there is no more. */
    public void addAll(Collection<? extends T> items) {
        int start = mObjects.size();
        if (items != null) {
            mObjects.addAll(items);
        }
        int count = mObjects.size() - start;
        notifyItemRangeInserted(headers.size() + start, count);
        loadingMore = false;
        if (moreView != null && count > 0) {
            setFooterState(MORE);
        } else {
            setFooterState(noMoreView != null ? NO_MORE : HIDE);
        }
    }

    /** Removes every item. */
    public void clear() {
        mObjects.clear();
        loadingMore = false;
        footerState = HIDE;
        notifyDataSetChanged();
    }

    /** Adds a header row. */
    public void addHeader(ItemView header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    /** Sets the load-more view and listener. */
    public void setMore(View view, OnMoreListener listener) {
        moreListener = listener;
        setFooterView(MORE, view);
    }

    public void setMore(int layout, OnMoreListener listener) {
        setMore(inflate(layout), listener);
    }

    /** Sets the no-more view and listener. */
    public void setNoMore(int layout, OnNoMoreListener listener) {
        noMoreListener = listener;
        setFooterView(NO_MORE, inflate(layout));
    }

    /** Sets the no-more view, keeping its listener. */
    public void setNoMore(View view) {
        setFooterView(NO_MORE, view);
    }

    /** Sets the error view and listener. */
    public void setError(int layout, OnErrorListener listener) {
        errorListener = listener;
        setFooterView(ERROR, inflate(layout));
    }

    /** Ends loading more: the footer shows the no-more view, also one set later. */
    public void stopMore() {
        loadingMore = false;
        setFooterState(NO_MORE);
    }

    /** A page failed to load: the footer shows the error view. */
    public void pauseMore() {
        loadingMore = false;
        setFooterState(errorView != null ? ERROR : HIDE);
    }

    /** Loads more again: the footer shows the load-more view. */
    public void resumeMore() {
        loadingMore = false;
        setFooterState(moreView != null ? MORE : HIDE);
    }

    /** Number of header rows. */
    public int getHeaderCount() {
        return headers.size();
    }

    private boolean hasFooter() {
        return moreView != null || noMoreView != null || errorView != null;
    }

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        if (position - headers.size() >= mObjects.size()) {
            return FOOTER_TYPE;
        }
        return getViewType(position - headers.size());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            box.setOnClickListener(v -> onFooterClick());
            return new BaseViewHolder<Object>(box);
        }
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new BaseViewHolder<Object>(headers.get(viewType - HEADER_TYPE).onCreateView(parent));
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
        } else if (position - headers.size() >= mObjects.size()) {
            bindFooter((FrameLayout) holder.itemView);
        } else {
            OnBindViewHolder(holder, position - headers.size());
        }
    }

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    private void setFooterView(int state, View view) {
        boolean had = hasFooter();
        if (state == MORE) {
            moreView = view;
        } else if (state == NO_MORE) {
            noMoreView = view;
        } else {
            errorView = view;
        }
        if (state == MORE && !mObjects.isEmpty()) {
            footerState = MORE;
        }
        if (had) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private void setFooterState(int state) {
        footerState = state;
        footerChanged = true;
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private View footerView() {
        switch (footerState) {
            case MORE:
                return moreView;
            case NO_MORE:
                return noMoreView;
            case ERROR:
                return errorView;
            default:
                return null;
        }
    }

    /**
     * Puts the view of the footer's state in the footer row. Coming into sight, the load-more
     * view asks its listener for the next page once; the no-more and error views tell theirs only
     * when they come back into sight, not on the change that put them there.
     */
    private void bindFooter(FrameLayout box) {
        View view = footerView();
        box.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            box.addView(view);
        }
        boolean changed = footerChanged;
        footerChanged = false;
        int state = footerState;
        if (state == MORE && !loadingMore && moreListener != null) {
            loadingMore = true;
            box.post(() -> moreListener.onMoreShow());
        } else if (state == NO_MORE && !changed && noMoreListener != null) {
            box.post(() -> noMoreListener.onNoMoreShow());
        } else if (state == ERROR && !changed && errorListener != null) {
            box.post(() -> errorListener.onErrorShow());
        }
    }

    private void onFooterClick() {
        if (footerState == MORE && moreListener != null) {
            moreListener.onMoreClick();
        } else if (footerState == NO_MORE && noMoreListener != null) {
            noMoreListener.onNoMoreClick();
        } else if (footerState == ERROR && errorListener != null) {
            errorListener.onErrorClick();
        }
    }
}
