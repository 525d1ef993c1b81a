/*
 * Wrapper whose nested DataBean holds version data; code defaults to "0", and download and
 * versionNote to empty text.
 */
package com.jt169.tututrip.bean

/** 版本信息 */
class AboutUsEntity {
    class DataBean {
        var version: String? = null
        var code: String = "0"
        var download: String = ""
        var versionNote: String = ""
        var copyRight: String? = null
        var company: String? = null
    }
}
