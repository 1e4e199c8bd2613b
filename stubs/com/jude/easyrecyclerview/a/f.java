// Stand-in for EasyRecyclerView's header item view (RecyclerArrayAdapter.ItemView of
// com.jude:easyrecyclerview, not served here): a row that g shows above its data.
package com.jude.easyrecyclerview.a;

import android.view.View;
import android.view.ViewGroup;

public abstract class f {
    /** Makes the header's view (onCreateView). */
    public abstract View a(ViewGroup parent);

    /** Fills the header's view each time it is shown (onBindView). */
    public abstract void a(View view);
}
