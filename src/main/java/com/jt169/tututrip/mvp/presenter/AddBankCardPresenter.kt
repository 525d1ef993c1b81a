/*
 * Finds the bank and card type a bank card number belongs to and, for supported banks, opens the
 * screen for entering the card's details. A GET to the bank-card-info endpoint returns JSON that
 * is parsed into BankCardInfoEntity. A validated result is turned into a BankCardEntity, with type
 * and bank labels taken from fixed code tables. Unsupported banks, unvalidated numbers and request
 * failures each end in a toast, with no navigation.
 */
package com.jt169.tututrip.mvp.presenter

import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.BankCardEntity
import com.jt169.tututrip.bean.BankCardInfoEntity
import com.jt169.tututrip.mvp.contracts.IBankCardContracts
import com.jt169.tututrip.ui.mine.AddBankCardActivity
import com.jt169.tututrip.ui.mine.WriteBankCardInfoActivity
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class AddBankCardPresenter : BasePresenter<IBankCardContracts.IAddBankCardView>(), IBankCardContracts.IAddBankCardPresenter {
    /**
     * Sentinel label for a missing or unrecognised bank code; the check before navigation compares
     * against it.
     */
    private val NO_EXSIT = "未知"

    override fun initRequest() {

    }

    /**
     * Description:判断银行卡所属银行卡类型
     */
    fun judgeBankAttribution(activity: AddBankCardActivity, bankCardNo: String, cardNo: String) {
        // bankCardNo only builds the lookup URL, while cardNo is what gets stored in the entity
        // passed on, so the two values may differ.
        EasyHttp
                .get(ApiConfig.bankCardInfoUrl(bankCardNo))
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(s: String?) {
                        val bankInfoBean = Gson().fromJson(s, BankCardInfoEntity::class.java)
                        if (bankInfoBean.validated) {
                            val bankCardEntity = BankCardEntity()
                            // 输入的银行卡号
                            bankCardEntity.cardNo = cardNo
                            // 银行卡类型
                            if (bankInfoBean.cardType == "CC") {
                                //信用卡
                                bankCardEntity.cardType = "信用卡"
                            } else if (bankInfoBean.cardType == "DC") {
                                //储蓄卡
                                bankCardEntity.cardType = "储蓄卡"
                            }
                            // 银行卡所属银行
                            Log.e("Tag", "bank：" + bankInfoBean.bank)
                            // A card type other than CC or DC leaves cardType unassigned by this
                            // method. The bank, however, always gets a label: "ICBC" maps to its
                            // bank name, while "XYZ" or null maps to the sentinel.
                            val bank = bankInfoBean.bank
                            if (bank != null) {
                                when (bank) {
                                    "ICBC" -> // 工商银行
                                        bankCardEntity.cardName = "工商银行"
                                    "CCB" -> // 建设银行
                                        bankCardEntity.cardName = "建设银行"
                                    "BOCM" -> // 交通银行
                                        bankCardEntity.cardName = "交通银行"
                                    "CMB" -> // 招商银行
                                        bankCardEntity.cardName = "招商银行"
                                    "BOC" -> // 中国银行
                                        bankCardEntity.cardName = "中国银行"
                                    "ABC" -> // 农业银行
                                        bankCardEntity.cardName = "农业银行"
                                    else -> bankCardEntity.cardName = NO_EXSIT
                                }
                            } else {
                                bankCardEntity.cardName = NO_EXSIT
                            }
                            // Returning here means WriteBankCardInfoActivity opens only for the
                            // six bank codes listed above.
                            if (bankCardEntity.cardName == NO_EXSIT) {
                                Toast.makeText(activity, "不支持的银行卡类型", Toast.LENGTH_LONG).show()
                                return
                            }
                            // The entity is added to the current activity's own intent, which is
                            // then retargeted and reused, so any extras this screen was launched
                            // with travel on to the next one.
                            activity.intent.putExtra("bankCard", bankCardEntity)
                            activity.startActivity(activity.intent
                                    .setClass(activity, WriteBankCardInfoActivity::class.java))
                        } else {
                            // A number the service marks as not validated gets the same message as
                            // a request failure in onError.
                            val string = activity.resources.getString(R.string.my_wallet_bank_card_num_error)
                            ToastUtils.show(string)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        val string = activity.resources.getString(R.string.my_wallet_bank_card_num_error)
                        ToastUtils.show(string)
                    }
                })
    }
}
