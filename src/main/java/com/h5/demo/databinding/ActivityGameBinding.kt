/*
 * Inflates activity_game with no parent and finds its WebView, loading view, progress background
 * and reload button by id once, in the constructor, so callers read them as fields and attach the
 * returned FrameLayout root themselves.
 */
package com.h5.demo.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.h5.demo.LoadingView
import com.h5.demo.R

// View binding for layout/activity_game.xml, written by hand as no Gradle build generates it.
class ActivityGameBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    @JvmField val game: WebView = rootView.findViewById(R.id.game)
    @JvmField val loading: LoadingView = rootView.findViewById(R.id.loading)
    @JvmField val progressBg: View = rootView.findViewById(R.id.progress_bg)
    @JvmField val reloadButton: Button = rootView.findViewById(R.id.reload_button)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * JvmStatic makes inflate a real static method, which reflective callers using
         * getMethod("inflate", LayoutInflater) and invoke(null, ...) require.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityGameBinding(inflater.inflate(R.layout.activity_game, null, false) as FrameLayout)
    }
}
