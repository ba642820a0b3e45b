package com.veldevan.work360.presenter.notifications

/**
 * Holds the view a presenter reports back to; set with attachView before any call.
 */
open class BasePresenter<V> {
    var view: V? = null

    fun attachView(view: V) {
        this.view = view
    }
}
