/*
 * Pager adapter over a fixed list of prebuilt views. Each page object is the view itself, added on
 * instantiate and removed on destroy, so isViewFromObject compares identity.
 */
package com.jt169.tututrip.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/** 一页一个View的ViewPager适配器（引导页） */
class ViewPagerAdatper(private val views: List<View>) : PagerAdapter() {

    override fun getCount() = views.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views[position])
    }
}
