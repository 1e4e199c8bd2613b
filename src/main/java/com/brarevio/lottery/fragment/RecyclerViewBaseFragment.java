/*
 * Serves as the base fragment for the list screens. onCreateView inflates the layout from
 * getLayoutResId through data binding, finds the EasyRecyclerView erv_root, gives it a
 * LinearLayoutManager and adds a divider when hasDivider returns true. Subclasses call
 * super.onCreateView first, because binding and recyclerView are set only there. They use page as
 * their shared page counter, and showEmptyView and handleError give them a common empty and error
 * path.
 */
package com.brarevio.lottery.fragment;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarevio.lottery.view.LoadingDialog;
import com.alnevia.qiujiang.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

public abstract class RecyclerViewBaseFragment<T extends ViewDataBinding> extends Fragment {
    protected T binding;
    protected EasyRecyclerView recyclerView;
    /**
     * The page that subclasses request, starting at 1; handleError treats 1 or less as the first
     * load.
     */
    protected int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false);
        recyclerView = binding.getRoot().findViewById(R.id.erv_root);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (hasDivider()) {
            // Gray divider whose height comes from getDividerHeight, inset by 12dp on the left and
            // right.
            final DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.divider_gray_e6e6e6), getDividerHeight() ,
                    getResources().getDimensionPixelSize(R.dimen.view_padding_12dp), getResources().getDimensionPixelSize(R.dimen.view_padding_12dp));
            // Dividers are also drawn around header and footer views, and after the last item only
            // when isDividerAtEnd returns true, which it does not here.
            divider.setDrawHeaderFooter(true);
            divider.setDrawLastItem(isDividerAtEnd());
            recyclerView.addItemDecoration(divider);
        }
        return binding.getRoot();
    }

    protected boolean isDividerAtEnd() {
        return false;
    }

    protected boolean hasDivider() {
        return false;
    }

    protected int getLayoutResId() {
        return R.layout.fragment_main_tab;
    }

    protected int getDividerHeight() {
        return getResources().getDimensionPixelSize(R.dimen.strokeDividerWidth);
    }

    protected void showEmptyView() {
        // Sets the empty layout on each call, then switches the view to show it.
        recyclerView.setEmptyView(R.layout.layout_empty_view);
        recyclerView.showEmpty();
    }

    protected void handleError(Throwable e , ProgressDialog dialog) {
        e.printStackTrace();
        LoadingDialog.dismiss(dialog);
        // A failed later page keeps the rows already shown and stops the footer's loading; only a
        // failed first load shows the empty view.
        if (page <= 1) {
            showEmptyView();
        } else {
            ((RecyclerArrayAdapter) recyclerView.getAdapter()).pauseMore();
        }
    }
}
