/*
 * Screen callback that receives the lead whose information is to be shown.
 */
package com.veldevan.work360.androidmvvm.viewmodel;

import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;

public interface MyLeadsImformationNavigation {
    void myLeadInfo(MyLeadResponseModel myLeadResponseModel);
}
