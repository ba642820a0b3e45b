/*
 * Creates view models for ViewModelProviders, handing each one the Repository given to its
 * injected constructor.
 */
package com.veldevan.work360.androidmvvm.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.veldevan.work360.androidmvvm.data.Repository;
import com.veldevan.work360.androidmvvm.ui.SalesLeadBoardActivity;
import com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardViewModel;

import javax.inject.Inject;

public class ViewModelFactory implements ViewModelProvider.Factory {

    Repository myRepository;

    @Inject
    public ViewModelFactory(Repository repository) {
        myRepository= repository;
    }

    /**
     * Tests the requested class against the known types in the order written and builds the first
     * match with myRepository; a class matching none of them throws
     * IllegalArgumentException("Unknown class").
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(SalesLeadBoardActivity.class))
            return (T) new SalesLeadBoardViewModel(myRepository);
        else if (modelClass.isAssignableFrom(SaleEditViewModel.class))
            return (T) new SaleEditViewModel(myRepository);
        else if (modelClass.isAssignableFrom(MyLeadsViewModel.class))
            return (T) new MyLeadsViewModel(myRepository);
        else  if (modelClass.isAssignableFrom(SalesLeadBoardViewModel.class))
            return (T) new SalesLeadBoardViewModel(myRepository);
        else if (modelClass.isAssignableFrom(MyLeadsImformationViewModel.class))
            return (T) new MyLeadsImformationViewModel(myRepository);
        else
            throw new IllegalArgumentException("Unknown class");
    }
}
