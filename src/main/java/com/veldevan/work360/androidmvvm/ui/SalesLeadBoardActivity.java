/*
 * Shows the sales figures from the first record of the sales board data and sends its buttons to
 * other screens. onCreate injects dependencies, binds the SalesLeadBoardViewModel obtained through
 * the injected ViewModelFactory and registers this activity as the view model's navigator. It then
 * observes two LiveData streams: the response state, where only errors are handled, with a toast,
 * and the board data, which fills the text views and profile image. Taps arrive in onClick, and
 * the view model calls back through getUserId_2 and mobileRedirectKeyPad.
 */
package com.veldevan.work360.androidmvvm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.base.BaseApplication;
import com.veldevan.work360.androidmvvm.base.BaseMVVMActivity;
import com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardNavigator;
import com.veldevan.work360.androidmvvm.ui.leadboard.SalesLeadBoardViewModel;
import com.veldevan.work360.androidmvvm.ui.leadboard.model.Response;
import com.veldevan.work360.androidmvvm.ui.model.SalesBoardResponseModel;
import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;
import com.veldevan.work360.databinding.ActivitySalesLeadBoardBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import javax.inject.Inject;

public class SalesLeadBoardActivity extends BaseMVVMActivity<SalesLeadBoardViewModel, ActivitySalesLeadBoardBinding> implements SalesLeadBoardNavigator {

    /**
     * Holds the list from the latest board response; only element 0 is ever read.
     */
    private List<SalesBoardResponseModel> status;
    @Inject
    ViewModelFactory viewModelFactory;

    @Override
    protected SalesLeadBoardViewModel getViewModel() {
        // ViewModelProviders keeps one instance per activity, so every getViewModel() call here
        // refers to the same view model.
        return ViewModelProviders.of(this,viewModelFactory).get(SalesLeadBoardViewModel.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sales_lead_board;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getAppComponent().doInjection(this);

        // This must follow the injection call, because getViewModel passes viewModelFactory, which
        // only that call sets.
        databinding.setViewModel(getViewModel());
        getViewModel().setNavigatior(this);
        getViewModel().getSalesBoardData();

        // Only the ERROR status is handled; any other status is ignored here.
        getViewModel().getSalesBoardResponseState().observe(this, state -> {
            switch (state.getStatus()) {
                case ERROR:
                    toast(state.getError().toString());
                    break;
            }
        });

        getDataInitialize();

    }

    private void getDataInitialize() {

        // Every field is filled from element 0. An empty or null list throws inside the try; the
        // views keep their previous text and an error message is shown.
        getViewModel().getSalesBoardData().observe(this, response->{
            try {
                status=response.getResponse();
                ((ActivitySalesLeadBoardBinding) databinding).securityName.setText(status.get(0).getUserName());
                ((ActivitySalesLeadBoardBinding)databinding).dutiesCount.setText(String.valueOf(status.get(0).getTotalDuties()));
                ((ActivitySalesLeadBoardBinding)databinding).leadsCount.setText(String.valueOf(status.get(0).getLeadscount()));
                ((ActivitySalesLeadBoardBinding)databinding).convertedCount.setText(String.valueOf(status.get(0).getConvertedLeadsCount()));
                ((ActivitySalesLeadBoardBinding)databinding).salesCount.setText(String.valueOf(status.get(0).getTotalSalesCount()));
                ((ActivitySalesLeadBoardBinding)databinding).userIdTvNew.setText(("Employ ID: "+status.get(0).getEmpId()));

                // Both Glide caches are skipped, so the picture is fetched again on each update,
                // with the placeholder shown until it arrives.
                Glide.with(this).load(status.get(0).getProfilePicPath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.ic_group_24514)
                        .into(((ActivitySalesLeadBoardBinding) databinding).profileLogoNew);

            }catch (Exception e)
            {
                toast("Unable to load sales figures");

            }

        });
    }

    @Override
    public void onClick(View v) {

        // The button is made unclickable and a Runnable posted on it restores it after 2000 ms, so
        // repeat taps in that window are ignored.
        if (v.getId()==R.id.create_sale_btn)
        {
            ((ActivitySalesLeadBoardBinding)databinding).createSaleBtn.setClickable(false);
            ((ActivitySalesLeadBoardBinding)databinding).createSaleBtn.postDelayed(new Runnable(){
                @Override
                public void run() {
                    (  (ActivitySalesLeadBoardBinding)databinding).createSaleBtn.setClickable(true);
                }
            }, 2000);

            // SALE_SINGLE_CLICK is written true, read back and cleared before the screen opens, so
            // it is false after the block; if it was already true when the tap came, nothing
            // opens.
            if (!(mPreferences.getBoolean("SALE_SINGLE_CLICK",false))) {

                mPrefEditor.putBoolean("SALE_SINGLE_CLICK", true).apply();

                if (mPreferences.getBoolean("SALE_SINGLE_CLICK", false)) {

                    mPrefEditor.putBoolean("SALE_SINGLE_CLICK", false).apply();
                    startActivity(new Intent(this,SaleEditActivity.class));

                }
            }
        }

        // Same pattern as the create-sale button, and it shares the same SALE_SINGLE_CLICK key.
        if (v.getId()==R.id.my_leads_btn)
        {
            ((ActivitySalesLeadBoardBinding)databinding).myLeadsBtn.setClickable(false);
            ((ActivitySalesLeadBoardBinding)databinding).myLeadsBtn.postDelayed(new Runnable(){
                @Override
                public void run() {
                    (  (ActivitySalesLeadBoardBinding)databinding).myLeadsBtn.setClickable(true);
                }
            }, 2000);

            if (!(mPreferences.getBoolean("SALE_SINGLE_CLICK",false))) {

                mPrefEditor.putBoolean("SALE_SINGLE_CLICK", true).apply();

                if (mPreferences.getBoolean("SALE_SINGLE_CLICK", false)) {

                    mPrefEditor.putBoolean("SALE_SINGLE_CLICK", false).apply();
                    startActivity(new Intent(this,MyLeadsActivity.class));

                }
            }
        }

        if (v.getId() == R.id.back_img){
            onBackPressed();
        }

    }

    @Override
    public String getUserId_2() {
        return getUserID();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     * A null number becomes "tel:null" through string concatenation.
     */
    @Override
    public void mobileRedirectKeyPad(Response response) {

        String mobileNo = response.getMobileNo();
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:"+mobileNo));
        startActivity(phoneIntent);
    }

}
