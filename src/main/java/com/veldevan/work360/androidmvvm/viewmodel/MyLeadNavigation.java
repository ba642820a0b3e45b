/*
 * Screen callbacks for the leads list: showing and hiding loading from BaseNavigation, plus
 * opening the details of one lead.
 */
package com.veldevan.work360.androidmvvm.viewmodel;

import com.veldevan.work360.androidmvvm.base.BaseNavigation;
import com.veldevan.work360.androidmvvm.ui.model.MyLeadResponseModel;

public interface MyLeadNavigation extends BaseNavigation {
    void viewLeadDetails(MyLeadResponseModel myLeadResponseModel);
}
