/*
 * Shows company contact details fetched through a presenter. initLayoutView sets up the toolbar,
 * binds the four text views and then starts the request. showMessage later copies the phone,
 * address, website and WeChat fields from the response into those views.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.ConntactUsEntity
import com.jt169.tututrip.mvp.contracts.IMoreContracts
import com.jt169.tututrip.mvp.presenter.ConntactUsPresenter
import com.xuan.base.mvp.view.BaseActivity

class ConntactUsActivity : BaseActivity<IMoreContracts.IConntactUsView,
                ConntactUsPresenter>(),IMoreContracts.IConntactUsView {


    private lateinit var mTel : TextView
    private lateinit var mWebsite : TextView
    private lateinit var mWx : TextView
    private lateinit var mAddress : TextView

    private lateinit var mPresenter : ConntactUsPresenter

    override fun bindLayout(): Int = R.layout.activity_conntact_us

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftGone()
        val title = resources.getString(R.string.my_more_contact_us)
        setTopToolbarTitle(title)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarLeftIcon(true,R.drawable.icon_back_sel)
        // Views must be bound before the request is sent, because showMessage writes to these
        // lateinit fields and would throw if they were unset.
        bindViews()
        loadConntactUs()
    }

    private fun bindViews() {
        mTel = findViewById(R.id.tv_conn_us_tel)
        mWebsite = findViewById(R.id.tv_conn_us_website)
        mWx = findViewById(R.id.tv_conn_us_wx)
        mAddress = findViewById(R.id.tv_conn_us_address)
    }

    private fun loadConntactUs() {
        // A fresh presenter is made on each call, and this screen passes itself into the request.
        mPresenter = ConntactUsPresenter()
        mPresenter.conntactUsRequest(this)
    }

    override fun initBasicData() {
    }

    override fun refreshNewData() {
    }

    /**
     * Overwrites all four views on every call, so a later call replaces any earlier values.
     */
    fun showMessage(conntactData: ConntactUsEntity.DataBean) {
        mTel.text = conntactData.servicePhone
        mAddress.text = conntactData.companyAddress
        mWebsite.text = conntactData.companyWebsite
        mWx.text = conntactData.companyWechat
    }
}
