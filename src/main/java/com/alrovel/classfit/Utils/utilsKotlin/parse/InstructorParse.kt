/*
 * Turns the server's array of instructor objects into Instructor beans, reading the id and both
 * names of each.
 */
package com.alrovel.classfit.Utils.utilsKotlin.parse

import com.alrovel.classfit.bean.Instructor
import org.json.JSONArray

object InstructorParse {
    /** Each object of the array as an Instructor; missing keys stay null. */
    fun orginstructorListParsing(array: JSONArray): ArrayList<Instructor> {
        val list = ArrayList<Instructor>()
        for (i in 0 until array.length()) {
            // An element that is not an object throws JSONException, and then no list is returned.
            val obj = array.getJSONObject(i)
            val instructor = Instructor()
            instructor.PlyID = obj.optString("PlyID", null)
            instructor.PlyFname = obj.optString("PlyFname", null)
            instructor.PlyLname = obj.optString("PlyLname", null)
            list.add(instructor)
        }
        return list
    }
}
