/*
 * Shows a user's leads in a list and opens a detail screen when viewLeadDetails is called.
 * onCreate injects the view-model factory, binds the view model to the layout, requests leads, and
 * observes the response state to switch between the list and a no-data message. Choosing a lead
 * packs its model and address into extras for MyLeadsImformationActivity.
 */
package com.veldevan.work360.androidmvvm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.base.BaseApplication;
import com.veldevan.work360.androidmvvm.base.BaseMVVMActivity;
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;
import com.veldevan.work360.androidmvvm.viewmodel.MyLeadNavigation;
import com.veldevan.work360.androidmvvm.viewmodel.MyLeadsViewModel;
import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;
import com.veldevan.work360.databinding.ActivityMyLeadsBinding;

import javax.inject.Inject;

public class MyLeadsActivity extends BaseMVVMActivity<MyLeadsViewModel, ActivityMyLeadsBinding>
        implements MyLeadNavigation {

    @Inject
    ViewModelFactory viewModelFactory;

    @Override
    protected MyLeadsViewModel getViewModel() {
        // ViewModelProviders keeps one view model per activity, so the repeated getViewModel()
        // calls in onCreate all reach the same instance.
        return ViewModelProviders.of(this, viewModelFactory).get(MyLeadsViewModel.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_leads;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getAppComponent().doInjection(this);

        // The injection on the line above must come before this first getViewModel() call, because
        // the call needs viewModelFactory.
        getViewModel().setNavigatior(this);
        databinding.setViewModel(getViewModel());
        getViewModel().getLeads(getUserID(), 1, 10);


        // ERROR shows the error as a toast; any status other than ERROR and SUCCESS is ignored.
        getViewModel().getResponseState().observe(this, viewdashboardState -> {

            switch (viewdashboardState.getStatus()) {
                case ERROR:

                    toast(viewdashboardState.getError().toString());
                    break;

                case SUCCESS:

                    try {
                        // A non-empty response fills the adapter and shows the list; an empty one,
                        // or any exception while reading it such as null data, hides the list and
                        // shows the no-data text.
                        if (viewdashboardState.getData().getResponse().size() > 0) {

                            getViewModel().getMyLeadsAdapter().update(viewdashboardState.getData().getResponse());
                            databinding.myLeadsRecycler.setVisibility(View.VISIBLE);
                            databinding.noDataTv.setVisibility(View.GONE);
                        } else {
                            databinding.myLeadsRecycler.setVisibility(View.GONE);
                            databinding.noDataTv.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        databinding.myLeadsRecycler.setVisibility(View.GONE);
                        databinding.noDataTv.setVisibility(View.VISIBLE);
                    }


                    break;

                default:
                    break;
            }
        });

        getViewModel().setNavigatior(this);

    }

    @Override
    public void onClick(View v) {
        onBackPressed();

    }

    @Override
    public void viewLeadDetails(MyLeadResponseModel myLeadResponseModel) {

        // The keys MY_LEAD_MODEL and ADDRESS_JOB must match those read in
        // MyLeadsImformationActivity.onCreate; the address is sent as its own extra next to the
        // model.
        Intent intent = new Intent(this, MyLeadsImformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("MY_LEAD_MODEL",myLeadResponseModel);
        bundle.putParcelable("ADDRESS_JOB",myLeadResponseModel.getAddress());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
