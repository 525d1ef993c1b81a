package com.jt169.tututrip.mvp.presenter

/*** modify password request code for success */
const val CODE_SUCCESS = 0

/*** modify password request code for verification code outdate */
const val CODE_FAIL = 2
