package com.veldevan.work360.androidmvvm.base

/**
 * What a view model asks of its screen while it loads.
 */
interface BaseNavigation {
    fun showLoading()
    fun hideLoading()
}
