/*
 * Binds one sales duty row. mapBindings finds the root and four views with ids, and the
 * constructor passes them to the base class with null in two view slots. The first pass puts a
 * single click listener on the root. The view model and follow-up object are plain fields with no
 * dirty flags, and the click callback reads both at the moment it fires.
 */
package com.veldevan.work360.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardViewModel;
import com.veldevan.work360.androidmvvm.ui.leadboard.model.Response;
import com.veldevan.work360.generated.callback.OnClickListener;

/**
 * The row (slot 0, the root) calls viewModel.mobileRedirectKeyPad(folloupObj) when clicked; the
 * adapter writes the texts itself. Slots 1 to 4 are the views found by id; the layout has no
 * logoutTime or unitNameDuties, which nothing writes.
 */
public class SaleDutyItemBindingImpl extends SaleDutyItemBinding implements OnClickListener.Listener {

    /**
     * The layout has no include tags, so the constructor passes null instead of an included-layout
     * table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.last_visit_date, 1);
        sViewsWithIds.put(R.id.login_time, 2);
        sViewsWithIds.put(R.id.name_city, 3);
        sViewsWithIds.put(R.id.today_date, 4);
    }
    @NonNull
    private final View.OnClickListener mCallback1;

    public SaleDutyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 slots hold the root (slot 0) and the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private SaleDutyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base order is slot 0, slots 1 and 2, a null, slots 3 and 4, then a null.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , null
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , null
            );
        // dutiesResponse is the root from slot 0; its mapping tag is cleared here.
        this.dutiesResponse.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first pass has a listener to attach.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and neither setter raises it, so only invalidateAll leads
                // to the listener being attached.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((SalesLeadBoardViewModel) variable);
        }
        else if (4 == variableId) {
            setFolloupObj((Response) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Both variables are read only when the row is clicked, so setting them binds nothing.
     */
    public void setViewModel(@Nullable SalesLeadBoardViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    /**
     * Stored for the click callback only; no flag is raised and no rebind is requested.
     */
    public void setFolloupObj(@Nullable Response FolloupObj) {
        this.mFolloupObj = FolloupObj;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock that invalidateAll also takes.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Until this pass has run, clicks on the row reach no callback.
        if ((dirtyFlags & 0x1L) != 0) {
            this.dutiesResponse.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // With no view model the click is ignored; a null follow-up object is still passed on.
        SalesLeadBoardViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.mobileRedirectKeyPad(mFolloupObj);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
