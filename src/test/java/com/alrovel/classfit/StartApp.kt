/*
 * Runs MainActivity under Robolectric with sign-in values already stored, waits until the main
 * layout is shown, then prints the toolbar title, every visible text and the drawer entry names.
 * The preferences are committed before the activity is built so that they are already there when
 * it starts.
 */
package com.alrovel.classfit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrovel.classfit.bean.DrawerItem
import com.alrovel.classfit.config.Globals
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: runs the app under Robolectric against the server at classfit.server (the stub),
 * signed in as the org's owner, and prints what the profile screen and the drawer show.
 * Kept out of the default test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // Sign-in stand-in: the values a sign-in stores and CommonUtil reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
            .putString("PlyID", Globals.OrgID).putString("Tkn", "stand-in").putString("DevID", "robolectric").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val main = activity.findViewById<View>(R.id.main_layout)
        // Polls up to 1000 times, idling the main looper and sleeping 20 ms each time, so it waits
        // about 20 seconds at most. If the layout never shows, it carries on and prints what
        // exists.
        for (i in 0 until 1000) {
            if (main.isShown) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("Title: " + activity.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title)
        printTexts(main)
        val drawer = activity.mDrawerList.adapter
        // A null adapter gives a count of 0, so nothing is printed.
        for (i in 0 until (drawer?.count ?: 0)) println("Drawer: " + (drawer.getItem(i) as DrawerItem).name)
    }

    /**
     * Walks the view tree depth-first in child order, printing the text of shown, non-empty
     * TextViews, including subclasses such as buttons.
     */
    fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
