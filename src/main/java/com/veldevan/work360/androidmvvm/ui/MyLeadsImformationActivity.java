/*
 * Displays one lead passed in from the leads list and can pass it on to SaleEditActivity for
 * editing. onCreate reads the lead and its address from the intent extras, binds the lead to the
 * layout, and splits its created-time string into a date and an hours:minutes time. updateSaleData
 * guards the edit button against repeated taps before launching the edit screen with the same lead
 * and address.
 */
package com.veldevan.work360.androidmvvm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.base.BaseApplication;
import com.veldevan.work360.androidmvvm.base.BaseMVVMActivity;
import com.veldevan.work360.androidmvvm.ui.model.Address;
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;
import com.veldevan.work360.androidmvvm.viewmodel.MyLeadsImformationNavigation;
import com.veldevan.work360.androidmvvm.viewmodel.MyLeadsImformationViewModel;
import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;
import com.veldevan.work360.databinding.ActivityMyLeadsImformationBinding;

import javax.inject.Inject;

public class MyLeadsImformationActivity extends BaseMVVMActivity<MyLeadsImformationViewModel, ActivityMyLeadsImformationBinding>
        implements MyLeadsImformationNavigation {

    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Set in onCreate from the extras and reused by updateSaleData, so onCreate must run first.
     */
    MyLeadResponseModel myLeadTime;
    Address address;

    @Override
    protected MyLeadsImformationViewModel getViewModel() {
        return ViewModelProviders.of(this, viewModelFactory).get(MyLeadsImformationViewModel.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_leads_imformation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getAppComponent().doInjection(this);

        // The extras must be present and hold a MY_LEAD_MODEL entry; otherwise a
        // NullPointerException follows.
        Bundle bundle = getIntent().getExtras();
        databinding.setMyLeadResponse((MyLeadResponseModel) bundle.getParcelable("MY_LEAD_MODEL"));
        myLeadTime = (MyLeadResponseModel) bundle.getParcelable("MY_LEAD_MODEL");
        address=(Address) bundle.getParcelable("ADDRESS_JOB");
        String dateTime=myLeadTime.getCreatedTimeStr();
        // Expects a date token, a space, then a time such as 13:45:10, which is shown as 13:45; a
        // string with no space, or with no colon in the time token, throws
        // ArrayIndexOutOfBoundsException.
        String race[] = dateTime.split(" ");
        String date = race[0];
        String time =  race[1];
        String[] raceTime = time.split(":");
        databinding.myLeadsInfoDate.setText(date);
        databinding.myLeadsInfoTime.setText(raceTime[0]+":"+raceTime[1]);
        databinding.productNm.setText(myLeadTime.getProductName());

    }

    @Override
    public void onClick(View v) {
        onBackPressed();
        finish();

    }

    public void updateSaleData(View view) {

        // The button stays unclickable for 2000 ms after a tap, and then the posted runnable makes
        // it clickable again.
        databinding.upadteEditSale.setClickable(false);
        databinding.upadteEditSale.postDelayed(new Runnable() {
            @Override
            public void run() {
                databinding.upadteEditSale.setClickable(true);
            }
        }, 2000);
        // apply() updates the in-memory preferences at once, so the read-back sees true; the flag
        // is reset to false before launching, which leaves it clear for the next tap.
        if (!mPreferences.getBoolean("SALE_SINGLE_CLICK", false)) {
            mPrefEditor.putBoolean("SALE_SINGLE_CLICK", true).apply();
            if (mPreferences.getBoolean("SALE_SINGLE_CLICK", false)) {
                mPrefEditor.putBoolean("SALE_SINGLE_CLICK", false).apply();
                Intent intent = new Intent(this, SaleEditActivity.class);
                intent.putExtra("MY_LEAD_INFO_EDIT",myLeadTime );
                intent.putExtra("ADDRESS_JOB_UPDATE",address );
                intent.putExtra("MyLeadsInfoKey","check");
                startActivity(intent);


            }
        }

    }

    @Override
    public void myLeadInfo(MyLeadResponseModel myLeadResponseModel) {


    }
}
