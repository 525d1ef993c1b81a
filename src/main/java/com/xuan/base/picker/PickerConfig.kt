/*
 * Two image-picking entry points. Each method's PickerSource annotation names its view, the system
 * camera or the system gallery, and each returns an Observable of PickerResult for the given
 * activity.
 */
package com.xuan.base.picker

import android.support.v4.app.FragmentActivity
import com.dalnebex.rximagepicker.core.PickerSource
import com.dalnebex.rximagepicker.entity.PickerResult
import com.dalnebex.rximagepicker.ui.camera.SystemCameraPickerView
import com.dalnebex.rximagepicker.ui.gallery.SystemGalleryPickerView
import io.reactivex.Observable

/** 拍照/相册选图，由 RxImagePicker.create(PickerConfig::class.java) 生成实现 */
interface PickerConfig {
    @PickerSource(SystemCameraPickerView::class)
    fun openCamera(activity: FragmentActivity): Observable<PickerResult>

    @PickerSource(SystemGalleryPickerView::class)
    fun openGallery(activity: FragmentActivity): Observable<PickerResult>
}
