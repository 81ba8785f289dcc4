/*
 * Runs ApiClient.get on the path with the session token, or with an empty string when there is
 * none.
 */
package com.renmeria.sigieapafa

class LoadSectionRequest(
    private val path: String,
    private val mainActivity: MainActivity,
) : () -> ApiClient.ApiResult {
    override fun invoke(): ApiClient.ApiResult = ApiClient.get(path, mainActivity.session.token ?: "")
}
