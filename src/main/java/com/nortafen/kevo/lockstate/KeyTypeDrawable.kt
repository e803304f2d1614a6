/*
 * Maps each key access type to one layer of the ic_lock_type_list layer-list drawable, which is
 * loaded again on every call; Guest gets no icon, and Anytime shares layer 2 with Unknown.
 */
package com.nortafen.kevo.lockstate

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.erahomesecurity.touchkey.R
import com.nortafen.sdk.residential.key.Key2

fun Key2.AccessType.getDrawable(context: Context): Drawable? {
    // Throws if the resource is not a LayerDrawable.
    val layerDrawable = context.resources.getDrawable(
        R.drawable.ic_lock_type_list, null
    ) as LayerDrawable
    return when (this) {
        Key2.AccessType.Owner -> layerDrawable.getDrawable(0)
        Key2.AccessType.Admin -> layerDrawable.getDrawable(1)
        Key2.AccessType.Guest -> null
        Key2.AccessType.Scheduled -> layerDrawable.getDrawable(3)
        Key2.AccessType.Anytime -> layerDrawable.getDrawable(2)
        Key2.AccessType.Unknown -> layerDrawable.getDrawable(2)
    }
}
