/*
 * Base for the order-mode tabs: each subclass passes one string resource, and onCreateView
 * inflates the shared layout and shows that string in its intro text view.
 */
package com.jt169.tututrip.ui.join.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jt169.tututrip.R

/**
 * One order-mode tab: the mode's description.
 */
abstract class JoinModelFragment(private val introRes: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_join_model, container, false)
        v.findViewById<TextView>(R.id.tvJoinModelIntro).setText(introRes)
        return v
    }
}
