/*
 * Starts the launcher under Robolectric with native graphics, follows it to the first screen it
 * opens, prints that screen's name and visible texts, saves a PNG of it, and asserts it is the
 * guide.
 */
package com.jt169.tututrip

import com.jt169.tututrip.ui.login.LoginCheckActivity
import com.jt169.tututrip.ui.start.activity.GuideActivity
import com.jt169.tututrip.ui.start.activity.LaunchActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start command: the launcher, followed to its first destination, printed and pictured. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun start() {
        // Must come before the launcher is built, so that its requests go to Env's server.
        Env.connect()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val first = next(launch)
        println("SCREEN ${first.javaClass.simpleName}")
        texts(first).forEach { println("TEXT $it") }
        shot(first, "target/start.png")
        assertTrue(first is GuideActivity)
    }
}
