/*
 * Inflates the activity-info layout and keeps references to its pull-to-refresh container and its
 * RecyclerView. Neither view is given an adapter, listener or data in this fragment; it only looks
 * them up.
 */
package com.jt169.tututrip.ui.mine.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.andview.refreshview.XRefreshView
import com.jt169.tututrip.R

class DoingInfoFragment : Fragment() {
    private lateinit var mRecyclerView : RecyclerView
    private lateinit var xRefreshView : XRefreshView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_activity_info,container , false)
        xRefreshView = view.findViewById(R.id.xrefreshview)
        mRecyclerView = view.findViewById(R.id.rv_doing_info)
        return view
    }
}
