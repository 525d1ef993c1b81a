/*
 * Headless fragment base for system picker screens, where the subject must be attached before the
 * fragment is created, because onCreate calls startRequest and subclasses can guard it with
 * canStartRequest. When the result is OK and a Uri is found, onActivityResult emits one
 * PickerResult. It then completes the stream whether or not anything was emitted, and removes the
 * fragment.
 */
package com.dalnebex.rximagepicker.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import com.dalnebex.rximagepicker.entity.PickerResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 打开系统选图界面的无界面 Fragment：创建后发起请求，收到结果时发出图片 Uri
 * （取消则不发），然后结束并移除自己。
 */
abstract class BaseSystemPickerView : Fragment() {

    private var subject: PublishSubject<PickerResult>? = null

    abstract fun startRequest()

    abstract fun getActivityResultUri(data: Intent?): Uri?

    fun attachSubject(subject: PublishSubject<PickerResult>) {
        this.subject = subject
    }

    /**
     * Throws NullPointerException if called before attachSubject.
     */
    fun observeResult(): Observable<PickerResult> = subject!!

    fun canStartRequest() = subject != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startRequest()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = if (resultCode == Activity.RESULT_OK) getActivityResultUri(data) else null
        if (uri != null) {
            subject?.onNext(PickerResult(uri))
        }
        subject?.onComplete()
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }
}
