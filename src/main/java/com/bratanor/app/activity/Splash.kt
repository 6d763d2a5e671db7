package com.bratanor.app.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

import app.callbacks2.ViewActionRunnable
import com.bratanor.app.R

class Splash : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())

    private val proceedAction = ViewActionRunnable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shell_splash)
        handler.postDelayed(proceedAction, SPLASH_DURATION_MS)
    }

    override fun onDestroy() {
        handler.removeCallbacks(proceedAction)
        super.onDestroy()
    }

    fun proceed() {
        startActivity(Intent(this, MainView::class.java))
        finish()
    }

    companion object {
        const val SPLASH_DURATION_MS = 1000L
    }
}
