/*
 * Drives the app's sign-in screens end to end under Robolectric, against the server that
 * Env.connect points the app at. Each test builds activities with start or login, types into
 * fields, taps with tap, and follows screen changes with next. It then checks toasts, started
 * intents and the driver records kept by server. Seeded drivers get fresh phones from Env.phone,
 * so tests that share one server never meet each other's accounts. Tips raised at once by a click
 * are read straight after tap, while tips that follow a server reply are awaited with expectToast.
 */
package com.jt169.tututrip.login

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jt169.tututrip.Env
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.CheckLoginEntity
import com.jt169.tututrip.mvp.contracts.IStartContracts
import com.jt169.tututrip.mvp.presenter.LaunchPresenter
import com.jt169.tututrip.next
import com.jt169.tututrip.texts
import com.jt169.tututrip.toast
import com.jt169.tututrip.idle
import com.jt169.tututrip.waitFor
import com.jt169.tututrip.ui.login.*
import com.jt169.tututrip.ui.login.fragment.PasswordFragment
import com.jt169.tututrip.ui.login.fragment.VerifyCodeFragment
import com.jt169.tututrip.ui.join.activity.JoinInfoActivity
import com.jt169.tututrip.ui.main.activity.MainActivity
import com.jt169.tututrip.ui.start.activity.GuideActivity
import com.jt169.tututrip.ui.start.activity.LaunchActivity
import com.jt169.tututrip.utils.AppLifecycleManager
import com.push.PushClient
import com.xuan.base.utils.PreferenceHelper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Start, guide, phone check, register, login (password / SMS code, agreement), forgotten password. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    /**
     * Runs for each test instance and points ApiConfig.BASE_URL and EasyHttp at Env's single
     * lazily started server, so it has to happen before any activity here is built.
     */
    private val server = Env.connect()

    /**
     * Same preference file that Env.signedIn writes; the tests change values in it between
     * launches to steer where the launcher goes.
     */
    private fun prefs() = PreferenceHelper.getInstance("tutuTripSPName")

    /**
     * With no intent given, a plain explicit intent to cls is used; setup takes the activity
     * through create, start and resume before it is returned.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get()

    /**
     * Depth-first search for a TextView whose text equals text exactly, with no visibility check.
     * Children are searched through findOrNull, so only the outermost call throws when nothing
     * matches.
     */
    private fun View.find(text: String): View {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findOrNull(text)?.let { return it }
        throw AssertionError("no view \"$text\"")
    }

    private fun View.findOrNull(text: String): View? = try { find(text) } catch (e: AssertionError) { null }

    /**
     * Clearing toasts first means toast() afterwards reports only what this click or later work
     * raised; idle runs what the click posted, but server replies may still be pending.
     */
    private fun tap(v: View) {
        ShadowToast.reset()
        v.performClick()
        idle()
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Polls until the newest toast equals text, for tips that only appear after a server reply.
     */
    private fun expectToast(text: String) = waitFor { toast() == text }

    private fun Activity.root(): View = window.decorView

    /**
     * The view of the first fragment of type F; throws if no such fragment is attached or its view
     * has not been created.
     */
    private inline fun <reified F : Fragment> Activity.tab(): View =
            (this as AppCompatActivity).supportFragmentManager.fragments.first { it is F }.view!!

    private fun login(phone: String) = start(LoginActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("phoneNumber", phone))

    /**
     * Returns the screen the check starts: LoginVerifyCodeActivity for an unseeded phone,
     * LoginActivity for a seeded one.
     */
    private fun checkPhone(phone: String): Activity {
        val check = start(LoginCheckActivity::class.java)
        check.root().type(R.id.et_phone, phone)
        tap(check.findViewById(R.id.btn_next))
        return next(check)
    }

    @Test
    fun startAutoLoginElsePhoneCheck() {
        val phone = Env.phone()
        val userId = server.seedDriver(phone, "secret1")
        AppLifecycleManager.showHome(false)
        prefs().put("phoneNumber", phone)
        prefs().put("userId", userId)
        prefs().put("password", "secret1")
        prefs().putBoolean("isAutoLogin", true)
        // A correct stored password with auto login on leads to MainActivity, and signing in
        // stores PushClient's client id on the server's driver record.
        assertTrue(next(start(LaunchActivity::class.java)) is MainActivity)
        assertEquals(PushClient.getClientId(), server.driver(phone)!!.clientId)

        // Preferences persist across launches within this test, so each case changes one value; a
        // wrong password now ends on the phone check.
        prefs().put("password", "wrong11")
        assertTrue(next(start(LaunchActivity::class.java)) is LoginCheckActivity)

        prefs().put("password", "secret1")
        prefs().putBoolean("isAutoLogin", false)
        assertTrue(next(start(LaunchActivity::class.java)) is LoginCheckActivity)

        // leaving during the countdown: its thread does not crash and no screen opens
        val crashes = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects uncaught exceptions from every thread; the old handler is restored before
        // asserting, so a failure cannot leave the collector installed.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        val left = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // Taken down straight after setup, then 2.5 s of wall-clock time passes for worker
        // threads, which the paused looper does not drive, and idle runs whatever they posted.
        left.pause().stop().destroy()
        Thread.sleep(2500)
        idle()
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(shadowOf(left.get()).nextStartedActivity)

        // a driver not yet audited is sent to the join application
        val applicant = Env.phone()
        prefs().put("phoneNumber", applicant)
        prefs().put("userId", server.seedDriver(applicant, "secret1", state = 1))
        prefs().putBoolean("isAutoLogin", true)
        val launch = start(LaunchActivity::class.java)
        var sent: Intent? = null
        // Reads the intent instead of calling next(), so JoinInfoActivity itself is never built.
        waitFor { sent = shadowOf(launch).nextStartedActivity; sent != null }
        assertEquals(JoinInfoActivity::class.java.name, sent!!.component!!.className)

        // a window-init state the server refuses sends the driver to sign in again
        var went = ""
        // The attached view only records which goto method ran, so the presenter's decision is
        // checked without any screen.
        val presenter = LaunchPresenter()
        presenter.attachView(object : IStartContracts.ILaunchView {
            override fun gotoMain() { went = "main" }
            override fun gotoGuide() { went = "guide" }
            override fun gotoLogin() { went = "login" }
            override fun gotoJoin() { went = "join" }
            override fun showLoading() {}
            override fun hideLoading() {}
        })
        // No driver was seeded under this userId; checkOrderStatus is expected to end in gotoLogin
        // once the reply arrives.
        prefs().put("userId", "nobody")
        presenter.checkOrderStatus()
        waitFor { went == "login" }
    }

    @Test
    fun guideSwipesToLastPageThenPhoneCheck() {
        val guide = start(GuideActivity::class.java)
        val pager = guide.findViewById<ViewPager>(R.id.vpGuideContainer)
        val button = guide.findViewById<View>(R.id.btnGuideExperienceNow)
        // Visibility is asserted before each move, so pages 0 to 2 are checked to hide the button,
        // and the loop ends on page 3; moving without smooth scroll and idling lets page listeners
        // run at once.
        for (page in 1..3) {
            assertNotEquals(View.VISIBLE, button.visibility)
            pager.setCurrentItem(page, false)
            idle()
        }
        // texts() skips views that are not visible, so finding the label shows the button is
        // displayed on the last page.
        assertTrue(texts(guide).contains("立即体验"))
        tap(button)
        assertTrue(next(guide) is LoginCheckActivity)
        assertFalse(AppLifecycleManager.isFirstLaunch())
    }

    @Test
    fun phoneCheckNewGetsCodeKnownGoesToLogin() {
        val fresh = Env.phone()
        val code = checkPhone(fresh)
        // toast() still holds the tip raised during checkPhone's tap, because tap reset toasts
        // just before that click.
        assertEquals("已发送验证码至您的手机", toast())
        assertTrue(code is LoginVerifyCodeActivity)
        assertTrue(texts(code).contains(fresh))
        // The issued code travels in the intent as CheckLoginEntity.DataBean and must equal the
        // code the server holds for this phone.
        val sent = code.intent.getSerializableExtra("loginCheck") as CheckLoginEntity.DataBean
        assertEquals(server.smsCode(fresh), sent.verificationCode)

        val known = Env.phone()
        server.seedDriver(known, "secret1")
        val login = checkPhone(known)
        assertTrue(login is LoginActivity)
        assertEquals(known, login.tab<PasswordFragment>().findViewById<TextView>(R.id.et_phone).text.toString())
    }

    @Test
    fun registerWithCodeThenPassword() {
        val phone = Env.phone()
        val codeScreen = checkPhone(phone)
        codeScreen.root().type(R.id.etLoginVerifyCode, server.smsCode(phone)!!)
        tap(codeScreen.findViewById(R.id.btnLoginVerifyCodeNext))
        val pwScreen = next(codeScreen)
        assertTrue(pwScreen is LoginVerifyActivity)
        // Passwords are tried empty, with 5 characters, then with 6; only abc123 gets through,
        // leads back to LoginActivity and is stored on the server.
        pwScreen.root().type(R.id.etLoginVerifyPassword, "")
        tap(pwScreen.findViewById(R.id.btnLoginVerifyRegister))
        assertEquals("请输入密码", toast())
        pwScreen.root().type(R.id.etLoginVerifyPassword, "abc12")
        tap(pwScreen.findViewById(R.id.btnLoginVerifyRegister))
        assertEquals("密码不能少于6位", toast())
        pwScreen.root().type(R.id.etLoginVerifyPassword, "abc123")
        tap(pwScreen.findViewById(R.id.btnLoginVerifyRegister))
        val login = next(pwScreen)
        assertTrue(login is LoginActivity)
        assertEquals(phone, login.tab<PasswordFragment>().findViewById<TextView>(R.id.et_phone).text.toString())
        assertEquals("abc123", server.driver(phone)!!.password)
    }

    @Test
    fun loginByPasswordBySmsCodeAndAgreement() {
        val phone = Env.phone()
        server.seedDriver(phone, "secret1")
        val byPassword = login(phone)
        val pwTab = byPassword.tab<PasswordFragment>()
        // The agreement link is found by its text inside the password tab and must open
        // WebViewActivity on ApiConfig.webPageUrl().
        tap(pwTab.find("《用户协议》"))
        val web = next(byPassword)
        assertTrue(web is WebViewActivity)
        assertEquals(ApiConfig.webPageUrl(), shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        pwTab.type(R.id.et_password, "secret1")
        tap(pwTab.findViewById(R.id.btn_login_verify))
        assertTrue(next(byPassword) is MainActivity)
        assertEquals(PushClient.getClientId(), server.driver(phone)!!.clientId)

        val bySms = login(phone)
        // Tapping the tab title moves the pager to item 1, the SMS tab.
        tap(bySms.root().find("验证码登录"))
        assertEquals(1, bySms.findViewById<ViewPager>(R.id.vpLoginContent).currentItem)
        val smsTab = bySms.tab<VerifyCodeFragment>()
        tap(smsTab.findViewById(R.id.btn_verify_code))
        // The code is sent only after a server reply, so this waits; the code typed next is read
        // from the server.
        expectToast("已发送验证码至您的手机")
        smsTab.type(R.id.et_verify_code, server.smsCode(phone)!!)
        tap(smsTab.findViewById(R.id.btn_login_verify))
        assertTrue(next(bySms) is MainActivity)
    }

    @Test
    fun forgottenPasswordSetsNewOneOnServer() {
        val phone = Env.phone()
        server.seedDriver(phone, "secret1")
        val login = login(phone)
        // The forget link carries the phone over; with the server's code and matching passwords
        // the screen finishes and the server stores the new password.
        tap(login.tab<PasswordFragment>().findViewById(R.id.tv_forget_pwd))
        val forget = next(login)
        assertTrue(forget is LoginForgetPasswordActivity)
        assertEquals(phone, forget.findViewById<EditText>(R.id.etPwdPhone).text.toString())
        tap(forget.findViewById(R.id.btnPwdVerifyCode))
        expectToast("已发送验证码至您的手机")
        forget.root().type(R.id.etPwdVerifyCode, server.smsCode(phone)!!)
        forget.root().type(R.id.etPwdPassword, "newpass1")
        forget.root().type(R.id.etPwdRepeatPassword, "newpass1")
        tap(forget.findViewById(R.id.btnPwdSubmit))
        expectToast("密码修改成功")
        assertTrue(forget.isFinishing)
        assertEquals("newpass1", server.driver(phone)!!.password)
    }

    @Test
    fun phoneChecks() {
        val check = start(LoginCheckActivity::class.java)
        // An empty phone and a 10-digit one are refused on the click itself, and no screen is
        // started.
        for ((input, tip) in listOf("" to "请填写手机号", "1380013800" to "您输入的手机号非法")) {
            check.root().type(R.id.et_phone, input)
            tap(check.findViewById(R.id.btn_next))
            assertEquals(tip, toast())
        }
        assertNull(shadowOf(check).nextStartedActivity)
        // An 11-digit number starting with 2 gets a different tip that arrives later, so it is
        // awaited.
        check.root().type(R.id.et_phone, "23800138000")
        tap(check.findViewById(R.id.btn_next))
        expectToast("手机号不正确")

        // The phone starts empty and a valid password is typed first, so only the phone rules can
        // fail; an 11-digit number starting with 1 is still refused.
        val pwTab = login("").tab<PasswordFragment>()
        pwTab.type(R.id.et_password, "secret1")
        for ((input, tip) in listOf("" to "请填写手机号", "12345678901" to "您输入的手机号非法")) {
            pwTab.type(R.id.et_phone, input)
            tap(pwTab.findViewById(R.id.btn_login_verify))
            assertEquals(tip, toast())
        }
        val forget = start(LoginForgetPasswordActivity::class.java)
        forget.root().type(R.id.etPwdPhone, "1234")
        tap(forget.findViewById(R.id.btnPwdVerifyCode))
        assertEquals("您输入的手机号非法", toast())
    }

    @Test
    fun passwordChecks() {
        val phone = Env.phone()
        server.seedDriver(phone, "secret1")
        val login = login(phone)
        val pwTab = login.tab<PasswordFragment>()
        // Empty and 5-character passwords are refused on the click itself.
        for ((input, tip) in listOf("" to "请输入密码", "abc12" to "密码不能少于6位")) {
            pwTab.type(R.id.et_password, input)
            tap(pwTab.findViewById(R.id.btn_login_verify))
            assertEquals(tip, toast())
        }
        // wrong11 has 7 characters and passes those rules, so it is refused only after the server
        // answers, and no screen opens.
        pwTab.type(R.id.et_password, "wrong11")
        tap(pwTab.findViewById(R.id.btn_login_verify))
        expectToast("密码错误")
        assertNull(shadowOf(login).nextStartedActivity)

        val forget = start(LoginForgetPasswordActivity::class.java,
                Intent(login, LoginForgetPasswordActivity::class.java).putExtra("phoneNumber", phone))
        // A code is filled in, so the loop checks only the password rules: empty, two different
        // 8-character passwords, then two equal 5-character ones.
        forget.root().type(R.id.etPwdVerifyCode, "123456")
        for ((pw, repeat, tip) in listOf(Triple("", "", "请输入密码"), Triple("newpass1", "newpass2", "两次输入的密码不一致"),
                Triple("abc12", "abc12", "密码不能少于6位"))) {
            forget.root().type(R.id.etPwdPassword, pw)
            forget.root().type(R.id.etPwdRepeatPassword, repeat)
            tap(forget.findViewById(R.id.btnPwdSubmit))
            assertEquals(tip, toast())
        }
        assertEquals("secret1", server.driver(phone)!!.password)
    }

    @Test
    fun codeChecks() {
        val fresh = Env.phone()
        val codeScreen = checkPhone(fresh)
        // On the code screen, an empty and a wrong code are both answered straight after the tap
        // with no waiting, and nothing is started.
        for ((input, tip) in listOf("" to "请输入验证码", "000000" to "验证码错误")) {
            codeScreen.root().type(R.id.etLoginVerifyCode, input)
            tap(codeScreen.findViewById(R.id.btnLoginVerifyCodeNext))
            assertEquals(tip, toast())
        }
        assertNull(shadowOf(codeScreen).nextStartedActivity)

        val phone = Env.phone()
        server.seedDriver(phone, "secret1")
        // The SMS tab is used without switching to it and without requesting a code: an empty code
        // is refused at once, 000000 only after the server answers.
        val smsTab = login(phone).tab<VerifyCodeFragment>()
        smsTab.type(R.id.et_verify_code, "")
        tap(smsTab.findViewById(R.id.btn_login_verify))
        assertEquals("验证码为空", toast())
        smsTab.type(R.id.et_verify_code, "000000")
        tap(smsTab.findViewById(R.id.btn_login_verify))
        expectToast("验证码错误或已过期")

        val forget = start(LoginForgetPasswordActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), LoginForgetPasswordActivity::class.java).putExtra("phoneNumber", phone))
        // Valid matching passwords without a code are refused at once; a code typed when none was
        // sent is refused by the server, and the password stays secret1.
        forget.root().type(R.id.etPwdPassword, "newpass1")
        forget.root().type(R.id.etPwdRepeatPassword, "newpass1")
        tap(forget.findViewById(R.id.btnPwdSubmit))
        assertEquals("请输入验证码", toast())
        forget.root().type(R.id.etPwdVerifyCode, "000000")
        tap(forget.findViewById(R.id.btnPwdSubmit))
        expectToast("验证码已过期")
        assertEquals("secret1", server.driver(phone)!!.password)
    }
}
