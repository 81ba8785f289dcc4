/*
 * Checks the dashboard and every menu section against the stub server's records for the parent who
 * signs in as 40123456, plus the toast shown when a token is refused. Most tests go through
 * section(), which launches a fresh activity for each screen it checks.
 */
package com.renmeria.sigieapafa

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardTest : AppTest() {
    /** Signs in, opens a section from the dashboard and waits for [shown]; gives the screen's texts. */
    private fun section(name: String, shown: String): List<String> = launch().run {
        // A later launch in the same test finds the saved session and opens the dashboard
        // directly, so only the first call signs in.
        if (!session.hasSession()) signIn()
        click(name)
        waitForText(shown)
        texts()
    }

    @Test
    fun dashboardShowsTheSessionTwoPreviewItemsAndCyclingPhrases() {
        val activity = launch()
        activity.signIn()
        activity.waitForText("Cuota 2026: S/ 80.00")
        activity.waitForText("Faena de limpieza")
        val texts = activity.texts()
        // Exact matches: the hero line comes from cleanLine and the payment line from the preview
        // mapper.
        assertTrue(texts.containsAll(listOf("María Quispe", "I.E. San Martín - 2026", "Mantenimiento: S/ 25.50", "Acuerdos")))
        // These records are expected to be absent from the previews.
        assertFalse(texts.any { it.contains("Cuota 2025") || it.contains("Inicio de clases") })
        // Four seconds covers the 3.2 s delay before the first phrase change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(activity.texts().contains(activity.welcomePhrases[1]))
    }

    @Test
    fun childrenPaymentsAndNotificationsAreTheParentsOwn() {
        val children = section("Mis hijos", "Lucía Quispe")
        assertTrue(children.containsAll(listOf("Aula: 3er grado - A", "Aula: Sin grado", "Estado: retirado")))
        val payments = section("Pagos", "Monto: S/ 25.50")
        assertTrue(payments.containsAll(listOf("Recibo: R-231", "Recibo: V-118", "Recibo: -", "Estudiante: Lucía Quispe")))
        val notifications = section("Notificaciones", "Viernes 6 p. m.")
        assertEquals(3, notifications.count { it.startsWith("🔔") })
        // Records belonging to other parents, whose names contain Ana or José, must not reach this
        // parent.
        assertFalse((children + payments + notifications).any { it.contains("Ana") || it.contains("José") })
    }

    @Test
    fun boardShowsEachRole() {
        val texts = section("Directiva APAFA", "Integrante: Rosa Torres")
        assertTrue(texts.containsAll(listOf("🏛  Tesorero", "Integrante: Carlos Vega", "Grupo: -")))
    }

    @Test
    fun historyTotalsEachYearFromTheRecords() {
        val texts = section("Historial por año", "📚  Año 2025")
        // Years are listed newest first.
        assertEquals(listOf("📚  Año 2026", "📚  Año 2025"), texts.filter { it.startsWith("📚") })
        // One year has 2 children, 2 payments totalling S/ 105.50 and 2 pending; the next check
        // expects another year with 1 child, S/ 70.00 paid and none pending.
        assertTrue(texts.containsAll(listOf("Hijos asociados: 2", "Pagos: 2", "Total pagado: S/ 105.50", "Pendientes: 2")))
        assertTrue(texts.containsAll(listOf("Hijos asociados: 1", "Total pagado: S/ 70.00", "Pendientes: 0")))
    }

    @Test
    fun activitiesCountMarkedAndAttendedApart() {
        val texts = section("Actividades y asistencia", "Marcadas")
        assertTrue(texts.containsAll(listOf("Marcadas: 2 · Asistidas: 2", "Asistencia: No asistió", "Asistencia: Sin marcación")))
    }

    @Test
    fun learningSessionsGatherTheAreasOnce() {
        val texts = section("Sesiones de aprendizaje", "Áreas")
        assertTrue(texts.containsAll(listOf("Áreas: Matemática, Comunicación", "Lectura en voz alta.", "Horario: 08:00 - 09:30")))
    }

    @Test
    fun agreementsGoByNumberThenDateThenTitle() {
        val titles = section("Acuerdos", "📝  Faenas").filter { it.startsWith("📝") }
        // The exact order the comparator chain in showSection must produce.
        assertEquals(listOf("📝  Biblioteca", "📝  Mantenimiento", "📝  Uniforme", "📝  Faenas"), titles)
    }

    @Test
    fun aTokenTheServerRefusesIsToasted() {
        // Saves a token the fresh stub never issued, so the Pagos request gets 401 and load toasts
        // the server's message.
        SessionStore(RuntimeEnvironment.getApplication()).saveAuth("caducado", null, "María Quispe", null, null)
        launch().click("Pagos")
        waitForToast("Tu sesión expiró, vuelve a ingresar")
    }
}
