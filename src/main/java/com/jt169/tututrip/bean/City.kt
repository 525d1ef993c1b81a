/*
 * City item that Gson builds in the join screen's city list; both fields may be null.
 */
package com.jt169.tututrip.bean

class City {
    var code: String? = null
    var name: String? = null
}
