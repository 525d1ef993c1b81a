/*
 * Contact details; ConntactUsPresenter parses DataBean from the reply and passes it to the contact
 * screen.
 */
package com.jt169.tututrip.bean

/** 联系方式 */
class ConntactUsEntity {
    class DataBean {
        var servicePhone: String? = null
        var companyAddress: String? = null
        var companyWebsite: String? = null
        var companyWechat: String? = null
    }
}
