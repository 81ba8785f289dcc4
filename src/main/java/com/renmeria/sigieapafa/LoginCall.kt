/*
 * Deferred call that sends the stored JSON body to ApiClient.login.
 */
package com.renmeria.sigieapafa

import org.json.JSONObject

class LoginCall(private val body: JSONObject) : () -> ApiClient.ApiResult {
    override fun invoke(): ApiClient.ApiResult = ApiClient.login(body)
}
