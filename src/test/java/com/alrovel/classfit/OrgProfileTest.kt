/*
 * Drives the whole profile flow under Robolectric against a MockWebServer: the activity loads the
 * org, the model draws it, and clicks open sheets, links and row screens. The dispatcher answers
 * status requests at once, records the bodies posted to edit paths, and holds every other answer
 * until the latch opens, so a test can see the loading state first. Each test rewrites the status
 * or details JSON before opening the app. waitFor idles the main looper while pool threads talk to
 * the server.
 */
package com.alrovel.classfit

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alrovel.classfit.Fragments.fragKotlin.InstructorListFragment
import com.alrovel.classfit.Fragments.fragKotlin.My_packages_Fragment
import com.alrovel.classfit.Fragments.fragKotlin.New_Searchgm_Fragment
import com.alrovel.classfit.Fragments.fragKotlin.Service_attend_list_Fragment
import com.alrovel.classfit.Fragments.fragKotlin.VideoListFragment
import com.alrovel.classfit.bean.DrawerItem
import com.alrovel.classfit.bean.Players
import com.alrovel.classfit.config.Globals
import com.alrovel.classfit.viewModel.Org_profile_model
import com.bumptech.glide.Glide
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.util.Base64
import java.util.Vector
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class OrgProfileTest {
    /**
     * JUnit builds a new instance for each test, so the server, the latch and the recorded edits
     * all start over every time.
     */
    val server = MockWebServer()
    /**
     * Opened once, by open() or by the test itself; until then every details answer waits, for up
     * to five seconds.
     */
    val detailsHeld = CountDownLatch(1)
    /**
     * A Vector, because the dispatcher adds from the server's threads while the test reads on its
     * own.
     */
    val edits = Vector<String>()
    /**
     * Read by the dispatcher at request time, so tests change it before opening the app.
     */
    var status = """{"status":"active"}"""
    /**
     * The org answer, nested as Result.pagedata.ProPlyArr; tests rewrite it with string replace
     * before the load.
     */
    var details = """{"Result":{"pagedata":{"ProPlyArr":{"PlyID":"1024","PlyFname":"ann","PlyLname":"lee",
        "Business":"yoga hub","PlyEmail":"ann@yoga.test","PlyEmailAlter":"info@yoga.test","ply_mobile_phone":"555 0100",
        "Website":"https://yoga.test","business_address":"1 Main St","Bio":"We teach yoga.",
        "ply_facebook_account":"facebook.com/yogahub"}}}}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Status requests never wait for the latch.
                if (request.path!!.contains("status")) return MockResponse().setBody(status)
                // Profile edits and both image uploads reach a path containing edit; their bodies
                // are recorded before the answer is sent.
                if (request.path!!.contains("edit")) edits.add(request.body.readUtf8())
                // Every other request, edits included, blocks here until the latch opens or five
                // seconds pass, then gets the details.
                detailsHeld.await(5, TimeUnit.SECONDS)
                return MockResponse().setBody(details)
            }
        }
        server.start()
        // Globals reads this property on every use, so all endpoints now point at the mock server;
        // the url ends with a slash as the paths need.
        System.setProperty("classfit.server", server.url("/").toString())
    }

    @After
    fun stop() {
        // Glide keeps one instance for the whole process; tearing it down keeps one test's image
        // loads out of the next.
        Glide.tearDown()
        server.shutdown()
    }

    /** Idles the main looper until the condition holds, while background work finishes. */
    fun waitFor(condition: () -> Boolean) {
        // At most 500 rounds of 20 ms, about ten seconds, before the test fails.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Starts the app and waits until the profile has loaded. */
    fun open(owner: Boolean = false): MainActivity {
        // Storing the org's own id as the signed-in player makes the viewer the owner; commit
        // writes it before the fragment compares the ids.
        if (owner) RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("PlyID", Globals.OrgID).commit()
        // Opening the latch first lets the details answer come back at once.
        detailsHeld.countDown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main layout shows only after the details have been drawn.
        waitFor { activity.findViewById<View>(R.id.main_layout).isShown }
        return activity
    }

    fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun profileShowsTheOrgDetails() {
        // Built before the latch opens, so the details answer is still held and the loading screen
        // has to show.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loading_screen).visibility)
        detailsHeld.countDown()
        waitFor { activity.findViewById<View>(R.id.main_layout).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_screen).visibility)
        // The profile shows the name capitalised, while the about sheet and the edit form keep it
        // as sent.
        assertEquals("Yoga hub", text(activity, R.id.org_name))
        assertEquals("About Yoga hub", text(activity, R.id.about_libl))
        // The email row shows PlyEmailAlter rather than PlyEmail.
        assertEquals("info@yoga.test", text(activity, R.id.email_txt))
        assertEquals("555 0100", text(activity, R.id.number_txt))
        assertEquals("https://yoga.test", text(activity, R.id.web_txt))
        assertEquals("1 Main St", text(activity, R.id.location_txt))
        // A visitor sees none of the edit controls, and the packages row stays hidden while the
        // details have no OrgHasBundles.
        for (id in listOf(R.id.edit, R.id.editp, R.id.camera_icon, R.id.org_packages)) {
            assertEquals(View.GONE, activity.findViewById<View>(id).visibility)
        }
    }

    /** Details with bundles, gift cards, video, services and an instructor. */
    fun everyRow() {
        // The details end in four closing braces. Replacing the first three closes ProPlyArr and
        // adds the flags and one instructor beside it in pagedata; the two added braces and the
        // one left over then close pagedata, Result and the root.
        details = details.replace("}}}", "},\"OrgHasBundles\":true,\"OrgHasGiftCards\":true,\"OrgHasVideo\":true," +
            "\"OrgHasServs\":true,\"user_instructors\":[{\"PlyFname\":\"Bo\",\"PlyLname\":\"Day\"}]}}")
    }

    @Test
    fun inactiveOrgHidesTheRowsAndGetsTheReducedDrawer() {
        // An inactive status has to hide every row even though everyRow turns them all on.
        status = """{"status":"not_active"}"""
        // A new business name shows that the drawer's first item comes from the loaded details.
        details = details.replace("yoga hub", "zen loft")
        everyRow()
        val activity = open()
        for (row in listOf(R.id.org_classes, R.id.org_packages, R.id.instructor_lib, R.id.Video_Row, R.id.org_services)) {
            assertEquals(View.GONE, activity.findViewById<View>(row).visibility)
        }
        val adapter = activity.mDrawerList.adapter
        // The reduced drawer has four items: the org's name as sent, then three fixed entries.
        assertEquals(listOf("zen loft", "Settings", "Help", "Logout"), (0 until 4).map { (adapter.getItem(it) as DrawerItem).name })
    }

    @Test
    fun aboutSheetShowsNameAndBioAndCloses() {
        open().findViewById<View>(R.id.about_lib).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet's title keeps the lower-case name as sent, unlike the capitalised name on the
        // profile.
        assertEquals("About yoga hub", sheet.findViewById<TextView>(R.id.about).text.toString())
        assertEquals("We teach yoga.", sheet.findViewById<TextView>(R.id.desc).text.toString())
        sheet.findViewById<View>(R.id.removeBtn).performClick()
        assertFalse(sheet.isShowing)
    }

    @Test
    fun linksOpenViewIntentsWithAScheme() {
        // Adds a twitter account that already carries a scheme, to check that it stays unchanged.
        details = details.replace("\"Bio\"", "\"ply_twitter_account\":\"http://twitter.test/yh\",\"Bio\"")
        val activity = open()
        fun opened(id: Int): String {
            activity.findViewById<View>(id).performClick()
            return shadowOf(activity).nextStartedActivity.let { it.action + " " + it.data }
        }
        assertEquals("android.intent.action.VIEW https://yoga.test", opened(R.id.web_txt))
        // The facebook account is stored without a scheme and opens with https added in front.
        assertEquals("android.intent.action.VIEW https://facebook.com/yogahub", opened(R.id.facebook))
        assertEquals("android.intent.action.VIEW http://twitter.test/yh", opened(R.id.twitter))
        // The website text is underlined as a link.
        assertTrue(activity.findViewById<TextView>(R.id.web_txt).paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
    }

    @Test
    fun orgWithoutSocialLinksShowsNoIconsAndNoLabel() {
        // Renaming the only social key leaves the org with no social accounts.
        details = details.replace("ply_facebook_account", "unused")
        val activity = open()
        for (id in listOf(R.id.facebook, R.id.twitter, R.id.insta, R.id.sociallable)) {
            assertEquals(View.GONE, activity.findViewById<View>(id).visibility)
        }
    }

    /** The owner's pencil opens the edit sheet. */
    fun editSheet(activity: MainActivity): Dialog {
        activity.findViewById<View>(R.id.editp).performClick()
        // Idling runs anything the click posted before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun ownerEditsTheProfileAndSeesTheSavedValues() {
        // Starts without a facebook account, so saving one has to make the icon and the social
        // label appear.
        details = details.replace("ply_facebook_account", "unused")
        val activity = open(owner = true)
        val sheet = editSheet(activity)
        assertEquals("yoga hub", sheet.findViewById<EditText>(R.id.BusinessET).text.toString())
        sheet.findViewById<EditText>(R.id.BusinessET).setText("tide yoga")
        sheet.findViewById<EditText>(R.id.facebookET).setText("facebook.com/tide")
        // The reload after saving gets the new name and the facebook key back, as from a server
        // that stored them.
        details = details.replace("yoga hub", "tide yoga").replace("unused", "ply_facebook_account")
        sheet.findViewById<View>(R.id.editBtn).performClick()
        waitFor { text(activity, R.id.org_name) == "Tide yoga" }
        // Exactly one edit has to have been sent; its body is ply= followed by the url-encoded
        // JSON of the changes.
        val sent = JSONObject(URLDecoder.decode(edits.single().removePrefix("ply="), "UTF-8"))
        assertEquals("true", sent.getString("update_basic_info"))
        assertEquals("tide yoga", sent.getString("business"))
        assertEquals("facebook.com/tide", sent.getString("ply_facebook_account"))
        // Both were hidden before the save, so their showing proves the view was redrawn from the
        // reload.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.facebook).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sociallable).visibility)
    }

    @Test
    fun untouchedEditFormSendsNothing() {
        // Gives the instagram and twitter accounts values too, so every social field starts
        // filled.
        details = details.replace("\"Bio\"", "\"ply_instagram_account\":\"i\",\"ply_twitter_account\":\"t\",\"Bio\"")
        val sheet = editSheet(open(owner = true))
        sheet.findViewById<View>(R.id.editBtn).performClick()
        // The short wait gives any edit post time to reach the server before the check.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShowing)
        assertTrue(edits.isEmpty())
    }

    @Test
    fun failedLoadLeavesEditAndAboutClosed() {
        // An answer that is not JSON parses to no profile, so neither sheet has data to open.
        details = "not json"
        val activity = open(owner = true)
        activity.findViewById<View>(R.id.editp).performClick()
        activity.findViewById<View>(R.id.about_lib).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric clears dialogs between tests, so null means no sheet opened here.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun newProfileImageAndCoverReachTheServer() {
        val activity = open(owner = true)
        // Clicks the icon, picks the choice in the picture sheet, checks the request code and
        // delivers the result. It then returns the JSON that the upload posted.
        fun sent(icon: Int, choice: String, code: Int, data: Intent, preview: Int): JSONObject {
            activity.findViewById<View>(icon).performClick()
            val buttons = ArrayList<View>()
            // The sheet's buttons have no ids, so they are found by their label.
            ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, choice, View.FIND_VIEWS_WITH_TEXT)
            buttons.single().performClick()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(code, started.requestCode)
            val count = edits.size
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)
            // The preview is already set when the result has been handled, before the upload
            // answers.
            assertNotNull(activity.findViewById<ImageView>(preview).drawable)
            // Counting from before the result keeps an earlier edit from being read.
            waitFor { edits.size > count }
            return JSONObject(URLDecoder.decode(edits.last().removePrefix("ply="), "UTF-8"))
        }
        fun isImage(base64: String) = ImageIO.read(Base64.getDecoder().decode(base64).inputStream()) != null
        // A 4 by 4 PNG gives the picked Uri real image bytes to decode.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        val picked = Uri.parse("content://media/picked")
        // The content resolver returns these bytes for the picked Uri, as a gallery would.
        shadowOf(activity.contentResolver).registerInputStream(picked, png.toByteArray().inputStream())
        // A gallery pick from the profile icon: code 101, with the preview in the org image.
        val profile = sent(R.id.edit, "Pick from gallery", 101, Intent().setData(picked), R.id.OrgImg)
        assertEquals("true", profile.getString("update_profile"))
        // The name sent is the one MainActivity made for this picture.
        assertEquals(MainActivity.fileName, profile.getString("imgname"))
        assertTrue(isImage(profile.getString("image")))
        // A camera result carries only a thumbnail bitmap under the data extra, so no Uri is
        // needed.
        val thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val cover = sent(R.id.camera_icon, "Take a picture", 4, Intent().putExtra("data", thumbnail), R.id.background_cover)
        assertEquals("true", cover.getString("update_cover"))
        assertEquals(MainActivity.fileName, cover.getString("PlyHdImgName"))
        assertTrue(isImage(cover.getString("PlyHdImg")))
    }

    /** Starts the app with every row, clicks one and returns the screen it opened under the tag. */
    fun row(id: Int, tag: String, owner: Boolean = false): Fragment {
        everyRow()
        val activity = open(owner)
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Each row adds its screen under a tag; a missing tag fails the test through the !!.
        return activity.supportFragmentManager.findFragmentByTag(tag)!!
    }

    fun shown(screen: Fragment) = (screen.view as TextView).text.toString()

    @Test
    fun ownerClassesRowOpensTheAdminSearch() {
        val screen = row(R.id.org_classes, "MeAsAdminGames", owner = true)
        val args = screen.requireArguments()
        assertTrue(screen is New_Searchgm_Fragment)
        // The owner's classes screen gets admin search arguments, all strings, with userId holding
        // the org id.
        assertEquals("adminGm upc true 1024", listOf("mode", "hisORupc", "fromGameAdmin", "userId").joinToString(" ") { args.getString(it)!! })
        // It shows the username argument, which holds the business name.
        assertEquals("yoga hub", shown(screen))
    }

    @Test
    fun visitorClassesRowOpensThePlainSearch() {
        val screen = row(R.id.org_classes, "search")
        // A visitor's search gets no arguments, so it falls back to its default text.
        assertTrue(screen is New_Searchgm_Fragment && screen.arguments == null)
        assertEquals("Classes", shown(screen))
    }

    @Test
    fun packagesRowOpensTheOrgPackages() {
        val screen = row(R.id.org_packages, "orgpackage", owner = true)
        assertTrue(screen is My_packages_Fragment && screen.requireArguments().getBoolean("Orgpackages"))
        // myaccount is true because the viewer is the owner.
        assertTrue(screen.requireArguments().getBoolean("myaccount"))
        assertEquals("yoga hub", shown(screen))
    }

    @Test
    fun instructorsRowListsTheInstructors() {
        val screen = row(R.id.instructor_lib, "eventDetails")
        assertTrue(screen is InstructorListFragment && screen.requireArguments().getBoolean("orginslist"))
        // The instructor screen also carries the whole org profile under org.
        assertEquals("yoga hub", (screen.requireArguments().getSerializable("org") as Players).Business)
        // The one instructor that everyRow adds, with first and last name joined.
        assertEquals("Bo Day", shown(screen))
    }

    @Test
    fun videoRowOpensTheOrgVideos() {
        val screen = row(R.id.Video_Row, "videoList")
        assertTrue(screen is VideoListFragment)
        // showTerms travels as the string false, since the details set no showTerms.
        assertEquals("1024 false", screen.requireArguments().run { getString("orgId") + " " + getString("showTerms") })
        assertEquals("yoga hub", shown(screen))
    }

    @Test
    fun servicesRowOpensTheOrgServices() {
        val screen = row(R.id.org_services, "orgservices")
        assertTrue(screen is Service_attend_list_Fragment)
        // The services screen gets the id under Orgid, with a capital O, unlike the video screen's
        // orgId.
        assertEquals("1024", screen.requireArguments().getString("Orgid"))
        assertEquals("yoga hub", shown(screen))
    }

    /**
     * Wraps pagedata in the Result object that parsedata expects; the !! fails the test if no
     * profile comes back.
     */
    fun parse(pagedata: String) = Org_profile_model().parsedata("""{"Result":{"pagedata":$pagedata}}""")!!

    @Test
    fun parsedataReadsFlagsAsBooleansOrText() {
        // Flags may come as JSON booleans or as text, and only true in either form sets a flag;
        // OrgHasVideo sets hasVideo and OrgHasBundles sets havepackages.
        val play = parse("""{"showTerms":true,"OrgHasServs":"true","OrgHasVideo":"yes","OrgHasBundles":true,"OrgHasGiftCards":"false"}""")
        assertTrue(play.showTerms)
        assertTrue(play.OrgHasServs)
        // The text yes is not true, so the video flag stays off.
        assertFalse(play.hasVideo)
        assertTrue(play.havepackages)
        assertFalse(play.OrgHasGiftCards)
    }

    @Test
    fun parsedataShowsBundlesOnlyForAPayingCommissionStatus() {
        // A grace status shows bundles; expired and empty do not.
        assertTrue(parse("""{"orgCommissionStatus":"grace"}""").showbundle)
        assertFalse(parse("""{"orgCommissionStatus":"expired"}""").showbundle)
        assertFalse(parse("""{"orgCommissionStatus":""}""").showbundle)
    }

    @Test
    fun parsedataTakesInstructorsOnlyFromANonEmptyArray() {
        val list = parse("""{"user_instructors":[{"PlyID":"7","PlyFname":"Bo","PlyLname":"Day"}]}""").instructorArrayList
        assertEquals("Bo", list[0].PlyFname)
        // An object in place of the array leaves the list null rather than empty.
        assertNull(parse("""{"user_instructors":{"PlyID":"7"}}""").instructorArrayList)
    }

    @Test
    fun parsedataGivesNoProfileForAnEmptyOrBrokenAnswer() {
        val model = Org_profile_model()
        // Empty and non-JSON answers give no profile at all.
        assertNull(model.parsedata(""))
        assertNull(model.parsedata("not json"))
        // Valid JSON without the Result path still gives a profile, only with its fields unset.
        assertNull(model.parsedata("""{"error":"no org"}""")!!.PlyID)
    }
}
