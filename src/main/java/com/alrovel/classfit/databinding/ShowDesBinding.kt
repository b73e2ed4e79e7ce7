/*
 * Finds the about sheet's views once, at construction: a close button, the org image and two
 * texts. A missing id makes the constructor throw.
 */
package com.alrovel.classfit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alrovel.classfit.R

/** View binding of layout show_des, one field per bound view. */
class ShowDesBinding(val root: View) {
    val removeBtn: Button = root.findViewById(R.id.removeBtn)
    val OrgImg: ImageView = root.findViewById(R.id.OrgImg)
    val about: TextView = root.findViewById(R.id.about)
    val desc: TextView = root.findViewById(R.id.desc)

    companion object {
        // Inflated with no parent, so the root gets its layout params only from the dialog that
        // shows it.
        fun inflate(inflater: LayoutInflater) = ShowDesBinding(inflater.inflate(R.layout.show_des, null, false))
    }
}
