// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude:easyrecyclerview, not served
// here): an adapter over a list of items, with header rows above them and one footer row below
// that shows the load-more, no-more or error view.
package com.jude.easyrecyclerview.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class g<T> extends RecyclerView.Adapter<a_2> {

    /** Load-more listener: a() when the more view comes into sight, b() when it is clicked. */
    public interface e {
        void a();

        void b();
    }

    /** No-more listener: a() when the no-more view comes into sight again, b() when clicked. */
    public interface f {
        void a();

        void b();
    }

    /** Error listener: a() when the error view comes into sight again, b() when clicked. */
    public interface b_2 {
        void a();

        void b();
    }

    // Header i has view type HEADER_TYPE + i; the footer has FOOTER_TYPE. Both lie far from the
    // types the app's adapters use.
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MAX_VALUE;

    private static final int HIDE = 0, MORE = 1, NO_MORE = 2, ERROR = 3;

    /** The items (mObjects). */
    protected List<T> b;
    private final Context context;
    private final List<com.jude.easyrecyclerview.a.f> headers = new ArrayList<>();

    private View moreView, noMoreView, errorView;
    private e moreListener;
    private f noMoreListener;
    private b_2 errorListener;
    private int footerState = HIDE;
    /** The footer's state changed and its view has not been shown since. */
    private boolean footerChanged;
    /** onMoreShow was called and no data, stop, pause or resume has answered it yet. */
    private boolean loadingMore;

    public g(Context context) {
        this(context, new ArrayList<T>());
    }

    public g(Context context, List<T> objects) {
        this.context = context;
        this.b = objects;
    }

    /** Makes the holder for a data row of this view type (OnCreateViewHolder). */
    public abstract a_2 a(ViewGroup parent, int viewType);

    /** Binds data row position (OnBindViewHolder); by default hands the holder its item. */
    @SuppressWarnings("unchecked")
    public void a(a_2 holder, int position) {
        holder.b(b.get(position));
    }

    /** View type of data row position (getViewType). */
    public int e(int position) {
        return 0;
    }

    public Context m() {
        return context;
    }

    /** Number of items, headers and footer left out (getCount). */
    public int n() {
        return b.size();
    }

    /** A copy of the items (getAllData). */
    public List<T> o() {
        return new ArrayList<>(b);
    }

    /** Index of an item among the items (getPosition). */
    public int a(T item) {
        return b.indexOf(item);
    }

    /** Adds items at the end (addAll); the footer then offers more, or tells there is no more. */
    public void a(Collection<? extends T> items) {
        int start = b.size();
        if (items != null) {
            b.addAll(items);
        }
        int count = b.size() - start;
        notifyItemRangeInserted(headers.size() + start, count);
        loadingMore = false;
        if (moreView != null && count > 0) {
            setFooterState(MORE);
        } else {
            setFooterState(noMoreView != null ? NO_MORE : HIDE);
        }
    }

    /** Removes every item (clear). */
    public void l() {
        b.clear();
        loadingMore = false;
        footerState = HIDE;
        notifyDataSetChanged();
    }

    /** Adds a header row (addHeader). */
    public void a(com.jude.easyrecyclerview.a.f header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    /** Sets the load-more view and listener (setMore). */
    public void a(View view, e listener) {
        moreListener = listener;
        setFooterView(MORE, view);
    }

    public void a(int layout, e listener) {
        a(inflate(layout), listener);
    }

    /** Sets the no-more view and listener (setNoMore). */
    public void a(int layout, f listener) {
        noMoreListener = listener;
        setFooterView(NO_MORE, inflate(layout));
    }

    /** Sets the no-more view, keeping its listener (setNoMore). */
    public void c(View view) {
        setFooterView(NO_MORE, view);
    }

    /** Sets the error view and listener (setError). */
    public void a(int layout, b_2 listener) {
        errorListener = listener;
        setFooterView(ERROR, inflate(layout));
    }

    /** Ends loading more: the footer shows the no-more view, also one set later (stopMore). */
    public void c() {
        loadingMore = false;
        setFooterState(NO_MORE);
    }

    /** A page failed to load: the footer shows the error view (pauseMore). */
    public void d() {
        loadingMore = false;
        setFooterState(errorView != null ? ERROR : HIDE);
    }

    /** Loads more again: the footer shows the load-more view (resumeMore). */
    public void g() {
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
        return headers.size() + b.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        if (position - headers.size() >= b.size()) {
            return FOOTER_TYPE;
        }
        return e(position - headers.size());
    }

    @Override
    public a_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            box.setOnClickListener(v -> onFooterClick());
            return new a_2<Object>(box);
        }
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new a_2<Object>(headers.get(viewType - HEADER_TYPE).a(parent));
        }
        return a(parent, viewType);
    }

    @Override
    public void onBindViewHolder(a_2 holder, int position) {
        if (position < headers.size()) {
            headers.get(position).a(holder.itemView);
        } else if (position - headers.size() >= b.size()) {
            bindFooter((FrameLayout) holder.itemView);
        } else {
            a(holder, position - headers.size());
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
        if (state == MORE && !b.isEmpty()) {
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
            box.post(() -> moreListener.a());
        } else if (state == NO_MORE && !changed && noMoreListener != null) {
            box.post(() -> noMoreListener.a());
        } else if (state == ERROR && !changed && errorListener != null) {
            box.post(() -> errorListener.a());
        }
    }

    private void onFooterClick() {
        if (footerState == MORE && moreListener != null) {
            moreListener.b();
        } else if (footerState == NO_MORE && noMoreListener != null) {
            noMoreListener.b();
        } else if (footerState == ERROR && errorListener != null) {
            errorListener.b();
        }
    }
}
