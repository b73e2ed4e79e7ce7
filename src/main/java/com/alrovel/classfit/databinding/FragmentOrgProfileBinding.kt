/*
 * Finds the profile screen's views once, at construction, and keeps them as non-null fields; a
 * missing id makes the constructor throw. The fragment hands the binding to the model, which draws
 * the org into these views and wires their clicks. The tests reach the same views by id.
 */
package com.alrovel.classfit.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrovel.classfit.R
import com.google.android.material.appbar.CollapsingToolbarLayout

/** View binding of layout fragment_org_profile, one field per bound view. */
class FragmentOrgProfileBinding(val root: View) {
    /**
     * The tests see this shown while the details are held back and gone once they are drawn.
     */
    val loadingScreen: View = root.findViewById(R.id.loading_screen)
    /**
     * The tests wait for this to show as the sign that the profile was drawn.
     */
    val mainLayout: View = root.findViewById(R.id.main_layout)
    val toolbarLayout: CollapsingToolbarLayout = root.findViewById(R.id.toolbar_layout)
    val backgroundCover: ImageView = root.findViewById(R.id.background_cover)
    /**
     * The cover's camera button; its picture comes back under request code 4, and it is hidden
     * from visitors.
     */
    val cameraIcon: ImageView = root.findViewById(R.id.camera_icon)
    val OrgImg: ImageView = root.findViewById(R.id.OrgImg)
    /**
     * Opens the picture sheet for the profile image under request code 101; it is hidden from
     * visitors.
     */
    val edit: ImageView = root.findViewById(R.id.edit)
    val orgName: TextView = root.findViewById(R.id.org_name)
    /**
     * The owner's pencil, which opens the edit sheet; it is hidden from visitors.
     */
    val editp: ImageView = root.findViewById(R.id.editp)
    /**
     * Clicking it opens the about sheet with the name and bio.
     */
    val aboutLib: LinearLayout = root.findViewById(R.id.about_lib)
    val aboutLibl: TextView = root.findViewById(R.id.about_libl)
    val emailTxt: TextView = root.findViewById(R.id.email_txt)
    val weblable: TextView = root.findViewById(R.id.weblable)
    val webTxt: TextView = root.findViewById(R.id.web_txt)
    val locationlable: TextView = root.findViewById(R.id.locationlable)
    val locationTxt: TextView = root.findViewById(R.id.location_txt)
    val numberlable: TextView = root.findViewById(R.id.numberlable)
    val numberTxt: TextView = root.findViewById(R.id.number_txt)
    /**
     * Hidden together with the three social links when the org has no social accounts.
     */
    val sociallable: TextView = root.findViewById(R.id.sociallable)
    val facebook: TextView = root.findViewById(R.id.facebook)
    val twitter: TextView = root.findViewById(R.id.twitter)
    val insta: TextView = root.findViewById(R.id.insta)
    /**
     * This row and the next four open the handed screens; all of them are hidden for an inactive
     * org.
     */
    val orgClasses: TextView = root.findViewById(R.id.org_classes)
    val orgPackages: TextView = root.findViewById(R.id.org_packages)
    val instructorLib: TextView = root.findViewById(R.id.instructor_lib)
    val VideoRow: LinearLayout = root.findViewById(R.id.Video_Row)
    val videoText: TextView = root.findViewById(R.id.video_text)
    val orgServices: TextView = root.findViewById(R.id.org_services)

    companion object {
        // With attach true the inflater returns the parent itself, so root is then the parent and
        // lookups search all of it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            FragmentOrgProfileBinding(inflater.inflate(R.layout.fragment_org_profile, parent, attach))
    }
}
