/*
 * Shows an image loaded from a URL string, beside an EditText and a WebView that are found by id
 * and exposed to callers. setCaptchaUrl stores the URL, sets bit 0x1 and schedules a rebind.
 * executeBindings passes the URL to BindingAdapters.loadImage whenever that bit or the
 * full-invalidate bit 0x2 is set.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.brarevio.lottery.uitl.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnevia.qiujiang.R;

public class MsgCodeEditBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The edit field and the WebView are located by id, so their tags are left as they are.
        // Only the image and the root are bound by tag.
        sViewsWithIds.put(R.id.edit, 2);
        sViewsWithIds.put(R.id.wv_code, 3);
    }
    // views
    public final EditText codeEdit;
    public final ImageView captchaImage;
    private final LinearLayout mboundView0;
    public final WebView codeWebView;
    // variables
    private String mCaptchaUrl;
    private long mDirtyFlags = -1L;

    public MsgCodeEditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root, 1 the image, 2 the edit field and 3 the WebView.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.codeEdit = (EditText) bindings[2];
        this.captchaImage = (ImageView) bindings[1];
        this.captchaImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.codeWebView = (WebView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 matches the 0x3 mask, so the first pass loads the image even before any URL
                // is set.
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
        // Only id 7 is accepted, and any other id returns false and stores nothing.
        if (7 == variableId) {
            setCaptchaUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and notifies id 7; the image load happens in the next executeBindings.
     */
    public void setCaptchaUrl(String CaptchaUrl) {
        this.mCaptchaUrl = CaptchaUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
            // The flags are taken and cleared in one locked step.
            mDirtyFlags = 0;
        }
        String CaptchaUrl = mCaptchaUrl;

        // A null URL is still passed on, both on the first pass and after setCaptchaUrl(null).
        if ((dirtyFlags & 0x3L) != 0) {
              BindingAdapters.loadImage(this.captchaImage, CaptchaUrl);

        }
    }

    public static MsgCodeEditBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_msg_code_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MsgCodeEditBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): captchaUrl
        flag 1 (0x2L): null
    flag mapping end*/
}
