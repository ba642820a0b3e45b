/*
 * Binds the profile edit layout to a profile Response by copying its names and identity details
 * into eight text views. The public constructor walks the inflated tree once into a 25-slot array
 * and hands the typed views to the parent. It then clears the marker tags on the bound views and
 * forces a first pass with invalidateAll. setProfileData and invalidateAll record work in
 * mDirtyFlags under a lock on this object and ask for a rebind. executeBindings later takes and
 * zeroes those flags under the same lock and, if either bit is set, reads the model null-safely
 * and writes every text field; changes inside a Response show only after setProfileData is called
 * again, since no observable fields are watched.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevan.work360.R;

public class ActivityProfileEditBindingImpl extends ActivityProfileEditBinding {

    /**
     * No other layouts are included, so this stays null when the bindings are mapped.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views reached only by id get slots 11 to 24; slots 0 to 10 belong to the views whose
        // tags are cleared in the constructor, and all of them share one array of size 25.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_img, 11);
        sViewsWithIds.put(R.id.tool_bar_title, 12);
        sViewsWithIds.put(R.id.cart_frame_layout, 13);
        sViewsWithIds.put(R.id.edit_corner, 14);
        sViewsWithIds.put(R.id.firstname, 15);
        sViewsWithIds.put(R.id.lastname, 16);
        sViewsWithIds.put(R.id.dob, 17);
        sViewsWithIds.put(R.id.spinner_gender, 18);
        sViewsWithIds.put(R.id.fathername, 19);
        sViewsWithIds.put(R.id.mothername, 20);
        sViewsWithIds.put(R.id.spinner_blood, 21);
        sViewsWithIds.put(R.id.aadhar, 22);
        sViewsWithIds.put(R.id.pan, 23);
        sViewsWithIds.put(R.id.dl_num, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * These two containers and the root are held only so their tags can be cleared; no values are
     * ever written to them.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView7;

    public ActivityProfileEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 25-slot array in one pass over root, and the private constructor
        // below casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityProfileEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.EditText) bindings[10]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.EditText) bindings[9]
            , (android.widget.Spinner) bindings[21]
            , (android.widget.Spinner) bindings[18]
            , (android.widget.TextView) bindings[12]
            );
        // The tags are cleared once the views are mapped; these eight text views plus the three
        // containers make up slots 0 to 10.
        this.aadharText.setTag(null);
        this.dlText.setTag(null);
        this.dobText.setTag(null);
        this.fatherNameEdit.setTag(null);
        this.firstNameEdit.setTag(null);
        this.lastnameEdit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.motherName.setTag(null);
        this.panText.setTag(null);
        setRootTag(root);
        // Sets the 0x2 flag so the first executeBindings writes all eight texts even if no profile
        // is ever set; with no profile they all receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag means a pass is still owed, whether it came from invalidateAll (0x2) or
     * from setProfileData (0x1).
     */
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
        // Id 16 is the same one setProfileData announces; any other id is left alone and reported
        // as not set by returning false.
        if (16 == variableId) {
            setProfileData((com.veldevan.work360.model.profilemodel.Response) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored first and bit 0x1 is marked afterwards under the lock, so a pass that
     * snapshots the flags after this point sees the new object.
     */
    public void setProfileData(@Nullable com.veldevan.work360.model.profilemodel.Response ProfileData) {
        this.mProfileData = ProfileData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners for id 16 are notified before the rebind is queued; the view text changes only
        // when executeBindings runs.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together under the lock means a setProfileData call that
        // lands after this point sets a fresh bit and earns another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldevan.work360.model.profilemodel.Response profileData = mProfileData;
        java.lang.String profileDataAdDtlsDlNo = null;
        java.lang.String profileDataAdDtlsPanNo = null;
        java.lang.String profileDataFirstName = null;
        java.lang.String profileDataAdDtlsAdharNo = null;
        java.lang.String profileDataAdDtlsMotherName = null;
        java.lang.String profileDataLastName = null;
        java.lang.String profileDataAdDtlsDobStr = null;
        java.lang.String profileDataAdDtlsFatherName = null;
        com.veldevan.work360.model.profilemodel.AdDtls profileDataAdDtls = null;

        // Mask 0x3 covers both the profile bit and the invalidate bit; for example, flags of 0x2
        // after construction pass this test, while 0 skips all reads and writes.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null profile, the names and the details object stay null, so every field
                // below is written as null.
                if (profileData != null) {
                    // read profileData.firstName
                    profileDataFirstName = profileData.getFirstName();
                    // read profileData.lastName
                    profileDataLastName = profileData.getLastName();
                    // read profileData.adDtls
                    profileDataAdDtls = profileData.getAdDtls();
                }


                // The six detail values are read only when the profile has a details object; a
                // profile with names but no details still fills the two name fields and nulls the
                // other six.
                if (profileDataAdDtls != null) {
                    // read profileData.adDtls.dlNo
                    profileDataAdDtlsDlNo = profileDataAdDtls.getDlNo();
                    // read profileData.adDtls.panNo
                    profileDataAdDtlsPanNo = profileDataAdDtls.getPanNo();
                    // read profileData.adDtls.AdharNo
                    profileDataAdDtlsAdharNo = profileDataAdDtls.getAdharNo();
                    // read profileData.adDtls.dobStr
                    profileDataAdDtlsDobStr = profileDataAdDtls.getDobStr();
                    // read profileData.adDtls.fatherName
                    profileDataAdDtlsFatherName = profileDataAdDtls.getFatherName();
                    // read profileData.adDtls.motherName
                    profileDataAdDtlsMotherName = profileDataAdDtls.getMotherName();
                }
        }
        // This uses the same mask as above, so the writes happen exactly when the reads did and
        // all eight text fields are refreshed together.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aadharText, profileDataAdDtlsAdharNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dlText, profileDataAdDtlsDlNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dobText, profileDataAdDtlsDobStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fatherNameEdit, profileDataAdDtlsFatherName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameEdit, profileDataFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastnameEdit, profileDataLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.motherName, profileDataAdDtlsMotherName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.panText, profileDataAdDtlsPanNo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profileData
        flag 1 (0x2L): null
    flag mapping end*/
}
