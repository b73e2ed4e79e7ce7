/*
 * Holds the org's id and the session's token and device id in static fields, so every screen reads
 * one copy for the life of the process. The setters overwrite without checks.
 */
package com.alrovel.classfit.bean;

import com.alrovel.classfit.config.Globals;

/** The organisation this app is for, shared by every screen. */
public class Org_details {
    /**
     * The id comes from Globals and has no setter. The token and device id start empty until
     * MainActivity sets them, and they become null when nothing was stored.
     */
    private static String orgid = Globals.OrgID, org_name = "", org_image = "", token = "", devID = "";
    private static boolean showTerms, not_active;
    private static Players players;

    public static String getOrgid() { return orgid; }
    public static String getOrg_name() { return org_name; }
    public static void setOrg_name(String name) { org_name = name; }
    public static void setOrg_image(String image) { org_image = image; }
    public static String getToken() { return token; }
    public static void setToken(String tkn) { token = tkn; }
    public static String getDevID() { return devID; }
    public static void setDevID(String id) { devID = id; }
    public static void setShowTerms(boolean show) { showTerms = show; }
    public static void setNot_active(boolean inactive) { not_active = inactive; }
    public static void setPlayers(Players play) { players = play; }
}
