/*
 * Screen that either unlocks with a stored gesture pattern or sets a new one by having the user
 * draw it twice. loadSettings reads the saved pattern and its flag from preferences and waits for
 * the gesture container to be laid out. onGlobalLayout then builds the GestureContentView at the
 * container's width. The listener it gets drives a small state machine over gestureIsSetting,
 * isFirstInput and isSecondInput. The reset link clears the same preference keys and puts the
 * screen back into the first-draw state, so onClick, loadSettings and the listener all share those
 * keys and fields.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IGesturePasswordContreacts
import com.jt169.tututrip.mvp.presenter.GesturePasswordPresenter
import com.jt169.tututrip.utils.ActivityRouter
import com.jt169.tututrip.view.gesture.GestureContentView
import com.jt169.tututrip.view.gesture.GestureDrawline
import com.jt169.tututrip.view.gesture.LockIndicator
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.mvp.view.BaseActivity

class GesturePasswordActivity : BaseActivity<IGesturePasswordContreacts.IGesturePasswordView, GesturePasswordPresenter>() , ViewTreeObserver.OnGlobalLayoutListener , IGesturePasswordContreacts.IGesturePasswordView{

    private lateinit var gestureRoot:LinearLayout
    private lateinit var gestureContainer: FrameLayout
    private lateinit var errorMark: TextView
    private lateinit var resetPwd: TextView

    private lateinit var preferences: PreferenceHelper
    private lateinit var gesturePassword : String //用户保存的手势密码
    /**
     * Read from the intent extra: when true the reset link is hidden and a successful unlock
     * navigates onward instead of finishing.
     */
    private var isLogin : Boolean= false
    private  var gestureIsSetting : Boolean = false //是否有手势密码设置
    private lateinit var gestureContentView: GestureContentView
    /**
     * Together with isFirstInput this selects the phase. true/false means first draw of a new
     * pattern, false/true means confirmation draw, and false/false means a pattern was just saved
     * and is checked against firstPassword.
     */
    private var isSecondInput : Boolean = false //是否是第二次输入
    private val tag = GesturePasswordActivity::class.java.simpleName

    private var isFirstInput : Boolean= true
    private var firstPassword : String ="" //第一次手势密码
    /**
     * Used only to delay finish() by 500 ms so the success message and line state stay visible
     * briefly.
     */
    private val handler =  Handler()

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftGone()
        val title = resources.getString(R.string.my_setting_safe_gesture)
        setTopToolbarTitle(title)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarLeftIcon(true,R.drawable.icon_back_sel)
        initViews()
    }
    private fun initViews(){
        gestureRoot = findViewById(R.id.ll_gesture)
        gestureContainer = findViewById(R.id.gesture_container)
        errorMark = findViewById(R.id.error_mark)
        resetPwd = findViewById(R.id.tv_reset_pwd)
        // The activity itself is the click listener, so taps on the reset link reach the onClick
        // override below.
        resetPwd.setOnClickListener(this)
        loadSettings()
    }

    private fun loadSettings(){
        preferences = PreferenceHelper.getInstance("tutuTripSPName")
        isLogin = intent.getBooleanExtra("isLogin",false)
        if (isLogin){
            resetPwd.visibility= View.GONE
        }else{
            resetPwd.visibility= View.VISIBLE
        }
        gesturePassword = preferences.getString("gesturePassword")
        gestureIsSetting = preferences.getBoolean("gestureIsSetting")
        // The container has no width until layout, so building the gesture view waits for this
        // callback.
        gestureContainer.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Only the reset link is acted on here; other clicks are left to the superclass call
        // above.
        if(view!!.id == R.id.tv_reset_pwd){
            isFirstInput = true
            isSecondInput =false
            // Clearing both stored values means the next valid draw goes through the two-step
            // setup branch instead of the unlock check.
            preferences.putString("gesturePassword","")
            preferences.putBoolean("gestureIsSetting",false)
            gestureIsSetting = false
            errorMark.text =resources.getString(R.string.my_setting_pwd_reset)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_gesture_password
    }

    override fun initBasicData() {

    }

    override fun refreshNewData() {

    }

    override fun onGlobalLayout() {
        // Removed first so the gesture view below is built once even though layout passes repeat.
        gestureContainer.viewTreeObserver.removeGlobalOnLayoutListener(this)
        // 60 dp converted to pixels for the current density, e.g. 180 px at density 3.0.
        val outerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60F,resources.displayMetrics).toInt()
        val width = gestureContainer.width
        val listener = object : GestureDrawline.OnGestureListener{
            override fun onGestureEvent(inputCode: String) {
                // Patterns shorter than six points are rejected in every phase before any
                // comparison and leave all state unchanged.
                if (!isInputPassValidate(inputCode)){
                    errorMark.text = resources.getString(R.string.my_setting_safe_least_six_point)
                    val animation = AnimationUtils.loadAnimation(this@GesturePasswordActivity,R.anim.shake)
                    errorMark.startAnimation(animation)
                    gestureContentView.resetDrawline(1000,false)
                    return
                }else if(gestureIsSetting){
                    if (inputCode == gesturePassword ){
                        gestureContentView.resetDrawline(1000,true)
                        errorMark.text = resources.getString(R.string.my_setting_safe_pwd_unlock_success)
                        if (isLogin){
                            ActivityRouter.navigateAfterUnlock(this@GesturePasswordActivity)
                        }else{
                            handler.postDelayed(object : Runnable{
                                override fun run() {
                                    finish()
                                }
                            },500)
                        }
                        return
                    }
                } else if(isFirstInput && !isSecondInput){
                    isFirstInput = false
                    isSecondInput = true
                    firstPassword = inputCode
                    findViewById<LockIndicator>(R.id.lock_indicator).setPath(inputCode)
                    gestureContentView.resetDrawline(1000,true)
                    errorMark.text = resources.getString(R.string.my_setting_pwd_again)
                    return
                }
                // On a matching confirmation both the pattern and the flag are saved. On a
                // mismatch the phase stays, so the user simply redraws the confirmation.
                if (isSecondInput && !isFirstInput){
                    if (firstPassword == inputCode){
                        isSecondInput = false
                        preferences.putString("gesturePassword",inputCode)
                        preferences.putBoolean("gestureIsSetting",true)
                        gestureContentView.resetDrawline(1000,true)
                        errorMark.text = resources.getString(R.string.my_setting_safe_gesture_pwd_success)
                    }else{
                        gestureContentView.resetDrawline(1000,false)
                        errorMark.text = resources.getString(R.string.my_setting_safe_gesture_pwd_not_same)
                    }
                }else{
                    // Reached after a successful save, when both flags are false and
                    // gestureIsSetting is still false in memory, so further draws are checked
                    // against firstPassword rather than the reloaded preference.
                    if (inputCode == firstPassword){
                        gestureContentView.resetDrawline(1000,true)
                        errorMark.text = resources.getString(R.string.my_setting_safe_pwd_unlock_success)
                        handler.postDelayed(object : Runnable{
                            override fun run() {
                                finish()
                            }
                        },500)
                    }else{
                        gestureContentView.resetDrawline(1000,false)
                        errorMark.text = resources.getString(R.string.my_setting_safe_gesture_pwd_error)
                    }
                }
            }

            override fun onGestureStart() {

            }

            override fun onGestureEnd(inputCode: String) {
            }

        }
        // Built only now that the container's measured width is known, then attached to that
        // container as its parent.
        gestureContentView = GestureContentView(this, width,outerRadius, false,"123456789",listener)
        gestureContentView.setParentView(gestureContainer)
    }

    /*
     判断初始手势密码是否小于6个点
     */
    private fun isInputPassValidate(inputPassword : String): Boolean{
        // A five-point code returns false and a six-point code returns true; empty input is caught
        // by the same test.
        if (TextUtils.isEmpty(inputPassword)||inputPassword.length < 6){
            return false
        }
        return true
    }
}
