/*
 * Gallery picker built on the headless system-picker fragment. display adds it to the activity,
 * and pickImage attaches a fresh subject and returns it. Once the fragment is created, it launches
 * a content chooser for any image type and reports the returned data Uri.
 */
package com.dalnebex.rximagepicker.ui.gallery

import android.content.Intent
import android.net.Uri
import android.support.annotation.IdRes
import android.support.v4.app.FragmentActivity
import com.dalnebex.rximagepicker.entity.PickerResult
import com.dalnebex.rximagepicker.ui.BaseSystemPickerView
import com.dalnebex.rximagepicker.ui.CameraCustomPickerView
import com.dalnebex.rximagepicker.ui.PickerConfiguration
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** 系统相册选图 */
class SystemGalleryPickerView : BaseSystemPickerView(), CameraCustomPickerView {

    override fun display(fragmentActivity: FragmentActivity, @IdRes viewContainer: Int, configuration: PickerConfiguration?) {
        val fragmentTransaction = fragmentActivity.supportFragmentManager.beginTransaction()
        // Container id 0, as RxImagePicker passes it, adds the fragment with no view.
        if (viewContainer != 0) {
            fragmentTransaction.add(viewContainer, this)
        } else {
            fragmentTransaction.add(this, null)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun pickImage(): Observable<PickerResult> {
        attachSubject(PublishSubject.create<PickerResult>())
        return observeResult()
    }

    override fun startRequest() {
        // With no subject attached the chooser is not launched, so nothing would receive a result.
        if (!canStartRequest())
            return
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "image/*"
        startActivityForResult(galleryIntent, 102)
    }

    override fun getActivityResultUri(data: Intent?): Uri? = data?.data
}
