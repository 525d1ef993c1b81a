package com.jt169.tututrip

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.server.StandInServer
import com.xuan.base.utils.PreferenceHelper
import com.zhouyou.http.EasyHttp
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** One server stand-in per test run; the app's one address setting points at it. */
object Env {
    val server: StandInServer by lazy { StandInServer().also { it.start() } }
    private var nextPhone = 13700000000L

    fun connect(): StandInServer {
        ApiConfig.BASE_URL = server.baseUrl
        EasyHttp.getInstance().setBaseUrl(ApiConfig.BASE_URL)
        return server
    }

    /** A phone number no other test uses. */
    fun phone() = (nextPhone++).toString()

    /** A driver who signed in before (what login leaves in the preferences); returns the phone. */
    fun signedIn(state: Int = 5): String {
        val phone = phone()
        val userId = server.seedDriver(phone, "abc123", state)
        PreferenceHelper.getInstance("tutuTripSPName").apply {
            put("guideSeen", true); put("phoneNumber", phone); put("password", "abc123"); put("userId", userId); put("isAutoLogin", true)
        }
        return phone
    }
}

/** Runs the main looper until [done] holds: HTTP answers and worker threads arrive on their own time. */
fun waitFor(timeoutMs: Long = 8000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(30)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** Waits for the activity to start another and starts it the way the system would. */
fun next(from: Activity, timeoutMs: Long = 8000): Activity {
    var intent: Intent? = null
    waitFor(timeoutMs) { intent = shadowOf(from).nextStartedActivity; intent != null }
    val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The texts a person sees on the screen, top to bottom. */
fun texts(view: View): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
    return out
}

fun texts(activity: Activity) = texts(activity.window.decorView)

fun shot(activity: Activity, file: String) {
    val v = activity.window.decorView
    val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    v.draw(Canvas(b))
    File(file).parentFile?.mkdirs()
    FileOutputStream(file).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
