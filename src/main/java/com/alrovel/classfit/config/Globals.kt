/*
 * Builds each endpoint from the server base on every read, so changing the property redirects all
 * later calls.
 */
package com.alrovel.classfit.config

/**
 * The server's endpoints. They all start from one setting, the system property classfit.server,
 * which points at the server on this machine.
 */
object Globals {
    /**
     * The fallback applies only while the property is unset; the base must end with a slash
     * because the paths are appended directly.
     */
    val server: String get() = System.getProperty("classfit.server", "http://localhost:8080/")
    val Getorgdetails get() = server + "api/org/details/"
    val EditUserInfo get() = server + "api/user/edit"
    val checkorgstatus get() = server + "api/org/status"
    const val ProjectKey = ""
    const val ProjectSecret = ""
    const val OrgID = "1024"
}
