/*
 * Shows a full-screen finger guide with enter and exit animations turned off, using a separate
 * layout on Vivo ROMs. Both touch overrides call finish directly, so any touch closes the screen.
 */
package com.elravo.devicestool.activity

import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.RomUtils
import com.elravo.devicestool.R
import com.obraren.tool.utils.ThreadUtils2

class DeviceGuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing zero for both resources turns off the enter animation.
        overridePendingTransition(0, 0)
        setContentView(
            if (RomUtils.isVivo()) {
                R.layout.layout_finger_toast_v
            } else {
                R.layout.layout_finger_toast
            }
        )
        initView()
    }

    private fun initView() {
        ThreadUtils2.postDelayed(Runnable {
        }, 3000)
    }

    override fun finish() {
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return false
    }

    /**
     * Overriding dispatch means no touch ever reaches child views or onTouchEvent. The first
     * event, usually ACTION_DOWN, finishes the activity, and each later event in the gesture calls
     * finish again.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        finish()
        return false
    }
}
