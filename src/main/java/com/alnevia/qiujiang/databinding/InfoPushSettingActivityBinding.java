package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alnevia.qiujiang.R;

/**
 * Exposes the included do-not-disturb switch row and gives it its title. InfosPushSettingActivity
 * finds pushPnl by id itself.
 */
public class InfoPushSettingActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots: the root in slot 0 and the include's binding, a direct child of the root, in
        // slot 1.
        sIncludes = new IncludedLayouts(2);
        sIncludes.setIncludes(0,
            new String[] {"layout_push_on_off_item"},
            new int[] {1},
            new int[] {R.layout.layout_push_on_off_item});
        sViewsWithIds = null;
    }
    // views
    public final LayoutPushOnOffItemBinding pushSwitch;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public InfoPushSettingActivityBinding(DataBindingComponent bindingComponent, View root) {
        // One observed child object: pushSwitch is local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.pushSwitch = (LayoutPushOnOffItemBinding) bindings[1];
        setContainedBinding(this.pushSwitch);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "null" flag: the next pass gives the include its constant title.
                mDirtyFlags = 0x2L;
        }
        pushSwitch.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (pushSwitch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id returns true and nothing is stored, because there is no variable to hold.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
        return onPushSwitchChange((LayoutPushOnOffItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onPushSwitchChange(LayoutPushOnOffItemBinding pushSwitch, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x1 is outside the 0x2 mask. The child's change is handled by
                        // executeBindingsOn alone.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // The switch stands for pushConfig.isdontdisturb.
            this.pushSwitch.setTitle("免打扰");
        }
        executeBindingsOn(pushSwitch);
    }

    public static InfoPushSettingActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_infospush_setting_new_2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InfoPushSettingActivityBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): pushSwitch
        flag 1 (0x2L): null
    flag mapping end*/
}
