/*
 * Routes a login result: on success hands it to saveAuthAndOpen, otherwise toasts its message.
 */
package com.renmeria.sigieapafa

class LoginResultHandler(private val mainActivity: MainActivity) : (ApiClient.ApiResult) -> Unit {
    override fun invoke(result: ApiClient.ApiResult) {
        if (result.success) mainActivity.saveAuthAndOpen(result)
        else mainActivity.toast(result.message)
    }
}
