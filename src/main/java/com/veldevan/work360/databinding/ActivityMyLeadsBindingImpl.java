/*
 * Concrete binding that connects the RecyclerView to the adapter held by a MyLeadsViewModel.
 * setViewModel stores the view model and sets a dirty bit, and executeBindings then reads
 * getMyLeadsAdapter and sets it on the list. The adapter is read only when the view model is set
 * or everything is invalidated, so a view model that later swaps its adapter needs setViewModel
 * called again.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.adapter.MyLeadAdapter;

public class ActivityMyLeadsBindingImpl extends ActivityMyLeadsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // noDataTv and myLeadsRecyclerLin are found by id into slots 2 and 3; nothing in this
        // binding changes them.
        sViewsWithIds.put(R.id.no_data_tv, 2);
        sViewsWithIds.put(R.id.my_leads_recycler_lin, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityMyLeadsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 rootLayout and 1 myLeadsRecycler from binding tags, 2 noDataTv and 3
        // myLeadsRecyclerLin from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMyLeadsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the tag-mapped views carry binding tags to clear; slots 2 and 3 were located by id.
        this.myLeadsRecycler.setTag(null);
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
        // Only id 22 is handled; any other id returns false.
        if (22 == variableId) {
            setViewModel((com.veldevan.work360.androidmvvm.viewmodel.MyLeadsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.veldevan.work360.androidmvvm.viewmodel.MyLeadsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    /**
     * No observed objects are registered (count 0 in the constructor), so no field change is ever
     * handled here.
     */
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
        MyLeadAdapter viewModelMyLeadsAdapter = null;
        com.veldevan.work360.androidmvvm.viewmodel.MyLeadsViewModel viewModel = mViewModel;

        // Bit 0x1 (new view model) or 0x2 (invalidate all). With a null view model the adapter
        // stays null, and setAdapter(null) removes any adapter from the list.
        if ((dirtyFlags & 0x3L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.myLeadsAdapter
                        viewModelMyLeadsAdapter = viewModel.getMyLeadsAdapter();
                    }


                    // Placed inside the mask check, so a pass with no bits set leaves the current
                    // adapter in place.
                    this.myLeadsRecycler.setAdapter(viewModelMyLeadsAdapter);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
