package com.jt169.tututrip.bean

/** 出车/收车请求 */
class LoginIn(var userId: String?, var longitude: String?, var latitude: String?)
