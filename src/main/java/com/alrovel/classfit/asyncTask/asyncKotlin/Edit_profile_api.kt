/*
 * Runs the profile edit as an AsyncRq: the model's blocking edit call runs on a background thread,
 * then callapi runs on the main thread.
 */
package com.alrovel.classfit.asyncTask.asyncKotlin

import com.alrovel.classfit.newAsync.AsyncRq
import com.alrovel.classfit.viewModel.Org_profile_model

/** Sends the edited profile, then loads the profile again. */
class Edit_profile_api(
    val model: Org_profile_model, val busname: String?, val busaddress: String?, val email: String?,
    val phone: String?, val website: String?, val facebook: String?, val insta: String?,
    val twitter: String?, val bio: String?
) : AsyncRq<String, Any>() {
    override fun doInBackground(vararg params: String): Any =
        model.fire_edit_profile(busname, busaddress, email, phone, website, facebook, insta, twitter, bio)

    /**
     * The answer is ignored, so the reload happens whatever the edit returned, even an empty
     * failure.
     */
    override fun onPostExecute(result: Any) = model.callapi()
}
