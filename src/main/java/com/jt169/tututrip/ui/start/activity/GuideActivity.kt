/*
 * Runs a paged introduction of four inflated layouts with a row of dots under it and a separate
 * highlighted dot that slides across the row as pages scroll. addIndicatorNor makes one dot for
 * each entry in views, so how many dots appear depends on views being filled when initLayoutView
 * runs. A one-time layout listener measures the spacing between dots into distance, and the page
 * listener uses it to place the sliding dot. The button shown on the last page opens
 * LoginCheckActivity and closes this screen.
 */
package com.jt169.tututrip.ui.start.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.jt169.tututrip.R
import com.jt169.tututrip.adapter.ViewPagerAdatper
import com.jt169.tututrip.mvp.contracts.IStartContracts
import com.jt169.tututrip.mvp.presenter.GuidePresenter
import com.jt169.tututrip.ui.login.LoginCheckActivity
import com.jt169.tututrip.utils.AppLifecycleManager
import com.xuan.base.mvp.view.BaseActivity
import kotlinx.android.synthetic.main.activity_guide.*

@SuppressLint("InflateParams")
class GuideActivity: BaseActivity<IStartContracts.IGuideView, GuidePresenter>(), IStartContracts.IGuideView {
    // Pages of the pager, one indicator dot per entry.
    private val views = ArrayList<View>()
    // Pixel step between the left edges of neighbouring dots; it is 0 until the first layout pass,
    // so the highlighted dot stays put before then.
    private var distance = 0

    override fun bindLayout() = R.layout.activity_guide

    override fun isNeedTopToolbar() = false

    override fun initLayoutView(savedInstanceState: Bundle?) {
        vpGuideContainer.adapter = ViewPagerAdatper(views)
        addIndicatorNor()
        moveIndicatorPress()
        btnGuideExperienceNow.setOnClickListener(this)
    }

    override fun initBasicData() {
        views.add(layoutInflater.inflate(R.layout.layout_guide_image1, null))
        views.add(layoutInflater.inflate(R.layout.layout_guide_image2, null))
        views.add(layoutInflater.inflate(R.layout.layout_guide_image3, null))
        views.add(layoutInflater.inflate(R.layout.layout_guide_image4, null))
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btnGuideExperienceNow -> {
                AppLifecycleManager.showHome(false)
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setClass(this@GuideActivity, LoginCheckActivity::class.java)
                startActivity(intent)
                // finish() takes the guide off the back stack, so Back from the login screen
                // doesn't return here.
                finish()
            }
            else -> super.onClick(view)
        }
    }

    override fun refreshNewData() {

    }

    private fun addIndicatorNor() {
        // With an empty views the range is empty and no dots are added.
        for (i in 0..(views.size-1)) {
            val params: LinearLayout.LayoutParams
            val ivt: ImageView
            // Only the last dot has no right margin; the others get 40 px, giving equal gaps and
            // no trailing space.
            if (i == views.size - 1) {
                params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, 0, 0)
                ivt = ImageView(this@GuideActivity)
                ivt.setImageResource(R.drawable.icon_indicator_nor)
                llaytGuideIndicator.addView(ivt, params)
            } else {
                params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, 40, 0)
                ivt = ImageView(this@GuideActivity)
                ivt.setImageResource(R.drawable.icon_indicator_nor)
                llaytGuideIndicator.addView(ivt, params)
            }
        }
    }

    private fun moveIndicatorPress() {
        ivtGuideIndicatorPress.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Needs at least two dots; the difference is one dot's width plus the 40 px
                // margin.
                val imageLeftLeft = llaytGuideIndicator.getChildAt(1).left
                val linearLeft = llaytGuideIndicator.getChildAt(0).left
                distance = imageLeftLeft - linearLeft
                // Removed after the first pass, so distance is measured only once.
                ivtGuideIndicatorPress.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        vpGuideContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Example: distance 60, position 1 and positionOffset 0.5 give a left margin of 90
                // px, halfway between the second and third dots.
                val offset = distance * (position + positionOffset)
                val params = ivtGuideIndicatorPress.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = offset.toInt()
                ivtGuideIndicatorPress.layoutParams = params
                // position is the page at the left of the swipe, so the button shows only on the
                // last page (index 3 of four) and hides once a drag back toward page 2 begins.
                if (position == views.size - 1) {
                    btnGuideExperienceNow.setVisibility(View.VISIBLE)
                } else {
                    btnGuideExperienceNow.setVisibility(View.GONE)
                }
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
