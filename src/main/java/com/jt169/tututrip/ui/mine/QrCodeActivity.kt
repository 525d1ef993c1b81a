/*
 * Draws the QR code once while the layout is set up: QrCodeEncoder turns the fixed address into a
 * bitmap, and the image view receives it.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.widget.ImageView
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IMoreContracts
import com.jt169.tututrip.mvp.presenter.QrCodePresenter
import com.jt169.tututrip.ui.mine.qrcode.QrCodeEncoder
import com.xuan.base.mvp.view.BaseActivity

/**
 * The QR code of the app's download page.
 */
class QrCodeActivity : BaseActivity<IMoreContracts.IQrCodeView, QrCodePresenter>(), IMoreContracts.IQrCodeView {

    override fun bindLayout(): Int = R.layout.activity_qr_code

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_qr_code_title)
        // The second argument is 600; when encode returns null, the image view keeps whatever the
        // layout gave it.
        QrCodeEncoder.encode("http://download.example/driver", 600)?.let {
            findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(it)
        }
    }

    override fun refreshNewData() {
    }
}
