/*
 * Serializable so it can be handed between screens in a Bundle.
 */
package com.alrovel.classfit.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A player's or organisation's profile as the server describes it. */
public class Players implements Serializable {
    public String PlyID, PlyFname, PlyLname, PlyEmail, PlyEmailAlter, Business, Website, business_address,
            ply_mobile_phone, ply_facebook_account, ply_twitter_account, ply_instagram_account, Bio, TimeFormat;
    /**
     * The image names and commission status start empty, while the other strings start null.
     */
    public String PlyImg = "", Cover = "", orgCommissionStatus = "";
    public boolean showTerms, OrgHasServs, hasVideo, havepackages, OrgHasGiftCards, showbundle, haveclasses;
    public ArrayList<Instructor> instructorArrayList;
}
