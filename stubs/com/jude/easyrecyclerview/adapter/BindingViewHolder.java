// Stand-in for the data-binding row holder the app keeps in EasyRecyclerView's package
// (com.jude:easyrecyclerview is not served here): a holder over a binding's root view.
package com.jude.easyrecyclerview.adapter;

import android.databinding.ViewDataBinding;

public class BindingViewHolder extends BaseViewHolder<Object> {
    /** The row's binding. */
    protected ViewDataBinding binding;

    public BindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
