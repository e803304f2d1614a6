/*
 * After the base adapter binds a row, a lock row's caption is replaced with schedule text built
 * from that row's permission data. The footer row keeps what the base bound.
 */
package com.nortafen.kevo.locklist

import android.support.v7.widget.RecyclerView
import com.nortafen.sdk.support.lockdata.ScheduleFormatter

class LockListAdapter(rowLayout: Int) : BaseLockCursorAdapter(rowLayout) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (isFooter(position)) return

        // Uses the same position the base class bound; the !! throws if the permission list is
        // null.
        val permRowData = lockListPermissions!![position]

        val startsAsMillis = permRowData.getStartsAsMillis()
        val endsAsMillis = permRowData.getEndsAsMillis()

        val permissionType = permRowData.getPermissionType()
        val turnaroundStartAsMillis = permRowData.getTurnaroundStartAsMillis()

        val schedule = ScheduleFormatter.describe(permissionType, startsAsMillis, endsAsMillis, turnaroundStartAsMillis, permRowData.getTurnaroundEndAsMillis())

        (holder as ActiveLockViewHolder).getPermissionCaption().text = schedule
    }
}
