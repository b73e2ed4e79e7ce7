/*
 * Serializable so a list of them can travel in a Bundle to the instructor screen.
 */
package com.alrovel.classfit.bean;

import java.io.Serializable;

/** One of an organisation's instructors. */
public class Instructor implements Serializable {
    public String PlyID, PlyFname, PlyLname;
}
