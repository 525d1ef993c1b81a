/*
 * A login screen asks for a phone number; when Next is tapped, the presenter checks the number and
 * then asks whether the user exists. initLayoutView styles the toolbar without a back icon and
 * looks up the views. It then connects the button to this activity's onClick and creates the
 * presenter. Pressing Back ends the whole process.
 */
package com.jt169.tututrip.ui.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.ILoginCheckConstracts
import com.jt169.tututrip.mvp.presenter.LoginCheckPresenter
import com.xuan.base.mvp.view.BaseActivity

class LoginCheckActivity: BaseActivity<ILoginCheckConstracts.ILoginCheckView,LoginCheckPresenter>(),ILoginCheckConstracts.ILoginCheckView{
    /**
     * This presenter is held apart from the generic type parameter. initPresenter creates it, and
     * onClick dereferences it with !!.
     */
    private var presenter:LoginCheckPresenter? = null
    private var llCheckPhone:LinearLayout? = null
    private var etPhone:EditText? = null
    private var btnNext:Button? = null

    override fun bindLayout(): Int {
        return R.layout.activity_login_check
    }

    override fun initBasicData() {

    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftGone()
        var title = resources.getString(R.string.login_check)
        setTopToolbarTitle(title)
        setTopToolbarTitleColor(android.R.color.white)
        initViews()
        initPresenter()
    }

    override fun refreshNewData() {

    }

    override fun initLoading(): Int {
        return R.layout.dialog_loading
    }

    private fun initPresenter(){
        presenter = LoginCheckPresenter()
    }

    private fun initViews(){
        llCheckPhone = findViewById(R.id.ll_check_phone)
        etPhone = findViewById(R.id.et_phone)
        btnNext = findViewById(R.id.btn_next)

        // The activity itself is the listener, so taps arrive in onClick below.
        btnNext!!.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        view?.let{
            when(it.id){
                R.id.btn_next -> {
                    // The existence request is sent only when judgePhoneNumber accepts the typed
                    // text; llCheckPhone is passed along with the request.
                    if(presenter!!.judgePhoneNumber(this,etPhone?.text.toString())){
                        presenter!!.checkUserIsExistRequest(this,etPhone!!.text.toString(),llCheckPhone)
                    }
                }

                else -> {

                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling runs, the process is terminated with exit code 0.
        System.exit(0)
    }
}
