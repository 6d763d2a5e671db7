package com.bratanor.app.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

import app.callbacks2.ViewActionRunnable
import com.bratanor.app.R

/**
 * The launcher: shows the splash while the app starts, then opens the main screen.
 */
class Splash : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shell_splash)
        // Posted, so the splash is drawn before the main screen opens.
        Handler(Looper.getMainLooper()).post(ViewActionRunnable(this))
    }

    fun proceed() {
        startActivity(Intent(this, MainView::class.java))
        finish()
    }
}
