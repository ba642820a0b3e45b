/*
 * Writes a lead's name, status name and mobile number into three TextViews, and sends taps on
 * myLeadsClick to MyLeadsViewModel.viewLeads. The setters store a variable, set its dirty bit (0x1
 * for the lead, 0x2 for the view model) and request a rebind. executeBindings copies and clears
 * the bits under the lock and rewrites only what those bits cover. The click listener is one
 * OnClickListener made with source id 1 in the constructor and attached only on a full rebind. It
 * calls back into _internalCallbackOnClick, which reads both variables at tap time rather than at
 * bind time.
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
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;
import com.veldevan.work360.androidmvvm.viewmodel.MyLeadsViewModel;
import com.veldevan.work360.generated.callback.OnClickListener;

public class MyLeadItemBindingImpl extends MyLeadItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_leads_date, 5);
        sViewsWithIds.put(R.id.my_leads_time, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public MyLeadItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0; user, phone, status name and the click view at 1 to 4; date
        // and time at 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MyLeadItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots passed in constructor order: myLeadsClick 4, myLeadsDate 5, myLeadsPhone 2,
        // myLeadsStatusName 3, myLeadsTime 6, myLeadsUser 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.myLeadsClick.setTag(null);
        this.myLeadsPhone.setTag(null);
        this.myLeadsStatusName.setTag(null);
        this.myLeadsUser.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; it drives both the text writes and the listener
                // attachment.
                mDirtyFlags = 0x4L;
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
        // 9 and 22 are the ids the setters also pass to notifyPropertyChanged. An unknown id
        // returns false, and a wrong value type throws ClassCastException on the cast.
        if (9 == variableId) {
            setMyLeadObj((MyLeadResponseModel) variable);
        }
        else if (22 == variableId) {
            setViewModel((MyLeadsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyLeadObj(@Nullable MyLeadResponseModel MyLeadObj) {
        this.mMyLeadObj = MyLeadObj;
        synchronized(this) {
            // Bit 0x1 alone is enough to rewrite the three TextViews on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setViewModel(@Nullable MyLeadsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Setting only the view model marks bit 0x2, which neither mask in executeBindings
            // tests, so no view is rewritten; the new object is picked up at the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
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
            // Copying and clearing under the lock means a setter that runs during this pass leaves
            // a fresh bit and a new rebind request instead of being lost.
            mDirtyFlags = 0;
        }
        MyLeadResponseModel myLeadObj = mMyLeadObj;
        java.lang.String myLeadObjMobileNo = null;
        java.lang.String myLeadObjStatusName = null;
        MyLeadsViewModel viewModel = mViewModel;
        java.lang.String myLeadObjName = null;

        // 0x5 is the lead bit 0x1 plus the full-rebind bit 0x4. For example, flags of 0x2 alone
        // give 0x2 & 0x5 = 0, so this block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                if (myLeadObj != null) {
                    // read myLeadObj.mobileNo
                    myLeadObjMobileNo = myLeadObj.getMobileNo();
                    // read myLeadObj.statusName
                    myLeadObjStatusName = myLeadObj.getStatusName();
                    // read myLeadObj.name
                    myLeadObjName = myLeadObj.getName();
                }


                // read ("+91 ") + (myLeadObj.mobileNo)
                myLeadObjMobileNo = ("+91 ") + (myLeadObjMobileNo);
        }
        // The listener is attached only on a full rebind, from the constructor or invalidateAll,
        // because the same mCallback1 serves every lead.
        if ((dirtyFlags & 0x4L) != 0) {

            this.myLeadsClick.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null lead leaves name and status null, so those TextViews get null text and keep
            // no earlier values.
            TextViewBindingAdapter.setText(this.myLeadsPhone, myLeadObjMobileNo);
            TextViewBindingAdapter.setText(this.myLeadsStatusName, myLeadObjStatusName);
            TextViewBindingAdapter.setText(this.myLeadsUser, myLeadObjName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // myLeadObj
        MyLeadResponseModel myLeadObj = mMyLeadObj;
        // viewModel
        MyLeadsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read once into a local, so a concurrent setViewModel cannot null it
        // between the check and the call. A tap with no view model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // The lead passed on is whatever mMyLeadObj held at tap time, and it is null if none
            // was set.
            viewModel.viewLeads(myLeadObj);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myLeadObj
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
