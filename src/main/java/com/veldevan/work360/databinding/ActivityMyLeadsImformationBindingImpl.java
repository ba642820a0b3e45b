/*
 * Binds a lead record to the lead information screen. setMyLeadResponse stores the record, sets a
 * dirty bit and schedules a rebind; executeBindings then copies the record's status name, name,
 * mobile number and status id into four text views. One long, mDirtyFlags, is shared by the
 * setters and the binding pass, and every access to it locks on the binding. Bit 0x1 marks a new
 * record and bit 0x4 a full refresh, and the views are rewritten when either bit is set. The view
 * model variable is stored, but no view reads it.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.R;

public class ActivityMyLeadsImformationBindingImpl extends ActivityMyLeadsImformationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views with no binding expression to slots 5 to 8 of the bindings array.
        // Slots 0 to 4 hold the root and the views that have expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.my_leads_info_date, 5);
        sViewsWithIds.put(R.id.my_leads_info_time, 6);
        sViewsWithIds.put(R.id.product_nm, 7);
        sViewsWithIds.put(R.id.upadte_edit_sale, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ActivityMyLeadsImformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 9-slot array, so the count must
        // exceed the highest slot used, which is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMyLeadsImformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because no observable object is tracked. The slot order must match
        // the base constructor's parameters: for example, slot 5 is the date view and slot 1 is
        // the user view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker that mapBindings used to find this view, now that the view is held in
        // a field.
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.myLeadsInfoPhone.setTag(null);
        this.myLeadsInfoStatusId.setTag(null);
        this.myLeadsInfoUser.setTag(null);
        // Links the root view to this binding, so a bind call on that view can find the same
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced by the
                // full-refresh bit. executeBindings treats that bit the same as a record change,
                // through the 0x5 mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from a setter or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 10 is the same id that setMyLeadResponse passes to notifyPropertyChanged. An unknown
        // id returns false and does not throw, but a value of the wrong type fails at the cast.
        if (10 == variableId) {
            setMyLeadResponse((com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel) variable);
        }
        else if (23 == variableId) {
            setViewmodel((com.veldevan.work360.androidmvvm.viewmodel.MyLeadsImformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyLeadResponse(@Nullable com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel MyLeadResponse) {
        this.mMyLeadResponse = MyLeadResponse;
        synchronized(this) {
            // OR keeps any bit that is already pending. requestRebind then schedules
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setViewmodel(@Nullable com.veldevan.work360.androidmvvm.viewmodel.MyLeadsImformationViewModel Viewmodel) {
        // Only stores the reference. No dirty bit, notification or rebind follows.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock. A setter that runs
            // during this pass then leaves a new bit and causes another pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusIdMyLeadResponseandroidStringIDTempStringStatusIdMyLeadResponse = null;
        java.lang.String myLeadResponseMobileNo = null;
        java.lang.String myLeadResponseName = null;
        java.lang.Object myLeadResponseStatusId = null;
        java.lang.String myLeadResponseStatusName = null;
        com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel myLeadResponse = mMyLeadResponse;
        java.lang.String myLeadResponseMobileNoAndroidStringTempStringMyLeadResponseMobileNo = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null record every getter is skipped. The name and status views then
                // receive null, and the concatenations below give "ID: null" and "+91 null". For a
                // record with statusId 7 and mobileNo "12345", the phone view shows "+91 12345"
                // and the id view shows "ID: 7".
                if (myLeadResponse != null) {
                    // read myLeadResponse.statusId
                    myLeadResponseStatusId = myLeadResponse.getStatusId();
                    // read myLeadResponse.name
                    myLeadResponseName = myLeadResponse.getName();
                    // read myLeadResponse.mobileNo
                    myLeadResponseMobileNo = myLeadResponse.getMobileNo();
                    // read myLeadResponse.statusName
                    myLeadResponseStatusName = myLeadResponse.getStatusName();
                }


                // read ("ID: ") + (myLeadResponse.statusId)
                statusIdMyLeadResponseandroidStringIDTempStringStatusIdMyLeadResponse = ("ID: ") + (myLeadResponseStatusId);

                // read ("+91 ") + (myLeadResponse.mobileNo)
                myLeadResponseMobileNoAndroidStringTempStringMyLeadResponseMobileNo = ("+91 ") + (myLeadResponseMobileNo);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The status name goes to the view in slot 4, which has no public field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, myLeadResponseStatusName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myLeadsInfoPhone, myLeadResponseMobileNoAndroidStringTempStringMyLeadResponseMobileNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myLeadsInfoStatusId, statusIdMyLeadResponseandroidStringIDTempStringStatusIdMyLeadResponse);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myLeadsInfoUser, myLeadResponseName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
