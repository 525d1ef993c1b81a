/*
 * Launches the system camera app from a headless or contained fragment and reports the captured
 * image through an Rx stream. display attaches this fragment to the host activity only if none
 * with its tag exists. pickImage hands a fresh subject to the base class and returns its result
 * stream. startRequest creates an empty MediaStore image row and asks the camera to write into it.
 * getActivityResultUri then reports the Uri saved before launch, not anything read from the
 * returned intent.
 */
package com.dalnebex.rximagepicker.ui.camera

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.annotation.IdRes
import android.support.v4.app.FragmentActivity
import com.dalnebex.rximagepicker.entity.PickerResult
import com.dalnebex.rximagepicker.ui.BaseSystemPickerView
import com.dalnebex.rximagepicker.ui.CameraCustomPickerView
import com.dalnebex.rximagepicker.ui.PickerConfiguration
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SystemCameraPickerView : BaseSystemPickerView(), CameraCustomPickerView {

    /**
     * Set in startRequest just before the camera is launched and read back in
     * getActivityResultUri; it stays null until the first request, or if the MediaStore insert
     * returns null.
     */
    private var cameraPictureUrl: Uri? = null

    /**
     * 作用加载包含该View的Fragment，或者将PickerView直接添加到Actviity上显示
     *
     * @param fragmentActivity 宿主Activity
     * @param viewContainer 容器id，为0时不添加到容器中
     */
    override fun display(fragmentActivity: FragmentActivity, @IdRes viewContainer: Int, configuration: PickerConfiguration?) {
        val fragmentManager = fragmentActivity.supportFragmentManager
        // Checking the tag first keeps repeated display calls from adding this fragment a second
        // time.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            if (viewContainer != 0) {
                fragmentTransaction.add(viewContainer, this, tag)
            } else {
                fragmentTransaction.add(this, tag)
            }
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun pickImage(): Observable<PickerResult> {
        val callBack = PublishSubject.create<PickerResult>()
        attachSubject(callBack)
        return observeResult()
    }

    override fun startRequest() {
        if (!canStartRequest())
            return

        cameraPictureUrl = createImageUri()

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPictureUrl)
        startActivityForResult(cameraIntent, 101)
    }

    /**
     * The result intent is ignored because EXTRA_OUTPUT told the camera to write into
     * cameraPictureUrl, so the Uri created before launch is the one reported.
     */
    override fun getActivityResultUri(data: Intent?): Uri? = cameraPictureUrl

    private fun createImageUri(): Uri? {
        // activity!! throws if the fragment is not attached to an activity when a request starts.
        val contentResolver = activity!!.contentResolver
        val values = ContentValues()
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        // The title is the current local time as a 15-character yyyyMMdd_HHmmss string, and the
        // returned Uri points at the new empty row the camera fills.
        values.put(MediaStore.Images.Media.TITLE, dateFormat.format(Date()))
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }
}
