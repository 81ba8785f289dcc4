/*
 * Folds every request to the school's server into an ApiResult: success comes from the status
 * code, message from the reply's "message" field, and data from the parsed body. login and
 * activate POST a body without a token, while get sends only a bearer token. The base address is
 * read again on every call, so it can change between requests.
 */
package com.renmeria.sigieapafa

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/**
 * HTTP/JSON client of the school's server. The base address is the system property
 * apafa.api.url; a failed connection gives an unsuccessful result, never a throw.
 */
object ApiClient {
    class ApiResult(val success: Boolean, val message: String, val data: JSONObject)

    fun login(body: JSONObject): ApiResult = request("POST", "auth/login", body, null)

    fun activate(body: JSONObject): ApiResult = request("POST", "auth/activate", body, null)

    fun get(path: String, token: String): ApiResult = request("GET", path, null, token)

    private fun request(method: String, path: String, body: JSONObject?, token: String?): ApiResult = try {
        val baseUrl = System.getProperty("apafa.api.url", "http://localhost:8080/api/")
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = 10_000
        connection.readTimeout = 15_000
        connection.setRequestProperty("Accept", "application/json")
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // Kotlin's toByteArray encodes in UTF-8, which matches the charset declared in the
            // header above.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val success = connection.responseCode in 200..299
        val stream = if (success) connection.inputStream else connection.errorStream
        /**
         * errorStream can be null; text is then empty and data becomes an empty JSONObject.
         */
        val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
        val data = if (text.isBlank()) JSONObject() else JSONObject(text)
        /**
         * A 401 reply of {"message":"Documento o contraseña incorrectos"} keeps that message. A
         * 500 with no message gives "Error del servidor (500)", and a success with no message
         * gives "".
         */
        ApiResult(success, data.optString("message", if (success) "" else "Error del servidor (${connection.responseCode})"), data)
    } catch (e: IOException) {
        ApiResult(false, "No se pudo conectar con el servidor", JSONObject())
    } catch (e: JSONException) {
        ApiResult(false, "Respuesta inválida del servidor", JSONObject())
    }
}
