/*
 * Shared helpers for the Robolectric tests. They walk the container's view tree to read texts,
 * fill the EditTexts in screen order and click buttons by label. Because replies come back through
 * runOnUiThread, results are awaited by repeatedly idling the main looper and polling for a text
 * or a toast.
 */
package com.renmeria.sigieapafa

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.renmeria.sigieapafa.stubs.StubServer
import java.io.File
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs MainActivity against the stub server, started anew on a free port for each test. */
abstract class AppTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; server.port then reports the one actually
        // bound.
        server = StubServer(File("stubs/data.json"), 0)
        System.setProperty("apafa.api.url", "http://127.0.0.1:${server.port}/api/")
    }

    @After
    fun stopServer() = server.stop()

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Depth first, parents before children: the root comes first, then each child's subtree in
     * child order.
     */
    fun MainActivity.views(root: View = findViewById(R.id.mainContainer)): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    fun MainActivity.texts(): List<String> = views().filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * zip stops at the shorter list, so type("40123456") fills only the first field. On the
     * sign-in screen the fields are document, password, code, new password and confirmation, in
     * that order.
     */
    fun MainActivity.type(vararg values: String) =
        views().filterIsInstance<EditText>().zip(values).forEach { (input, value) -> input.setText(value) }

    /**
     * Throws NoSuchElementException when no button has exactly this text.
     */
    fun MainActivity.click(text: String) = views().filterIsInstance<Button>().first { it.text == text }.performClick()

    /**
     * Up to 400 rounds of idling the main looper and sleeping 10 ms, so a condition gets at least
     * four seconds before the test fails.
     */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("Not seen: $what")
    }

    fun MainActivity.waitForText(text: String) = waitFor(text) { texts().any { it.contains(text) } }

    fun waitForToast(text: String) = waitFor(text) { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Credentials of a parent in the stub's data file. "Cerrar sesión" appears only on the
     * dashboard.
     */
    fun MainActivity.signIn() {
        type("40123456", "clave2026")
        click("Ingresar")
        waitForText("Cerrar sesión")
    }
}
