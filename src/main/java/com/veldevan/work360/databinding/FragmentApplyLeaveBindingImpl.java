/*
 * Binds the apply-leave form in both directions. Text fields and two TableRow visibilities come
 * from the observed LeaveObject; edits to the comment and date fields are written back into it;
 * three clicks go to the ApplyLeavePresenter. Setters and LeaveObject property events OR bits into
 * mDirtyFlags and request a rebind. executeBindings then snapshots the bits and updates only the
 * views whose masks match. Listeners and text watchers are attached on passes that carry bit 0x40,
 * which only invalidateAll sets. Click handlers read the current presenter and LeaveObject at
 * click time, so replacing either takes effect without a rebind.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevan.work360.R;

public class FragmentApplyLeaveBindingImpl extends FragmentApplyLeaveBinding implements com.veldevan.work360.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only btn_name is found by id, at slot 9. Slots 0 to 8 are the root and the views that
        // carry bound expressions or listeners.
        sViewsWithIds.put(R.id.btn_name, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TableRow mboundView3;
    @NonNull
    private final android.widget.TableRow mboundView5;
    /**
     * Each callback wraps this binding with a source id. mCallback3, mCallback4 and mCallback5
     * carry ids 1, 2 and 3, which _internalCallbackOnClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener commentsTvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when commentsTv's text changes, once executeBindings has attached it through
        // setTextWatcher. It copies the text into the LeaveObject's comments. While mLeaveObect is
        // null it does nothing, so the typed text exists only in the view.
        @Override
        public void onChange() {
            // Inverse of mLeaveObect.comments
            //         is mLeaveObect.setComments((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(commentsTv);
            // Reads the field when the change happens, not when the listener was built, so the
            // edit goes to the object from the latest setLeaveObect.
            com.veldevan.work360.dtos.LeaveObject mLeaveObect = FragmentApplyLeaveBindingImpl.this.mLeaveObect;
            // mLeaveObect != null
            boolean mLeaveObectJavaLangObjectNull = false;

            mLeaveObectJavaLangObjectNull = (mLeaveObect) != (null);
            if (mLeaveObectJavaLangObjectNull) {

                mLeaveObect.setComments(((java.lang.String) callbackArg_0));
            }
        }
    };
    private androidx.databinding.InverseBindingListener fromDateTvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back as for comments, but from fromDateTv into fromDateStr. A null
        // LeaveObject means the text stays only in the view.
        @Override
        public void onChange() {
            // Inverse of mLeaveObect.fromDateStr
            //         is mLeaveObect.setFromDateStr((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(fromDateTv);
            com.veldevan.work360.dtos.LeaveObject mLeaveObect = FragmentApplyLeaveBindingImpl.this.mLeaveObect;
            // mLeaveObect != null
            boolean mLeaveObectJavaLangObjectNull = false;

            mLeaveObectJavaLangObjectNull = (mLeaveObect) != (null);
            if (mLeaveObectJavaLangObjectNull) {

                mLeaveObect.setFromDateStr(((java.lang.String) callbackArg_0));
            }
        }
    };
    private androidx.databinding.InverseBindingListener toDateTvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back again, from toDateTv into toDateStr, and it is skipped while no
        // LeaveObject is set.
        @Override
        public void onChange() {
            // Inverse of mLeaveObect.toDateStr
            //         is mLeaveObect.setToDateStr((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(toDateTv);
            com.veldevan.work360.dtos.LeaveObject mLeaveObect = FragmentApplyLeaveBindingImpl.this.mLeaveObect;
            // mLeaveObect != null
            boolean mLeaveObectJavaLangObjectNull = false;

            mLeaveObectJavaLangObjectNull = (mLeaveObect) != (null);
            if (mLeaveObectJavaLangObjectNull) {

                mLeaveObect.setToDateStr(((java.lang.String) callbackArg_0));
            }
        }
    };

    public FragmentApplyLeaveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the length of the bindings array, for slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentApplyLeaveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed-field slot is reserved, for the LeaveObject. The casts must follow the
        // superclass parameter order, which is why the slots appear out of sequence.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // mapBindings has already located these views, so their tags are cleared.
        this.alertLl.setTag(null);
        this.casualLvTv.setTag(null);
        this.commentsTv.setTag(null);
        this.fromDateTv.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TableRow) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TableRow) bindings[5];
        this.mboundView5.setTag(null);
        this.sickLvTv.setTag(null);
        this.toDateTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.veldevan.work360.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.veldevan.work360.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.veldevan.work360.generated.callback.OnClickListener(this, 1);
        // The three callbacks are built before this call, so they exist when the first pass
        // carrying bit 0x40 attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops the all-ones start value and leaves bit 0x40. Every view mask
                // (0x49, 0x45, 0x61, 0x51) includes 0x40, so the first pass writes every text and
                // visibility as well as attaching the listeners.
                mDirtyFlags = 0x40L;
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
        // 14 selects the presenter and 7 the LeaveObject. Any other id returns false.
        if (14 == variableId) {
            setPresenter((com.veldevan.work360.presenter.leaves.ApplyLeavePresenter) variable);
        }
        else if (7 == variableId) {
            setLeaveObect((com.veldevan.work360.dtos.LeaveObject) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.veldevan.work360.presenter.leaves.ApplyLeavePresenter Presenter) {
        // The presenter is read only by the click handlers. Bit 0x2 schedules a rebind, but the
        // outer mask 0x7d excludes 0x2, so a presenter change alone rewrites no view.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setLeaveObect(@Nullable com.veldevan.work360.dtos.LeaveObject LeaveObect) {
        // Slot 0 now observes this object, so its property events reach onChangeLeaveObect. A null
        // argument leaves nothing observed.
        updateRegistration(0, LeaveObect);
        this.mLeaveObect = LeaveObect;
        synchronized(this) {
            // 0x1 is part of all four view masks, so a new object refreshes every text field and
            // both rows.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the LeaveObject registered in setLeaveObect. Any other slot reports
                // that nothing changed.
                return onChangeLeaveObect((com.veldevan.work360.dtos.LeaveObject) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLeaveObect(com.veldevan.work360.dtos.LeaveObject LeaveObect, int fieldId) {
        // Maps LeaveObject property ids to bits, following the flag mapping at the end: 0 (all
        // properties) sets 0x1, 5 sets 0x4 (fromDateStr), 20 sets 0x8 (toDateStr), 21 sets 0x10
        // (type) and 1 sets 0x20 (comments). Any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a change arriving mid-pass sets fresh bits for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldevan.work360.presenter.leaves.ApplyLeavePresenter presenter = mPresenter;
        java.lang.String toDateStrString = null;
        java.lang.String commentsString = null;
        com.veldevan.work360.dtos.LeaveObject leaveObect = mLeaveObect;
        java.lang.String type = null;
        java.lang.String fromDateStrString = null;
        boolean typeEqual2 = false;
        boolean typeEqual1 = false;
        int typeEqual2MboundView3VISIBLEMboundView3INVISIBLE = 0;
        int typeEqual1MboundView5VISIBLEMboundView5INVISIBLE = 0;

        // 0x7d is the union of the four view masks, 0x49 | 0x45 | 0x61 | 0x51. A pass with only
        // 0x2 or 0x40 set skips every read from the LeaveObject.
        if ((dirtyFlags & 0x7dL) != 0) {



                // 0x49 is 0x1 (object) plus 0x8 (toDateStr) plus 0x40 (start). For example, an
                // event with id 20 sets 0x8, so toDateStr is read and only toDateTv is rewritten.
                if ((dirtyFlags & 0x49L) != 0) {

                        if (leaveObect != null) {
                            // read leaveObect.toDateStr
                            toDateStrString = leaveObect.getToDateStr();
                        }
                }
                // 0x45 is 0x1 plus 0x4 (fromDateStr) plus 0x40.
                if ((dirtyFlags & 0x45L) != 0) {

                        if (leaveObect != null) {
                            // read leaveObect.fromDateStr
                            fromDateStrString = leaveObect.getFromDateStr();
                        }
                }
                // 0x61 is 0x1 plus 0x20 (comments) plus 0x40.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (leaveObect != null) {
                            // read leaveObect.comments
                            commentsString = leaveObect.getComments();
                        }
                }
                // 0x51 is 0x1 plus 0x10 (type) plus 0x40.
                if ((dirtyFlags & 0x51L) != 0) {


                        if (leaveObect != null) {
                            // read leaveObect.type
                            type = leaveObect.getType();
                        }

                        // A null LeaveObject or a null type leaves both checks false, so both rows
                        // become GONE. For example, type "2" makes typeEqual2 true, which shows
                        // mboundView3 and hides mboundView5.
                        if (type != null) {
                            // read leaveObect.type.equalsIgnoreCase("2")
                            typeEqual2 = type.equalsIgnoreCase("2");
                            // read leaveObect.type.equalsIgnoreCase("1")
                            typeEqual1 = type.equalsIgnoreCase("1");
                        }
                    if((dirtyFlags & 0x51L) != 0) {
                        if(typeEqual2) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    if((dirtyFlags & 0x51L) != 0) {
                        if(typeEqual1) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                        // read leaveObect.type.equalsIgnoreCase("2") ? View.VISIBLE : View.GONE
                        typeEqual2MboundView3VISIBLEMboundView3INVISIBLE = ((typeEqual2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read leaveObect.type.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE
                        typeEqual1MboundView5VISIBLEMboundView5INVISIBLE = ((typeEqual1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Only invalidateAll sets 0x40, and no setter does, so listeners and watchers are
        // reattached only after an invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {

            this.alertLl.setOnClickListener(mCallback5);
            this.casualLvTv.setOnClickListener(mCallback4);
            // Only the inverse listener is given; the three other text hooks are null. Edits
            // therefore flow back only through commentsTvandroidTextAttrChanged, and the same
            // holds for both date fields below.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.commentsTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, commentsTvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.fromDateTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, fromDateTvandroidTextAttrChanged);
            this.sickLvTv.setOnClickListener(mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.toDateTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, toDateTvandroidTextAttrChanged);
        }
        // The setText adapter leaves the view alone when the text has not changed. That keeps a
        // write-back from the watcher from causing another write into the same view.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentsTv, commentsString);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fromDateTv, fromDateStrString);
        }
        // Both rows are always written together, from the two values computed under the 0x51 mask.
        if ((dirtyFlags & 0x51L) != 0) {

            this.mboundView3.setVisibility(typeEqual2MboundView3VISIBLEMboundView3INVISIBLE);
            this.mboundView5.setVisibility(typeEqual1MboundView5VISIBLEMboundView5INVISIBLE);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toDateTv, toDateStrString);
        }
    }
    // Listeners
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 comes from sickLvTv and calls typeClick("1"). Id 2 comes from casualLvTv and
        // calls typeClick("2"). Id 3 comes from alertLl and calls applyLeave. With a null
        // presenter the click is ignored.
        switch(sourceId) {
            case 1: {
                // presenter
                com.veldevan.work360.presenter.leaves.ApplyLeavePresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.typeClick("1");
                }
                break;
            }
            case 2: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                com.veldevan.work360.presenter.leaves.ApplyLeavePresenter presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.typeClick("2");
                }
                break;
            }
            case 3: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                com.veldevan.work360.presenter.leaves.ApplyLeavePresenter presenter = mPresenter;
                // leaveObect
                com.veldevan.work360.dtos.LeaveObject leaveObect = mLeaveObect;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Passes the current LeaveObject, which can be null if setLeaveObect was never
                    // called.
                    presenter.applyLeave(leaveObect);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leaveObect
        flag 1 (0x2L): presenter
        flag 2 (0x4L): fromDateStr
        flag 3 (0x8L): toDateStr
        flag 4 (0x10L): type
        flag 5 (0x20L): comments
        flag 6 (0x40L): null
        flag 7 (0x80L): leaveObect.type.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE
        flag 8 (0x100L): leaveObect.type.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE
        flag 9 (0x200L): leaveObect.type.equalsIgnoreCase("2") ? View.VISIBLE : View.GONE
        flag 10 (0x400L): leaveObect.type.equalsIgnoreCase("2") ? View.VISIBLE : View.GONE
    flag mapping end*/
}
