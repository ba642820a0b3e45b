/*
 * Callbacks SalesLeadBoardViewModel needs from its screen: the user id that follow-ups are loaded
 * for, and the follow-up that was tapped.
 */
package com.veldevan.work360.androidmvvm.ui.leadboard;

import com.veldevan.work360.androidmvvm.ui.leadboard.model.Response;

public interface SalesLeadBoardNavigator {
    String getUserId_2();

    void mobileRedirectKeyPad(Response response);
}
