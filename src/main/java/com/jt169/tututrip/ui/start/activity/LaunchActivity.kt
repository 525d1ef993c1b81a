/*
 * This is the start screen and has no toolbar. refreshNewData starts the presenter's countdown,
 * and the view callbacks below decide where to go next. gotoGuide, gotoLogin and gotoJoin each
 * open their screen and close this one. gotoMain works in two passes. Its first call only asks the
 * presenter to check the order status. A later call opens the main screen, or the gesture-lock
 * screen when a gesture password is set.
 */
package com.jt169.tututrip.ui.start.activity

import android.content.Intent
import android.os.Bundle
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IStartContracts
import com.jt169.tututrip.mvp.presenter.LaunchPresenter
import com.jt169.tututrip.ui.join.activity.JoinInfoActivity
import com.jt169.tututrip.ui.login.LoginCheckActivity
import com.jt169.tututrip.ui.main.activity.MainActivity
import com.jt169.tututrip.ui.mine.GesturePasswordActivity
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.utils.PreferenceHelper

/**
 * 启动页：倒计时后进入引导页、自动登录或手机号校验
 */
class LaunchActivity : BaseActivity<IStartContracts.ILaunchView, LaunchPresenter>(), IStartContracts.ILaunchView {
    /**
     * This flag sends the first gotoMain call to the order check and every later call to
     * navigation, so the check runs at most once per activity instance.
     */
    private var orderChecked = false

    override fun bindLayout() = R.layout.activity_launch

    override fun isNeedTopToolbar() = false

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
    }

    override fun refreshNewData() {
        pPresenter.stayCountDown()
    }

    override fun gotoMain() {
        if (!orderChecked) {
            orderChecked = true
            pPresenter.checkOrderStatus()
        } else {
            // A set gesture lock guards the main screen; unlocking goes on through ActivityRouter.
            if (PreferenceHelper.getInstance("tutuTripSPName").getBoolean("gestureIsSetting")) {
                startActivity(Intent(this, GesturePasswordActivity::class.java).putExtra("isLogin", true))
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }
    }

    override fun gotoGuide() = open(GuideActivity::class.java)

    override fun gotoLogin() = open(LoginCheckActivity::class.java)

    override fun gotoJoin() = open(JoinInfoActivity::class.java)

    private fun open(target: Class<*>) {
        startActivity(Intent(this, target))
        finish()
    }
}
