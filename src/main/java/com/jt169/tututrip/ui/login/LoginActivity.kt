/*
 * Two-page login screen. initBasicData fills the fragment list with the password page first.
 * initLayoutView hands that same list to the pager adapter and binds the tab strip with titles
 * from a string array. The presenter and the refresh hook add no behaviour here.
 */
package com.jt169.tututrip.ui.login

import android.os.Bundle
import android.support.v4.app.Fragment
import com.flyco.tablayout.SlidingTabLayout
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.ILoginContracts
import com.jt169.tututrip.mvp.presenter.LoginPresenter
import com.jt169.tututrip.ui.login.fragment.PasswordFragment
import com.jt169.tututrip.ui.login.fragment.VerifyCodeFragment
import com.xuan.base.adapter.MyFragmentPagerAdapter
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.view.NoScrollViewPager

/**
 * Login of a known phone number: by password or by SMS code, one tab each.
 */
class LoginActivity : BaseActivity<ILoginContracts.ILoginView, LoginPresenter>(), ILoginContracts.ILoginView {

    /**
     * Pages in tab order: index 0 is the password page and index 1 is the SMS code page.
     */
    private val fragments = ArrayList<Fragment>()

    override fun bindLayout(): Int = R.layout.activity_login

    override fun initBasicData() {
        fragments.add(PasswordFragment())
        fragments.add(VerifyCodeFragment())
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_login_title)
        val pager = findViewById<NoScrollViewPager>(R.id.vpLoginContent)
        pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragments)
        // The title array needs one entry per fragment, in the same order as the list, or tabs and
        // pages will not line up.
        findViewById<SlidingTabLayout>(R.id.stablLogin).setViewPager(pager, resources.getStringArray(R.array.scr_login_tabs))
    }

    override fun refreshNewData() {
    }
}
