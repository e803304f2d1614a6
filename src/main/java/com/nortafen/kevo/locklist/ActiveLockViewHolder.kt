package com.nortafen.kevo.locklist

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.erahomesecurity.touchkey.R

/**
 * A lock row: looks up the views of the row layout once.
 */
class ActiveLockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes a missing view fail when the holder is created, not at bind time. Every row
     * layout must contain all seven ids.
     */
    val layout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.lock_icon_background)!!
    val lockIcon: ImageView = view.findViewById<ImageView>(R.id.lock_icon)!!
    val time: TextView = view.findViewById<TextView>(R.id.lock_time)!!
    val lockName: TextView = view.findViewById<TextView>(R.id.lock_name)!!
    val lockType: TextView = view.findViewById<TextView>(R.id.lock_type)!!
    val rpuStatusIcon: ImageView = view.findViewById<ImageView>(R.id.rpu_status_icon)!!
    val badge: View = view.findViewById<View>(R.id.lock_badge)!!

    /** The schedule caption is shown in the lock type line. */
    fun getPermissionCaption(): TextView = lockType
}
