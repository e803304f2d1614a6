/*
 * Turns a tapped hardware option into a HardwareSelection and picks pairing animations by hardware
 * type number. createFromViewId maps each option's view id to a type number, product name,
 * animation and guide flag, switching to no-cover animations and instructions when isCoverOff is
 * set; getRawResId makes the same animation choice from a type number alone. Every selection is
 * built through createSelection.
 */
package com.nortafen.kevo.locksetup.lockmodelselect

import android.support.annotation.RawRes
import android.support.annotation.StringRes
import com.erahomesecurity.touchkey.R

/**
 * Returns [HardwareSelection] object that can be presented to users, or null if the view id
 * does not match any hardware option.
 */
fun createFromViewId(viewId: Int, brand: String, isCoverOff: Boolean): HardwareSelection? {
    // One instructions string serves every option except the gateway, which sets its own.
    @StringRes val instructionsId = if (isCoverOff)
        R.string.install_instructions_no_cover else R.string.install_instructions

    val createHardwareSelection = { animation: Int, hardwareType: Int, productName: String, hasInstallationGuide: Boolean ->
        createSelection(brand, animation, hardwareType, productName, instructionsId, hasInstallationGuide)
    }

    // For the two options that show the Kevo 2 animation; both have an installation guide.
    val createHardwareWithCover = { hardwareType: Int, productName: String ->
        createHardwareSelection(getKevo2Animation(isCoverOff), hardwareType, productName, true)
    }

    return when (viewId) {
        R.id.kevo_convert -> createHardwareWithCover(5, "kevo-convert")
        R.id.kevo_one -> createHardwareSelection(getKevo1Animation(isCoverOff), 1, "kevo", true)
        R.id.kevo_two -> createHardwareWithCover(4, "kevo2")
        // The gateway ignores isCoverOff: fixed animation, its own instructions and no
        // installation guide.
        R.id.kevo_rpu -> createSelection(brand, R.raw.pair_gateway, 3, "Kevo Plus", R.string.pair_gateway_instructions, false)
        R.id.baldwin_evolved -> createHardwareSelection(getBaldwinAnimation(isCoverOff), 7, "evolved", true)
        R.id.kevo_contemporary -> createHardwareSelection(getContemporaryAnimation(isCoverOff), 16, "kevo-cnt", true)
        else -> null
    }
}

/**
 * Maps a hardware type and install option to a resId for a RAW animation file. This will return
 * -1 if no installation animation is available.
 */
fun getRawResId(hardwareType: Int, coverOff: Boolean) = when (hardwareType) {
    1 -> getKevo1Animation(coverOff)
    // Types 4 and 5 share one animation: getRawResId(5, true) gives pair_kevo2_no_cover, the same
    // as for type 4.
    4, 5 -> getKevo2Animation(coverOff)
    7 -> getBaldwinAnimation(coverOff)
    16 -> getContemporaryAnimation(coverOff)
    // Types 9 and 6 have one animation whatever coverOff is; any unlisted type, such as the
    // gateway's 3, gives -1.
    9 -> R.raw.pair_haven
    6 -> R.raw.pair_touchkey
    else -> -1
}

@RawRes
private fun getKevo1Animation(coverOff: Boolean) = getAnimForCover(coverOff, R.raw.pair_kevo1_no_cover, R.raw.pair_lock)

@RawRes
private fun getKevo2Animation(coverOff: Boolean) = getAnimForCover(coverOff, R.raw.pair_kevo2_no_cover, R.raw.pair_kevo2)

@RawRes
private fun getBaldwinAnimation(coverOff: Boolean) = getAnimForCover(coverOff, R.raw.pair_evolved_no_cover, R.raw.pair_evolved)

/**
 * With the cover off this reuses the Kevo 2 no-cover animation.
 */
@RawRes
private fun getContemporaryAnimation(coverOff: Boolean) = getAnimForCover(coverOff, R.raw.pair_kevo2_no_cover, R.raw.pair_cnt)

@RawRes
private fun getAnimForCover(coverOff: Boolean, @RawRes noCover: Int, @RawRes cover: Int) = if (coverOff) noCover else cover

/** Wraps access to the AutoValue constructor. */
fun createSelection(
        brand: String?,
        @RawRes animationResId: Int,
        hardwareType: Int,
        productName: String?,
        @StringRes instructions: Int,
        hasInstallationGuide: Boolean): HardwareSelection =
        AutoValue_HardwareSelection(brand, animationResId, hardwareType, productName, instructions, hasInstallationGuide)
