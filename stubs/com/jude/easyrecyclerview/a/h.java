// Stand-in for the general row holder the app keeps in EasyRecyclerView's package
// (com.jude:easyrecyclerview is not served here): finds the row's views by id, once each, and
// keeps the row's binding when it was inflated through data binding.
package com.jude.easyrecyclerview.a;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class h<M> extends a_2<M> {
    private final ViewDataBinding binding;
    private final SparseArray<View> views = new SparseArray<>();

    public h(View itemView) {
        super(itemView);
        this.binding = null;
    }

    public h(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /** The binding the row was made from; null for a row made from a plain view. */
    public ViewDataBinding B() {
        return binding;
    }

    /** The row's view with this id. */
    public View d(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView e(int id) {
        return (TextView) d(id);
    }

    public ImageView f(int id) {
        return (ImageView) d(id);
    }

    /** Sets the text of the TextView with this id. */
    public void a(int id, CharSequence text) {
        e(id).setText(text);
    }

    /** Sets the text colour of the TextView with this id. */
    public void b(int id, int color) {
        e(id).setTextColor(color);
    }
}
