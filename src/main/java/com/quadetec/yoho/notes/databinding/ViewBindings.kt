// View bindings for the layouts that MainActivity and AddActivity bind, written by hand.
package com.quadetec.yoho.notes.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.quadetec.yoho.notes.R

/**
 * Each binding looks up its views once, when it is constructed. The !! makes a layout that lacks
 * one of these ids fail right there with a NullPointerException, rather than at the view's first
 * use.
 */
class ActivityMainBinding private constructor(val root: View) {
    val content = ContentMainBinding(root.findViewById<View>(R.id.content)!!)
    val fab = root.findViewById<Button>(R.id.fab)!!

    companion object {
        /**
         * Inflating with no parent returns the layout's own top view, unattached, for the caller
         * to add. Without a parent, that view's layout_* attributes are not applied.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}

class ContentMainBinding(root: View) {
    val header = HeaderBinding(root.findViewById<View>(R.id.header)!!)
    val list = root.findViewById<ListView>(R.id.list)!!
}

// header.xml's root is the TextView title.
class HeaderBinding(root: View) {
    /**
     * The cast throws ClassCastException if the view found under the header id is not a TextView.
     */
    val title = root as TextView
}

class ActivityAddBinding private constructor(val root: View) {
    /**
     * This is the same HeaderBinding the main screen uses, so the add screen also needs a TextView
     * under the header id.
     */
    val header = HeaderBinding(root.findViewById<View>(R.id.header)!!)
    val inputTitle = root.findViewById<EditText>(R.id.input_title)!!
    val inputContent = root.findViewById<EditText>(R.id.input_content)!!
    val add = root.findViewById<Button>(R.id.add)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityAddBinding(inflater.inflate(R.layout.activity_add, null, false))
    }
}
