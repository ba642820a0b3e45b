/*
 * Fills two TextViews of fut_duty_item from a DutiesResponse: the shift name goes into slot 1 and
 * the post name into slot 2. setDutyResponse, called directly or through setVariable with id 3,
 * stores the object, sets dirty bit 0x1 and requests a rebind. executeBindings later copies and
 * clears mDirtyFlags under the lock, reads both names once and writes them. invalidateAll instead
 * sets bit 0x2, which forces the same writes even when no duty was set. The four id-mapped views
 * only get captured and receive no values here.
 */
package com.veldevan.work360.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.veldevan.work360.R;
import com.veldevan.work360.dtos.DutiesResponse;

public class FutDutyItemBindingImpl extends FutDutyItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fut_date_format, 3);
        sViewsWithIds.put(R.id.start_time_icon, 4);
        sViewsWithIds.put(R.id.time_icon, 5);
        sViewsWithIds.put(R.id.view_click, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public FutDutyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the two bound TextViews at 1 and 2, and the four id-mapped
        // views at 3 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FutDutyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the id mapping above; for example, futDateFormat takes slot 3
        // because R.id.fut_date_format maps to 3.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first pass writes both TextViews even while mDutyResponse
        // is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the same id that setDutyResponse passes to notifyPropertyChanged. Any other id
        // returns false, telling the caller this binding has no such variable.
        if (3 == variableId) {
            // A value of another type throws ClassCastException here.
            setDutyResponse((DutiesResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The bit is set before requestRebind, so the scheduled pass sees it. The pass reads the
     * field's current value, so after several calls only the last object is written.
     */
    public void setDutyResponse(@Nullable DutiesResponse DutyResponse) {
        this.mDutyResponse = DutyResponse;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit and asks for another pass, instead of having its change lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dutyResponsePostName = null;
        DutiesResponse dutyResponse = mDutyResponse;
        java.lang.String dutyResponseShiftName = null;

        // 0x3 combines the variable bit 0x1 and the full-rebind bit 0x2. After only
        // setDutyResponse the flags are 0x1, and 0x1 & 0x3 = 1, so both names are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null duty both names stay null, so the TextViews are set to null text
                // rather than keeping the previous row's values.
                if (dutyResponse != null) {
                    // read dutyResponse.postName
                    dutyResponsePostName = dutyResponse.getPostName();
                    // read dutyResponse.shiftName
                    dutyResponseShiftName = dutyResponse.getShiftName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Shift name goes to slot 1 and post name to slot 2; both writes depend on the same
            // mask.
            TextViewBindingAdapter.setText(this.mboundView1, dutyResponseShiftName);
            TextViewBindingAdapter.setText(this.mboundView2, dutyResponsePostName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dutyResponse
        flag 1 (0x2L): null
    flag mapping end*/
}
