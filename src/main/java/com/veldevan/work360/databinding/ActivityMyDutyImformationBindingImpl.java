/*
 * Concrete binding that shows a DutiesResponse's shift, client and unit names in three private
 * TextViews. setPrevFutData stores the object and sets a dirty bit, and executeBindings, run
 * later, reads the three names and writes them together. The DutiesResponse is not observed, so
 * changes made to it after it is set reach the screen only when setPrevFutData or invalidateAll
 * runs again.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevan.work360.R;

public class ActivityMyDutyImformationBindingImpl extends ActivityMyDutyImformationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by id into slots 4 to 6. They are exposed as fields, but
        // this binding never writes to them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fut_start_date, 4);
        sViewsWithIds.put(R.id.start_time_icon, 5);
        sViewsWithIds.put(R.id.time_icon, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView shiftNameTv;
    @NonNull
    private final android.widget.TextView clientNameTv;
    @NonNull
    private final android.widget.TextView unitNameTv;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    /**
     * 7 slots: 0 rootLayout, 1 shiftNameTv, 2 clientNameTv and 3 unitNameTv from binding tags, and
     * 4 to 6 from the id map above.
     */
    public ActivityMyDutyImformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMyDutyImformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed objects, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shiftNameTv = (android.widget.TextView) bindings[1];
        this.shiftNameTv.setTag(null);
        this.clientNameTv = (android.widget.TextView) bindings[2];
        this.clientNameTv.setTag(null);
        this.unitNameTv = (android.widget.TextView) bindings[3];
        this.unitNameTv.setTag(null);
        setRootTag(root);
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
        // Only id 15 is handled; any other id returns false so the caller knows it was not taken.
        if (15 == variableId) {
            setPrevFutData((com.veldevan.work360.dtos.DutiesResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPrevFutData(@Nullable com.veldevan.work360.dtos.DutiesResponse PrevFutData) {
        this.mPrevFutData = PrevFutData;
        synchronized(this) {
            // Either bit of mask 0x3 leads to the same single update of all three views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
            mDirtyFlags = 0;
        }
        java.lang.String shiftNameTvJavaLangStringshiftName = null;
        java.lang.String clientNameTvJavaLangStringClientName = null;
        com.veldevan.work360.dtos.DutiesResponse prevFutData = mPrevFutData;
        java.lang.String unitNameTvJavaLangStringUnitName = null;

        // 0x3 covers the model bit and invalidate-all, and both lead to one read of all three
        // names. With a null model all three stay null and the views are shown empty.
        if ((dirtyFlags & 0x3L) != 0) {



                    if (prevFutData != null) {
                        // read prevFutData.shiftName
                        shiftNameTvJavaLangStringshiftName = prevFutData.getShiftName();
                        // read prevFutData.clientName
                        clientNameTvJavaLangStringClientName = prevFutData.getClientName();
                        // read prevFutData.unitName
                        unitNameTvJavaLangStringUnitName = prevFutData.getUnitName();
                    }
        }
        // Same mask as the read above, so the views are written only on a pass where the names
        // were read; a pass with no bits set leaves the current text.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shiftNameTv, shiftNameTvJavaLangStringshiftName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clientNameTv, clientNameTvJavaLangStringClientName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitNameTv, unitNameTvJavaLangStringUnitName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): prevFutData
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
