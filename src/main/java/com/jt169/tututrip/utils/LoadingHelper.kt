/*
 * Keeps one process-wide spinner layer and one disabled view at a time. show always hides the
 * previous pair first. hide removes the layer and enables the view again, so every show should be
 * matched by a hide.
 */
package com.jt169.tututrip.utils

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A spinner over the activity's content while a request runs; the given view takes no input meanwhile.
 */
object LoadingHelper {
    /**
     * hide clears both fields. Until then they reference views of the activity passed to show.
     */
    private var loadingView: View? = null
    private var busyView: View? = null

    fun show(context: Context, activity: Activity, view: View) {
        hide()
        val overlay = FrameLayout(context)
        overlay.isClickable = true
        overlay.addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        activity.findViewById<ViewGroup>(android.R.id.content).addView(overlay, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.isEnabled = false
        loadingView = overlay
        busyView = view
    }

    fun hide() {
        loadingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        busyView?.isEnabled = true
        loadingView = null
        busyView = null
    }
}
