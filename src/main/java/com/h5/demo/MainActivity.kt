/*
 * Shows its own layout, starts Game at once, then finishes, so pressing back in Game does not
 * return to this screen.
 */
package com.h5.demo

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.h5.demo.databinding.ActivityMainBinding
import com.hi.dhl.binding.viewbind.ActivityViewBinding

class MainActivity : AppCompatActivity() {
    private val mBinding: ActivityMainBinding by ActivityViewBinding(ActivityMainBinding::class.java, this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        startActivity(Intent(this,Game::class.java))
        finish()
    }

}
