/*
 * Binds a list of lock items into RecyclerView rows and adds one footer row at the end. The item
 * count is the list size plus one, and the last position reports view type 0. That position gets a
 * footer holder and is never bound; every other position inflates the row layout passed to the
 * constructor. Binding a lock row first resets the time label and background. It then applies
 * free-time styling and pending or active styling, and finally looks up the lock by address in
 * LockRepository to choose the status icon. Subclasses fill the protected list and may override
 * bindFreeLock.
 */
package com.nortafen.kevo.locklist

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.lockstate.getDrawable
import com.nortafen.kevo.network.AndroidApiAuthProvider
import com.nortafen.sdk.residential.key.Hardware.HardwareState
import com.nortafen.sdk.support.codec.Checks
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.lockdata.LockRepository
import com.nortafen.sdk.support.lockdata.ScheduleFormatter
import com.nortafen.sdk.support.cache.BoltStateInfo

open class BaseLockCursorAdapter(private val rowLayout: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only subclasses can assign this. While it is null, getItemCount returns 0, so not even the
     * footer row appears.
     */
    protected var lockListPermissions: List<LockListItem>? = null
    private var itemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 0 comes only from the last position, which is the footer.
            return  if (viewType==0) { // FooterViewHolder
                val v = LayoutInflater.from(parent.context).inflate(R.layout.lock_list_footer_view, parent, false)
                FooterViewHolder(v)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(rowLayout, parent, false)
                ActiveLockViewHolder(view)
            }
    }

    override fun getItemCount(): Int {
        val size = lockListPermissions?.size
        // For example, three locks give four rows, and index 3 is the footer.
        return if (size!=null) size+1 else 0 // One extra row for the footer
    }

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        itemClickListener = listener
    }


    /**
     * The footer is always the final position; with a null list the count is 0, so this is never
     * asked.
     */
    override fun getItemViewType(position: Int) : Int = if (position == itemCount-1) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isFooter(position))
            return //Nothing special to load into the footer.

        val lockHolder = holder as ActiveLockViewHolder
        // The listener receives the position captured at bind time, which is the same index used
        // into lockListPermissions below.
        holder.itemView.setOnClickListener({itemClickListener?.invoke(position)})
        // Non-footer positions run from 0 to size minus 1, so the index is in range whenever rows
        // exist.
        val lockListItem = lockListPermissions!![position]


        val lockName = lockListItem.getName()
        val expiryValue = lockListItem.getExpiryValue()
        val context = holder.itemView.context

        // Views are recycled, so the time label is hidden and the background reset on every bind;
        // only bindFreeLock shows or recolours them again.
        lockHolder.time.visibility = View.INVISIBLE
        lockHolder.lockName.text = lockName
        lockHolder.lockIcon.setImageDrawable(lockListItem.getKeyType().getDrawable(context))
        lockHolder.layout.background = ContextCompat.getDrawable(context, R.drawable.rippledrawableroundlocks)

        // This check is separate from the pending/active choice below, so a free lock also gets
        // one of those stylings.
        if (lockListItem.isFree())
            bindFreeLock(context, expiryValue, lockHolder.time, lockHolder.layout)

        val resources = context.resources
        val updateAvailable = lockListItem.getUpdateAvailable()

        if (lockListItem.isPending()) {
            bindPendingLock(lockHolder.badge, lockHolder.lockName, lockHolder.lockType, lockHolder.layout, resources, context.theme)
        } else {
            bindActiveLock(lockHolder.badge, lockHolder.lockName, lockHolder.lockType, lockListItem, lockHolder.layout, resources, updateAvailable, context.theme)
        }

        val ubiquityLock = LockRepository.getInstance(context, AndroidApiAuthProvider()).findLock(lockListItem.getLockAddress())
        // If no lock matches the address, the elvis return ends binding and leaves rpuStatusIcon
        // as the recycled view had it.
        Checks.checkNotNull(ubiquityLock);ubiquityLock?:return

        // Offline and pending locks hide the icon; otherwise the last recorded event decides it.
        if (!ubiquityLock.isOnline)
            lockHolder.rpuStatusIcon.visibility = View.GONE
        else if (lockListItem.isPending())
            lockHolder.rpuStatusIcon.visibility = View.GONE
        else {
            updateLockStatusIcon(ubiquityLock.lastEvent, lockHolder.rpuStatusIcon)
        }
    }

    protected fun isFooter(position: Int) = getItemViewType(position)==0

    //If the lock is online we want to show it in the list view
    private fun updateLockStatusIcon(state: BoltStateInfo?, rpuIcon: ImageView) {
        // Returning here leaves the icon's visibility and image unchanged from any earlier bind.
        if (state == null)
            return //If state is unknown, do not attempt an update

        // Only Locked and Unlocked states show an icon; every other state hides it.
        when (state.state) {
            HardwareState.Unlocked -> showEventIcon(rpuIcon, R.drawable.rpu_unlock_event)
            HardwareState.Locked -> showEventIcon(rpuIcon, R.drawable.rpu_lock_event)
            else -> rpuIcon.visibility = View.GONE
        }
    }

    private fun showEventIcon(rpuIcon: ImageView, drawableRes: Int) {
        rpuIcon.setImageResource(drawableRes)
        rpuIcon.setVisibility(View.VISIBLE)
    }


    private fun bindPendingLock(newLockBadge: View, lockNameView: TextView, lockTypeView: TextView, lockIconBackground: RelativeLayout, resources: Resources, theme: Resources.Theme) {
        // Pending rows hide the badge, show the icon background and use the secondary dark colour
        // for both texts.
        newLockBadge.visibility = View.INVISIBLE
        lockIconBackground.visibility = View.VISIBLE
        val secondaryTextColor = ResourcesCompat.getColor(resources, android.R.color.secondary_text_dark, theme)
        lockNameView.setTextColor(secondaryTextColor)
        lockTypeView.setTextColor(secondaryTextColor)
    }

    private fun bindActiveLock(newLockBadge: View, lockNameView: TextView, lockTypeView: TextView, listItem: LockListItem, lockIconBackground: RelativeLayout, resources: Resources, updateAvailable: Boolean?, theme: Resources.Theme) {
        Logger.log(updateAvailable.toString())
        // A null updateAvailable counts as no update. The badge takes the icon background's place
        // only for owners or shared locks.
        if (updateAvailable == true && (listItem.isOwner() || listItem.isShared)) {
            newLockBadge.visibility = View.VISIBLE
            lockIconBackground.visibility = View.INVISIBLE
        } else {
            newLockBadge.visibility = View.INVISIBLE
            lockIconBackground.visibility = View.VISIBLE
        }

        lockNameView.setTextColor(ResourcesCompat.getColor(resources, android.R.color.primary_text_light, theme))
        lockTypeView.setTextColor(ResourcesCompat.getColor(resources, android.R.color.tertiary_text_light, theme))
    }

    /**
     * Shows the remaining free time of a lock: minutes when less than an hour is left, hours otherwise,
     * and colours the background when little time remains.
     * @param context Android context
     * @param expiryValue Expiry time stamp
     * @param time Time view to bind value to
     * @param layout Layout whose background is updated
     */
    @SuppressLint("SetTextI18n")
    open fun bindFreeLock(context: Context, expiryValue: String?, time: TextView, layout: RelativeLayout) {
        // This is the number of seconds until expiry; past expiries are clamped to 0 below.
        var delta = ScheduleFormatter.secondsUntil(expiryValue)

        if(delta < 0)
            delta = 0 // No remaining free time

        // Integer division drives the branch. 1800 s gives 30 minutes and 0 hours, so the row
        // turns red and shows "30". 5400 s gives 1 hour, so it turns orange and shows "1". 20000 s
        // gives 5 hours and keeps the default background set in onBindViewHolder.
        val minutesLeft = delta / 60
        val hoursLeft = delta / 3600

        when {
            hoursLeft < 1 -> {
                layout.background = ContextCompat.getDrawable(context, R.drawable.rippledrawableroundlocksred)
                time.text = "$minutesLeft"
            }
            hoursLeft < 5 -> {
                layout.background = ContextCompat.getDrawable(context, R.drawable.rippledrawableroundlocksorange)
                time.text = "$hoursLeft"
            }
            else -> time.text = "$hoursLeft"
        }
        // Raising the label keeps it drawn above its siblings in the row layout.
        time.bringToFront()
        time.visibility = View.VISIBLE
    }
}
