/*
 * Feedback form. The submit button trims the text, blocks an empty entry with a toast and
 * otherwise passes the text to the presenter. When onFeedBackSubmitted is called, it confirms with
 * a toast and closes the screen.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IMoreContracts
import com.jt169.tututrip.mvp.presenter.FeedBackPresenter
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.view.BaseActivity

class FeedBackActivity : BaseActivity<IMoreContracts.IFeedBackView, FeedBackPresenter>(), IMoreContracts.IFeedBackView {

    private lateinit var etFeedBack: EditText

    override fun bindLayout(): Int = R.layout.activity_feed_back

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_feed_back_title)
        etFeedBack = findViewById(R.id.etFeedBack)
        findViewById<View>(R.id.btnFeedBackSubmit).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view!!.id == R.id.btnFeedBackSubmit) {
            val feedBack = etFeedBack.text.toString().trim()
            // Whitespace-only text is trimmed to empty first, so it is rejected too.
            if (TextUtils.isEmpty(feedBack)) {
                ToastUtils.show(R.string.scr_feed_back_empty)
                return
            }
            pPresenter!!.submitFeedBackInfo(this, feedBack)
        }
    }

    /**
     * The toast comes first and then finish; a toast stays on screen after its activity closes, so
     * the message is still seen.
     */
    fun onFeedBackSubmitted() {
        ToastUtils.show(R.string.scr_feed_back_success)
        finish()
    }
}
