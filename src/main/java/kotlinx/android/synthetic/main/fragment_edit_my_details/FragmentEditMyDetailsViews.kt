// The view properties of layout fragment_edit_my_details, written where the Kotlin Android
// Extensions plugin would generate them; each looks its view up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_edit_my_details

import android.support.v4.app.Fragment
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.erahomesecurity.touchkey.R

/**
 * Both !! throw NullPointerException if this is read before the fragment has a view, after the
 * view is gone, or if the layout lacks the id.
 */
val Fragment.background: View
    get() = view!!.findViewById<View>(R.id.background)!!

/**
 * Each read searches the view tree again; nothing is cached.
 */
val Fragment.firstNameEditText: EditText
    get() = view!!.findViewById<EditText>(R.id.firstNameEditText)!!

val Fragment.lastNameEditText: EditText
    get() = view!!.findViewById<EditText>(R.id.lastNameEditText)!!

val Fragment.saveButton: Button
    get() = view!!.findViewById<Button>(R.id.saveButton)!!
