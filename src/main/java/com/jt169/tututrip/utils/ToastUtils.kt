/*
 * Passes a text or a string resource id straight to ToastHelper.
 */
package com.jt169.tututrip.utils

import com.xuan.base.utils.ToastHelper

object ToastUtils {
    fun show(text: String) = ToastHelper.show(text)

    fun show(strRes: Int) = ToastHelper.show(strRes)
}
