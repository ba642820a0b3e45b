/*
 * Concrete binding for app_common_button. It maps a TableRow root, the alert LinearLayout and the
 * name TextView, and it holds a LeaveObject. setLeaveObject, reached directly or through
 * setVariable with id 8, only stores the reference: it sets no dirty bit and registers nothing.
 * executeBindings clears the dirty bits without writing any view, so the bits only affect what
 * hasPendingBindings reports.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevan.work360.R;

public class AppCommonButtonBindingImpl extends AppCommonButtonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // alert_ll and btn_name take slots 1 and 2. Slot 0 is the TableRow root.
        sViewsWithIds.put(R.id.alert_ll, 1);
        sViewsWithIds.put(R.id.btn_name, 2);
    }
    // views
    @NonNull
    private final android.widget.TableRow mboundView0;

    public AppCommonButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the length of the bindings array, for slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AppCommonButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed-field slot is reserved. It is the slot onFieldChange checks as localFieldId
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.TableRow) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with bit 0x2 alone, so hasPendingBindings
                // reports true until the first executeBindings.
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
        // Id 8 selects the LeaveObject. Any other id returns false.
        if (8 == variableId) {
            setLeaveObject((com.veldevan.work360.dtos.LeaveObject) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeaveObject(@Nullable com.veldevan.work360.dtos.LeaveObject LeaveObject) {
        this.mLeaveObject = LeaveObject;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is known. Any other slot reports that nothing changed.
        switch (localFieldId) {
            case 0 :
                return onChangeLeaveObject((com.veldevan.work360.dtos.LeaveObject) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLeaveObject(com.veldevan.work360.dtos.LeaveObject LeaveObject, int fieldId) {
        // fieldId 0 is the all-properties id: it sets bit 0x1 and returns true. A change to a
        // single property returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the bits under the lock is all this pass does. No expression is bound, so no
            // view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leaveObject
        flag 1 (0x2L): null
    flag mapping end*/
}
