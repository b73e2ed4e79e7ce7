/*
 * Stateless UI helpers for the profile screen. One shows a sheet offering camera or gallery, whose
 * choice comes back to the activity as an activity result; the others set titles, underline links,
 * capitalise text and open addresses.
 */
package com.alrovel.classfit.Utils.utilsKotlin

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

object Helper {
    /**
     * Offers to take a picture or pick one from the gallery; the chosen intent is started for a
     * result with the request code, which the activity hands on with the picture.
     */
    fun uploadImgSheet(activity: Activity, imageView: ImageView, code: Int) {
        val sheet = BottomSheetDialog(activity)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        val choices = listOf(
            "Take a picture" to Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            "Pick from gallery" to Intent(Intent.ACTION_PICK).setType("image/*")
        )
        // Each button closes the sheet before starting its intent, so the sheet is gone when the
        // result comes back.
        for ((label, intent) in choices) {
            val button = Button(activity)
            button.text = label
            button.setOnClickListener {
                sheet.dismiss()
                // The same code returns in the activity's onActivityResult, which tells the
                // profile image and the cover apart by it.
                activity.startActivityForResult(intent, code)
            }
            layout.addView(button)
        }
        sheet.setContentView(layout)
        sheet.show()
    }

    /** The text with its first letter upper-cased. */
    fun upperlatter(text: String): String = text.replaceFirstChar { it.uppercaseChar() }

    fun changeToolbarTitle(activity: Activity, title: String, toolbarLayout: CollapsingToolbarLayout) {
        // Only the collapsing layout's title changes; the activity is not touched.
        toolbarLayout.title = title
    }

    fun setUnderlineText(activity: Activity, textView: TextView) {
        // Adds the underline bit to the existing paint flags and keeps the others.
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /** Opens the address with whatever app views it. */
    fun openVideo(activity: Activity, url: String) {
        // No scheme is added here, so the address must already carry one; with no app to view it,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
