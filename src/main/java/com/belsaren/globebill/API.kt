/*
 * Compile-time constants for the web pages the app opens, each made of the shared H5 base plus a
 * page name. It also holds the service phone number and the client and key credentials.
 */
package com.belsaren.globebill

/**
 * Web pages of the app's web host, the service number and the service keys (placeholders).
 */
object API {
    /**
     * Private, so only the joined page constants are visible outside. Because each is const, every
     * concatenation below is folded at compile time.
     */
    private const val H5 = "https://app-server.example/h5/"
    const val cooperation = H5 + "cooperation"
    const val privacy = H5 + "privacy"
    const val pri = H5 + "pri"
    const val forget = H5 + "forget"
    const val manageTerminal = H5 + "manageTerminal"
    const val trans = H5 + "trans"
    const val verify = H5 + "verify"
    const val id = H5 + "id"
    const val card = H5 + "card"
    const val pay = H5 + "pay"
    const val bindTools = H5 + "bindTools"
    const val editMerge = H5 + "editMerge"
    const val personal = H5 + "personal"
    const val info = H5 + "info"
    const val feedBack = H5 + "feedBack"
    const val common = H5 + "common"
    const val setting = H5 + "setting"
    const val phone = "400-000-0000"
    const val clientId = "YOUR_CLIENT_ID"
    const val clientSecret = "YOUR_CLIENT_SECRET"
    const val key = "YOUR_KEY"
    const val secret = "YOUR_SECRET"
}
