package com.jt169.tututrip.utils

object PhoneUtils {
    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    fun isValid(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)
}
