/*
 * Tests the about-us screen's version check and update download, the invitation and download QR
 * codes, the activity list, and two custom views drawn to bitmaps with native graphics. The
 * server's versionCode decides whether an update is offered. cleanUp deletes the download folder
 * and sets versionCode back to 2 after every test, so each test starts from the same state. Pixels
 * are read from rendered bitmaps to check where the gesture indicator and the progress bar paint,
 * and QR images are decoded with ZXing to compare their text.
 */
package com.jt169.tututrip.mine

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jt169.tututrip.*
import com.jt169.tututrip.R
import com.jt169.tututrip.ui.mine.*
import com.jt169.tututrip.ui.mine.dialog.CoustomProgressBar
import com.jt169.tututrip.view.gesture.LockIndicator
import com.xuan.base.utils.PreferenceHelper
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** About us (version, update download + install, entries), invitation QR, activity list, custom views. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AboutAndViewsTest {

    /**
     * Sets the server's versionCode, opens the about screen and waits until its version line shows
     * 1.0.serverCode, for example 1.0.3 for 3.
     */
    private fun aboutUs(serverCode: Int): AboutUsActivity {
        Env.connect().versionCode = serverCode
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        waitFor { "版本:1.0.$serverCode" in texts(about) }
        return about
    }

    /**
     * Idles first so pending fragment transactions commit; returns null when no fragment carries
     * that tag.
     */
    private fun tipDialog(about: AboutUsActivity): DialogFragment? {
        idle()
        return about.supportFragmentManager.findFragmentByTag("TipDownLoadFragment") as DialogFragment?
    }

    private val download get() = File(Environment.getExternalStorageDirectory(), "tutuTrip")

    @After
    fun cleanUp() {
        download.deleteRecursively()
        Env.server.versionCode = 2
    }

    /**
     * Takes the next intent recorded as started for the application; the install request is looked
     * for there.
     */
    private fun installIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun aboutUsUpdatesAndOpensEntries() {
        download.deleteRecursively()
        val about = aboutUs(2)
        about.findViewById<View>(R.id.ll_about_us_check_new_version).performClick()
        // A server version of 2 against the installed 1 opens the tip dialog, and confirming it
        // starts the download with a progress dialog.
        val tip = tipDialog(about)!!
        assertTrue("发现新版本，是否立即更新？" in texts(tip.view!!))
        tip.view!!.findViewById<View>(R.id.tv_ok).performClick()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        var install: Intent? = null
        // The install intent is awaited; by then progress must read 100, the dialog must be
        // closed, and exactly one file must be saved, named as the intent's last path segment.
        waitFor { install = installIntent(); install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(install!!.data!!.authority!!.contains(".driver.fileprovider"))
        assertEquals(100, progress.progress)
        assertFalse(progress.isShowing)
        val apk = download.listFiles()!!.single()
        assertEquals(install!!.data!!.lastPathSegment, apk.name)
        // The saved file must equal, byte for byte, 2048 bytes where byte i is i mod 251.
        assertArrayEquals(ByteArray(2048) { (it % 251).toByte() }, apk.readBytes())
        assertNull(tipDialog(about))

        about.findViewById<View>(R.id.ll_about_us_new_function_introduction).performClick()
        assertTrue(texts(next(about)).any { it.startsWith("修复已知问题，提升稳定性") })
        about.findViewById<View>(R.id.ll_about_us_qr_code).performClick()
        val qr = next(about)
        assertTrue(qr is QrCodeActivity)
        // The download QR image must decode to this address.
        assertEquals("http://download.example/driver", decode(qr.findViewById(R.id.ivQrCode)))
        about.findViewById<View>(R.id.ll_about_us_more).performClick()
        assertTrue("更多应用，敬请期待" in texts(next(about)))
    }

    @Test
    fun updateOnlyForNewerVersionAndDownloadErrorClosesDialogs() {
        // the installed build is versionCode 1: an equal server version offers no update
        val same = aboutUs(1)
        same.findViewById<View>(R.id.ll_about_us_check_new_version).performClick()
        assertEquals("已是最新版本", toast())
        assertNull(tipDialog(same))

        // a newer one does; saving fails when the download folder cannot be made
        val about = aboutUs(3)
        // Writing an empty file where the folder belongs is what blocks it; afterwards the
        // progress dialog closes, the tip dialog goes and no install intent is recorded.
        download.apply { deleteRecursively(); writeText("") }
        about.findViewById<View>(R.id.ll_about_us_check_new_version).performClick()
        tipDialog(about)!!.view!!.findViewById<View>(R.id.tv_ok).performClick()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        waitFor { !progress.isShowing }
        assertNull(tipDialog(about))
        assertNull(installIntent())
    }

    @Test
    fun invitationQrCodeAndActivityList() {
        val invitation = Robolectric.buildActivity(InvitationJoinActivity::class.java).setup().get()
        assertEquals("http://invitation.example/r/join", decode(invitation.findViewById(R.id.iv_qr_code)))

        // The activity list must show its title and a displayed RecyclerView.
        val doing = Robolectric.buildActivity(DoingInfoActivity::class.java).setup().get()
        assertTrue("活动信息" in texts(doing))
        assertTrue(doing.findViewById<RecyclerView>(R.id.rv_doing_info).isShown)
    }

    @Test
    fun lockIndicatorShowsPatternBeingSetAndProgressBarDraws() {
        PreferenceHelper.getInstance("tutuTripSPName").putBoolean("gestureIsSetting", false)
        val gesture = Robolectric.buildActivity(GesturePasswordActivity::class.java).setup().get()
        val container = gesture.findViewById<ViewGroup>(R.id.gesture_container)
        // The pattern pad is added to the container after setup, so its first child is awaited;
        // block is one third of the container width, one node cell.
        waitFor { container.childCount > 0 }
        val pad = (container.getChildAt(0) as ViewGroup).getChildAt(0)
        val block = container.width / 3f
        val drawn = "123654"
        drawn.forEachIndexed { i, c ->
            val n = c - '1'
            // Digit c maps to n = c - '1', column n % 3 and row n / 3, touched at the cell centre:
            // '6' gives n 5, column 2, row 1, so (2.5, 1.5) blocks; the stroke 1-2-3-6-5-4 covers
            // the top two rows.
            touch(pad, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, block * (n % 3) + block / 2, block * (n / 3) + block / 2)
        }
        // The lift is sent at node 6's centre; after the first pattern the screen asks for it to
        // be drawn again.
        touch(pad, MotionEvent.ACTION_UP, block * 2.5f, block * 1.5f)
        assertTrue("请再次绘制手势密码" in texts(gesture))
        val indicator = gesture.findViewById<LockIndicator>(R.id.lock_indicator)
        // A LockIndicator made in code with no attributes only needs to measure without throwing.
        LockIndicator(gesture).measure(0, 0)  // built in code, with no drawables, it still lays out
        val shot = render(indicator)
        // Width = 3 nodes + 2 gaps of node/4 = 3.5 nodes; with width 140, node is 40 and node k's
        // centre x is (k%3)*50 + 20, so 120 for column 2.
        val node = indicator.width * 4 / 14  // 3 nodes + 2 quarter-node gaps
        for (k in 0 until 9) {
            val centre = shot.getPixel((k % 3) * node * 5 / 4 + node / 2, (k / 3) * node * 5 / 4 + node / 2)
            // Nodes 1 to 6 were drawn and must be the set colour at their centres; nodes 7 to 9
            // must not be.
            assertEquals("node ${k + 1}", ('1' + k) in drawn, centre == Color.parseColor("#1E9E5A"))
        }

        // the progress bar as a horizontal download bar (max 100) and as a circle
        val attrs = Robolectric.buildAttributeSet().setStyleAttribute("?android:attr/progressBarStyleHorizontal")
                .addAttribute(R.attr.cpb_progress_mode, "Horizontal").build()
        // At 50 of 100 on a 300-wide bar, x 60 lies in the filled part and x 296 in the rest, both
        // sampled just above the vertical centre.
        val bar = CoustomProgressBar(gesture, attrs).apply { max = 100; progress = 50 }
        val line = render(bar, 300, 40)
        val y = line.height / 2 - 1
        assertEquals(Color.parseColor("#70A800"), line.getPixel(60, y))
        val rest = line.getPixel(296, y)  // the grey, not yet reached part
        // The rest pixel must be non-transparent, have equal red and blue, and have red above
        // 0xC0.
        assertTrue(Color.alpha(rest) > 0 && Color.red(rest) == Color.blue(rest) && Color.red(rest) > 0xC0)
        val circle = CoustomProgressBar(gesture, Robolectric.buildAttributeSet().setStyleAttribute("?android:attr/progressBarStyleHorizontal")
                .addAttribute(R.attr.cpb_progress_mode, "Circle").addAttribute(R.attr.cpb_is_hidden_text, "true").build())
                .apply { max = 100; progress = 25 }
        // 25 of 100 is a quarter turn; for 200 px, c is 100 and d = 99 × 0.7071 ≈ 70, so (170,
        // 170) sits inside the arc and (30, 30), at 225°, outside it.
        val ring = render(circle, 200, 200)
        val c = ring.width / 2f
        val d = (c - 1) * 0.7071f  // 45° on the ring
        assertEquals(Color.parseColor("#70A800"), ring.getPixel((c + d).toInt(), (c + d).toInt())) // 0°..90° clockwise from 3 o'clock
        assertNotEquals(Color.parseColor("#70A800"), ring.getPixel((c - d).toInt(), (c - d).toInt()))
    }

    /**
     * Sends one MotionEvent with equal down and event times and no meta state directly to the
     * view.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    /**
     * With w > 0 the view is measured exactly w wide and at most h high, then laid out; with w 0
     * it keeps its current size, which must be non-zero because createBitmap rejects zero
     * dimensions.
     */
    private fun render(v: View, w: Int = 0, h: Int = 0): Bitmap {
        if (w > 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        }
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        return b
    }

    /**
     * Reads the ImageView's bitmap as ARGB pixels, binarises them and decodes a QR code with
     * ZXing; the drawable must be a BitmapDrawable, and decode throws when no code is found.
     */
    private fun decode(iv: ImageView): String {
        val bmp = (iv.drawable as BitmapDrawable).bitmap
        val px = IntArray(bmp.width * bmp.height)
        bmp.getPixels(px, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
    }
}
