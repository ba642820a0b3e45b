/*
 * Concrete binding for the change-password screen that keeps three password fields and a Pass
 * model in two-way sync and forwards submit taps to the presenter. From model to view, setPass
 * registers Pass as observed slot 0, and each property change sets a bit in mDirtyFlags.
 * executeBindings later snapshots those bits and rewrites only the fields whose bits are set. From
 * view to model, text watchers installed on the invalidate-all pass call the three
 * InverseBindingListeners, which copy edited text into the current mPass. Taps on submitLayout
 * come back through _internalCallbackOnClick, which hands mPass to the presenter.
 */
package com.veldevan.work360.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

public class ActivityChangePasswordBindingImpl extends ActivityChangePasswordBinding implements com.veldevan.work360.generated.callback.OnClickListener.Listener {

    /**
     * Both are null: there are no included layouts, and every view this binding uses is located
     * through its binding tag rather than by id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout submitLayout;
    /**
     * Created once in the constructor with source id 1 and attached to submitLayout during the
     * first executeBindings; a tap routes into _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener submitCallback;
    // Inverse Binding Event Handlers
    private InverseBindingListener comformTvandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after the user edits comformTv and copies its text into Pass.setConfirmNewPassword.
        // When mPass is null the text stays only in the view.
        @Override
        public void onChange() {
            // Inverse of pass.confirmNewPassword
            //         is pass.setConfirmNewPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(comformTv);
            // pass != null
            boolean passJavaLangObjectNull = false;
            // pass
            com.veldevan.work360.view.changepass.Pass pass = mPass;



            // mPass is read once into a local, so the null test and the setter call act on the
            // same object even if setPass replaces the field in between.
            passJavaLangObjectNull = (pass) != (null);
            if (passJavaLangObjectNull) {




                pass.setConfirmNewPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern for currentTv: its text is written to Pass.setOldPassword when a Pass is bound.
     */
    private InverseBindingListener currentTvandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of pass.oldPassword
            //         is pass.setOldPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(currentTv);
            // pass
            com.veldevan.work360.view.changepass.Pass pass = mPass;
            // pass != null
            boolean passJavaLangObjectNull = false;



            passJavaLangObjectNull = (pass) != (null);
            if (passJavaLangObjectNull) {




                pass.setOldPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern for newpasswordTv: its text is written to Pass.setNewPassword when a Pass is
     * bound.
     */
    private InverseBindingListener newpasswordTvandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of pass.newPassword
            //         is pass.setNewPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(newpasswordTv);
            // pass
            com.veldevan.work360.view.changepass.Pass pass = mPass;
            // pass != null
            boolean passJavaLangObjectNull = false;



            passJavaLangObjectNull = (pass) != (null);
            if (passJavaLangObjectNull) {




                pass.setNewPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x20 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * The bindings array has 5 slots, all filled from binding tags: 0 rootLayout, 1 currentTv, 2
     * newpasswordTv, 3 comformTv, 4 submitLayout.
     */
    public ActivityChangePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityChangePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; Pass occupies that single slot, index 0,
        // through updateRegistration.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            );
        // Tags are cleared once the views are mapped, so the tag values used to find them do not
        // stay on the views.
        this.comformTv.setTag(null);
        this.currentTv.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitLayout = (android.widget.LinearLayout) bindings[4];
        this.submitLayout.setTag(null);
        this.newpasswordTv.setTag(null);
        setRootTag(root);
        // listeners
        submitCallback = new com.veldevan.work360.generated.callback.OnClickListener(this, 1);
        // Schedules the first full binding, which also installs the text watchers and the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x20 is part of every mask in executeBindings.
                // That one bit alone forces all three texts, the watchers and the click listener
                // to be applied.
                mDirtyFlags = 0x20L;
        }
        // requestRebind defers executeBindings to a later frame rather than running it
        // immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the presenter bit 0x2 that no view reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 14 (presenter) and 13 (pass) are handled. Any other id returns false, so the
        // caller can tell the variable was not taken.
        if (14 == variableId) {
            setPresenter((com.veldevan.work360.view.changepass.ChangePassPresenter) variable);
        }
        else if (13 == variableId) {
            setPass((com.veldevan.work360.view.changepass.Pass) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.veldevan.work360.view.changepass.ChangePassPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x2 appears in none of executeBindings' masks because no view shows the
            // presenter. The click handler reads mPresenter at tap time, so a new presenter takes
            // effect without any view update.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that property 14, the presenter id used by setVariable,
        // changed.
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setPass(@Nullable com.veldevan.work360.view.changepass.Pass Pass) {
        // Moves the change listener from the previous Pass to this one, or drops it for null.
        // Later property changes on this Pass then arrive at onFieldChange with local id 0.
        updateRegistration(0, Pass);
        this.mPass = Pass;
        synchronized(this) {
            // 0x1 is part of every text mask, so binding a new Pass refreshes all three fields.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot, registered by setPass; any other local id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePass((com.veldevan.work360.view.changepass.Pass) object, fieldId);
        }
        return false;
    }
    private boolean onChangePass(com.veldevan.work360.view.changepass.Pass Pass, int fieldId) {
        // fieldId 0 marks the whole Pass dirty. The others mark one property each: 12 sets 0x4
        // (currentTv), 11 sets 0x8 (newpasswordTv), and 2 sets 0x10 (comformTv). Returning true
        // requests a rebind; unknown ids return false and change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads only the Pass getters whose bits are set and writes the matching views. Example:
     * setNewPassword notifying field 11 sets 0x8. Since 0x8 & 0x3d is nonzero it passes the first
     * check, and of 0x31, 0x25 and 0x29 only 0x29 contains 0x8. So only getNewPassword runs and
     * only newpasswordTv is rewritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change arriving while bindings run sets a fresh bit
            // and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.veldevan.work360.view.changepass.ChangePassPresenter presenter = mPresenter;
        com.veldevan.work360.view.changepass.Pass pass = mPass;
        java.lang.String oldPassword = null;
        java.lang.String confirmNewPassword = null;
        java.lang.String newPassword = null;

        // 0x3d is 0x20|0x10|0x8|0x4|0x1, every bit that can change a text field, so a
        // presenter-only change (0x2) skips all getter calls.
        if ((dirtyFlags & 0x3dL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    // With no Pass the string stays null, so the field is given null text.
                    if (pass != null) {
                        // read pass.confirmNewPassword
                        confirmNewPassword = pass.getConfirmNewPassword();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (pass != null) {
                        // read pass.oldPassword
                        oldPassword = pass.getOldPassword();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (pass != null) {
                        // read pass.newPassword
                        newPassword = pass.getNewPassword();
                    }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when its text already matches.
            // This stops a user edit echoing back through the inverse listener and the Pass
            // notification.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.comformTv, confirmNewPassword);
        }
        // The watchers and the click listener depend on no data, so they are installed only on the
        // invalidate-all pass.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.comformTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, comformTvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.currentTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)currentTvandroidTextAttrChanged);
            this.submitLayout.setOnClickListener(submitCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newpasswordTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)newpasswordTvandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTv, oldPassword);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newpasswordTv, newPassword);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter
        com.veldevan.work360.view.changepass.ChangePassPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // pass
        com.veldevan.work360.view.changepass.Pass pass = mPass;



        // sourceId is not checked because submitCallback is the only callback created, with id 1.
        // mPass is passed to changePass even when null; with no presenter the tap does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.changePass(pass);
        }
    }
    /* flag mapping
        flag 0 (0x1L): pass
        flag 1 (0x2L): presenter
        flag 2 (0x4L): pass.oldPassword
        flag 3 (0x8L): pass.newPassword
        flag 4 (0x10L): pass.confirmNewPassword
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
