/*
 * Covers the sign-in screen against the stub server: a good and a wrong password, a one-time
 * account activation, the client-side checks that stop a request before it is sent, and signing
 * out.
 */
package com.renmeria.sigieapafa

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {
    @Test
    fun startShowsSignInThenDashboardOnceSignedIn() {
        val activity = launch()
        assertTrue(activity.texts().containsAll(listOf("Ingresar", "Activar cuenta")))
        activity.signIn()
        assertTrue(activity.texts().contains("María Quispe"))
        // A second launch reads the saved session, so it opens the dashboard without any typing.
        assertTrue("a saved session opens the dashboard", launch().texts().contains("María Quispe"))
    }

    @Test
    fun wrongPasswordToastsTheServerMessage() {
        val activity = launch()
        activity.type("40123456", "otra")
        activity.click("Ingresar")
        waitForToast("Documento o contraseña incorrectos")
        assertFalse(activity.session.hasSession())
    }

    @Test
    fun activationOpensTheDashboardOnceAndIsThenRefused() {
        val activity = launch()
        // The empty string leaves the password field blank; the other four values fill the
        // activation fields in order.
        activity.type("41234567", "", "ACT-7351", "nueva123", "nueva123")
        activity.click("Activar cuenta")
        activity.waitForText("José Mamani")
        activity.click("Cerrar sesión")
        // The stub answers a second activation of the same account with 409. Signing in with the
        // password set by the first activation must still work.
        activity.type("41234567", "", "ACT-7351", "otra456", "otra456")
        activity.click("Activar cuenta")
        waitForToast("La cuenta ya está activada")
        activity.type("41234567", "nueva123")
        activity.click("Ingresar")
        activity.waitForText("José Mamani")
    }

    @Test
    fun blankOrMismatchedFieldsSendNothing() {
        val activity = launch()
        activity.type("40123456")
        activity.click("Ingresar")
        // Checked at once, because these checks run on the main thread before any thread starts.
        assertEquals("Ingresa tu documento y contraseña", ShadowToast.getTextOfLatestToast())
        activity.type("41234567", "", "ACT-7351", "nueva123", "nueva124")
        activity.click("Activar cuenta")
        assertEquals("Las contraseñas no coinciden", ShadowToast.getTextOfLatestToast())
        // Gives any request that was wrongly started time to finish before checking that no token
        // was saved.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.session.token)
    }

    @Test
    fun signOutShowsSignInAndKeepsTheDeviceId() {
        val activity = launch()
        val device = activity.session.deviceUuid
        activity.signIn()
        activity.click("Cerrar sesión")
        assertTrue(activity.texts().contains("Ingresar"))
        assertFalse(activity.session.hasSession())
        assertEquals(device, activity.session.deviceUuid)
    }
}
