package com.veldevan.work360.androidmvvm.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veldevan.work360.util.BaseActivity;

/**
 * A sales screen: its layout's binding is set as the content view. The view model is not touched
 * here, since subclasses inject its factory after this onCreate.
 */
public abstract class BaseMVVMActivity<V extends BaseViewModel, B extends ViewDataBinding> extends BaseActivity {

    protected B databinding;

    protected abstract V getViewModel();

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databinding = DataBindingUtil.setContentView(this, getLayoutResId());
    }
}
