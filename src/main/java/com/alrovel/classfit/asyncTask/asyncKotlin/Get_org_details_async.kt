/*
 * Fetches the org's details off the main thread and publishes them through the model's LiveData
 * values.
 */
package com.alrovel.classfit.asyncTask.asyncKotlin

import com.alrovel.classfit.newAsync.AsyncRq
import com.alrovel.classfit.viewModel.Org_profile_model

/**
 * Loads the org's details, then hands the parsed profile to the model and ends the loading. An
 * inactive org's drawer is built again, so that it names the org as the details give it.
 */
class Get_org_details_async(val model: Org_profile_model) : AsyncRq<String, Any>() {
    override fun doInBackground(vararg params: String): Any = model.fire_other_org()

    override fun onPostExecute(result: Any) {
        // A broken answer parses to null, and that null is published all the same.
        model.player.value = model.parsedata(result as String)
        model.loading.value = false
        if (model.not_active) model.handle_navdrawer()
    }
}
