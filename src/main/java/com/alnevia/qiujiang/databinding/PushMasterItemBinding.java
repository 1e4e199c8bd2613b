/*
 * Binds a row from a FavlistModel: an avatar image with a placeholder and two text views for its
 * name and gamelist. A SwitchButton is found by id and exposed for callers. setFavlist stores the
 * model, sets bit 0x1 and schedules a rebind. executeBindings reads the model's public fields and
 * writes all three views when that bit or the full-invalidate bit 0x2 is set.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarevio.lottery.model.FavlistModel;
import com.brarevio.lottery.uitl.BindingAdapters;
import com.alnevia.qiujiang.R;
import com.suke.widget.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class PushMasterItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // btnAlt sits in slot 4 and is located by id, so its tag is not cleared.
        sViewsWithIds.put(R.id.btnAlt, 4);
    }
    // views
    public final CircleImageView avatar;
    private final TextView mboundView1;
    private final TextView mboundView3;
    public final RelativeLayout rootLayout;
    public final SwitchButton alertSwitch;
    // variables
    private FavlistModel mFavlist;
    private long mDirtyFlags = -1L;

    public PushMasterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots do not follow the field names: avatar is slot 1, mboundView1 is slot 2 (the name
        // text), mboundView3 is slot 3 (the gamelist text) and rootLayout is slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.alertSwitch = (SwitchButton) bindings[4];
        this.avatar = (CircleImageView) bindings[1];
        this.avatar.setTag(null);
        this.mboundView1 = (TextView) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 matches the 0x3 mask, so the first pass writes the placeholder avatar and
                // null texts before any model is set.
                mDirtyFlags = 0x2L;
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
        // Only id 6 is accepted, and any other id returns false. A value that is not a
        // FavlistModel throws ClassCastException.
        if (6 == variableId) {
            setFavlist((FavlistModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and notifies id 6. The fields are read directly in executeBindings, so later
     * edits to them show only after this is called again.
     */
    public void setFavlist(FavlistModel Favlist) {
        this.mFavlist = Favlist;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so a setter that runs mid-pass
            // schedules its own rebind.
            mDirtyFlags = 0;
        }
        String FavlistGamelist = null;
        String FavlistPic = null;
        String FavlistName = null;
        FavlistModel Favlist = mFavlist;

        // With a null model the three strings stay null.
        if ((dirtyFlags & 0x3L) != 0 && Favlist != null) {
                    // read favlist.pic
                        FavlistPic = Favlist.pic;
                        // read favlist.name
                        FavlistName = Favlist.name;
                        // read favlist.gamelist
                        FavlistGamelist = Favlist.gamelist;

        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The default user photo is passed on every pass as the placeholder, so a null or
            // failed picture URL still has a drawable to fall back on.
            BindingAdapters.loadImageWithPlaceholder(this.avatar, FavlistPic, getDrawableFromResource(avatar, R.drawable.default_userphoto));
            TextViewBindingAdapter.setText(this.mboundView1, FavlistName);
            TextViewBindingAdapter.setText(this.mboundView3, FavlistGamelist);
        }
    }

    public static PushMasterItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string, or this throws a RuntimeException.
        if (!"layout/layout_push_master_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PushMasterItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): favlist
        flag 1 (0x2L): null
    flag mapping end*/
}
