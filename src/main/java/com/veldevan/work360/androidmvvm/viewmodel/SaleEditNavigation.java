/*
 * Adds nothing to BaseNavigation, so the sale edit screen is asked only to show and hide loading.
 */
package com.veldevan.work360.androidmvvm.viewmodel;

import com.veldevan.work360.androidmvvm.base.BaseNavigation;

public interface SaleEditNavigation extends BaseNavigation {
}
