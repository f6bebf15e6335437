/*
 * Initializes LitePal once with the application at startup, before database access.
 */
package com.quadetec.yoho.notes.apps

import android.app.Application
import org.litepal.LitePal

class MainApplication: Application() {

    override fun onCreate() {
        super.onCreate()
        LitePal.initialize(this)
    }

}
