/*
 * Starts the app. It stores the signed-in token and device id in the shared org state and puts the
 * profile fragment in the container. It also routes picture results to the activity-scoped profile
 * model that the fragment uses too.
 */
package com.alrovel.classfit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alrovel.classfit.Fragments.fragKotlin.Org_profileFragment
import com.alrovel.classfit.Utils.CommonUtil
import com.alrovel.classfit.bean.Org_details
import com.alrovel.classfit.viewModel.Org_profile_model

/** The launcher: a drawer beside the container that shows the org's profile. */
class MainActivity : FragmentActivity() {
    lateinit var mDrawerList: ListView
    var navItemHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mDrawerList = findViewById(R.id.left_drawer)
        // 48 dp in pixels, for example 96 on a density of 2.
        navItemHeight = (48 * resources.displayMetrics.density).toInt()
        Org_details.setToken(CommonUtil.getToken(this))
        Org_details.setDevID(CommonUtil.getDeviceId(this))
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second profile.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, Org_profileFragment()).commit()
        }
    }

    /** A picture taken (its thumbnail) or picked: 101 is the new profile image, 4 the new cover. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or pick brings no picture and changes nothing.
        if (resultCode != RESULT_OK || data == null) return
        // A camera capture puts a thumbnail under the data extra, while a gallery pick gives a
        // content Uri to decode; if neither yields a bitmap, nothing is uploaded.
        val bitmap = data.extras?.get("data") as? Bitmap
            ?: data.data?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
            ?: return
        // Each picture gets a fresh name, img_ plus the current milliseconds plus .jpg, stored
        // before the upload starts.
        fileName = "img_" + System.currentTimeMillis() + ".jpg"
        // This is the same owner as the fragment's requireActivity() call, so it is the instance
        // that drew the profile.
        val model = ViewModelProvider(this).get(Org_profile_model::class.java)
        when (requestCode) {
            101 -> model.upload_profile_image(bitmap)
            4 -> model.upload_cover(bitmap)
        }
    }

    companion object {
        /**
         * The name of the last picture chosen, shared through the companion; it is null until one
         * is chosen.
         */
        var fileName: String? = null
    }
}
