/*
 * Uploads one image through the model off the main thread, then loads the profile again on the
 * main thread.
 */
package com.alrovel.classfit.asyncTask.asyncKotlin

import com.alrovel.classfit.newAsync.AsyncRq
import com.alrovel.classfit.viewModel.Org_profile_model

/** Sends a base64 image (type 0: profile image, else cover), then loads the profile again. */
class Upload_image_api(val image: String, val imagename: String, val type: Int, val model: Org_profile_model) :
    AsyncRq<String, Any>() {
    override fun doInBackground(vararg params: String): Any = model.fire_uploadimage(image, imagename, type)

    /**
     * The answer is not checked; the reload runs either way.
     */
    override fun onPostExecute(result: Any) = model.callapi()
}
