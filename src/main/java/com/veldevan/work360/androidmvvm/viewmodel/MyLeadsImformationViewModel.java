package com.veldevan.work360.androidmvvm.viewmodel;

import com.veldevan.work360.androidmvvm.base.BaseViewModel;
import com.veldevan.work360.androidmvvm.data.Repository;

/**
 * The lead information screen shows what it is given and calls nothing.
 */
public class MyLeadsImformationViewModel extends BaseViewModel<MyLeadsImformationNavigation> {

    public MyLeadsImformationViewModel(Repository repository) {
        super(repository);
    }
}
