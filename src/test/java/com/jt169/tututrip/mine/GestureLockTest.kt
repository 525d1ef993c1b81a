/*
 * Drives the gesture lock screen under Robolectric by sending synthetic touch strokes across its
 * 3x3 pad and reading the message label that each stroke leaves. draw is the shared helper. It
 * waits for the pad to be laid out, turns each digit into the centre of its cell, and returns the
 * label so each assertion compares a string resource with what the screen shows. The first test
 * runs set, unlock at launch, verify from the menu and reset in that order, because each step
 * relies on the password stored by the step before. The second test walks the short, mismatched
 * and wrong-pattern branches.
 */
package com.jt169.tututrip.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jt169.tututrip.Env
import com.jt169.tututrip.R
import com.jt169.tututrip.next
import com.jt169.tututrip.ui.main.activity.MainActivity
import com.jt169.tututrip.ui.mine.GesturePasswordActivity
import com.jt169.tututrip.ui.start.activity.LaunchActivity
import com.jt169.tututrip.waitFor
import com.xuan.base.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The gesture lock (set, verify, reset, unlock at start) and its branches. */
@RunWith(RobolectricTestRunner::class)
class GestureLockTest {
    /**
     * Declared with a getter, so each access asks PreferenceHelper for the named store again
     * instead of keeping one instance from construction.
     */
    private val prefs get() = PreferenceHelper.getInstance("tutuTripSPName")

    /** Draws the pattern (digits 1-9, rows from top left) with one finger on the lock's 3x3 pad. */
    private fun draw(screen: Activity, pattern: String): String {
        val container = screen.findViewById<ViewGroup>(R.id.gesture_container)
        // Every coordinate below comes from the pad's width, so drawing before layout would put
        // all points at zero.
        waitFor { container.childCount > 0 && container.getChildAt(0).width > 0 }
        val pad = container.getChildAt(0)
        // Each cell is a third of the pad, so a 300 px pad gives 100 px blocks.
        val block = pad.width / 3f
        val t = SystemClock.uptimeMillis()
        pattern.forEachIndexed { i, c ->
            val n = c - '1'
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // Digit n becomes column n % 3 and row n / 3, touched at the cell centre. For example,
            // '6' gives n = 5, column 2, row 1, which is (250, 150) on a 300 px pad. Event times
            // step by one millisecond from a shared down time, so the points form one continuous
            // stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, block * (n % 3) + block / 2, block * (n / 3) + block / 2, 0))
        }
        // Lifting the finger ends the stroke, after which the label holds the screen's verdict on
        // the whole pattern.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0f, 0f, 0))
        return screen.findViewById<TextView>(R.id.error_mark).text.toString()
    }

    /**
     * The same bare intent gives the setting flow before a password is stored and the verifying
     * flow afterwards, as gestureBranches shows.
     */
    private fun menuLock(): Activity = Robolectric.buildActivity(GesturePasswordActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GesturePasswordActivity::class.java)).setup().get()

    @Test
    fun setUnlockAtStartVerifyAndReset() {
        Env.connect()
        Env.signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tvMineGesture).performClick()
        val set = next(main)
        // The first draw only asks for the pattern again, and the identical second draw confirms
        // and stores it.
        assertEquals(set.getString(R.string.my_setting_pwd_again), draw(set, "123456"))
        assertEquals(set.getString(R.string.my_setting_safe_gesture_pwd_success), draw(set, "123456"))

        // With a gesture stored, a fresh launch leads to the lock screen, and there the reset link
        // stays hidden.
        val lock = next(Robolectric.buildActivity(LaunchActivity::class.java).setup().get())
        assertTrue(lock is GesturePasswordActivity)
        assertEquals(View.GONE, lock.findViewById<View>(R.id.tv_reset_pwd).visibility)
        draw(lock, "123456")
        // Unlocking hands over to MainActivity and closes the lock screen.
        assertTrue(next(lock) is MainActivity)
        assertTrue(lock.isFinishing)

        main.findViewById<View>(R.id.tvMineGesture).performClick()
        val verify = next(main)
        assertEquals(verify.getString(R.string.my_setting_safe_pwd_unlock_success), draw(verify, "123456"))
        // Verifying closes the screen only after a delay, so the main looper is advanced 600 ms
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(verify.isFinishing)

        main.findViewById<View>(R.id.tvMineGesture).performClick()
        val reset = next(main)
        reset.findViewById<View>(R.id.tv_reset_pwd).performClick()
        // Reset clears the gestureIsSetting flag, so the next draw starts a new setting round with
        // a different pattern.
        assertFalse(prefs.getBoolean("gestureIsSetting"))
        assertEquals(reset.getString(R.string.my_setting_pwd_again), draw(reset, "147258"))
    }

    @Test
    fun gestureBranches() {
        val screen = menuLock()
        // Five points are one short of the six-point minimum and are not remembered, so the
        // following six-point draw counts as the first entry.
        assertEquals(screen.getString(R.string.my_setting_safe_least_six_point), draw(screen, "12345"))
        assertEquals(screen.getString(R.string.my_setting_pwd_again), draw(screen, "123456"))
        assertEquals(screen.getString(R.string.my_setting_safe_gesture_pwd_not_same), draw(screen, "654321"))
        assertEquals(screen.getString(R.string.my_setting_safe_gesture_pwd_success), draw(screen, "123456"))
        // The confirmed pattern is stored as its digit string.
        assertEquals("123456", prefs.getString("gesturePassword"))
        val verify = menuLock()
        // A second screen now verifies, and a wrong pattern shows the error while leaving the
        // screen open.
        assertEquals(verify.getString(R.string.my_setting_safe_gesture_pwd_error), draw(verify, "123654"))
        assertFalse(verify.isFinishing)
    }
}
