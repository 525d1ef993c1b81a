/*
 * Fills the btnItemBtmOption view of each list row with that row's string; the row layout and the
 * data list come from the constructor.
 */
package com.jt169.tututrip.ui.join.activity

import com.jt169.tututrip.R
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.base.TBaseAdapter

class JoinInfoPhotoAdapter(private val items:Array<String>, layoutId:Int, data:MutableList<String> ):TBaseAdapter<String>(layoutId,data){
    override fun onBind(holder: BindViewHolder, position: Int, t: String) {
        holder.setText(R.id.btnItemBtmOption,t)
    }
}
