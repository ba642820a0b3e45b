/*
 * Maps the leave-apply layout's eleven views into the base binding's fields and sends apply-button
 * clicks to the presenter. The setters store the presenter and the leave object and raise their
 * own dirty flags. executeBindings acts only on the full-rebind flag that invalidateAll sets. So
 * the listener is attached on the first binding pass, and each click reads whatever the two fields
 * hold at that moment.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevan.work360.R;

/**
 * Binds the leave form's apply button to presenter.applyLeave(leaveObect). The dates and the leave
 * type are set by the fragment itself, so no value is bound.
 */
public class FragmentLeaveApplyBindingImpl extends FragmentLeaveApplyBinding implements com.veldevan.work360.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags, so mapBindings gets no included-layout table.
        sIncludes = null;
        // Slot 0 is the root and slot 1 the apply button (tag binding_1); the rest are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry gives the slot in the bindings array where mapBindings stores the view with
        // that id. Every slot must stay below the count of 11 passed in the constructor.
        sViewsWithIds.put(R.id.from_radio, 2);
        sViewsWithIds.put(R.id.from_radio_active, 3);
        sViewsWithIds.put(R.id.format_from_date_tv, 4);
        sViewsWithIds.put(R.id.to_radio, 5);
        sViewsWithIds.put(R.id.to_radio_active, 6);
        sViewsWithIds.put(R.id.format_to_date_tv, 7);
        sViewsWithIds.put(R.id.left_swipe_btn, 8);
        sViewsWithIds.put(R.id.causel_lv, 9);
        sViewsWithIds.put(R.id.right_swipe_btn, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One listener with source id 1 is kept for the binding's lifetime and given to the button by
     * executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentLeaveApplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array: the root, the button and nine views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLeaveApplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. For example,
        // slot 9 (causel_lv) is the second view argument and slot 2 (from_radio) is the fifth.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            );
        // Clears the layout tag that mapBindings used to find the button.
        this.applyLeave.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so DataBindingUtil can look the binding up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.veldevan.work360.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass; without it the click listener would never be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind flag 0x4: the only flag that installs the click listener.
                mDirtyFlags = 0x4L;
        }
        // The rebind is deferred, so executeBindings runs later and not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction, or from a setter, until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setPresenter((com.veldevan.work360.presenter.leaves.ApplyLeavePresenter) variable);
        }
        else if (7 == variableId) {
            setLeaveObect((com.veldevan.work360.dtos.LeaveObject) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.veldevan.work360.presenter.leaves.ApplyLeavePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setLeaveObect(@Nullable com.veldevan.work360.dtos.LeaveObject LeaveObect) {
        this.mLeaveObect = LeaveObect;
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
        // The flags are read and cleared under the same lock the setters use, so a flag set after
        // the snapshot survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // True only after invalidateAll; a pass started by a setter alone (flag 0x1 or 0x2) skips
        // this.
        if ((dirtyFlags & 0x4L) != 0) {

            this.applyLeave.setOnClickListener(mCallback1);
        }
    }
    // Listeners
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter
        com.veldevan.work360.presenter.leaves.ApplyLeavePresenter presenter = mPresenter;
        // leaveObect
        com.veldevan.work360.dtos.LeaveObject leaveObect = mLeaveObect;
        // Both fields are copied to locals first. With no presenter the click does nothing, while
        // a null leave object is still forwarded.
        if ((presenter) != (null)) {

            presenter.applyLeave(leaveObect);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leaveObect
        flag 1 (0x2L): presenter
        flag 2 (0x4L): null
    flag mapping end*/
}
