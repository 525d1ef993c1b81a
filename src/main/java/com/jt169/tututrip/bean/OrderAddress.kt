/*
 * Address nested in Order; detail is the text the order list row shows, empty when null.
 */
package com.jt169.tututrip.bean

data class OrderAddress(val detail: String? = null)
