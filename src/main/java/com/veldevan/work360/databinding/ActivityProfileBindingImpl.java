/*
 * Fills the profile screen from a Response. setResponseData stores it, sets bit 0x1 and schedules
 * a rebind. executeBindings then writes gender, the first role, the mobile number and the combined
 * first and last name into four edit fields. mDirtyFlags is shared by the setters and the binding
 * pass, and every access to it locks on the binding. Bit 0x4 is the full refresh set by
 * invalidateAll, and the mask 0x5 covers both bits. The presenter variable is stored, but no bound
 * view reads it.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.R;

public class ActivityProfileBindingImpl extends ActivityProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 13 hold views that have an id but no expression. Slots 0 to 4 hold the root
        // and the four views with expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_img, 5);
        sViewsWithIds.put(R.id.tool_bar_title, 6);
        sViewsWithIds.put(R.id.cart_frame_layout, 7);
        sViewsWithIds.put(R.id.appCompatImageView, 8);
        sViewsWithIds.put(R.id.imageView, 9);
        sViewsWithIds.put(R.id.support, 10);
        sViewsWithIds.put(R.id.profileLogo, 11);
        sViewsWithIds.put(R.id.common_visibility, 12);
        sViewsWithIds.put(R.id.approve_visibility, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * These are the gender, role and mobile fields, in slots 2, 3 and 4. Only this class holds
     * them, because they are not public fields.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView3;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView4;

    public ActivityProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 14 slots (0 to 13), enough for the highest index, 13, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields, so 0 local fields. The order must follow the base constructor: for
        // example, slot 1 is secNameTv and slot 6 is the toolbar title.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.view.View) bindings[9]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.secNameTv.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass fills every bound field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x4, which executeBindings accepts through the
                // 0x5 mask.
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
        // Id 17 matches the notifyPropertyChanged call in setResponseData. Any other id returns
        // false and leaves both variables unchanged.
        if (17 == variableId) {
            setResponseData((com.veldevan.work360.model.profilemodel.Response) variable);
        }
        else if (14 == variableId) {
            setPresenter((com.veldevan.work360.model.profilemodel.Response) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setResponseData(@Nullable com.veldevan.work360.model.profilemodel.Response ResponseData) {
        this.mResponseData = ResponseData;
        synchronized(this) {
            // OR keeps other pending bits. The notification for id 17 and the rebind follow, in
            // that order.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setPresenter(@Nullable com.veldevan.work360.model.profilemodel.Response Presenter) {
        // Stores the reference without setting a dirty bit, so nothing is redrawn.
        this.mPresenter = Presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always reports no change, consistent with tracking 0 local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A setter that runs mid-pass sets a fresh bit and
            // causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldevan.work360.model.profilemodel.Response responseData = mResponseData;
        java.lang.String responseDataGenderStr = null;
        java.lang.String responseDataFirstNameResponseDataLastName = null;
        java.lang.String responseDataUserRoleNames0 = null;
        java.lang.String responseDataLastName = null;
        java.util.List<java.lang.String> responseDataUserRoleNames = null;
        java.lang.String responseDataFirstName = null;
        java.lang.String responseDataMobileNo = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null responseData leaves every value null. Gender, role and mobile then
                // receive null, and the name becomes "null null".
                if (responseData != null) {
                    // read responseData.mobileNo
                    responseDataMobileNo = responseData.getMobileNo();
                    // read responseData.genderStr
                    responseDataGenderStr = responseData.getGenderStr();
                    // read responseData.firstName
                    responseDataFirstName = responseData.getFirstName();
                    // read responseData.lastName
                    responseDataLastName = responseData.getLastName();
                    // read responseData.userRoleNames
                    responseDataUserRoleNames = responseData.getUserRoleNames();
                }


                // read (responseData.firstName) + (" ")
                responseDataFirstNameResponseDataLastName = (responseDataFirstName) + (" ");
            // Only the first role is shown. A null or empty list skips get(0), which would throw
            // on an empty list, and leaves the role field's text null.
            if (responseDataUserRoleNames != null && !responseDataUserRoleNames.isEmpty())
            {

                // read responseData.userRoleNames.get(0)
                responseDataUserRoleNames0 = responseDataUserRoleNames.get(0);
            }

                // read ((responseData.firstName) + (" ")) + (responseData.lastName)
                responseDataFirstNameResponseDataLastName = (responseDataFirstNameResponseDataLastName) + (responseDataLastName);
        }
        // The name is built as first name, a space, then last name. For example, "First" and
        // "Last" give "First Last", while a null first name gives "null Last".
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, responseDataGenderStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, responseDataUserRoleNames0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, responseDataMobileNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secNameTv, responseDataFirstNameResponseDataLastName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
