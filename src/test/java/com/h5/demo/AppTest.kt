/*
 * Robolectric tests drive a Game activity that each test instance builds and sets up, and check
 * its WebView through the shadow's client and last loaded URL. Visibility is compared as short
 * strings from shown, one character per view, and looper time is advanced by hand to step the
 * loading animation frame by frame.
 */
package com.h5.demo

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets.Type
import android.view.WindowInsetsController
import android.webkit.WebSettings
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val gameUrl = "https://www.game-portal.example/game/trial/trial.html"
    private val lobbyUrl = "https://www.game-portal.example/game/trial/lobby.html"
    /**
     * JUnit makes a new instance per test method, so every test starts from a freshly set-up
     * activity.
     */
    private val controller = Robolectric.buildActivity(Game::class.java).setup()
    private val game = controller.get()
    private val web = game.findViewById<WebView>(R.id.game)
    private val client = shadowOf(web).webViewClient

    // One character a view: o VISIBLE, . INVISIBLE, - GONE.
    private fun shown(vararg ids: Int) = ids.joinToString("") { "o.-"[game.findViewById<View>(it).visibility / 4].toString() }
    /**
     * Order is progress background, loading, reload button; shown maps visibility 0, 4 and 8 to
     * index 0, 1 and 2 by dividing by 4.
     */
    private fun overlay() = shown(R.id.progress_bg, R.id.loading, R.id.reload_button)

    @Test
    fun launcherOpensGameAndFinishes() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName)
        // The launcher intent must resolve to MainActivity, which starts Game and finishes itself.
        assertEquals(MainActivity::class.java.name, game.packageManager.resolveActivity(launch, 0)!!.activityInfo.name)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ComponentName(main, Game::class.java), next.component)
        assertTrue(main.isFinishing)
        val opened = Robolectric.buildActivity(Game::class.java, next).setup().get()
        assertEquals(gameUrl, shadowOf(opened.findViewById<WebView>(R.id.game)).lastLoadedUrl)
    }

    @Test
    fun gamePageIsSetUpAndLoads() {
        assertSame(web.parent, game.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        with(web.settings) {
            // Values follow the template order: JavaScript, wide viewport, overview mode, DOM
            // storage, zoom controls off, images, encoding, text zoom 100, mixed content.
            assertEquals("true true true true false true utf-8 100 ${WebSettings.MIXED_CONTENT_ALWAYS_ALLOW}",
                "$javaScriptEnabled $useWideViewPort $loadWithOverviewMode $domStorageEnabled $displayZoomControls " +
                    "$loadsImagesAutomatically $defaultTextEncodingName $textZoom $mixedContentMode")
        }
        assertEquals(gameUrl, shadowOf(web).lastLoadedUrl)
        assertEquals("oo.", overlay())
    }

    @Test
    fun loadingDotsShowThenHideInReverseAndLoopUntilGone() {
        val dots = intArrayOf(R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4)
        // Takes 24 samples: the first at time 0, then one every 100 ms, so sample n is at n×100
        // ms.
        val seen = (0..23).map { ShadowLooper.idleMainLooper(if (it == 0) 0 else 100, TimeUnit.MILLISECONDS); shown(*dots) }
        // One cycle is 22 frames: each of the first three dots holds two frames, all four hold
        // twelve, then they hide in reverse one per frame; samples 22 and 23 restart the cycle.
        val cycle = listOf("o...", "o...", "oo..", "oo..", "ooo.", "ooo.") + List(12) { "oooo" } +
            listOf("ooo.", "oo..", "o...", "....")
        assertEquals(cycle + cycle.take(2), seen)
        // Hiding the loading view must stop the loop, so three more seconds leave every dot
        // hidden.
        game.findViewById<View>(R.id.loading).visibility = View.GONE
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals("....", shown(*dots))
    }

    @Test
    fun onlyLobbyPageHidesOverlay() {
        // Neither the game URL nor a null URL changes the overlay.
        client.onPageCommitVisible(web, gameUrl)
        client.onPageCommitVisible(web, null)
        assertEquals("oo.", overlay())
        client.onPageCommitVisible(web, lobbyUrl)
        // Only the lobby hides background and loading and shows the reload button.
        assertEquals("--o", overlay())
    }

    @Test
    fun reloadStartsAgainFromGameUrl() {
        web.loadUrl(lobbyUrl)
        client.onPageCommitVisible(web, lobbyUrl)
        game.findViewById<View>(R.id.reload_button).performClick()
        // After reload the background stays gone, loading shows again and the button is invisible.
        assertEquals("-o.", overlay())
        assertEquals(gameUrl, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun systemBarsHiddenAndHiddenAgainOnFocus() {
        val bars = game.window.insetsController!!
        val systemBars = Type.statusBars() or Type.navigationBars()
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.systemBarsBehavior)
        // Masked to status and navigation bars, the requested types are 0 when both are hidden.
        assertEquals(0, bars.requestedVisibleTypes and systemBars)
        bars.show(systemBars)
        assertEquals(systemBars, bars.requestedVisibleTypes and systemBars)
        // Regaining focus must hide bars that were shown again.
        game.onWindowFocusChanged(true)
        assertEquals(0, bars.requestedVisibleTypes and systemBars)
    }

    @Test
    fun webViewFollowsLifecycle() {
        assertTrue(shadowOf(web).wasOnResumeCalled())
        controller.pause().stop()
        assertTrue(shadowOf(web).wasOnPauseCalled())
        with(game.findViewById<View>(R.id.loading)) { visibility = View.INVISIBLE; visibility = View.VISIBLE }
        controller.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // After destroy, a second of looper time must still leave the fourth dot hidden, with the
        // WebView detached and destroyed.
        assertEquals(".", shown(R.id.dot4))
        assertNull(web.parent)
        assertTrue(shadowOf(web).wasDestroyCalled())
    }
}
