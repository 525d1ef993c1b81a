/*
 * Invitation screen that sets up the green toolbar with a back icon and then shows a QR code.
 * showQrCode encodes a fixed invitation link through QrCodeEncoder with a size argument of 1000
 * and puts the resulting bitmap into the layout's image view. The data-loading hooks required by
 * BaseActivity are left empty.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.widget.ImageView
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IMineContracts
import com.jt169.tututrip.mvp.presenter.InvitationJoinPresenter
import com.jt169.tututrip.ui.mine.qrcode.QrCodeEncoder
import com.xuan.base.mvp.view.BaseActivity

class InvitationJoinActivity : BaseActivity<IMineContracts.INVitationJoinView, InvitationJoinPresenter>() ,IMineContracts.INVitationJoinView{
    private lateinit var qrCode:ImageView

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftGone()
        val title = resources.getString(R.string.my_more_invitation_join)
        setTopToolbarTitle(title)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarLeftIcon(true,R.drawable.icon_back_sel)
        qrCode = findViewById(R.id.iv_qr_code)
        showQrCode()
    }
    private fun showQrCode(){
        val bitmap = QrCodeEncoder.encode("http://invitation.example/r/join",1000)
        // If encoding yields null, the image view keeps whatever the layout gives it.
        if (null!=bitmap){
            qrCode.setImageBitmap(bitmap)
        }
    }
    override fun bindLayout(): Int
    = R.layout.activity_invitation_join

    override fun initBasicData() {

    }

    override fun refreshNewData() {
    }
}
