/*
 * Holds the single CardSelectNotifier through which the card list reports a picked card to
 * whichever listener is registered.
 */
package com.jt169.tututrip.ui.mine.bankcard

import com.jt169.tututrip.bean.ItemBankCardEntity

object BankCardManager {

    /**
     * 选卡通知：银行卡列表选中一张卡（setSelectedCard）时，回调提现页登记的监听
     */
    class CardSelectNotifier private constructor() {
        /**
         * Only one listener is kept, so registering again replaces the old one. With none set,
         * setSelectedCard does nothing.
         */
        private var listener: ((Int, ItemBankCardEntity) -> Unit)? = null

        fun setOnCardSelectedListener(listener: (position: Int, itemBankCard: ItemBankCardEntity) -> Unit) {
            this.listener = listener
        }

        fun setSelectedCard(position: Int, itemBankCard: ItemBankCardEntity) {
            listener?.invoke(position, itemBankCard)
        }

        companion object {
            private val instance = CardSelectNotifier()

            fun getInstance() = instance
        }
    }
}
