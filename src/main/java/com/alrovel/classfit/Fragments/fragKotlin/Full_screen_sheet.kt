/*
 * Shows a form built elsewhere in a bottom sheet dialog. Once the dialog starts, it stretches the
 * sheet to the full screen height and opens it fully.
 */
package com.alrovel.classfit.Fragments.fragKotlin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrovel.classfit.databinding.EditProfileFormBinding
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet that fills the screen with the given form. */
class Full_screen_sheet(val binding: EditProfileFormBinding) : BottomSheetDialogFragment() {
    /**
     * The view is the form the caller already inflated, so nothing is inflated here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onStart() {
        super.onStart()
        // The sheet view exists only once the dialog has started; with no dialog there is nothing
        // to size.
        val sheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Setting the height alone would leave the sheet at its peek height, while expanding shows
        // the full-height sheet at once.
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
