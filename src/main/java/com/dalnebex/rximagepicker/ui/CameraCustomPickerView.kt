/*
 * Contract for a picker screen: display attaches it to an activity, optionally inside a container
 * view, and pickImage returns the stream of chosen images.
 */
package com.dalnebex.rximagepicker.ui

import android.support.annotation.IdRes
import android.support.v4.app.FragmentActivity
import com.dalnebex.rximagepicker.entity.PickerResult
import io.reactivex.Observable

/** 选图界面（相机、相册共用） */
interface CameraCustomPickerView {
    fun display(fragmentActivity: FragmentActivity, @IdRes viewContainer: Int, configuration: PickerConfiguration?)

    fun pickImage(): Observable<PickerResult>
}
