/*
 * Hosts the salary screen: it only inflates activity_salery and sets the toolbar title from the
 * sala string.
 */
package com.veldevan.work360.view

import android.os.Bundle
import com.veldevan.work360.R
import com.veldevan.work360.util.BaseActivity

class SaleryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salery)
        toolbarTitle(getResources().getString(R.string.sala))
    }


}
