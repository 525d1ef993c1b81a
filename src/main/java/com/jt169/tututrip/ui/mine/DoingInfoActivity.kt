/*
 * Sets up the toolbar and adds DoingInfoFragment to flaytDoingInfo; the presenter and the data
 * hooks stay empty.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IMyNewsInfoContracts
import com.jt169.tututrip.mvp.presenter.DoingInfoPresenter
import com.jt169.tututrip.ui.mine.fragment.DoingInfoFragment
import com.xuan.base.mvp.view.BaseActivity

/**
 * Hosts the activity list, DoingInfoFragment.
 */
class DoingInfoActivity : BaseActivity<IMyNewsInfoContracts.IDoingInfoView, DoingInfoPresenter>(),
        IMyNewsInfoContracts.IDoingInfoView {

    override fun bindLayout(): Int = R.layout.activity_doing_info

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_doing_info_title)
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, and replacing again would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.flaytDoingInfo, DoingInfoFragment()).commit()
        }
    }

    override fun refreshNewData() {
    }
}
