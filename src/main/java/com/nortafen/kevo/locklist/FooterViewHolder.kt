package com.nortafen.kevo.locklist

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The last row of the lock list; it shows the footer layout and binds nothing.
 */
class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
