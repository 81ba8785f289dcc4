/*
 * Draws the whole app in code into one vertical container: a sign-in and activation form, a
 * dashboard with two previews and a section menu, and one screen per server section. Every screen
 * first clears the container and then adds views. Data rows arrive later, once load has fetched
 * the JSON on a worker thread and handed it back on the main thread. session is set in onCreate
 * and read by handleClick, saveAuthAndOpen and the dashboard, so none of them may run before it.
 * Each section's items are passed one by one to an object built with the container and this
 * activity.
 */
package com.renmeria.sigieapafa

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : Activity() {
    /**
     * lateinit: reading it before onCreate throws. The tests also read it directly to check the
     * saved token and device id.
     */
    lateinit var session: SessionStore
    private lateinit var container: LinearLayout
    val muted: Int get() = getColor(R.color.renmeria_muted)
    /**
     * Index 0 is shown when the dashboard is built; DashboardTest expects index 1 about four
     * seconds later.
     */
    val welcomePhrases = listOf("Bienvenido a tu APAFA", "Revisa los pagos y avisos de tu familia", "Acompaña el aprendizaje de tus hijos")
    /**
     * Pairs of menu label and API path, in menu order. The path also picks the branch in
     * showSection, so a path with no branch there shows only its heading and, when empty, "No hay
     * registros".
     */
    private val sections = listOf(
        "Mis hijos" to "children", "Pagos" to "payments", "Notificaciones" to "notifications", "Directiva APAFA" to "board",
        "Historial por año" to "history", "Actividades y asistencia" to "activities",
        "Sesiones de aprendizaje" to "learning-sessions", "Acuerdos" to "agreements",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        container = findViewById(R.id.mainContainer)
        session = SessionStore(this)
        // A saved session opens the dashboard without asking the server, so a stale token only
        // shows up when a section loads and its 401 message is toasted.
        if (session.hasSession()) showDashboard() else showLogin()
    }

    private fun showLogin() {
        container.removeAllViews()
        container.addView(heading(getString(R.string.app_name)))
        val document = input("Número de documento", InputType.TYPE_CLASS_NUMBER)
        val password = input("Contraseña", PASSWORD)
        val code = input("Código de activación", InputType.TYPE_CLASS_TEXT)
        val newPassword = input("Nueva contraseña", PASSWORD)
        val confirmation = input("Confirmar contraseña", PASSWORD)
        // Both buttons share this one listener, which is built with all five fields. handleClick
        // tells the buttons apart only by the "login" tag set on the first button.
        val listener = MainActivityClickListener(this, document, password, code, newPassword, confirmation)
        container.addView(document)
        container.addView(password)
        container.addView(button("Ingresar", R.drawable.bg_button_primary, listener).apply { tag = "login" })
        container.addView(label("¿Primer acceso? Activa tu cuenta con el código del colegio", muted, 14))
        container.addView(code)
        container.addView(newPassword)
        container.addView(confirmation)
        container.addView(button("Activar cuenta", R.drawable.bg_button_secondary, listener))
    }

    fun handleClick(document: EditText, password: EditText, code: EditText, newPassword: EditText, confirmation: EditText, view: View) {
        // Both requests start from the trimmed document and the device id. Passwords are sent
        // untrimmed, so "  40123456 " is sent as "40123456" while " clave" keeps its space.
        val body = JSONObject().put("document_number", document.text.toString().trim()).put("device_uuid", session.deviceUuid)
        if (view.tag == "login") {
            // toast returns Unit, so `return toast(...)` exits without starting any thread. A
            // field holding only spaces counts as blank.
            if (document.text.isBlank() || password.text.isBlank()) return toast("Ingresa tu documento y contraseña")
            runInBackground(LoginCall(body.put("password", password.text.toString())), LoginResultHandler(this))
        } else {
            if (document.text.isBlank() || code.text.isBlank() || newPassword.text.isBlank()) return toast("Completa todos los campos")
            // Compares the raw text, so "abc " and "abc" count as different.
            if (newPassword.text.toString() != confirmation.text.toString()) return toast("Las contraseñas no coinciden")
            body.put("activation_code", code.text.toString().trim()).put("password", newPassword.text.toString())
            runInBackground(ActivateCall(body), ActivateResultHandler(this))
        }
    }

    /**
     * A successful reply must carry "token". The other four fields are optional: a missing or
     * blank refresh token or year is saved as null, and a missing parent or tenant object gives
     * null.
     */
    fun saveAuthAndOpen(result: ApiClient.ApiResult) {
        val data = result.data
        session.saveAuth(
            data.getString("token"),
            data.optString("refresh_token").ifBlank { null },
            data.optJSONObject("parent")?.optString("full_name"),
            data.optJSONObject("tenant")?.optString("name"),
            data.optString("current_year").ifBlank { null },
        )
        showDashboard()
    }

    private fun showDashboard() {
        container.removeAllViews()
        val white = getColor(R.color.white)
        val hero = card(R.drawable.bg_hero_dashboard)
        hero.addView(label(session.parentName(), white, 22).apply { setTypeface(typeface, Typeface.BOLD) })
        // With "I.E. San Martín" and "2026" this gives "I.E. San Martín - 2026". With a blank
        // tenant it gives "2026", and with both blank it gives "-".
        hero.addView(label(cleanLine(session.tenantName(), session.currentYear()), getColor(R.color.renmeria_gold), 14))
        val subtitle = label(welcomePhrases[0], white, 13)
        hero.addView(subtitle)
        // First runs 3.2 s after the dashboard is built. It gets the subtitle, a fresh counter
        // starting at 0 and this activity.
        subtitle.postDelayed(WelcomePhraseSlider(subtitle, Ref.IntRef(), this), 3_200)
        container.addView(hero)
        // Each preview loads its own section. The mapper turns every item into one line of text.
        preview("Últimas notificaciones", "notifications") { it.optString("title", "Notificación") }
        // For concept "Mantenimiento" and amount 25.5 this gives "Mantenimiento: S/ 25.50". A
        // missing concept gives "Pago APAFA", and a missing amount gives "S/ 0.00".
        preview("Últimos pagos", "payments") {
            "${it.optJSONObject("concept")?.optString("name") ?: "Pago APAFA"}: ${money(it.optDouble("amount", 0.0))}"
        }
        // Each button's lambda captures its own name and path from this iteration.
        for ((name, path) in sections) container.addView(button(name, R.drawable.bg_menu_button) { showSection(name, path) })
        container.addView(button("Cerrar sesión", R.drawable.bg_button_secondary) {
            session.clear()
            showLogin()
        })
    }

    /**
     * The card is added before its data is requested, so the order of the previews on screen
     * follows the call order, not the order the replies arrive in. On failure the card keeps only
     * its title and the message is toasted.
     */
    private fun preview(name: String, path: String, mapper: (JSONObject) -> String) {
        val card = card(R.drawable.bg_card_soft)
        card.addView(label(name, getColor(R.color.renmeria_text), 15))
        container.addView(card)
        load(path) { items -> items.forEach(ListPreviewAdder(Ref.IntRef(), card, this, mapper)) }
    }

    private fun showSection(name: String, path: String) {
        container.removeAllViews()
        container.addView(button("Volver", R.drawable.bg_button_secondary) { showDashboard() })
        container.addView(heading(name))
        load(path) { items ->
            if (items.isEmpty()) container.addView(label("No hay registros", muted, 14))
            when (path) {
                "children" -> items.forEach(ChildRenderer(container, this))
                "payments" -> items.forEach(PaymentRowBinder(container, this))
                "notifications" -> items.forEach(NotificationRenderer(container, this))
                "board" -> items.forEach(BoardRoleRenderer(container, this))
                "history" -> items.forEach(HistoryYearRenderer(container, this))
                "activities" -> {
                    // Mutable int holders passed by reference into the counter; they are read only
                    // after the first forEach has visited every item.
                    val marked = Ref.IntRef()
                    val attended = Ref.IntRef()
                    items.forEach(RenderActivitiesCounter(marked, attended))
                    container.addView(label("Marcadas: ${marked.element} · Asistidas: ${attended.element}", muted, 14))
                    items.forEach(RenderActivityItem(container, this))
                }
                "learning-sessions" -> {
                    // Keeps the areas in first-seen order and drops repeats, so two Matemática
                    // sessions still give "Áreas: Matemática, Comunicación".
                    val areas = LinkedHashSet<String>()
                    items.forEach(LearningAreaCollector(areas))
                    container.addView(label("Áreas: ${areas.joinToString(", ")}", muted, 14))
                    items.forEach(SessionRenderer(container, this))
                }
                "agreements" -> {
                    // The key is the agreement's number, or "" when the agreement object or its
                    // number is missing. Keys are compared with the comparator passed in.
                    val byNumber = compareBy<JSONObject, String>(StringThenByComparator(AgreementNumberDescending())) {
                        it.optJSONObject("agreement")?.optString("number", "") ?: ""
                    }
                    // sortedWith returns a new sorted list and leaves items untouched. The
                    // comparators are nested around byNumber, and this activity is handed to the
                    // date one.
                    items.sortedWith(AgreementTitleComparator(AgreementSortDateComparator(byNumber, this))).forEach {
                        val agreement = it.optJSONObject("agreement") ?: JSONObject()
                        // A missing number prints "Número: -", while a missing date prints "Fecha:
                        // " with nothing after it.
                        val lines = listOf("Número: ${agreement.optString("number", "-")}", "Fecha: ${agreementSortDate(it)}")
                        // A blank status becomes null through takeIf, and infoCard then adds no
                        // badge.
                        container.addView(infoCard(agreement.optString("title", "Acuerdo"), lines, "📝", it.optString("status", "").takeIf { s -> s.isNotBlank() }))
                    }
                }
            }
        }
    }

    /**
     * Gives "" when the item has no "agreement" object or that object has no "agreement_date".
     */
    fun agreementSortDate(item: JSONObject): String = item.optJSONObject("agreement")?.optString("agreement_date", "") ?: ""

    /**
     * On success, the "data" array, or an empty list when it is missing, is turned into objects
     * and shown. On failure, only the server's message is toasted. getJSONObject throws if any
     * element of the array is not an object.
     */
    private fun load(path: String, show: (List<JSONObject>) -> Unit) = runInBackground(LoadSectionRequest(path, this)) { result ->
        val items = result.data.optJSONArray("data") ?: JSONArray()
        if (result.success) show(List(items.length()) { items.getJSONObject(it) }) else toast(result.message)
    }

    /** The call runs on a worker thread; its result is handed to the handler on the main thread. */
    private fun runInBackground(call: () -> ApiClient.ApiResult, handler: (ApiClient.ApiResult) -> Unit) =
        Thread { call().let { runOnUiThread { handler(it) } } }.start()

    /**
     * value, when not null, becomes a badge under the title.
     */
    fun infoCard(title: String, lines: List<String>, emoji: String, value: String?): LinearLayout {
        val card = card(R.drawable.bg_card)
        card.addView(label("$emoji  $title", getColor(R.color.renmeria_text), 16).apply { setTypeface(typeface, Typeface.BOLD) })
        if (value != null) {
            card.addView(label(value, getColor(R.color.renmeria_primary_dark), 12).apply {
                setBackgroundResource(R.drawable.bg_badge_green)
                setPadding(dp(8), 0, dp(8), 0)
                // WRAP_CONTENT keeps the badge as wide as its text, unlike the spaced views, which
                // fill the width.
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            })
        }
        lines.forEach { card.addView(label(it, muted, 13)) }
        return card
    }

    fun label(text: String, color: Int, size: Int) = TextView(this).apply {
        this.text = text
        setTextColor(color)
        textSize = size.toFloat()
    }

    /**
     * Truncates: 16 at density 2.75 gives 44.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Locale.US forces a dot as the decimal mark: 25.5 gives "S/ 25.50" and 105.499 gives "S/
     * 105.50".
     */
    fun money(amount: Double): String = String.format(Locale.US, "S/ %.2f", amount)

    /** The non-blank parts joined, or "-" when both are blank. */
    fun cleanLine(first: String, second: String): String = listOf(first, second).filter { it.isNotBlank() }.joinToString(" - ").ifEmpty { "-" }

    /**
     * The result never exceeds limit characters: "abcdef" with limit 4 gives "abc…". A limit of 0
     * with non-empty text calls take(-1), which throws.
     */
    fun shortText(text: String, limit: Int): String = if (text.length <= limit) text else text.take(limit - 1) + "…"

    /**
     * Gives "" when all values are blank or none are passed.
     */
    fun firstNonBlank(vararg values: String): String = values.firstOrNull { it.isNotBlank() } ?: ""

    fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    private fun heading(text: String) = label(text, getColor(R.color.renmeria_primary_dark), 22).apply { setTypeface(typeface, Typeface.BOLD) }

    private fun card(background: Int) = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(background)
        setPadding(dp(16), dp(12), dp(16), dp(12))
        layoutParams = spaced()
    }

    private fun input(hint: String, type: Int) = EditText(this).apply {
        this.hint = hint
        inputType = type
        setBackgroundResource(R.drawable.bg_input)
        setPadding(dp(12), dp(10), dp(12), dp(10))
        layoutParams = spaced()
    }

    /**
     * Lambdas are passed here through SAM conversion. isAllCaps = false keeps each label exactly
     * as written, which the tests' click(text) matches on.
     */
    private fun button(text: String, background: Int, listener: View.OnClickListener) = Button(this).apply {
        this.text = text
        isAllCaps = false
        setTextColor(getColor(R.color.white))
        setBackgroundResource(background)
        layoutParams = spaced()
        setOnClickListener(listener)
    }

    /**
     * Makes fresh params on every call, so no two views share one instance. Each view gets a 10 dp
     * gap above it.
     */
    private fun spaced() = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        .apply { topMargin = dp(10) }

    private companion object {
        /**
         * Text input with the password variation, so what is typed is masked.
         */
        const val PASSWORD = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
