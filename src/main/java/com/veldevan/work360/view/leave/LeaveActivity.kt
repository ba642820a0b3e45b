/*
 * Shows a two-tab leave screen, apply leave and previous leaves, backed by a ViewPager whose
 * adapter builds one fragment per tab. The TabLayout helper listeners link tab clicks and page
 * swipes both ways. The activity keeps a reference to the page-1 PrevLeavesFragment, so selecting
 * that tab makes it reload through callLeaves.
 */
package com.veldevan.work360.view.leave

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.veldevan.work360.R
import com.veldevan.work360.util.BaseActivity
import com.google.android.material.tabs.TabLayout

class LeaveActivity : BaseActivity(){
    /**
     * Set by the adapter whenever page 1 is created or restored, and read only in the tab
     * listener.
     */
    private var tab2: PrevLeavesFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave)
        toolbarTitle(resources.getString(R.string.leave))
        setupTabs()
    }

    private fun setupTabs() {
        val tabLayout = findViewById<View>(R.id.sliding_tabs) as TabLayout
        tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.apply_leave)))
        tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.prev_leaves)))
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        val viewPager = findViewById<View>(R.id.viewpager) as ViewPager
        // The page count comes from tabCount, which is 2 after the two addTab calls above.
        val adapter = PagerAdapter(supportFragmentManager, tabLayout.tabCount)
        viewPager.adapter = adapter
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // The TabLayout's first child is cast to the LinearLayout that holds the tab views, and
        // the dividers are configured on it so a line is drawn between the tabs.
        val linearLayout = tabLayout.getChildAt(0) as LinearLayout
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        val drawable = GradientDrawable()
        drawable.setColor(Color.GRAY)
        drawable.setSize(2, 2)

        linearLayout.dividerPadding = 0
        linearLayout.dividerDrawable = drawable

        // Swiping also selects the tab through the page-change listener, so both swipes and taps
        // reach callLeaves.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // tab2 is set when the adapter instantiates page 1. ViewPager preloads the
                // neighbouring page, so with two tabs it already exists once page 0 is shown.
                if(tab.position == 1){
                    tab2!!.callLeaves()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    inner class PagerAdapter(fm: FragmentManager?, var mNumOfTabs: Int) : FragmentStatePagerAdapter(fm!!){
        override fun getItem(position: Int): Fragment {
            // Positions other than 0 and 1 fall back to ApplyLeaveFragment, though getCount limits
            // positions to 0 and 1 here.
            return when (position) {
                0 -> ApplyLeaveFragment()
                1 -> {
                    tab2 = PrevLeavesFragment()
                    tab2!!
                }
                else -> ApplyLeaveFragment()
            }
        }

        override fun getCount(): Int {
            return mNumOfTabs
        }

        /**
         * FragmentStatePagerAdapter can return a fragment restored from saved state without
         * calling getItem, so tab2 is refreshed from whatever instance is actually placed at page
         * 1.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            if (position == 1) tab2 = item as PrevLeavesFragment
            return item
        }
    }
}
