/*
 * Shows two taxi fragments in a pager with a sliding tab strip above it. initBasicData builds the
 * fragment list, and initLayoutView gives that list to the pager adapter, so it must be filled
 * first. The tab strip is linked to the pager only when the title array has one entry per
 * fragment. Selecting a tab moves the pager to that page.
 */
package com.jt169.tututrip.ui.stroke.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.jt169.tututrip.mvp.presenter.StrokeTaxiArrivePresenter
import com.jt169.tututrip.ui.stroke.fragment.StrokeTaxiOffLineFragment
import com.jt169.tututrip.ui.stroke.fragment.StrokeTaxiOnLineFragment
import com.xuan.base.adapter.MyFragmentPagerAdapter
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.view.NoScrollViewPager
import java.util.ArrayList

class StrokeTaxiArriveActivity : BaseActivity<IStrokeContracts.IStrokeTaxiArriveView, StrokeTaxiArrivePresenter>(),
        IStrokeContracts.IStrokeTaxiArriveView {
    /**
     * The list order is the page order: index 0 is the online fragment and index 1 is the offline
     * fragment.
     */
    private lateinit var mFragments : ArrayList<Fragment>

    override fun initBasicData() {
        mFragments = ArrayList()
        mFragments.add(StrokeTaxiOnLineFragment())
        mFragments.add(StrokeTaxiOffLineFragment())
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitle(R.string.stroke_taxi_arrive_page_title)
        setTopToolbarTitleColor(android.R.color.white)

        findViewById<NoScrollViewPager>(R.id.vpStrokeTaxiArriveContent).setScroll(true)
                findViewById<NoScrollViewPager>(R.id.vpStrokeTaxiArriveContent)
                .adapter = MyFragmentPagerAdapter(supportFragmentManager!!, mFragments)
        // The screen opens on page 0, which is the online fragment.
        findViewById<NoScrollViewPager>(R.id.vpStrokeTaxiArriveContent).setCurrentItem(0)

        val titles = resources.getStringArray(R.array.stroke_taxi_top_texts)
        // If the string array and the fragment list differ in length, the tabs are never linked,
        // and the pager is shown with no titles or tab listener.
        if (titles.size == mFragments.size) {
            // Titles are matched to pages by index, so the array order must follow the fragment
            // order.
            findViewById<SlidingTabLayout>(R.id.stablStrokeTaxiArriveDetail).setViewPager(findViewById<NoScrollViewPager>(R.id.vpStrokeTaxiArriveContent), titles)
            findViewById<SlidingTabLayout>(R.id.stablStrokeTaxiArriveDetail).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Selecting a tab sets the pager to the same index, and reselecting the
                    // current tab does nothing.
                    findViewById<NoScrollViewPager>(R.id.vpStrokeTaxiArriveContent).setCurrentItem(position)
                }

                override fun onTabReselect(position: Int) {
                }

            })
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_stroke_taxi_arrive
    }

    override fun refreshNewData() {

    }
}
