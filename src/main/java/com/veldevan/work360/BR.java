/*
 * Gives each data-binding variable name a fixed int id, numbered 0 to 23 in character-code order
 * of the names, with _all at 0. DataBinderMapperImpl's InnerBrLookup maps the same numbers back to
 * these names.
 */
package com.veldevan.work360;

public class BR {
  public static final int _all = 0;

  public static final int comments = 1;

  public static final int confirmNewPassword = 2;

  public static final int dutyResponse = 3;

  public static final int folloupObj = 4;

  public static final int fromDateStr = 5;

  public static final int id = 6;

  public static final int leaveObect = 7;

  public static final int leaveObject = 8;

  public static final int myLeadObj = 9;

  public static final int myLeadResponse = 10;

  public static final int newPassword = 11;

  public static final int oldPassword = 12;

  public static final int pass = 13;

  public static final int presenter = 14;

  public static final int prevFutData = 15;

  public static final int profileData = 16;

  public static final int responseData = 17;

  public static final int serverTime = 18;

  public static final int status = 19;

  public static final int toDateStr = 20;

  public static final int type = 21;

  /**
   * viewModel and viewmodel differ only in case, yet each gets its own id (22 and 23), as
   * leaveObect and leaveObject do (7 and 8).
   */
  public static final int viewModel = 22;

  public static final int viewmodel = 23;
}
