/*
 * Deferred call that sends the stored JSON body to ApiClient.activate.
 */
package com.renmeria.sigieapafa

import org.json.JSONObject

class ActivateCall(private val body: JSONObject) : () -> ApiClient.ApiResult {
    override fun invoke(): ApiClient.ApiResult = ApiClient.activate(body)
}
