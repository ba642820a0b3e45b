/*
 * Shows a form that creates a sales lead, or edits an existing lead when the intent carries a
 * leads key, and sends it through SaleEditViewModel. onCreate reads the intent extras, prefills
 * the fields in edit mode, and subscribes to the view model's response state and to the status,
 * vendor, product and country lists that fill the spinners. Choosing a country loads its states
 * through getStates, and choosing a state loads its cities through getCities, so the address
 * spinners fill in that order. On save, onClick validates the form and preparedSaleData maps
 * spinner positions back to ids from the stored response lists. A successful save returns to the
 * sales lead board.
 */
package com.veldevan.work360.androidmvvm.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.lifecycle.ViewModelProviders;

import com.veldevan.work360.R;
import com.veldevan.work360.androidmvvm.base.BaseApplication;
import com.veldevan.work360.androidmvvm.base.BaseMVVMActivity;
import com.veldevan.work360.androidmvvm.ui.model.Address;
import com.veldevan.work360.androidmvvm.ui.model.CitiesResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.CountriesResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.CreateSaleBody;
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.ProductResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.StatesResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.StatusResponseModel;
import com.veldevan.work360.androidmvvm.ui.model.VendorResponseModel;
import com.veldevan.work360.androidmvvm.viewmodel.SaleEditNavigation;
import com.veldevan.work360.androidmvvm.viewmodel.SaleEditViewModel;
import com.veldevan.work360.androidmvvm.viewmodel.ViewModelFactory;
import com.veldevan.work360.databinding.ActivitySaleEditBinding;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * The class implements SaleEditNavigation, so onCreate can hand this activity to the view model as
 * its navigator. onClick, dateSale, timeClick and plus_click take a View and handle the screen's
 * taps.
 */
public class SaleEditActivity extends BaseMVVMActivity<SaleEditViewModel, ActivitySaleEditBinding> implements SaleEditNavigation {
    /**
     * doInjection fills this field in onCreate. getViewModel passes it to ViewModelProviders, so
     * only calls made after injection get a factory-built view model.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    private boolean postUpdated = false;
    /**
     * This is set only by upDateIntialiseData. It tells every spinner observer to preselect the
     * lead's stored values instead of leaving the first entry selected.
     */
    private boolean isFromEdit = false;
    /**
     * Each of these one-shot flags lets the matching observer preselect the stored value only on
     * its first list emission in edit mode. After that, later emissions leave the user's own
     * choice alone.
     */
    private boolean countryUpdated = false;
    private boolean stateUpdate = false;
    private boolean cityUpadte = false;
    private boolean productUpdate = false;
    private boolean statusUpadte = false;
    private boolean vendorUpdate = false;

    /**
     * These are the raw response lists behind the spinners, kept so that a selected position can
     * be turned back into an id. The country, state and city lists are read at position minus one,
     * because their spinners start with a placeholder entry.
     */
    private List<CitiesResponseModel> cities;
    List<StatesResponseModel> states;
    List<CountriesResponseModel> countries;
    List<StatusResponseModel> status;
    private List<ProductResponseModel> product;
    private List<VendorResponseModel> vendor;
    /**
     * This is the lead and the address passed in for editing. Both must be non-null whenever
     * MyLeadsInfoKey is present, because the prefill and preselection code calls their getters
     * without null checks.
     */
    MyLeadResponseModel updateDataFromSaleInfo;
    Address addresses;

    /**
     * This is a two-state toggle for the optional address section: 33 while it is collapsed and
     * 333 while it is expanded. With any other value, plus_click does nothing.
     */
    Integer integerPlusCheck;
    String myLeadsInfoKey;

    /**
     * These hold list indexes, not ids, of the last chosen country and state, that is, the spinner
     * position minus one.
     */
    Integer countryIdNotify,stateIdNotify;

    DatePickerDialog datePickerDialog;
    /**
     * These are elapsedRealtime timestamps of the last accepted time and date taps. They start at
     * 0 so that the first tap always passes the 2200 ms check.
     */
    long mLastClickTime = 0;
    long mLastClickDate = 0;


    @Override
    protected SaleEditViewModel getViewModel() {
        // Each call builds a new provider, but the provider returns the same SaleEditViewModel for
        // this activity. So every getViewModel call here shares one instance and its LiveData.
        return ViewModelProviders.of(this, viewModelFactory).get(SaleEditViewModel.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getAppComponent().doInjection(this);
        // The view model gets this activity as its SaleEditNavigation.
        getViewModel().setNavigatior(this);

        // The address section starts collapsed, matching the value that plus_click checks to
        // expand it.
        integerPlusCheck = 33;

        try {
            // The lead and its address are read unconditionally, but they are used only when the
            // MyLeadsInfoKey extra is present.
            updateDataFromSaleInfo = getIntent().getParcelableExtra("MY_LEAD_INFO_EDIT");
            addresses = getIntent().getParcelableExtra("ADDRESS_JOB_UPDATE");
            myLeadsInfoKey = getIntent().getStringExtra("MyLeadsInfoKey");
            // The presence of the key string alone selects edit mode. Any exception while reading
            // extras or prefilling is caught and ignored, so the observers below are still
            // registered.
            if (myLeadsInfoKey != null){
                upDateIntialiseData();
                databinding.toolBarTitle.setText(getResources().getString(R.string.sal_edit));
            }
        }catch (Exception e){

        }
        databinding.setViewModel(getViewModel());
        // SUCCESS of a create or update leaves the screen through callSaleDashBoard. ERROR shows a
        // toast and keeps the form open so the user can retry.
        getViewModel().getResponseState().observe(this, state -> {
            switch (state.getStatus()) {
                case SUCCESS:
                    callSaleDashBoard();
                    break;
                case ERROR:
                    try {
                        // If reading the error's message throws, the error's toString is shown
                        // instead.
                        toast(state.getError().getMessage());
                    }catch (Exception e){
                        toast(state.getError().toString());
                    }
            }
        });
        // The spinners fill only when these LiveData sources emit. Edit-mode preselection happens
        // there, not in upDateIntialiseData.
        observeSpinnerData();
    }

    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";


    /**
     * upDateIntialiseData copies the lead's text fields and address into the form and marks the
     * screen as edit mode. Spinner values are not set here; the observers set them once their
     * lists arrive.
     */
    private void upDateIntialiseData() {
        isFromEdit = true;
        databinding.nameEdit.setText(updateDataFromSaleInfo.getName());
        databinding.phoneNoEdit.setText(updateDataFromSaleInfo.getMobileNo());
        // Date and time are prefilled only for the same three statuses for which the status
        // spinner keeps those fields visible.
        if (updateDataFromSaleInfo.getStatusName().equalsIgnoreCase("Needs follow up") || updateDataFromSaleInfo.getStatusName().equalsIgnoreCase("Appointment fixed") || updateDataFromSaleInfo.getStatusName().equalsIgnoreCase("New Lead")){
            databinding.dateEditSale.setText(updateDataFromSaleInfo.getDateStr());
            databinding.timeSale.setText(updateDataFromSaleInfo.getTime());
        }
        // Email is copied only when it is non-empty, so an empty value leaves the field's hint
        // showing.
        if (!updateDataFromSaleInfo.getEmailId().isEmpty()) {
            databinding.email.setText(updateDataFromSaleInfo.getEmailId());
        }
        if (addresses.getPincode() != null) {
            databinding.pincodeEdit.setText(addresses.getPincode());
        }
        if (addresses.getAddressLine1() != null) {
            databinding.address1Edit.setText(addresses.getAddressLine1());
        }
        if (addresses.getAddressLine2() != null) {
            databinding.address2Edit.setText(addresses.getAddressLine2());
        }
        // In edit mode, editCorner is hidden.
        databinding.editCorner.setVisibility(View.GONE);
    }

    /**
     * callSaleDashBoard picks the toast text and the way the screen closes from whether it was
     * editing or creating.
     */
    private void callSaleDashBoard() {
        if (myLeadsInfoKey != null){
            startActivity(new Intent(this,SalesLeadBoardActivity.class));
            toast(getResources().getString(R.string.edit_success));
            // After an edit, finishAffinity closes this activity together with the activities
            // below it in the task, so only the newly started lead board remains. After a create,
            // finish closes just this screen.
            finishAffinity();
        }else {
            startActivity(new Intent(this, SalesLeadBoardActivity.class));
            toast(getResources().getString(R.string.create_sale_successs));
            finish();
        }

    }



    private void observeSpinnerData() {
        // Each status emission replaces the adapter and the listener and keeps the raw list.
        // preparedSaleData then reads that list at the spinner position, with no placeholder
        // offset.
        getViewModel().getStatuses().observe(this, response -> {
            try {
                status = response.getResponse();
                databinding.spinnerStatus.setAdapter(new ArrayAdapter(SaleEditActivity.this,
                        R.layout.spinner_item, getViewModel().getstatusesList(response.getResponse())));
                // The listener shows the date and time fields only for the three statuses that
                // onClick later requires them for.
                databinding.spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Needs follow up")) {
                            databinding.timeSale.setVisibility(View.VISIBLE);
                            databinding.dateEditSale.setVisibility(View.VISIBLE);
                        }
                        else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Appointment fixed")) {
                            databinding.timeSale.setVisibility(View.VISIBLE);
                            databinding.dateEditSale.setVisibility(View.VISIBLE);
                        }
                        else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("New Lead")) {
                            databinding.timeSale.setVisibility(View.VISIBLE);
                            databinding.dateEditSale.setVisibility(View.VISIBLE);
                        }
                        else {
                            // For any other status the fields are cleared (their hints show the
                            // labels) and hidden, so no date or time is sent.
                            databinding.timeSale.setText("");
                            databinding.dateEditSale.setText("");
                            databinding.timeSale.setVisibility(View.GONE);
                            databinding.dateEditSale.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                if (isFromEdit){
                    if (!statusUpadte) {
                        // The lead's status is found by its display name in the list that fills
                        // the spinner. Its index is used as the spinner position.
                        databinding.spinnerStatus.setSelection(getViewModel().getstatusesList(response.getResponse()).indexOf(updateDataFromSaleInfo.getStatusName()));
                        statusUpadte = true;
                    }
                }
            } catch (Exception e) {
            }
        });

        getViewModel().getVendor().observe(this, response -> {
            try {
                vendor = response.getResponse();
                databinding.spinnerVendor.setAdapter(new ArrayAdapter(SaleEditActivity.this,
                        R.layout.spinner_item, getViewModel().getVendorList(response.getResponse())));
                if (isFromEdit){
                    if (!vendorUpdate) {
                        // The vendor is matched by id in a separate list of vendor ids, not by
                        // name, and that index is used as the spinner position.
                        databinding.spinnerVendor.setSelection(getViewModel().getVendorIdsList(response.getResponse()).indexOf(updateDataFromSaleInfo.getVendorId()));
                        vendorUpdate = true;
                    }
                }
            } catch (Exception e) {
            }
        });

        getViewModel().getProducts().observe(this, response -> {
            try {
                product = response.getResponse();
                databinding.spinnerProducts.setAdapter(new ArrayAdapter(SaleEditActivity.this,
                        R.layout.spinner_item, getViewModel().getProdList(response.getResponse())));
                if (isFromEdit){
                    if (!productUpdate) {
                        // The product is matched by display name, in the same way as the status.
                        databinding.spinnerProducts.setSelection(getViewModel().getProdList(response.getResponse()).indexOf(updateDataFromSaleInfo.getProductName()));
                        productUpdate = true;
                    }
                }
            } catch (Exception e) {
            }
        });
        getViewModel().getCountries().observe(this, response -> {
            try {
                countries = response.getResponse();
                databinding.spinnerCountries.setAdapter(new ArrayAdapter(SaleEditActivity.this, R.layout.spinner_item, getViewModel().getCountriesList(response.getResponse())));

                if (isFromEdit) {
                    if (!countryUpdated) {
                        // A stored country name selects its entry. Without one, the selection
                        // falls back to the "Select Country" placeholder.
                        if (addresses.getCountry() != null) {
                            databinding.spinnerCountries.setSelection(getViewModel().getCountriesList(response.getResponse()).indexOf(addresses.getCountry()));
                            countryUpdated = true;
                        } else {
                            databinding.spinnerCountries.setSelection(getViewModel().getCountriesList(response.getResponse()).indexOf("Select Country"));
                            countryUpdated = true;
                        }
                    }
                }
                // The listener is attached after the preselection. The spinner then reports its
                // current selection to it, which starts the state load for the chosen country.
                databinding.spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the "Select Country" placeholder
                        if (position - 1 == -1) {
                        } else {
                            // Picking a real country loads its states, which in turn cascades into
                            // the city load. For example, position 3 reads countries.get(2) and
                            // sends that country's id.
                            getStates(countries.get(position - 1).getId());
                            countryIdNotify = position-1;
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (Exception e) {

            }
        });
    }

    /**
     * getStates observes the state list for one country id, refills the states spinner, and in
     * edit mode preselects the stored state once. Picking a state from it then triggers getCities.
     */
    final void getStates(Integer countryId){
        getViewModel().getStates(countryId).observe(this, response -> {
            try {
                states = response.getResponse();
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<String>(SaleEditActivity.this, R.layout.spinner_item, getViewModel().getStatesList(response.getResponse()));
                databinding.spinnerStates.setAdapter(adapter);
                // Preselection uses the stored state name, or the "Select State" placeholder when
                // there is none. It happens only on the first load, so a later country change
                // leaves the placeholder or the user's pick.
                if (isFromEdit) {
                    if (!stateUpdate) {
                        if (addresses.getState() != null) {
                            databinding.spinnerStates.setSelection(getViewModel().getStatesList(response.getResponse()).indexOf(addresses.getState()));
                            stateUpdate = true;
                        } else   {
                            databinding.spinnerStates.setSelection(getViewModel().getStatesList(response.getResponse()).indexOf("Select State"));
                            stateUpdate = true;
                        }
                    }
                }
                databinding.spinnerStates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position - 1 == -1) {
                        } else {
                            // Position 0 is skipped in the same way as in the country listener.
                            // For example, position 1 loads the cities of states.get(0).
                            getCities(states.get(position-1).getId());
                            stateIdNotify = position-1;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * getCities fills the last spinner in the cascade. It attaches no listener, because the city
     * is read only when preparedSaleData runs.
     */
    final void getCities(Integer stateId){
        getViewModel().getCities(stateId).observe(this, response -> {
            try {
                cities = response.getResponse();
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<String>(SaleEditActivity.this, R.layout.spinner_item, getViewModel().getCitiesList(response.getResponse()));
                databinding.spinnerCities.setAdapter(adapter);
                if (isFromEdit) {
                    if (!cityUpadte) {
                        // The stored city name is selected once in edit mode. Without a stored
                        // name, the "Select City" placeholder is selected.
                        if (addresses.getCity() != null) {
                            databinding.spinnerCities.setSelection(getViewModel().getCitiesList(response.getResponse()).indexOf(addresses.getCity()));
                            cityUpadte = true;
                        } else {
                            databinding.spinnerCities.setSelection(getViewModel().getCitiesList(response.getResponse()).indexOf("Select City"));
                            cityUpadte = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * onClick handles save and back taps. A save runs only with a network connection, and the
     * checks below stop at the first failing field, each showing a short toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_sale) {
            if(checkNetConnection()) {
                // The save button stays unclickable until the delayed task re-enables it 2000 ms
                // later. This blocks repeat taps in that window, whether or not validation passes.
                databinding.saveSale.setClickable(false);
                // Preference flag guards against repeated taps on save
                if (!mPreferences.getBoolean("SALE_SINGLE_CLICK", false)) {
                    mPrefEditor.putBoolean("SALE_SINGLE_CLICK", true).apply();
                    databinding.saveSale.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            databinding.saveSale.setClickable(true);
                        }
                    }, 2000);
                    // The flag is written true, read back true, and immediately written false
                    // before validation. So within one tap it ends false again, and the next
                    // accepted tap passes the first check too.
                    if (mPreferences.getBoolean("SALE_SINGLE_CLICK", false)) {
                        mPrefEditor.putBoolean("SALE_SINGLE_CLICK", false).apply();
                        if (databinding.spinnerStatus.getSelectedItem() == null) {
                            toastShort(getResources().getString(R.string.please_provide_all));
                        } else if (databinding.spinnerProducts.getSelectedItem() == null) {
                            toastShort(getResources().getString(R.string.please_provide_all));
                        } else if (databinding.spinnerVendor.getSelectedItem() == null) {
                            toastShort(getResources().getString(R.string.please_provide_all));
                        } else if (databinding.nameEdit.getText().toString().isEmpty()) {
                            toastShort(getResources().getString(R.string.please_provide_all));
                        } else if (databinding.phoneNoEdit.getText().toString().isEmpty()) {
                            toastShort(getResources().getString(R.string.please_provide_all));
                        } else if (databinding.phoneNoEdit.getText().length() != 10) {
                            toastShort(getResources().getString(R.string.please_enter_valid));
                        } else if (!databinding.email.getText().toString().isEmpty() && !databinding.email.getText().toString().trim().matches(emailPattern)) {
                            toastShort(getResources().getString(R.string.invalid_email));
                        } else if (!databinding.pincodeEdit.getText().toString().isEmpty() && databinding.pincodeEdit.getText().length() != 6) {
                            toastShort(getResources().getString(R.string.please_enter_valid_pincode));
                        } else if (databinding.spinnerStatus.getSelectedItem().toString().equalsIgnoreCase("Needs follow up") ||
                                databinding.spinnerStatus.getSelectedItem().toString().equalsIgnoreCase("Appointment fixed") ||
                                databinding.spinnerStatus.getSelectedItem().toString().equalsIgnoreCase("New Lead")) {
                            if (!databinding.dateEditSale.getText().toString().isEmpty() && !databinding.timeSale.getText().toString().isEmpty()) {
                                // In edit mode the body goes to updateSale; otherwise it goes to
                                // createSale with the user id. Either way it is sent only when
                                // salesWritePrevelage() returns true.
                                if (myLeadsInfoKey != null){
                                    if (salesWritePrevelage()){
                                        getViewModel().updateSale(preparedSaleData());
                                    }
                                }else {
                                    if (salesWritePrevelage()){
                                        getViewModel().createSale(getUserID(), preparedSaleData());
                                    }}
                            } else {
                                toastShort(getResources().getString(R.string.please_select_date_time));
                            }
                        } else {
                            if (myLeadsInfoKey != null){
                                if (salesWritePrevelage()){
                                    getViewModel().updateSale(preparedSaleData());
                                }}else {
                                if (salesWritePrevelage()){
                                    getViewModel().createSale(getUserID(), preparedSaleData());
                                }}
                        }
                    }
                }
            }
        }
        if (v.getId() == R.id.back_img){
            onBackPressed();
        }
    }

    /**
     * preparedSaleData builds the request from the current form state. It turns spinner positions
     * into ids using the stored response lists, and it adds optional address parts only when they
     * are set.
     */
    private CreateSaleBody preparedSaleData() {
            CreateSaleBody body = new CreateSaleBody();
            Address address = new Address();

            // The status, vendor and product positions index their lists directly, since those
            // spinners have no placeholder offset in this code.
            body.setStatusId(status.get(databinding.spinnerStatus.getSelectedItemPosition()).getId());
            body.setVendorId(vendor.get(databinding.spinnerVendor.getSelectedItemPosition()).getId());
            body.setProductId(product.get(databinding.spinnerProducts.getSelectedItemPosition()).getId());
            body.setName(databinding.nameEdit.getText().toString());
            body.setMobileNo(databinding.phoneNoEdit.getText().toString());
            body.setEmailId(databinding.email.getText().toString());
            // An address id is set only when a real entry is selected. The position is reduced by
            // one for the placeholder; for example, country position 2 reads countries.get(1).
            if (databinding.spinnerCountries.getSelectedItem() != null && !databinding.spinnerCountries.getSelectedItem().toString().equalsIgnoreCase("Select Country")) {
                address.setCountryId(countries.get(databinding.spinnerCountries.getSelectedItemPosition()-1).getId());
            }
            if (databinding.spinnerStates.getSelectedItem() != null && !databinding.spinnerStates.getSelectedItem().toString().equalsIgnoreCase("Select State")) {
                if (databinding.spinnerStates.getSelectedItem() != null) {
                    address.setStateId(states.get(databinding.spinnerStates.getSelectedItemPosition()-1).getId());
                }
            }
            if (databinding.spinnerCities.getSelectedItem() != null && !databinding.spinnerCities.getSelectedItem().toString().equalsIgnoreCase("Select City")) {
                address.setCityId(cities.get(databinding.spinnerCities.getSelectedItemPosition()-1).getId());
            }
            if (!databinding.address1Edit.getText().toString().isEmpty()){
                    address.setAddressLine1(databinding.address1Edit.getText().toString());
                }
            if (!databinding.address2Edit.getText().toString().isEmpty()){
                    address.setAddressLine2(databinding.address2Edit.getText().toString());
                }
            if (!databinding.pincodeEdit.getText().toString().isEmpty()){
                    address.setPincode(databinding.pincodeEdit.getText().toString());
                }

         // Date and time are sent only as a pair. Hidden statuses have both cleared by the status
         // listener, so they send neither.
         if (!databinding.dateEditSale.getText().toString().isEmpty()&& !databinding.timeSale.getText().toString().isEmpty()){
                    body.setDateStr(databinding.dateEditSale.getText().toString());
                    body.setTime(databinding.timeSale.getText().toString());
                }
            // In edit mode, the existing address id and lead id go into the body, so updateSale
            // refers to the records being edited.
            if (myLeadsInfoKey != null){
                address.setId(addresses.getId());
                body.setId(updateDataFromSaleInfo.getId());
            }
            body.setAddress(address);

        return body;
    }

    /**
     * dateSale opens a date picker that writes the chosen day into dateEditSale as year-month-day.
     */
    public void dateSale(View v) {
        // Taps less than 2200 ms after the last accepted one are ignored. This keeps a second
        // dialog from opening on a double tap.
        if (SystemClock.elapsedRealtime() - mLastClickDate < 2200){
            return;
        }
        mLastClickDate = SystemClock.elapsedRealtime();
        // The flag is set and immediately cleared, in the same pattern as in onClick, so every
        // call that passes the time check opens the picker.
        if (!mPreferences.getBoolean("SALE_DATE_CLICK", false)){
            mPrefEditor.putBoolean("SALE_DATE_CLICK", true).apply();
            if (mPreferences.getBoolean("SALE_DATE_CLICK", false)) {
                mPrefEditor.putBoolean("SALE_DATE_CLICK", false).apply();
                datePickerDialog = new DatePickerDialog(SaleEditActivity.this, R.style.datePickerTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so 1 is added. Month and day
                                // are zero-padded to two digits; for example, month index 2 and
                                // day 5 become "-03-05" after the year.
                                databinding.dateEditSale.setText(year + "-" + new DecimalFormat("00").format(monthOfYear + 1) + "-" + new DecimalFormat("00").format(dayOfMonth));
                            }
                        }, 0, 0, 0);
                // The minimum date is one second before now, so today stays selectable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                // The maximum date is 30 days past the minimum. For example, 1000 × 60 × 60 × 24 ×
                // 30 is 2,592,000,000 ms; the long literal keeps this product from overflowing
                // int.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000 + (1000l * 60 * 60 * 24 * 30));
                datePickerDialog.show();
            }
        }
    }


    /**
     * timeClick opens a 24-hour time picker that starts at the current time and writes the choice
     * into timeSale. It is debounced the same way as dateSale.
     */
    public void timeClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2200){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (!mPreferences.getBoolean("SALE_TIME_CLICK", false)) {
            mPrefEditor.putBoolean("SALE_TIME_CLICK", true).apply();
            if (mPreferences.getBoolean("SALE_TIME_CLICK", false)) {
                mPrefEditor.putBoolean("SALE_TIME_CLICK", false).apply();
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without padding. For example, 9 and 5 become
                        // "9:5", and 14 and 30 become "14:30".
                        databinding.timeSale.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        }
    }

    /**
     * plus_click flips the optional address section between collapsed and expanded, swapping the
     * button icon to match. The integerPlusCheck value records which state the section is in.
     */
    public void plus_click(View view) {
        if (integerPlusCheck == 33) {
            // Expanding shows the address labels, the fields and the country, state and city
            // spinners with their companion views, then records state 333.
            databinding.btnPlusMinus.setBackgroundResource(R.drawable.ic_minus_sign);
            databinding.text9.setVisibility(View.VISIBLE);
            databinding.text9t.setVisibility(View.VISIBLE);
            databinding.text10.setVisibility(View.VISIBLE);
            databinding.text10t.setVisibility(View.VISIBLE);
            databinding.text8.setVisibility(View.VISIBLE);
            databinding.text8t.setVisibility(View.VISIBLE);
            databinding.spinnerCountries.setVisibility(View.VISIBLE);
            databinding.spinnerCountriest.setVisibility(View.VISIBLE);
            databinding.t1.setVisibility(View.VISIBLE);
            databinding.spinnerStates.setVisibility(View.VISIBLE);
            databinding.spinnerStatest.setVisibility(View.VISIBLE);
            databinding.t2.setVisibility(View.VISIBLE);
            databinding.spinnerCities.setVisibility(View.VISIBLE);
            databinding.spinnerCitiest.setVisibility(View.VISIBLE);
            databinding.t3.setVisibility(View.VISIBLE);
            integerPlusCheck = 333;
        } else if (integerPlusCheck == 333) {
            // Collapsing hides the same views and records state 33. Values already entered stay in
            // the fields and are still sent by preparedSaleData.
            databinding.btnPlusMinus.setBackgroundResource(R.drawable.ic_plus_symbol);
            databinding.text9.setVisibility(View.GONE);
            databinding.text9t.setVisibility(View.GONE);
            databinding.text10.setVisibility(View.GONE);
            databinding.text10t.setVisibility(View.GONE);
            databinding.text8.setVisibility(View.GONE);
            databinding.text8t.setVisibility(View.GONE);
            databinding.spinnerCountries.setVisibility(View.GONE);
            databinding.spinnerCountriest.setVisibility(View.GONE);
            databinding.t1.setVisibility(View.GONE);
            databinding.spinnerStates.setVisibility(View.GONE);
            databinding.spinnerStatest.setVisibility(View.GONE);
            databinding.t2.setVisibility(View.GONE);
            databinding.spinnerCities.setVisibility(View.GONE);
            databinding.spinnerCitiest.setVisibility(View.GONE);
            databinding.t3.setVisibility(View.GONE);
            integerPlusCheck = 33;
        }
    }
}
