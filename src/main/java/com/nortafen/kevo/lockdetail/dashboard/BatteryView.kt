/*
 * Horizontal widget that shows battery charge as a coloured, weighted bar, a charge-state glyph
 * and a percentage label. The starting fraction comes from a styled attribute at inflation time.
 * Later, setFractionCharge turns a 0–100 percent into the bar fraction and label text, and
 * setState picks the glyph. Tapping the view shows or hides the percentage label.
 */
package com.nortafen.kevo.lockdetail.dashboard

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.ViewIds
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus

class BatteryView : LinearLayout {
    private val bar: View
    private val batteryStateIcon: TextView
    private val batteryPercentage: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        // Animates child layout changes, such as the percentage label appearing or going.
        layoutTransition = LayoutTransition()

        View.inflate(context, R.layout.view_battery, this)
        val typedArray = context.obtainStyledAttributes(attrs, ViewIds.Styleable.BatteryView)
        // Reads index 0 of the styleable array and falls back to 0f when the attribute is not set,
        // which gives an empty red bar.
        val fraction = typedArray.getFloat(0, 0f)
        typedArray.recycle()

        // The !! throws at construction if view_battery lacks these ids.
        bar = findViewById<View>(R.id.bar)!!
        batteryStateIcon = findViewById<TextView>(R.id.batteryStateIcon)!!
        batteryPercentage = findViewById<TextView>(R.id.percentageTextView)!!
        setBarFraction(fraction)

        // The listener sits on the whole view, so a tap anywhere toggles the label.
        setOnClickListener({ v -> this.togglePercentage(v) })
    }

    private fun togglePercentage(ignored: View) {
        if (batteryPercentage.visibility == View.VISIBLE) {
            batteryPercentage.setVisibility(View.GONE)
        } else {
            batteryPercentage.setVisibility(View.VISIBLE)
        }
    }

    private fun setBarFraction(fraction: Float) {
        // Copies the current params so only the weight changes. The width the bar gets depends on
        // the weights of its siblings in the inflated layout.
        val params = LinearLayout.LayoutParams(bar.layoutParams)
        params.weight = fraction
        bar.layoutParams = params

        val color : Int
        val asDouble = fraction.toDouble()
        // The first matching band wins: 0.2 or any negative is red, 0.3 is amber, 0.8 is green,
        // and anything above 1, such as 1.2, falls through to black.
        if (asDouble <= 0.25) {
            color = Color.argb(255, 240, 90, 96)
        } else if (asDouble <= 0.5) {
            color = Color.argb(255, 238, 182, 30)
        } else if (fraction <= 1) {
            color = Color.argb(255, 74, 176, 77)
        } else {
            color = Color.BLACK
        }

        (bar.background as GradientDrawable).setColor(color)
    }

    fun setState(state: BatteryChargeStatus) {
        // Each BatteryChargeStatus value has a branch; NotCharging clears the glyph.
        when (state) {
            BatteryChargeStatus.Charging -> {
                batteryStateIcon.text = "\u26A1"
            }
            BatteryChargeStatus.NotCharging -> {
                batteryStateIcon.text = ""
            }
            BatteryChargeStatus.Unknown -> {
                batteryStateIcon.text = "?"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setFractionCharge(chargePercentage: Float) {
        // A percentage of 42.5 becomes 0.425, an amber bar. Float formatting turns 50f into the
        // label "50.0%".
        val fraction = chargePercentage / 100
        setBarFraction(fraction)
        batteryPercentage.text = "$chargePercentage%"
    }
}
