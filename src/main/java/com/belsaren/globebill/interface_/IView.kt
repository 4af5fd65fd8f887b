/*
 * Screen-side callbacks for the loading state, success and fail messages, toasts and logging out.
 */
package com.belsaren.globebill.interface_

interface IView {
    fun showLoading()
    fun hideLoading()
    fun showSuccess()
    fun showSuccess(msg: String)
    fun showFail(msg: String)
    fun showFail()
    fun showToast(msg: String)
    fun logout()
}
