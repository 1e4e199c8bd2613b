/*
 * Collects the game filter screen's views into public fields: three text buttons and a grid found
 * by id, plus the root. mapBindings fills a five-slot array, with the root at index 0 and the
 * id-mapped views at the slots given in sViewsWithIds. Only the root's tag is cleared. Having no
 * variables, executeBindings only resets the dirty bit that invalidateAll set, so callers attach
 * listeners and the grid adapter through the exposed fields.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevia.qiujiang.R;

/**
 * Exposes the game grid and the three select buttons (all, invert, the big leagues); the layout
 * has no variables to bind.
 */
public class GameFilterActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to an array slot. These slot numbers must match the bindings[] indexes the
     * constructor reads, or a field receives the wrong view or a failed cast.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Found by id only, so their tags are kept.
        sViewsWithIds.put(R.id.rb0Text, 1);
        sViewsWithIds.put(R.id.rb1Text, 2);
        sViewsWithIds.put(R.id.rb2Text, 3);
        sViewsWithIds.put(R.id.gameGrid, 4);
    }
    // views
    private final LinearLayout mboundView0;
    public final TextView rb0Text;
    public final TextView rb1Text;
    public final TextView rb2Text;
    public final GridView gameGrid;
    private long mDirtyFlags = -1L;

    public GameFilterActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 5 covers the root plus the four slots named in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These casts depend on the layout holding a TextView or GridView under each id. A
        // different widget type fails here with ClassCastException.
        this.rb0Text = (TextView) bindings[1];
        this.rb1Text = (TextView) bindings[2];
        this.rb2Text = (TextView) bindings[3];
        this.gameGrid = (GridView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and reset under the lock so that an invalidateAll racing with this
        // pass is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // no variables to bind
    }

    public static GameFilterActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_game_filter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameFilterActivityBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
