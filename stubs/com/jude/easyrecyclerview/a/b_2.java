// Stand-in for the data-binding row holder the app keeps in EasyRecyclerView's package
// (com.jude:easyrecyclerview is not served here): a holder over a binding's root view.
package com.jude.easyrecyclerview.a;

import android.databinding.ViewDataBinding;

public class b_2 extends a_2<Object> {
    /** The row's binding. */
    protected ViewDataBinding r;

    public b_2(ViewDataBinding binding) {
        super(binding.getRoot());
        this.r = binding;
    }
}
