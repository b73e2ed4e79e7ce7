/*
 * Builds the org profile view and hands it to the shared model, which fills it, watches its data
 * and starts the status check. The model is scoped to the activity, so the activity's picture
 * results reach this same instance.
 */
package com.alrovel.classfit.Fragments.fragKotlin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alrovel.classfit.Utils.CommonUtil
import com.alrovel.classfit.bean.Org_details
import com.alrovel.classfit.databinding.FragmentOrgProfileBinding
import com.alrovel.classfit.viewModel.Org_profile_model

/** The profile of the org this app is for; the owner, signed in as the org, may edit it. */
class Org_profileFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentOrgProfileBinding.inflate(inflater, container, false)
        val model = ViewModelProvider(requireActivity()).get(Org_profile_model::class.java)
        model.orgid = Org_details.getOrgid()
        // The viewer owns the profile only when the stored signed-in id equals the org's id; with
        // no one signed in, the stored id is null and the viewer is a visitor.
        model.my_account = CommonUtil.getPID(requireContext()) == model.orgid
        model.handle_livedata(this, binding)
        model.check_brandedstatus()
        return binding.root
    }
}
