/*
 * Displays release notes passed in by the caller: the toolbar is set up, and the extra's text goes
 * straight into one TextView with no parsing.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.INewFunctionIntroduceContracts
import com.jt169.tututrip.mvp.presenter.NewFunctionIntroducePresenter
import com.xuan.base.mvp.view.BaseActivity

/**
 * The version notes AboutUsActivity puts in "update_introduce", one per line.
 */
class NewFunctionIntroduceActivity : BaseActivity<INewFunctionIntroduceContracts.INewFunctionIntroduceView,
        NewFunctionIntroducePresenter>(), INewFunctionIntroduceContracts.INewFunctionIntroduceView {

    override fun bindLayout(): Int = R.layout.activity_new_function_introduce

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_new_function_title)
        // A missing extra yields null, which TextView shows as empty text; line breaks in the
        // string are kept as written.
        findViewById<TextView>(R.id.tvNewFunctionIntroduce).text = intent.getStringExtra("update_introduce")
    }

    override fun refreshNewData() {
    }
}
