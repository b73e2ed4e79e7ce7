/*
 * Loads, shows and edits an organisation profile for an Org_profileFragment. handle_livedata must
 * run first: it sets the lateinit binding and activity and subscribes to loading and player. Every
 * player value is stored in Org_details and drawn by handleui. check_brandedstatus sets not_active
 * on an IO coroutine and then starts the details request with callapi. parsedata turns a JSON
 * response into a Players. The fire_* methods build POST bodies that hold one "ply" field with a
 * JSON string, and the edit and upload flows hand this model to task objects that run them.
 */
package com.alrovel.classfit.viewModel

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View

import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alrovel.classfit.Fragments.fragKotlin.Full_screen_sheet
import com.alrovel.classfit.Fragments.fragKotlin.InstructorListFragment
import com.alrovel.classfit.Fragments.fragKotlin.My_packages_Fragment
import com.alrovel.classfit.Fragments.fragKotlin.New_Searchgm_Fragment
import com.alrovel.classfit.Fragments.fragKotlin.Org_profileFragment
import com.alrovel.classfit.Fragments.fragKotlin.Service_attend_list_Fragment
import com.alrovel.classfit.Fragments.fragKotlin.VideoListFragment
import com.alrovel.classfit.Interface.Org_profile_interface
import com.alrovel.classfit.MainActivity
import com.alrovel.classfit.R
import com.alrovel.classfit.Retrofitapis.RF_Requests
import com.alrovel.classfit.Utils.CommonUtil
import com.alrovel.classfit.Utils.Requests
import com.alrovel.classfit.Utils.utilsKotlin.Helper
import com.alrovel.classfit.Utils.utilsKotlin.Tools
import com.alrovel.classfit.Utils.utilsKotlin.parse.InstructorParse
import com.alrovel.classfit.adapter.CustomDrawerAdapter
import com.alrovel.classfit.asyncTask.asyncKotlin.Edit_profile_api
import com.alrovel.classfit.asyncTask.asyncKotlin.Get_org_details_async
import com.alrovel.classfit.asyncTask.asyncKotlin.Upload_image_api
import com.alrovel.classfit.bean.DrawerItem
import com.alrovel.classfit.bean.Instructor
import com.alrovel.classfit.bean.Org_details
import com.alrovel.classfit.bean.Players
import com.alrovel.classfit.config.Globals
import com.alrovel.classfit.databinding.EditProfileFormBinding
import com.alrovel.classfit.databinding.FragmentOrgProfileBinding
import com.alrovel.classfit.databinding.ShowDesBinding
import com.alrovel.classfit.newAsync.AsyncRq
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds state shared across calls: binding and activity are lateinit and stay unusable until
 * handle_livedata runs, and orgid must be assigned before fire_other_org builds its URL.
 */
class Org_profile_model() :ViewModel(), Org_profile_interface {
    /**
     * Observed in handle_livedata: true shows the loading screen and hides the main layout, false
     * does the reverse.
     */
    var loading = MutableLiveData<Boolean>()
    /**
     * Set from the fragment in handle_livedata; any method reached before then throws
     * UninitializedPropertyAccessException, including showloading inside check_brandedstatus.
     */
    lateinit var activity: FragmentActivity
    /**
     * Each value set here is copied into Org_details and drawn by handleui; open_edit_profile,
     * open_instructor and show_des read its current value and do nothing while it is null.
     */
    var player= MutableLiveData<Players>()
    /**
     * Kept so show_des can dismiss an earlier description sheet before building a new one.
     */
    var dessheet: BottomSheetDialog? = null
    var editsheet: Full_screen_sheet? = null
    /**
     * Points at the most recently started task; callapi and clickedit overwrite it.
     */
    var async: AsyncRq<String, Any>? = null
    /**
     * Filled from MainActivity.fileName when an image upload starts.
     */
    var imagename:String?=null
    /**
     * Must be assigned before fire_other_org, which puts it into both the URL and the request
     * body.
     */
    lateinit var orgid : String
    /**
     * Written by check_brandedstatus; while true, handleui hides the classes, packages,
     * instructors, video and services rows even when the data would show them.
     */
    var not_active=false
    /**
     * Gates the edit and camera controls in handleui and picks which search screen the classes row
     * opens.
     */
    var my_account= false
    lateinit var binding: FragmentOrgProfileBinding
    /**
     * Each call builds a new Get_org_details_async around this model and passes it to Tools.async.
     */
    override fun callapi() {
        async = Get_org_details_async(this)
        Tools.async(async)
    }

    /**
     * The edit controls and the editp and aboutLib listeners are set before the null check, so
     * they are wired even for a missing player or one with an empty PlyID; after that early return
     * every other row keeps whatever state it had before.
     */
    override fun handleui(play: Players?) {
        if (my_account){
            binding.edit.setVisibility(View.VISIBLE)
            binding.editp.setVisibility(View.VISIBLE)
            binding.cameraIcon.setVisibility(View.VISIBLE)
            binding.edit.setOnClickListener {
                Helper.uploadImgSheet(activity,binding.OrgImg,101)
            }
            binding.cameraIcon.setOnClickListener {
                Helper.uploadImgSheet(activity,binding.backgroundCover,4)
            }
        }else{
            binding.edit.setVisibility(View.GONE)
            binding.editp.setVisibility(View.GONE)
            binding.cameraIcon.setVisibility(View.GONE)
        }
        binding.videoText.setText(activity.getString(R.string.view_video_on_demand))
        binding.editp.setOnClickListener {
            open_edit_profile()
        }
        binding.aboutLib.setOnClickListener {
            show_des()
        }
        if (play==null||play.PlyID==null||play.PlyID.isEmpty()){
            return
        }

        // A missing or empty bio hides the about row, so show_des cannot be opened from it.
        if (play.Bio==null||play.Bio.isEmpty()){binding.aboutLib.setVisibility(View.GONE)}else {binding.aboutLib.setVisibility(View.VISIBLE)}

        // Business takes precedence; otherwise the first and last names are both required. With
        // Business "", PlyFname "ann" and PlyLname null, neither branch runs and the name, heading
        // and toolbar title stay unchanged.
        if (play.Business!=null&&!play.Business.isEmpty()){
            binding.orgName.setText(Helper.upperlatter(play.Business))
            binding.aboutLibl.setText("About "+Helper.upperlatter(play.Business))
            Helper.changeToolbarTitle(activity,Helper.upperlatter(play.Business)+"'s profile",binding.toolbarLayout)
        }else if (play.PlyFname!=null&&!play.PlyFname.isEmpty()&&play.PlyLname!=null&&!play.PlyLname.isEmpty()){
            binding.orgName.setText(Helper.upperlatter(play.PlyFname)+" "+Helper.upperlatter(play.PlyLname))
            Helper.changeToolbarTitle(activity,Helper.upperlatter(play.PlyFname)+"'s profile",binding.toolbarLayout)
            binding.aboutLibl.setText("About "+Helper.upperlatter(play.PlyFname))
        }
        binding.emailTxt.setMovementMethod(LinkMovementMethod.getInstance()) // Make the TextView clickable

        // The alternate email wins over the account email; when both are empty the text is left as
        // it was.
        if (play.PlyEmailAlter!=null&&!play.PlyEmailAlter.isEmpty()){binding.emailTxt.setText(play.PlyEmailAlter)}else if (play.PlyEmail!=null &&!play.PlyEmail.isEmpty()){
            binding.emailTxt.setText(play.PlyEmail)
        }
        if (play.Website!=null&&!play.Website.isEmpty())
        {
            binding.webTxt.setMovementMethod(LinkMovementMethod.getInstance()) // Make the TextView clickable

            binding.webTxt.setText(play.Website)
            binding.webTxt.setVisibility(View.VISIBLE)
            binding.weblable.setVisibility(View.VISIBLE)
            binding.webTxt.setMovementMethod(LinkMovementMethod.getInstance())
            Helper.setUnderlineText(activity,binding.webTxt)
            // A tap passes the raw Website string to Helper.openVideo.
            binding.webTxt.setOnClickListener { Helper.openVideo(activity,play.Website) }
        }else{
            binding.webTxt.setVisibility(View.GONE)
            binding.weblable.setVisibility(View.GONE)
        }
        // Location and phone rows each hide their label together with their value, so no label
        // appears without a value.
        if (play.business_address!=null&&!play.business_address.isEmpty()){
            binding.locationTxt.setText(play.business_address)
            binding.locationTxt.setVisibility(View.VISIBLE)
            binding.locationlable.setVisibility(View.VISIBLE)
        }else{
            binding.locationTxt.setVisibility(View.GONE)
            binding.locationlable.setVisibility(View.GONE)
        }

        if (play.business_address!=null&&!play.business_address.isEmpty()){
            binding.locationTxt.setText(play.business_address)
            binding.locationTxt.setVisibility(View.VISIBLE)
            binding.locationlable.setVisibility(View.VISIBLE)
        }else{
            binding.locationTxt.setVisibility(View.GONE)
            binding.locationlable.setVisibility(View.GONE)
        }

        if (play.ply_mobile_phone!=null&&!play.ply_mobile_phone.isEmpty()){
            binding.numberTxt.setText(play.ply_mobile_phone)
            binding.numberTxt.setVisibility(View.VISIBLE)
            binding.numberlable.setVisibility(View.VISIBLE)
        }else{
            binding.numberTxt.setVisibility(View.GONE)
            binding.numberlable.setVisibility(View.GONE)
        }
        // not_active only controls visibility; the click listener below is attached either way.
        if (not_active){
            binding.orgClasses.setVisibility(View.GONE)
        }else{
            binding.orgClasses.setVisibility(View.VISIBLE)
        }

        binding.orgClasses.setOnClickListener{
            // In the owner's case the search opens in admin mode with the org name and id as
            // arguments; a visitor gets a plain search fragment with no arguments.
            if (my_account){
                val searchFrag = New_Searchgm_Fragment.newInstance()
                val mBundle = Bundle()
                mBundle.putString("mode", "adminGm")
                mBundle.putString("hisORupc", "upc")
                mBundle.putString("fromGameAdmin", "true")
                // The trim means a Business of only spaces falls back to the first name here,
                // while the isEmpty checks elsewhere in this method treat such a value as a name.
                if (play.Business!=null&&play.Business.trim().length>0){
                    mBundle.putString("username", play.Business)
                }else{
                    mBundle.putString("username", play.PlyFname)
                }

                if (play.PlyID!=null&&play.PlyID.isNotEmpty()){
                    mBundle.putString("userId", play.PlyID)
                }
                searchFrag.setArguments(mBundle)
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, searchFrag, "MeAsAdminGames").addToBackStack("MeAsAdminGames").commit()
                return@setOnClickListener
            }else{
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container,New_Searchgm_Fragment.newInstance(), "search").addToBackStack("search").commit()
            }
        }

        // Bundles or gift cards are each enough to show the row; the whole player travels to
        // My_packages_Fragment as a Serializable.
        if (play.havepackages||play.OrgHasGiftCards){
            if (not_active){
                binding.orgPackages.setVisibility(View.GONE)
            }else{
                binding.orgPackages.setVisibility(View.VISIBLE)
            }
            binding.orgPackages.setOnClickListener {
                val fragment =  My_packages_Fragment.newInstance()
                val bundle = Bundle()
                bundle.putBoolean("Orgpackages",true)
                bundle.putSerializable("player", play)
                if (my_account){
                    // The "myaccount" key is only present for the owner, so the receiving fragment
                    // sees it as absent otherwise.
                    bundle.putBoolean("myaccount",my_account)
                }
                fragment.arguments=(bundle)
                activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment, "orgpackage").addToBackStack("orgpackage").commit()
            }
        }else{
            binding.orgPackages.setVisibility(View.GONE)
        }

        if (play.ply_facebook_account!=null&&!play.ply_facebook_account.isEmpty()){
            binding.facebook.setVisibility(View.VISIBLE)
            binding.facebook.setOnClickListener {
                open_social(play.ply_facebook_account)
            }
        }else{
            binding.facebook.setVisibility(View.GONE)
        }

        if (play.ply_twitter_account!=null&&!play.ply_twitter_account.isEmpty()){
            binding.twitter.setVisibility(View.VISIBLE)
            binding.twitter.setOnClickListener {
                open_social(play.ply_twitter_account)
            }
        }else{
            binding.twitter.setVisibility(View.GONE)
        }

        if (play.ply_instagram_account!=null&&!play.ply_instagram_account.isEmpty()){
            binding.insta.setVisibility(View.VISIBLE)
            binding.insta.setOnClickListener {
                open_social(play.ply_instagram_account)
            }
        }else{
            binding.insta.setVisibility(View.GONE)
        }
        // The social label shows while at least one of the three icons does.
        if (binding.facebook.visibility==View.GONE&&binding.twitter.visibility==View.GONE&&binding.insta.visibility==View.GONE){
            binding.sociallable.setVisibility(View.GONE)
        }else{
            binding.sociallable.setVisibility(View.VISIBLE)
        }

        // The row needs at least one parsed instructor; the list and the loaded player go to
        // open_instructor.
        if (play.instructorArrayList!=null&&play.instructorArrayList.size>0){
            if (not_active){
                binding.instructorLib.setVisibility(View.GONE)
            }else{
                binding.instructorLib.setVisibility(View.VISIBLE)
            }
            binding.instructorLib.setOnClickListener {
                open_instructor(play.instructorArrayList)
            }
        }else{
            binding.instructorLib.setVisibility(View.GONE)
        }

        // The video list receives showTerms as the string "true" or "false", and the org name
        // falls back to first and last name when Business is empty.
        if(play.hasVideo){
            if (not_active){
                binding.VideoRow.setVisibility(View.GONE)
            }else{
                binding.VideoRow.setVisibility(View.VISIBLE)
            }
            binding.VideoRow.setOnClickListener{
                val bundle = Bundle()
                bundle.putString("orgId",play.PlyID)
                bundle.putString("showTerms",play.showTerms.toString().lowercase())
                bundle.putString("orgImage",play.PlyImg)
                if (play.Business!=null&&!play.Business.isEmpty()){
                    bundle.putString("orgname",play.Business)
                }else{
                    bundle.putString("orgname",play.PlyFname+" "+play.PlyLname)
                }
                val fragment =  VideoListFragment.newInstance()
                fragment.arguments=(bundle)
                activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment, "videoList").addToBackStack("videoList").commit()
            }
        }else{
            binding.VideoRow.setVisibility(View.GONE)
        }
        // Index 0 loads the logo from PlyImg and index 1 loads the cover from Cover (read from
        // PHImg in parsedata).
        handleimage(0,play.PlyImg)
        handleimage(1,play.Cover)


        // Arguments are only attached when both PlyID and PlyFname are non-empty; otherwise
        // Service_attend_list_Fragment opens with no arguments.
        if (play.OrgHasServs){
            if (not_active){
                binding.orgServices.setVisibility(View.GONE)
            }else{
                binding.orgServices.setVisibility(View.VISIBLE)
            }
            binding.orgServices.setOnClickListener {
                val servicemanager = Service_attend_list_Fragment.newInstance()
                if (play.PlyID!=null&&play.PlyID.isNotEmpty()&&play.PlyFname!=null&&play.PlyFname.isNotEmpty()){
                    val mBundle = Bundle()
                    mBundle.putString("Orgid", play.PlyID)
                    mBundle.putString("TimeFormat", play.TimeFormat)
                    if (play.Business!=null&&!play.Business.isEmpty()){
                        mBundle.putString("orgname", play.Business)
                    }else{
                        mBundle.putString("orgname",play.PlyFname+" "+play.PlyLname)
                    }
                    mBundle.putBoolean("showterm", play.showTerms)
                    mBundle.putString("TimeFormat", play.TimeFormat)
                    servicemanager.setArguments(mBundle)
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, servicemanager, "orgservices").addToBackStack("orgservices").commit()
            }
        }else{
            binding.orgServices.setVisibility(View.GONE)
        }

    }
    /**
     * Type 0 loads the logo resized to 200 by 200 with fitCenter into OrgImg; type 1 loads the
     * cover unscaled into backgroundCover; any other type loads nothing.
     */
    override fun handleimage(type: Int, url: String) {
        when(type){
            0 ->{
                val options= RequestOptions().override(200, 200).fitCenter()
                Glide.with(activity)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(binding.OrgImg)
            }
            1->{
                Glide.with(activity)
                    .asBitmap()
                    .load(url)
                    .into(binding.backgroundCover)
            }
        }
    }

    /**
     * The observers are tied to the fragment's lifecycle, so values posted while it is stopped
     * arrive once it is started again.
     */
    override fun handle_livedata(fragment: Org_profileFragment, binding: FragmentOrgProfileBinding) {
        this.binding=binding
        activity= fragment.requireActivity()
        loading.observe(fragment, Observer { show ->
            showloading(show)
        })

        player.observe(fragment, Observer { play ->
            Org_details.setPlayers(play)
            handleui(play)
        })
    }

    override fun showloading(show: Boolean) {
        if (show){
            binding.loadingScreen.setVisibility(View.VISIBLE)
            binding.mainLayout.setVisibility(View.GONE)
        }else{
            binding.loadingScreen.setVisibility(View.GONE)
            binding.mainLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * An empty string returns null at once, and any JSON exception is logged and also returns
     * null. A body without "Result" still yields a Players with default fields. For example,
     * {"Result":{"pagedata":{"OrgHasServs":"true"}}} gives OrgHasServs true, every other flag
     * false and no PlyID, which makes handleui return early.
     */
    override fun parsedata(result: String): Players? {
        if (result.isEmpty()){return null}
        try {
            val play= Players()
            val jobj=JSONObject(result)
            if (jobj.has("Result")){
                val orgobj= jobj.getJSONObject("Result")
                // The string form must equal "true" exactly. showTerms is also written to
                // Org_details so other screens can read it without this Players.
                if (orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").has("showTerms") &&orgobj.getJSONObject("pagedata").getString("showTerms").equals("true") ){
                    play.showTerms=true
                    Org_details.setShowTerms(true)
                }
                // These two flags are only ever set to true here, so they keep their Players
                // defaults when the key is missing or not "true".
                if (orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").has("OrgHasServs") &&orgobj.getJSONObject("pagedata").getString("OrgHasServs").equals("true") ){
                    play.OrgHasServs=true
                }
                if (orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").has("OrgHasVideo") &&orgobj.getJSONObject("pagedata").getString("OrgHasVideo").equals("true") ){
                    play.hasVideo=true
                }
                // Unlike the flags above, these two are always assigned, and become false when the
                // key is missing.
                play.havepackages=orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").has("OrgHasBundles")&&orgobj.getJSONObject("pagedata").getString("OrgHasBundles").equals("true")
                play.OrgHasGiftCards=orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").has("OrgHasGiftCards")&&orgobj.getJSONObject("pagedata").getString("OrgHasGiftCards").equals("true")
                if (orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").has("orgCommissionStatus")){
                    play.orgCommissionStatus=orgobj.getJSONObject("pagedata").getString("orgCommissionStatus")
                    // showbundle is true only for the statuses "active", "trial", "grace" and
                    // "trial-disabled"; for example "grace" gives true and "expired" gives false.
                    // Without the key, showbundle keeps its default.
                    play.showbundle=play.orgCommissionStatus.length>0&&(play.orgCommissionStatus.equals("active")||play.orgCommissionStatus.equals("trial")||play.orgCommissionStatus.equals("grace")||play.orgCommissionStatus.equals("trial-disabled"))
                }
                if (orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").has("upcomingData")){
                    // The type checks let a non-object upcomingData or a non-array events value be
                    // skipped without an exception; haveclasses needs at least one event.
                    if (orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").get("upcomingData") is JSONObject    &&orgobj.getJSONObject("pagedata").getJSONObject("upcomingData").has("Result")&&orgobj.getJSONObject("pagedata").getJSONObject("upcomingData").getJSONObject("Result").has("events")&&orgobj.getJSONObject("pagedata").getJSONObject("upcomingData").getJSONObject("Result").get("events") is JSONArray && orgobj.getJSONObject("pagedata").getJSONObject("upcomingData").getJSONObject("Result").getJSONArray("events").length()>0){
                        play.haveclasses=true
                    }
                }
                if (orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").has("ProPlyArr")){
                    val playerobj=orgobj.getJSONObject("pagedata").getJSONObject("ProPlyArr")
                    if (playerobj.has("PlyID")){ play.PlyID=playerobj.getString("PlyID")}
                    if (playerobj.has("PlyFname")){ play.PlyFname=playerobj.getString("PlyFname")}
                    if (playerobj.has("PlyLname")){ play.PlyLname=playerobj.getString("PlyLname")}
                    if (play.PlyFname!=null&&play.PlyFname.length!=0&&play.PlyLname!=null&&play.PlyLname.length!=0){
                        // For the org id compared here, the shared org name is not replaced from
                        // first and last name.
                        if (Org_details.getOrgid()!="172904"){
                            Org_details.setOrg_name(play.PlyFname+" "+play.PlyLname)
                        }
                    }
                    if (playerobj.has("PlyEmail")){ play.PlyEmail=playerobj.getString("PlyEmail")}
                    if (playerobj.has("ply_facebook_account")){ play.ply_facebook_account=playerobj.getString("ply_facebook_account")}
                    if (playerobj.has("ply_instagram_account")){ play.ply_instagram_account=playerobj.getString("ply_instagram_account")}
                    if (playerobj.has("ply_twitter_account")){ play.ply_twitter_account=playerobj.getString("ply_twitter_account")}
                    if (playerobj.has("ply_mobile_phone")){ play.ply_mobile_phone=playerobj.getString("ply_mobile_phone")}
                    if (playerobj.has("PlyEmailAlter")){ play.PlyEmailAlter=playerobj.getString("PlyEmailAlter")}
                    // When the key is missing, or for that same org id, Business is taken from the
                    // name already stored in Org_details, so that stored name shows instead of the
                    // response's value.
                    if (playerobj.has("Business") && Org_details.getOrgid()!="172904"){
                        play.Business=playerobj.getString("Business")
                        if (play.Business!=null&&play.Business.length!=0){
                            Org_details.setOrg_name(play.Business)
                        }

                    }else{
                        play.Business=Org_details.getOrg_name()
                    }
                    if (playerobj.has("Website")){ play.Website=playerobj.getString("Website")}
                    if (playerobj.has("business_address")){ play.business_address=playerobj.getString("business_address")}
                    // The logo URL is also stored in Org_details for use outside this model.
                    if (playerobj.has("PlyImg")){ play.PlyImg=playerobj.getString("PlyImg")
                        Org_details.setOrg_image(playerobj.getString("PlyImg") )}
                    if (playerobj.has("PHImg")){ play.Cover=playerobj.getString("PHImg")}
                    if (playerobj.has("Bio")){ play.Bio=playerobj.getString("Bio")}
                    if (playerobj.has("TimeFormat")){ play.TimeFormat=playerobj.getString("TimeFormat")}
                }
                // The list is parsed only when the value is not a JSON object and is a non-empty
                // array. A value that is neither makes getJSONArray throw, and the whole parse
                // then returns null.
                if (orgobj.has("pagedata")&&orgobj.getJSONObject("pagedata").has("user_instructors")&&!Tools.isJsonObject(orgobj.getJSONObject("pagedata").get("user_instructors"))&&orgobj.getJSONObject("pagedata").getJSONArray("user_instructors").length()>0){
                    val jsnarray=orgobj.getJSONObject("pagedata").getJSONArray("user_instructors")
                    play.instructorArrayList= InstructorParse.orginstructorListParsing(jsnarray)
                }

            }
            return play
        }catch (e:Exception){
            Log.e("Org_profile_model", "parsedata", e)
        }
        return null
    }

    /**
     * Only non-empty values are prefilled, so a field the player lacks starts as an empty input;
     * the save button passes the same player and form to clickedit.
     */
    override fun edit_profile(play: Players, binding: EditProfileFormBinding) {
        if (play.Business!=null&&!play.Business.isEmpty()){binding.BusinessET.setText(play.Business)}
        if (play.business_address!=null&&!play.business_address.isEmpty()){binding.BusinessAddressET.setText(play.business_address)}
        if (play.PlyEmailAlter!=null&&!play.PlyEmailAlter.isEmpty()){binding.emailET.setText(play.PlyEmailAlter)}
        if (play.ply_mobile_phone!=null&&!play.ply_mobile_phone.isEmpty()){binding.numberET.setText(play.ply_mobile_phone)}
        if (play.Website!=null&&!play.Website.isEmpty()){binding.webET.setText(play.Website)}
        if (play.ply_facebook_account!=null&&!play.ply_facebook_account.isEmpty()){binding.facebookET.setText(play.ply_facebook_account)}
        if (play.ply_instagram_account!=null&&!play.ply_instagram_account.isEmpty()){binding.instaET.setText(play.ply_instagram_account)}
        if (play.ply_twitter_account!=null&&!play.ply_twitter_account.isEmpty()){binding.twitterET.setText(play.ply_twitter_account)}
        if (play.Bio!=null&&!play.Bio.isEmpty()){binding.descriptionET.setText(play.Bio)}

        binding.editBtn.setOnClickListener {
            clickedit(play, binding)
        }
    }

    override fun open_social(url: String) {
        val uri=if(Tools.decodeString(url).startsWith("http://")||Tools.decodeString(url).startsWith("https://")){
            Uri.parse(Tools.decodeString(url))
        }else {
            Uri.parse("https://" + Tools.decodeString(url));
        }
        activity.startActivity(Intent(Intent.ACTION_VIEW,uri));
    }

    /**
     * Any open sheet is dismissed first, so at most one edit sheet exists at a time. Without a
     * loaded player no sheet opens.
     */
    override fun open_edit_profile() {
        if (player.value==null) return
        if (editsheet!=null){
            editsheet?.dismiss()
            editsheet=null
        }
        val inflater = activity.layoutInflater
        val editbinding = EditProfileFormBinding.inflate(inflater)
        editsheet = Full_screen_sheet(editbinding)
        // The close button only dismisses; nothing is sent without the save button.
        editbinding.removeBtn.setOnClickListener {
            editsheet!!.dismiss()
        }
        edit_profile(player.value!!, editbinding)
        // The sheet is shown under the tag "des" through the activity's fragment manager.
        editsheet!!.show(activity.supportFragmentManager, "des")
    }

    override fun open_instructor(list: ArrayList<Instructor>) {
        if (player.value==null) return
        val bundle = Bundle()
        val fragment =  InstructorListFragment.newInstance()
        bundle.putSerializable("list", list)
        // The whole org player travels with the list; without a loaded player nothing opens.
        bundle.putSerializable("org", player.value!!)
        // The "orginslist" flag is set on every call from here.
        bundle.putBoolean("orginslist", true)
        fragment.arguments=(bundle)
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "eventDetails").addToBackStack("eventDetails").commit()
    }

    /**
     * As with the edit sheet, an earlier description sheet is dismissed first, and nothing opens
     * without a loaded player.
     */
    override fun show_des() {
        if (player.value==null) return
        if (dessheet!=null){
            dessheet?.dismiss()
            dessheet=null
        }
        val inflater = activity.layoutInflater
        val binding = ShowDesBinding.inflate(inflater)
        dessheet = BottomSheetDialog(activity)
        dessheet?.setContentView(binding.root)
        if (player.value!=null&&player.value!!.Bio!=null&&!player.value!!.Bio.isEmpty()){
            binding.desc.setText(player.value!!.Bio)
        }
        // The heading falls back to the first name alone when Business is empty.
        if (player.value!!.Business!=null&&!player.value!!.Business.isEmpty()){
            binding.about.setText("About "+player.value!!.Business)
        }else{
            binding.about.setText("About "+player.value!!.PlyFname)
        }
        binding.removeBtn.setOnClickListener {
            dessheet!!.dismiss()
        }
        // The logo uses the same 200 by 200 fitCenter options as handleimage type 0.
        val options= RequestOptions().override(200, 200).fitCenter()
        Glide.with(activity)
            .asBitmap()
            .load(player.value!!.PlyImg)
            .apply(options)
            .into(binding.OrgImg)
        dessheet!!.show()
    }

    override fun fire_other_org(): String {
        // Viewing one's own organisation requests the admin data as well
        val url =if (CommonUtil.getPID(activity)!=null&& CommonUtil.getPID(activity)==orgid){
            Globals.Getorgdetails + orgid + "?showAdmin=true"
        } else {
            Globals.Getorgdetails + orgid
        }
        // The body is a single "ply" form field with the JSON object as a string; viewAs is always
        // "admin" and source is always "android". For orgid "12" and a stored PID of "12", the URL
        // is Getorgdetails + "12?showAdmin=true".
        val params = arrayListOf<Pair<String, String>>()
        val newobj = JSONObject()
        newobj.put("PlyID", CommonUtil.getPID(activity))
        newobj.put("OrgID", orgid)
        newobj.put("Tkn", CommonUtil.getToken(activity))
        newobj.put("DevID", CommonUtil.getDeviceId(activity))
        newobj.put("viewAs", "admin")
        newobj.put("source", "android")
        params.add(Pair("ply", newobj.toString()))
        return Requests().sendPostRequestWithParam(url, params, activity)
    }
    /**
     * update_basic_info is false, so only one image changes per call. Type 0 sends profile keys
     * (imgname and image), and any other type sends cover keys (PlyHdImgName and PlyHdImg), with
     * the matching update flag set to "true".
     */
    override fun fire_uploadimage(bitmap:String, imagename:String,type:Int):String {
        val url = Globals.EditUserInfo
        val params = arrayListOf<Pair<String, String>>()
        val newobj = JSONObject()
        newobj.put("PlyID", CommonUtil.getPID(activity))
        newobj.put("Tkn", CommonUtil.getToken(activity))
        newobj.put("DevID", CommonUtil.getDeviceId(activity))
        newobj.put("source", "android")
        newobj.put("update_basic_info", "false")
        if (type==0) {
            newobj.put("update_profile", "true")
            newobj.put("update_cover", "false")
            newobj.put("imgname", imagename)
            newobj.put("image", bitmap)
        }else{
            newobj.put("update_profile", "false")
            newobj.put("update_cover", "true")
            newobj.put("PlyHdImgName", imagename)
            newobj.put("PlyHdImg", bitmap)
        }
        params.add(Pair("ply", newobj.toString()))
        return Requests().sendPostRequestWithParam(url, params, activity)
    }
    /**
     * Each argument is added only when non-null, so an empty string is still sent and can clear a
     * value; both image flags stay "false".
     */
    override fun fire_edit_profile(busname:String?, busaddress:String?,
                                   email:String?, phone:String?, website:String?, facebook:String?,
                                   insta:String?,twitter:String?, bio:String?):String {
        val url = Globals.EditUserInfo
        val params = arrayListOf<Pair<String, String>>()
        val newobj = JSONObject()
        newobj.put("PlyID", CommonUtil.getPID(activity))
        newobj.put("Tkn", CommonUtil.getToken(activity))
        newobj.put("DevID", CommonUtil.getDeviceId(activity))
        newobj.put("source", "android")
        newobj.put("update_basic_info", "true")
        newobj.put("update_profile", "false")
        newobj.put("update_cover", "false")
        if (busname!=null){newobj.put("business", busname)}
        if (busaddress!=null){newobj.put("location", busaddress)}
        if (email!=null){newobj.put("email", email)}
        if (phone!=null){newobj.put("ply_mobile_phone", phone)}
        if (website!=null){newobj.put("website", website)}
        if (facebook!=null){newobj.put("ply_facebook_account", facebook)}
        if (insta!=null){newobj.put("ply_instagram_account", insta)}
        if (twitter!=null){newobj.put("ply_twitter_account", twitter)}
        if (bio!=null){newobj.put("bio", bio)}
        params.add(Pair("ply", newobj.toString()))
        return Requests().sendPostRequestWithParam(url, params, activity)
    }

    /**
     * Every variable starts as the form's current text, so the reassignments below leave the
     * values unchanged and only set recall. When recall is set, all nine fields are sent, not only
     * the changed ones. A field that is null on the player and left empty still counts as changed,
     * because null != "".
     */
    override fun clickedit(play: Players, binding: EditProfileFormBinding) {
        var busname=binding.BusinessET.text.toString()
        var busaddress=binding.BusinessAddressET.text.toString()
        var email=binding.emailET.text.toString()
        var phone=binding.numberET.text.toString()
        var website=binding.webET.text.toString()
        var facebook=binding.facebookET.text.toString()
        var insta=binding.instaET.text.toString()
        var twitter=binding.twitterET.text.toString()
        var bio=binding.descriptionET.text.toString()
        var recall = false

        if (play.Business!=binding.BusinessET.text.toString()){recall=true;busname=binding.BusinessET.text.toString()}
        if (play.business_address!=binding.BusinessAddressET.text.toString()){recall=true;busaddress=binding.BusinessAddressET.text.toString()}
        if (play.PlyEmailAlter!=binding.emailET.text.toString()){recall=true;email=binding.emailET.text.toString()}
        if (play.ply_mobile_phone!=binding.numberET.text.toString()){recall=true;phone=binding.numberET.text.toString()}
        if (play.Website!=binding.webET.text.toString()){recall=true;website=binding.webET.text.toString()}
        if (play.ply_facebook_account!=binding.facebookET.text.toString()){recall=true;facebook=binding.facebookET.text.toString()}
        if (play.ply_instagram_account!=binding.instaET.text.toString()){recall=true;insta=binding.instaET.text.toString()}
        if (play.ply_twitter_account!=binding.twitterET.text.toString()){recall=true;twitter=binding.twitterET.text.toString()}
        if (play.Bio!=binding.descriptionET.text.toString()){recall=true;bio=binding.descriptionET.text.toString()}
        // The sheet is dismissed whether or not anything changed; with no difference, no request
        // is made.
        if (editsheet!=null){
            editsheet!!.dismiss()
        }
        if (recall){
            async = Edit_profile_api(this,busname, busaddress, email, phone, website, facebook, insta, twitter, bio)
            Tools.async(async)
        }
    }

    /**
     * The picked bitmap is shown before any upload. If Base64 encoding returns null, the preview
     * stays and nothing is sent. Type 1 is the value that fire_uploadimage treats as a cover.
     */
    override fun upload_cover(bitmap: Bitmap) {
        binding.backgroundCover.setImageBitmap(bitmap)
        imagename = MainActivity.fileName
        val convertImage: String? = Tools.encodeToBase64(bitmap)
        if (convertImage != null) {
            Upload_image_api(convertImage, imagename!!, 1,this).execute()
        }
    }

    /**
     * Same flow as upload_cover, but into the logo view and with type 0, which selects the profile
     * keys in fire_uploadimage.
     */
    override fun upload_profile_image(bitmap: Bitmap) {
        binding.OrgImg.setImageBitmap(bitmap)
        imagename = MainActivity.fileName
        val convertImage: String? = Tools.encodeToBase64(bitmap)
        if (convertImage != null) {
            Upload_image_api(convertImage, imagename!!, 0,this).execute()
        }
    }

    /**
     * The loading screen is shown before the coroutine starts and is not hidden here. The status
     * request runs on Dispatchers.IO, and any response text containing "not_active" sets the flag.
     * The drawer rebuild switches to Main because it touches views, and callapi then runs from the
     * IO coroutine.
     */
    override fun check_brandedstatus() {
        showloading(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result=fire_check_brandedstatus()
            not_active=!result.isNullOrEmpty()&&result.contains("not_active")
            Org_details.setNot_active(not_active)
            if (not_active){
                withContext(Dispatchers.Main){
                    handle_navdrawer()
                }
            }
            callapi()
        }
    }
    /**
     * This request goes through RF_Requests as raw JSON with the project key and secret, unlike
     * the form posts above. Integer.parseInt throws NumberFormatException when the stored org id
     * is not numeric, which ends the coroutine before callapi.
     */
    override fun fire_check_brandedstatus(): String {

        val newobj = JSONObject()
        newobj.put("ProjectKey", Globals.ProjectKey)
        newobj.put("ProjectSecret", Globals.ProjectSecret)
        newobj.put("PlyID", Integer.parseInt(Org_details.getOrgid()))
        newobj.put("Tkn", Org_details.getToken())
        newobj.put("DevID", Org_details.getDevID())
        return RF_Requests().Post_json(Globals.checkorgstatus, newobj,activity)
    }

    /**
     * Replaces the drawer's adapter with four fixed entries, the first labelled with the stored
     * org name. The cast fails with ClassCastException unless the activity is a MainActivity.
     */
    override fun handle_navdrawer() {
        val drawerItem: MutableList<DrawerItem> = ArrayList()
        drawerItem.add(DrawerItem(Org_details.getOrg_name(), R.drawable.icon_app))
        drawerItem.add(DrawerItem("Settings", R.drawable.ic_gear))
        drawerItem.add(DrawerItem("Help", R.drawable.ic_contact_support))
        drawerItem.add(DrawerItem("Logout", R.drawable.logout_new_5))
        (activity as MainActivity).mDrawerList
            .adapter = CustomDrawerAdapter(
            this.activity, R.layout.custom_drawer_item,
            drawerItem,
            (activity as MainActivity).navItemHeight
        )
    }
}
