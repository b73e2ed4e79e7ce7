/*
 * Finds the edit form's views once, at construction, and keeps them as fields. Each field is
 * non-null, so a missing id in the layout makes the constructor throw.
 */
package com.alrovel.classfit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.alrovel.classfit.R

/** View binding of layout edit_profile_form, one field per bound view. */
class EditProfileFormBinding(val root: View) {
    val removeBtn: Button = root.findViewById(R.id.removeBtn)
    val BusinessET: EditText = root.findViewById(R.id.BusinessET)
    val BusinessAddressET: EditText = root.findViewById(R.id.BusinessAddressET)
    val emailET: EditText = root.findViewById(R.id.emailET)
    val numberET: EditText = root.findViewById(R.id.numberET)
    val webET: EditText = root.findViewById(R.id.webET)
    val facebookET: EditText = root.findViewById(R.id.facebookET)
    val instaET: EditText = root.findViewById(R.id.instaET)
    val twitterET: EditText = root.findViewById(R.id.twitterET)
    val descriptionET: EditText = root.findViewById(R.id.descriptionET)
    val editBtn: Button = root.findViewById(R.id.editBtn)

    companion object {
        // Inflated with no parent, so the root gets its layout params only when a container adds
        // it, as the full-screen sheet does.
        fun inflate(inflater: LayoutInflater) =
            EditProfileFormBinding(inflater.inflate(R.layout.edit_profile_form, null, false))
    }
}
