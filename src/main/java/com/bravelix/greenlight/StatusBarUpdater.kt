/*
 * Applies one of four status-bar looks, chosen by the "topbarcolor" bridge command and run through
 * runOnUiThread. Modes 0 to 2 set the color and the icon style together: the light-status-bar flag
 * gives dark icons over white, and clearing the flags gives light icons over the two dark colors.
 */
package com.bravelix.greenlight

import android.view.View
import androidx.core.content.ContextCompat

class StatusBarUpdater(private val mode:Int,private val activity:MainActivity) : Runnable {
    override fun run() {
        when(mode){
            0 -> {
                activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorWhite)
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            1 -> {
                activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorShadowBlack)
                activity.window.decorView.systemUiVisibility = 0
            }
            2 -> {
                activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorBlack)
                activity.window.decorView.systemUiVisibility = 0
            }
            3 -> {
                // Mode 3 changes only the color and keeps whatever icon style the last mode set.
                activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
            }
            else ->{
                throw NullPointerException()
            }
        }
    }
}
