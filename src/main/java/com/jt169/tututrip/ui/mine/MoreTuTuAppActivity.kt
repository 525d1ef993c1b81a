/*
 * Shows only the layout and a green toolbar with a back icon and title. The presenter, data and
 * refresh hooks are left empty, so any content comes from the layout itself.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IMoreContracts
import com.jt169.tututrip.mvp.presenter.MoreTuTuAppPresenter
import com.xuan.base.mvp.view.BaseActivity

/**
 * The maker's other apps.
 */
class MoreTuTuAppActivity : BaseActivity<IMoreContracts.IMoreTuTuAppView, MoreTuTuAppPresenter>(),
        IMoreContracts.IMoreTuTuAppView {

    override fun bindLayout(): Int = R.layout.activity_more_app

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_more_app_title)
    }

    override fun refreshNewData() {
    }
}
