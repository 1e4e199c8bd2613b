// Stand-in for the general row holder the app keeps in EasyRecyclerView's package
// (com.jude:easyrecyclerview is not served here): finds the row's views by id, once each, and
// keeps the row's binding when it was inflated through data binding.
package com.jude.easyrecyclerview.adapter;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder<M> extends BaseViewHolder<M> {
    private final ViewDataBinding binding;
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
        this.binding = null;
    }

    public CommonViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /** The binding the row was made from; null for a row made from a plain view. */
    public ViewDataBinding getBinding() {
        return binding;
    }

    /** The row's view with this id. */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    /** Sets the text of the TextView with this id. */
    public void setText(int id, CharSequence text) {
        getTextView(id).setText(text);
    }

    /** Sets the text colour of the TextView with this id. */
    public void setTextColor(int id, int color) {
        getTextView(id).setTextColor(color);
    }
}
