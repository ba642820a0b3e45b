/*
 * Binds the sales lead board layout to a SalesLeadBoardViewModel, and the view model's followups
 * adapter is the only value pushed into a view. The constructor maps the inflated hierarchy into a
 * 19-slot array, hands the named views to the superclass and schedules a first rebind.
 * setViewModel, reached directly or through setVariable with id 22, sets a dirty bit and requests
 * a rebind. executeBindings later takes the bits and clears them under the object lock, then
 * installs the adapter on the RecyclerView. No observable is registered, so changes made inside
 * the view model never schedule a rebind here.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevan.work360.R;

public class ActivitySalesLeadBoardBindingImpl extends ActivitySalesLeadBoardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 hold the root
        // LinearLayout and the RecyclerView, which are not listed by id, so the id entries start
        // at 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_img, 2);
        sViewsWithIds.put(R.id.tool_bar_title, 3);
        sViewsWithIds.put(R.id.cart_frame_layout, 4);
        sViewsWithIds.put(R.id.appCompatImageView, 5);
        sViewsWithIds.put(R.id.imageView, 6);
        sViewsWithIds.put(R.id.security_name, 7);
        sViewsWithIds.put(R.id.user_id_tv_new, 8);
        sViewsWithIds.put(R.id.profileLogoNew, 9);
        sViewsWithIds.put(R.id.days_on_duty, 10);
        sViewsWithIds.put(R.id.duties_count, 11);
        sViewsWithIds.put(R.id.late_counts, 12);
        sViewsWithIds.put(R.id.leads_count, 13);
        sViewsWithIds.put(R.id.converted_count, 14);
        sViewsWithIds.put(R.id.sales_count, 15);
        sViewsWithIds.put(R.id.my_leads_btn, 16);
        sViewsWithIds.put(R.id.create_sale_btn, 17);
        sViewsWithIds.put(R.id.home_headings, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;

    public ActivitySalesLeadBoardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the length of the bindings array: slots 0 through 18, where 18 is the highest slot
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivitySalesLeadBoardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange always
        // returning false. Each slot is cast to the type of the superclass field it fills, so the
        // order of these arguments must match the superclass constructor.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[16]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings has already located these views, so their tags are cleared here.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first executeBindings writes the adapter, even if setViewModel is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces the all-ones start value and leaves only bit 0x2,
                // which is enough because executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed. No included child bindings exist to ask as
            // well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 22 is the variable id of the view model, and setViewModel passes the same id to
        // notifyPropertyChanged. Any other id returns false, telling the caller that the variable
        // is not part of this layout.
        if (22 == variableId) {
            setViewModel((com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardViewModel ViewModel) {
        // Only the reference is stored and nothing is registered on it. A new call here triggers a
        // rebind, but a change inside the view model does not.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
            // Copying and zeroing under the lock means a setter that runs during this pass sets a
            // fresh bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldevan.work360.androidmvvm.adapter.FollowupsAdapter viewModelFollowupsAdapter = null;
        com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardViewModel viewModel = mViewModel;

        // 0x3 covers the view-model bit and the start bit. With a null view model the adapter
        // stays null, and the RecyclerView is given null.
        if (((dirtyFlags & 0x3L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.followupsAdapter
                    viewModelFollowupsAdapter = viewModel.getFollowupsAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setAdapter(viewModelFollowupsAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
