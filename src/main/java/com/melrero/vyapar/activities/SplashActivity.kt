/*
 * Shows a logo, then opens LicenseActivity after a three-second delay posted in onCreate;
 * onDestroy clears that pending task through the same Handler.
 */
package com.melrero.vyapar.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView

import com.melrero.vyapar.R

class SplashActivity : AppCompatActivity() {

    /**
     * The no-argument Handler binds to the creating thread's looper, so the delayed task runs on
     * the UI thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        if("hotel" == "orders" ) {
            //vyapar logo
            findViewById<ImageView>(R.id.logoImageView).setImageDrawable(ContextCompat.getDrawable(this,R.drawable.vyaparlogo))
        } else {
            //app icon
            findViewById<ImageView>(R.id.logoImageView).setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.appicon))
        }

        // Display the splash screen for 3 seconds
        handler.postDelayed({
            val intent = Intent(this, LicenseActivity::class.java)
            startActivity(intent)
            // Finishing takes the splash off the back stack, so Back from the licence screen does
            // not return here.
            finish()
        }, 3000)
    }

    // A splash closed within the 3 seconds does not open the licence screen.
    override fun onDestroy() {
        // A null token removes every pending callback and message.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
