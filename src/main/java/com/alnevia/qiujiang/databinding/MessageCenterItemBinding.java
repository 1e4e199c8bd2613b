/*
 * Binds one message-center row from a MessageCenterModel: a type label with an icon, the time, the
 * title, and the message body rendered from HTML. setMessage stores the model, sets bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings runs its single update
 * block when either bit is set, so each pass rewrites all four text views together.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.lottery.model.MessageCenterModel;
import com.alnevia.qiujiang.R;

public class MessageCenterItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    // variables
    private MessageCenterModel mMessage;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the flags with 0x2.
     */
    private long mDirtyFlags = -1L;

    public MessageCenterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All five views are found by binding tag and none by id, so each tag is cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 on its own matches the 0x3 mask, which forces a full first pass.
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
        // Only variable id 6 is accepted, and any other id returns false. A value that is not a
        // MessageCenterModel throws ClassCastException.
        if (6 == variableId) {
            setMessage((MessageCenterModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and notifies observers of id 6; the views change on the next executeBindings.
     */
    public void setMessage(MessageCenterModel Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so edits to the model show only after setMessage is called
        // again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed under the lock, so a setter that runs mid-pass
            // schedules its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String messageTypeText = null;
        MessageCenterModel message = mMessage;
        Drawable messageTypeDrawable = null;
        String messageTimeText = null;
        Spanned messageMessageSpanned = null;
        String messageTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
            int messageType = 0;
            String messageMessage = null;

            // Only type 1 selects the feedback label and icon; every other value, including the 0
            // left by a null message, selects the system ones. With a null message, null is also
            // passed to Html.fromHtml.
            if (message != null) {
                // read message.type
                messageType = message.getType();
                // read message.time
                messageTimeText = message.getTime();
                // read message.message
                messageMessage = message.getMessage();
                // read message.title
                messageTitle = message.getTitle();
            }

                // read message.type == 1
                boolean messageTypeTurnType1 = messageType == 1;
                // read Html.fromHtml(message.message)
                messageMessageSpanned = Html.fromHtml(messageMessage);
            if((dirtyFlags & 0x3L) != 0) {
                if(messageTypeTurnType1) {
                        dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                                dirtyFlags |= 0x10L;
                }
            }
                // read message.type == 1 ? "反馈消息" : "系统消息"
                messageTypeText = ((messageTypeTurnType1) ? ("反馈消息") : ("系统消息"));
                // read message.type == 1 ? icon_message_center_feedback : icon_message_center_system
                messageTypeDrawable = ((messageTypeTurnType1) ? (getDrawableFromResource(mboundView1, R.drawable.icon_message_center_feedback)) : (getDrawableFromResource(mboundView1, R.drawable.icon_message_center_system)));

        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Places the type icon on the left of mboundView1, next to its label text.
            TextViewBindingAdapter.setDrawableLeft(this.mboundView1, messageTypeDrawable);
            TextViewBindingAdapter.setText(this.mboundView1, messageTypeText);
            TextViewBindingAdapter.setText(this.mboundView2, messageTimeText);
            TextViewBindingAdapter.setText(this.mboundView3, messageTitle);
            TextViewBindingAdapter.setText(this.mboundView4, messageMessageSpanned);
        }
    }

    public static MessageCenterItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string, or this throws a RuntimeException.
        if (!"layout/layout_message_center_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageCenterItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
