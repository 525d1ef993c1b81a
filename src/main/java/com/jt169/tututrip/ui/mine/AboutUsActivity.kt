package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.AboutUsEntity
import com.jt169.tututrip.mvp.contracts.IMoreContracts
import com.jt169.tututrip.mvp.presenter.AboutUsPresenter
import com.jt169.tututrip.ui.mine.dialog.TipDownLoadFragment
import com.jt169.tututrip.ui.mine.view.dialog.PromptDialog
import com.jt169.tututrip.utils.LogUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.view.BaseActivity

class AboutUsActivity : BaseActivity<IMoreContracts.IAboutUsView,
        AboutUsPresenter> (), IMoreContracts.IAboutUsView {
    /**
     * Zero means no server data yet. Taps on the check-version row are ignored while it is zero or
     * negative.
     */
    private var serverVersion: Int = 0
    /**
     * Assigned together with serverVersion. The download dialog, which needs serverVersion > 0,
     * therefore reads it only after it is set.
     */
    private lateinit var downLoadUrl : String
    private lateinit var qrCode : LinearLayout
    private lateinit var checkNewVersion : LinearLayout
    private lateinit var newFunctionIntroduce : LinearLayout
    private lateinit var aboutUsMore : LinearLayout
    private lateinit var tvVersion : TextView
    private lateinit var tvcopyRight : TextView
    private lateinit var tvCompany : TextView
    /**
     * May never be set, so the feature row checks isInitialized before reading it.
     */
    private lateinit var updateInfo : String
    private lateinit var loadDialog: PromptDialog
    private lateinit var mPresenter: AboutUsPresenter
    private var localVersion = -1


    override fun bindLayout(): Int  = R.layout.activity_about_us


    override fun initLoading(): Int = R.layout.dialog_loading

    /**
     * Sets up the toolbar first, then binds the rows, which also starts the version request.
     */
    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftGone()
        var title = resources.getString(R.string.my_more_about_us)
        setTopToolbarTitle(title)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        initViews()
    }



    override fun initBasicData() {
    }

    override fun refreshNewData() {
    }

    private fun initViews() {
        qrCode = findViewById(R.id.ll_about_us_qr_code)
        checkNewVersion = findViewById(R.id.ll_about_us_check_new_version)
        newFunctionIntroduce = findViewById(R.id.ll_about_us_new_function_introduction)
        aboutUsMore = findViewById(R.id.ll_about_us_more)
        tvVersion = findViewById(R.id.tv_version)
        tvcopyRight = findViewById(R.id.tv_copyRight)
        tvCompany = findViewById(R.id.tv_company)
        qrCode.setOnClickListener (this)
        checkNewVersion.setOnClickListener (this)
        newFunctionIntroduce.setOnClickListener (this)
        aboutUsMore.setOnClickListener (this)

        // Runs after the text views are bound, because showVersionInfo writes into them.
        requestVersionInfo()

    }

    private fun requestVersionInfo() {
        mPresenter = AboutUsPresenter()
        loadDialog = PromptDialog(this)
        // The dialog is handed to the presenter, which drives it during the request.
        loadDialog.defaultBuilder().touchable(true).round(3.0f).loadingDuration(3000)

        mPresenter.versionCodeInfoRequest(this, packageName, loadDialog)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Throws on a null view.
        when (view!!.id) {
            R.id.ll_about_us_qr_code -> {
                // This reuses the activity's own launch intent, so extras added earlier, such as
                // update_introduce, stay attached to later launches.
                intent.setClass(this, QrCodeActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_about_us_check_new_version -> {
                LogUtils.log("tutuTrip")
                // The installed versionCode is read again on each tap.
                val pi = applicationContext.packageManager.getPackageInfo(packageName, 0)
                localVersion = pi.versionCode
                // For example, server 12 and local 10 open the download dialog, while server 10
                // and local 10 show the my_more_new_version toast.
                if (serverVersion != 0) {
                    if (serverVersion > 0) {
                        if (serverVersion > localVersion) {
                            showTipDownLoadDialog()
                        } else {
                            var str = getString(R.string.my_more_new_version)
                            ToastUtils.show(str)
                        }
                    }
                }
            }
            R.id.ll_about_us_new_function_introduction -> {

                // For example, a note of "a|b" becomes "a\nb\n". With no note, an empty string is
                // passed to the next screen.
                val builder = StringBuilder()
                if (::updateInfo.isInitialized && !TextUtils.isEmpty(updateInfo)) {
                    // version note entries are separated by '|', shown one per line
                    val array = updateInfo.split("|")
                    for (item in array) {
                        builder.append(item)
                        builder.append("\n")
                    }
                }
                intent.putExtra("update_introduce", builder.toString())
                intent.setClass(this, NewFunctionIntroduceActivity::class.java)
                startActivity(intent)
            }
            R.id.ll_about_us_more -> {
                intent.setClass(this, MoreTuTuAppActivity::class.java)
                startActivity(intent)
            }
        }
    }


    private fun showTipDownLoadDialog() {
        val tipDialog = TipDownLoadFragment()
        val bundle = Bundle()
        // The dialog gets the application context, not the activity, plus the URL under the key
        // downLoadUrl.
        tipDialog.setContexts(applicationContext)
        bundle.run {
            putString("downLoadUrl", downLoadUrl)
        }
        tipDialog.arguments = bundle
        tipDialog.show(supportFragmentManager, "TipDownLoadFragment")

    }

    /**
     * Besides filling the labels, it stores the values that the check-version and feature rows
     * read on later taps.
     */
    fun showVersionInfo(versionInfo: AboutUsEntity.DataBean) {

        tvVersion.text = "版本:"+versionInfo.version
        tvcopyRight.text = versionInfo.copyRight
        tvCompany.text = versionInfo.company


        serverVersion = versionInfo.code.toInt()
        downLoadUrl = versionInfo.download
        updateInfo = versionInfo.versionNote
    }

}
