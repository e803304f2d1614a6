// The view properties of layout help_section, written where the Kotlin Android Extensions plugin
// would generate them; each looks its view up by id in the activity.
package kotlinx.android.synthetic.main.help_section

import android.app.Activity
import android.widget.TextView
import com.erahomesecurity.touchkey.R

/**
 * Each read searches again. Reading before the layout is set, or with the id absent, throws
 * NullPointerException.
 */
val Activity.legalCenter: TextView
    get() = findViewById<TextView>(R.id.legalCenter)!!

val Activity.supportCenter: TextView
    get() = findViewById<TextView>(R.id.supportCenter)!!

val Activity.openSourceLicenses: TextView
    get() = findViewById<TextView>(R.id.openSourceLicenses)!!

val Activity.userGuides: TextView
    get() = findViewById<TextView>(R.id.userGuides)!!
