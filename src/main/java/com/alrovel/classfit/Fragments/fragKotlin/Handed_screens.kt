/*
 * Gives each screen that a profile row opens a single TextView. It holds the string its subclass
 * picks from the arguments Bundle it was handed, so subclasses only choose which argument to show.
 * A missing argument shows nothing, except on the classes screen.
 */
package com.alrovel.classfit.Fragments.fragKotlin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alrovel.classfit.bean.Instructor
import com.alrovel.classfit.bean.Players

/**
 * The screens that the profile's rows open. The classes search, packages, videos and services
 * belong to the larger program: here each shows only whose they are, from what it was handed.
 */
abstract class Handed_screen : Fragment() {
    /**
     * The text to show; null leaves the view empty.
     */
    abstract fun shown(): String?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = shown() }
}

class New_Searchgm_Fragment : Handed_screen() {
    /**
     * With no arguments, as when a visitor opens it, the screen shows Classes; otherwise it shows
     * the handed username.
     */
    override fun shown() = arguments?.getString("username") ?: "Classes"
    companion object { fun newInstance() = New_Searchgm_Fragment() }
}

class My_packages_Fragment : Handed_screen() {
    /**
     * Shows the Business of the Players handed under player, or nothing when it is absent.
     */
    override fun shown() = (arguments?.getSerializable("player") as Players?)?.Business
    companion object { fun newInstance() = My_packages_Fragment() }
}

/** The names of the instructors it was handed. */
class InstructorListFragment : Handed_screen() {
    /**
     * Shows one instructor per line, first and last name joined by a space.
     */
    override fun shown() = (arguments?.getSerializable("list") as ArrayList<Instructor>?)
        ?.joinToString("\n") { it.PlyFname + " " + it.PlyLname }
    companion object { fun newInstance() = InstructorListFragment() }
}

class VideoListFragment : Handed_screen() {
    /**
     * Shows the org name it was handed under orgname.
     */
    override fun shown() = arguments?.getString("orgname")
    companion object { fun newInstance() = VideoListFragment() }
}

class Service_attend_list_Fragment : Handed_screen() {
    override fun shown() = arguments?.getString("orgname")
    companion object { fun newInstance() = Service_attend_list_Fragment() }
}
