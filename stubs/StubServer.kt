// Stand-in for the school's server, which can't be had here: an HTTP/JSON server on the JDK's
// HttpServer with its records in a data file. It checks credentials and activation codes, keeps
// random tokens in memory and answers only the signed-in parent's records.
package com.renmeria.sigieapafa.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class StubServer(dataFile: File, port: Int) {
    private val data = JSONObject(dataFile.readText())
    private val tokens = ConcurrentHashMap<String, JSONObject>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port

    init {
        server.createContext("/api/") { exchange ->
            val (status, body) = answer(exchange, exchange.requestURI.path.removePrefix("/api/"))
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange, path: String): Pair<Int, JSONObject> {
        if (path == "auth/login" || path == "auth/activate") {
            val body = JSONObject(exchange.requestBody.bufferedReader().readText())
            val parent = items("parents").firstOrNull { it.getString("document_number") == body.optString("document_number") }
            val password = body.optString("password")
            if (path == "auth/login") {
                return if (parent == null || !parent.optBoolean("active") || parent.optString("password") != password) {
                    401 to message("Documento o contraseña incorrectos")
                } else {
                    200 to signIn(parent)
                }
            }
            return when {
                parent == null || parent.optString("activation_code") != body.optString("activation_code") ->
                    401 to message("Documento o código de activación incorrectos")
                parent.optBoolean("active") -> 409 to message("La cuenta ya está activada")
                password.isBlank() -> 400 to message("La contraseña no puede estar vacía")
                else -> 200 to signIn(parent.put("active", true).put("password", password))
            }
        }
        val parent = tokens[exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: ""]
            ?: return 401 to message("Tu sesión expiró, vuelve a ingresar")
        val records = when (path) {
            "board" -> items("board")
            "history" -> history(parent)
            "children", "payments", "notifications", "activities", "learning-sessions", "agreements" -> own(path, parent)
            else -> return 404 to message("No encontrado")
        }
        return 200 to JSONObject().put("data", JSONArray(records))
    }

    private fun signIn(parent: JSONObject): JSONObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = parent
        return JSONObject().put("token", token).put("refresh_token", UUID.randomUUID().toString())
            .put("parent", JSONObject().put("full_name", parent.getString("full_name")))
            .put("tenant", data.getJSONObject("tenant")).put("current_year", data.getString("current_year"))
    }

    /** One entry a school year of the parent's records, newest first, summed from those records. */
    private fun history(parent: JSONObject): List<JSONObject> {
        val children = own("children", parent)
        val payments = own("payments", parent)
        val obligations = own("obligations", parent)
        val years = (children.flatMap(::yearsOf) + (payments + obligations).map { it.getString("academic_year") }).distinct().sortedDescending()
        return years.map { year ->
            val paid = payments.filter { it.getString("academic_year") == year }
            val byStatus = JSONObject()
            obligations.filter { it.getString("academic_year") == year }.groupBy { it.getString("status") }
                .forEach { (status, list) -> byStatus.put(status, JSONObject().put("total", list.size)) }
            JSONObject().put("academic_year", JSONObject().put("year", year))
                .put("children", JSONArray(children.filter { year in yearsOf(it) }))
                .put("payments_summary", JSONObject().put("total_payments", paid.size).put("total_amount", paid.sumOf { it.getDouble("amount") }))
                .put("obligations_summary", byStatus)
        }
    }

    private fun yearsOf(child: JSONObject) = child.getJSONArray("years").let { years -> List(years.length()) { years.getString(it) } }

    private fun own(section: String, parent: JSONObject) = items(section).filter { it.getInt("parent_id") == parent.getInt("id") }

    private fun items(section: String) = data.getJSONArray(section).let { array -> List(array.length()) { array.getJSONObject(it) } }

    private fun message(text: String) = JSONObject().put("message", text)
}

fun main(args: Array<String>) {
    val server = StubServer(File(args.getOrElse(0) { "stubs/data.json" }), args.getOrElse(1) { "8080" }.toInt())
    println("Servidor de prueba en http://localhost:${server.port}/api/")
}
