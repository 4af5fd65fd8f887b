package com.belsaren.globebill.utils

/** The password encoding the login and registration send: RsaUtils.testEncode. */
object testEncode {
    fun rsaEncode(content: String): String = RsaUtils.testEncode(content)
}
