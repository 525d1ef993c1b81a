/*
 * Builds a picker interface's implementation at runtime. Each call reads the method's PickerSource
 * class, creates that view with its no-argument constructor, attaches it to the activity passed as
 * the first argument, and returns the view's result stream.
 */
package com.dalnebex.rximagepicker.core

import android.support.v4.app.FragmentActivity
import com.dalnebex.rximagepicker.ui.CameraCustomPickerView
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

/** 标在选图接口的方法上：该方法用哪种选图界面 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PickerSource(val value: KClass<out CameraCustomPickerView>)

object RxImagePicker {

    /**
     * 生成选图接口的实现：调用方法(activity)时，按方法上的 PickerSource 新建选图界面、
     * 挂到 activity 上，返回它的选图结果
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> create(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val view = method.getAnnotation(PickerSource::class.java).value.java.newInstance()
            // Container 0 adds the view without a layout slot. For the fragment-based picker the
            // commit runs later, so pickImage below attaches its subject before onCreate launches
            // the request.
            view.display(args[0] as FragmentActivity, 0, null)
            view.pickImage()
        } as T
}
