/*
 * Animates four dots as a loading indicator, driven by this view's own visibility changes.
 * Becoming visible starts a main-thread coroutine loop that shows the dots one by one, pauses,
 * then hides them in reverse order. Becoming GONE or detaching from the window cancels the loop.
 */
package com.h5.demo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dot1 by lazy { findViewById<View>(R.id.dot1) }
    private val dot2 by lazy { findViewById<View>(R.id.dot2) }
    private val dot3 by lazy { findViewById<View>(R.id.dot3) }
    private val dot4 by lazy { findViewById<View>(R.id.dot4) }

    /**
     * Holds the running loop; it is cancelled before a new one starts, so only one loop drives the
     * dots at a time.
     */
    private var job: Job? = null

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // A fresh list on each call; the loop reverses it in place twice per cycle, which restores
        // the original order.
        val list = ArrayList<View>()
        list.add(dot1)
        list.add(dot2)
        list.add(dot3)
        list.add(dot4)
        when (visibility) {
            VISIBLE -> {
                // 依次显示圆点，停顿后再反向依次隐藏，循环执行
                job?.cancel()
                // Runs on the main dispatcher because it changes view visibility. One cycle takes
                // 4 × 200 + 1000 + 4 × 100 = 2200 ms.
                job = GlobalScope.launch(Dispatchers.Main) {
                    while (true) {
                        for (dot in list) {
                            dot.visibility = VISIBLE
                            delay(200)
                        }
                        delay(1000)
                        list.reverse()
                        for (dot in list) {
                            dot.visibility = INVISIBLE
                            delay(100)
                        }
                        list.reverse()
                    }
                }
            }

            // Only GONE clears the dots; INVISIBLE leaves the loop running.
            GONE -> {
                job?.cancel()
                for (dot in list) {
                    dot.visibility = INVISIBLE
                }
            }

            INVISIBLE -> {

            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the loop once the view leaves the window, so it no longer touches these dots.
        job?.cancel()
    }
}
