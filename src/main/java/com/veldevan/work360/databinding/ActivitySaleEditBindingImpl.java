/*
 * Binds the sale edit layout by mapping the inflated tree into 46 slots and passing the typed
 * views up to ActivitySaleEditBinding. It also clears the tags on the root and six container
 * views. A SaleEditViewModel can be supplied through setVariable or setViewModel, but it is only
 * stored; no expression reads it, so executeBindings does nothing beyond clearing the pending
 * flags. The dirty flag still drives hasPendingBindings: it is 0x2 after construction and returns
 * to 0 after the first pass.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevan.work360.R;

public class ActivitySaleEditBindingImpl extends ActivitySaleEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id take slots 7 to 45; slots 0 to 6 are the root and the six containers
        // handled in the constructor, for 46 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.t1, 7);
        sViewsWithIds.put(R.id.t2, 8);
        sViewsWithIds.put(R.id.t3, 9);
        sViewsWithIds.put(R.id.back_img, 10);
        sViewsWithIds.put(R.id.tool_bar_title, 11);
        sViewsWithIds.put(R.id.cart_frame_layout, 12);
        sViewsWithIds.put(R.id.edit_corner, 13);
        sViewsWithIds.put(R.id.spinner_products, 14);
        sViewsWithIds.put(R.id.text5, 15);
        sViewsWithIds.put(R.id.name_edit, 16);
        sViewsWithIds.put(R.id.text4, 17);
        sViewsWithIds.put(R.id.phone_no_edit, 18);
        sViewsWithIds.put(R.id.text45, 19);
        sViewsWithIds.put(R.id.email, 20);
        sViewsWithIds.put(R.id.btn_plus_minus, 21);
        sViewsWithIds.put(R.id.text9, 22);
        sViewsWithIds.put(R.id.address1_edit, 23);
        sViewsWithIds.put(R.id.text9t, 24);
        sViewsWithIds.put(R.id.text10, 25);
        sViewsWithIds.put(R.id.address2_edit, 26);
        sViewsWithIds.put(R.id.text10t, 27);
        sViewsWithIds.put(R.id.spinner_countries, 28);
        sViewsWithIds.put(R.id.spinner_countriest, 29);
        sViewsWithIds.put(R.id.spinner_states, 30);
        sViewsWithIds.put(R.id.spinner_statest, 31);
        sViewsWithIds.put(R.id.spinner_cities, 32);
        sViewsWithIds.put(R.id.spinner_citiest, 33);
        sViewsWithIds.put(R.id.text8, 34);
        sViewsWithIds.put(R.id.pincode_edit, 35);
        sViewsWithIds.put(R.id.text8t, 36);
        sViewsWithIds.put(R.id.spinner_status, 37);
        sViewsWithIds.put(R.id.text33, 38);
        sViewsWithIds.put(R.id.date_edit_sale, 39);
        sViewsWithIds.put(R.id.text33t, 40);
        sViewsWithIds.put(R.id.text333, 41);
        sViewsWithIds.put(R.id.time_sale, 42);
        sViewsWithIds.put(R.id.text333t, 43);
        sViewsWithIds.put(R.id.spinner_vendor, 44);
        sViewsWithIds.put(R.id.save_sale, 45);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The six ConstraintLayout containers are private because nothing outside needs them; they are
     * kept only so their tags can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView6;

    public ActivitySaleEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 46 must exceed the highest index in the id table, which is 45, or
        // mapping that view would overrun the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private ActivitySaleEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields are passed; the order of casts below must line up with the
        // parent constructor's parameter list, since several slots share a type.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[26]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.Button) bindings[21]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[35]
            , (android.widget.TextView) bindings[45]
            , (android.widget.Spinner) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.Spinner) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.Spinner) bindings[14]
            , (android.widget.Spinner) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.Spinner) bindings[37]
            , (android.widget.Spinner) bindings[44]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[11]
            );
        // Slots 0 to 6 lose their binding tags here, once their views have been captured.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Queues the first pass; since nothing is bound, its only effect is to set and then clear
        // the 0x2 flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any earlier flag value, including the all-ones
                // initial one, is replaced by 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until executeBindings clears the flags, and false after
        // that, because setViewModel never sets a bit.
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
        // 22 is the only variable id this binding accepts; any other id returns false without
        // touching the model.
        if (22 == variableId) {
            setViewModel((com.veldevan.work360.androidmvvm.viewmodel.SaleEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the model; it sets no dirty bit and requests no rebind, so the call leaves the
     * screen unchanged.
     */
    public void setViewModel(@Nullable com.veldevan.work360.androidmvvm.viewmodel.SaleEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The lock is the same one used by invalidateAll and hasPendingBindings, so the flag reset
     * cannot interleave with their reads and writes.
     */
    @Override
    protected void executeBindings() {
        // nothing in this layout is bound to the view model; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
