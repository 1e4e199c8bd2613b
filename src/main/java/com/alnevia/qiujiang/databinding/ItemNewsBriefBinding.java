/*
 * Binds a NewsBriefModel to a prediction row. The model's pic and nickname go to the round avatar
 * and the name text, and the whole model is handed on to the included predictionLayout binding.
 * setModel stores the model, marks it dirty and requests a rebind. executeBindings then copies the
 * values when the model bit or the full-rebind bit is set, and always lets the child binding run
 * its own pending work. Changes reported by the child mark only bit 0x1, which this binding leaves
 * to the child's own pass.
 */
package com.alnevia.qiujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.lottery.model.NewsBriefModel;
import com.brarevio.lottery.uitl.BindingAdapters;
import com.alnevia.qiujiang.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds one prediction row of layout_top_predictions: the master's avatar and name in masterView,
 * and the brief itself through the included predictionLayout. Dirty bits: 0x1 is
 * predictionLayout, 0x2 is model, 0x4 is a full rebind.
 */
public class ItemNewsBriefBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: the include, a direct child of the root, fills slot 4.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"layout_top_predictions_content"},
            new int[] {4},
            new int[] {R.layout.layout_top_predictions_content});
        sViewsWithIds = new SparseIntArray();
        // masterView is found by id into slot 3; callers make it clickable.
        sViewsWithIds.put(R.id.masterView, 3);
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Both fields are private, and only executeBindings writes to them.
     */
    private final CircleImageView avatar;
    private final TextView nameText;
    public final LinearLayout masterView;
    public final LayoutTopPredictionsContentBinding predictionLayout;
    // variables
    private NewsBriefModel mModel;
    private long mDirtyFlags = -1L;

    public ItemNewsBriefBinding(DataBindingComponent bindingComponent, View root) {
        // One observed child object: predictionLayout is local field 0.
        super(bindingComponent, root, 1);
        // Slots 1 and 2 come from the binding tags on avatar and nameText, slot 3 is masterView by
        // id, and slot 4 holds the include's binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.avatar = (CircleImageView) bindings[1];
        this.avatar.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.masterView = (LinearLayout) bindings[3];
        this.predictionLayout = (LayoutTopPredictionsContentBinding) bindings[4];
        // Registers this binding as the child's container, so a rebind the child requests is
        // routed through this binding.
        setContainedBinding(this.predictionLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x6 test in executeBindings. A full rebind therefore
                // rewrites the avatar, the name and the child's model even if setModel was never
                // called, using null in that case.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated as well, so its own views are rewritten in the same pass.
        predictionLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change still pending in the child counts as pending here, because this binding runs
        // the child's pass.
        if (predictionLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 6 (the model) is accepted. Any other id returns false.
        if (6 == variableId) {
            setModel((NewsBriefModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted. executeBindings then writes a null name, gives the child a null model, and
     * passes a null url together with the default photo placeholder to the avatar loader.
     */
    public void setModel(NewsBriefModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Id 6 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
        return onPredictionLayoutChange((LayoutTopPredictionsContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onPredictionLayoutChange(LayoutTopPredictionsContentBinding predictionLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Only 0x1 is set. It lies outside the 0x6 mask, so a change in the child
                        // does not rewrite this binding's own views.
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
        // Both stay null when the model is null.
        String ModelPic = null;
        String ModelNickname = null;
        NewsBriefModel Model = mModel;

        // 0x6 means either model (0x2) or full rebind (0x4). After invalidateAll and setModel the
        // flags are 0x6, so this block runs. If only the child changed, the flags are 0x1, and 0x1
        // & 0x6 is 0, so the block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            if (Model != null) {
                // read model.pic
                ModelPic = Model.pic;
                // read model.nickname
                ModelNickname = Model.nickname;
            }
            this.predictionLayout.setNewsBrief(Model);
            BindingAdapters.loadImageWithPlaceholder(this.avatar, ModelPic, getDrawableFromResource(avatar, R.drawable.default_userphoto));
            TextViewBindingAdapter.setText(this.nameText, ModelNickname);
        }
        // This runs even when the block above was skipped, so the child can apply the model it was
        // just given as well as any change of its own.
        executeBindingsOn(predictionLayout);
    }

    public static ItemNewsBriefBinding bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag belongs to the row layout, not to the content include. A view from any
        // other layout throws.
        if (!"layout/layout_top_predictions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNewsBriefBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): predictionLayout
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
