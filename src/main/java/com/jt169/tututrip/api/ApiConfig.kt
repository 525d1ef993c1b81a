package com.jt169.tututrip.api

/**
 * Server address and the paths of its interfaces. BASE_URL is the one server-address setting:
 * the application configures EasyHttp with it.
 */
object ApiConfig {
    @JvmField
    var BASE_URL = "http://127.0.0.1:8080/"

    fun loginUrl() = "/driver/login"

    fun registerUrl() = "/driver/register"

    fun checkUserExistUrl(phone: String) = "/driver/checkPhone/$phone"

    fun sendVerifyCodeUrl(phone: String) = "/sms/verificationCode/$phone"

    fun modifyPasswordUrl() = "/driver/modifyPassword"

    fun userInfoUrl(userId: String) = "/driver/info/$userId"

    fun balanceUrl(userId: String) = "/wallet/balance/$userId"

    fun takeOutCashUrl() = "/wallet/withdraw"

    fun bankCardListUrl(userId: String) = "/wallet/bankCards/$userId"

    fun bankCardInfoUrl(cardNo: String) = "/wallet/cardInfo/$cardNo"

    fun bindBankCardUrl() = "/wallet/bindBankCard"

    fun incomeDetailApi() = "/query/driver/income"

    fun feedbackApi() = "/user/feedback"

    fun versionInfoUrl() = "/app/versionInfo"

    /** 用户协议页 */
    fun webPageUrl() = BASE_URL + "page/agreement.html"
}
