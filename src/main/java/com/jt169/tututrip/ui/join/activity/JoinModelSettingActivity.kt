/*
 * Hosts three mode-setting fragments (realtime, reserve and all) in a ViewPager under a segmented
 * tab bar, and keeps the pager and the tabs in step. initBasicData fills the fragment list.
 * initLayoutView styles the toolbar, builds the pager from that list and adds listeners in both
 * directions: swiping a page moves the tab, and tapping a tab moves the page. The list index is
 * the key that pages and tabs share.
 */
package com.jt169.tututrip.ui.join.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IJoinContracts
import com.jt169.tututrip.mvp.presenter.JoinModelSettingPresenter
import com.jt169.tututrip.ui.join.fragment.JoinModelAllFragment
import com.jt169.tututrip.ui.join.fragment.JoinModelRealtimeFragment
import com.jt169.tututrip.ui.join.fragment.JoinModelReserveFragment
import com.xuan.base.adapter.MyFragmentPagerAdapter
import com.xuan.base.mvp.view.BaseActivity
import kotlinx.android.synthetic.main.activity_join_model_setting.*

class JoinModelSettingActivity:BaseActivity<IJoinContracts.IJoinModelSettingView,JoinModelSettingPresenter>(),IJoinContracts.IJoinModelSettingView{

    // Page order here is also tab order: index 0 is realtime, 1 is reserve and 2 is all. The pager
    // adapter is built from this list, so the list must be filled before initLayoutView creates
    // the adapter.
    private val fragments = ArrayList<Fragment>()

    override fun bindLayout(): Int {
        return R.layout.activity_join_model_setting
    }

    override fun initBasicData() {
        fragments.add(JoinModelRealtimeFragment())
        fragments.add(JoinModelReserveFragment())
        fragments.add(JoinModelAllFragment())
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.join_model_setting_page_title)

        vpJoinModelSettingContent.setScroll(true)

        vpJoinModelSettingContent.setAdapter(MyFragmentPagerAdapter(supportFragmentManager,fragments))
        // The screen opens on the first page, which is the realtime fragment.
        vpJoinModelSettingContent.currentItem = 0

        vpJoinModelSettingContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Swiping to page 2 (the all fragment) selects tab 2, so the tab bar follows the
            // pager.
            override fun onPageSelected(posi: Int) {
                segmlJoinModelSetting.currentTab = posi
            }
        })

        // Titles come from a string array. With three fragments the array needs exactly three
        // entries. Otherwise the tab bar gets no data and no listener, although the pager still
        // works.
        val tabContent = resources.getStringArray(R.array.join_model_setting_tab_texts)

        // Tabs are only set up when there is one title per fragment
        if(tabContent.size == fragments.size){
            segmlJoinModelSetting.setTabData(tabContent)

            segmlJoinModelSetting.setOnTabSelectListener(object : OnTabSelectListener{
                override fun onTabSelect(position: Int) {
                    // Tapping tab 1 shows page 1. That change fires onPageSelected, which sets the
                    // same tab again.
                    vpJoinModelSettingContent.currentItem = position
                }

                override fun onTabReselect(p0: Int) {

                }

            })
        }

    }

    override fun refreshNewData() {

    }
}
