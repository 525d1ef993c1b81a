package com.jt169.tututrip.bean

import java.io.Serializable

/** 手机号检查结果：userExistStatus 为 new 时 verificationCode 为已发送的验证码 */
class CheckLoginEntity {
    class DataBean : Serializable {
        var userExistStatus: String? = null
        var verificationCode: String? = null
    }
}
