package com.dalnebex.rximagepicker.entity

import android.net.Uri

/** 选到的图片 */
class PickerResult(val uri: Uri)
