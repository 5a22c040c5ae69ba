/*
 * Hosts a web game full screen: it hides the system bars, configures a WebView and loads one fixed
 * page. loadUrl serves both the first load and the reload button, showing the loading view and
 * hiding the button before each load. A WebViewClient waits for a committed page whose URL
 * contains "lobby", then swaps the loading view for the reload button and removes the progress
 * background. Lifecycle callbacks pause and resume the WebView, and onDestroy detaches it before
 * destroying it.
 */
package com.h5.demo

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.h5.demo.databinding.ActivityGameBinding
import com.hi.dhl.binding.viewbind.ActivityViewBinding

class Game : AppCompatActivity() {
    private val mBinding: ActivityGameBinding by ActivityViewBinding(ActivityGameBinding::class.java, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hideUI reads mBinding.root, so the binding is accessed here before setContentView
        // attaches it.
        hideUI()
        setContentView(mBinding.root)
        with(mBinding.game) {
            //启用js
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true //支持viewport标签
            settings.loadWithOverviewMode = true  //缩放至屏幕大小
            settings.domStorageEnabled = true  //开启本地存储
            settings.displayZoomControls = false //隐藏内建缩放栏
            settings.loadsImagesAutomatically = true //加载图片
            settings.defaultTextEncodingName = "utf-8"
            // Lets an https page pull in plain http subresources instead of blocking them.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // Pins page text at 100 percent, so the system font scale does not resize the game's
            // text.
            settings.textZoom = 100
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView?, url: String?, favicon: Bitmap?
                ) {

                }

                override fun onPageFinished(view: WebView?, url: String?) {

                }

                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)
                    // 进入大厅后隐藏加载界面
                    if (url !=null&&url.contains("lobby")){
                        with(mBinding) {
                            // The progress background fades from fully opaque to transparent over
                            // 400 ms, and stays hidden once the fade ends.
                            val alpha = AlphaAnimation(1f, 0f)
                            alpha.duration = 400
                            loading.visibility = View.GONE
                            reloadButton.visibility = View.VISIBLE
                            progressBg.startAnimation(alpha)
                            progressBg.visibility = View.GONE
                        }
                    }
                }
            }
            loadUrl()
            // The button becomes visible only after the lobby appears; tapping it shows the
            // loading view again until the next lobby commit, while progressBg stays gone.
            mBinding.reloadButton.setOnClickListener {
                loadUrl()
            }
        }
    }


    private fun loadUrl() {
        with(mBinding) {
            loading.visibility = View.VISIBLE
            reloadButton.visibility = View.INVISIBLE
        }
        mBinding.game.loadUrl(GAME_URL)
    }

    /**
     * Lets the layout draw behind the system bars and hides them; with this behavior a swipe shows
     * them only temporarily.
     */
    private fun hideUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, mBinding.root)
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Bars shown by a swipe or by another window can stay visible, so they are hidden again each
     * time this window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideUI()
        }
    }

    /**
     * WebView pausing follows onStart and onStop, so the page keeps running while the activity is
     * visible but not in front.
     */
    override fun onStart() {
        super.onStart()
        mBinding.game.onResume()
    }

    override fun onStop() {
        super.onStop()
        mBinding.game.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        with(mBinding.game) {
            (parent as ViewGroup).removeView(this)
            destroy()
        }
    }


    companion object {
        private const val GAME_URL = "https://www.game-portal.example/game/trial/trial.html"

    }

}
