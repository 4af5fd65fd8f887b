package com.belsaren.globebill.view.login

import java.util.HashMap

/**
 * Login request contract: string parameters go in and the result comes back through
 * OnRequestListener.
 */
interface ApiBusiness {

    fun login(params: HashMap<String, String>, listener: OnRequestListener)
}
