package com.belsaren.globebill.view.login

/**
 * Callback pair for a request: Success carries any result object, and Fail carries a message.
 */
interface OnRequestListener {

    fun Success(data: Any)

    fun Fail(msg:String)
}
