/*
 * Declares an empty view and presenter pair for wallet bank cards that adds nothing beyond the
 * base contracts.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

interface IWalletBankCardContracts {

    interface IWalletBankCardView: IBaseContract.IBaseView{

    }

    interface IWalletBankCardPresenter: IBasePresenter<IWalletBankCardView>{

    }

}
