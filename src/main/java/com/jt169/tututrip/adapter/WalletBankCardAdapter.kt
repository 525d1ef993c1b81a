/*
 * Binds each ItemBankCardEntity to a card row, showing only the final four characters of the card
 * number.
 */
package com.jt169.tututrip.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jt169.tututrip.bean.ItemBankCardEntity
import com.jt169.tututrip.R

/** 已绑定银行卡列表：银行图标、名称、卡类型、卡号后四位 */
class WalletBankCardAdapter(data: MutableList<ItemBankCardEntity>, layoutResId: Int) : BaseQuickAdapter<ItemBankCardEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ItemBankCardEntity) {
        helper.setImageResource(R.id.iv_bank_icon, item.bankIcon)
        helper.setText(R.id.tv_bank_name, item.bankName)
        helper.setText(R.id.tv_bank_type, item.bankType)
        // takeLast(4) on a shorter number keeps all of it, e.g. "12" shows as "**** **** **** 12".
        helper.setText(R.id.tv_bank_card_number, "**** **** **** " + item.bankNumber.takeLast(4))
    }
}
