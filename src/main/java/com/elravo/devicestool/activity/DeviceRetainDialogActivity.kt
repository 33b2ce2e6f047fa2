/*
 * Presents an uninstall confirmation dialog as an activity and logs its display and each button
 * tap through StatsTracker. The cancel button only closes the dialog. The uninstall button calls
 * UninstallHelper.uninstallApp, opens the app details settings and then closes. Back presses are
 * ignored, so a button is the only way out. onResume sets result 10005 once UninstallHelper
 * reports the app uninstalled.
 */
package com.elravo.devicestool.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.elravo.devicestool.R
import com.elravo.devicestool.UninstallHelper
import com.elravo.devicestool.databinding.ActivityDeviceRetainDialogBinding
import com.obraren.tool.base.activity.AbstractActivity
import unnamed.StatsTracker

class DeviceRetainDialogActivity : AbstractActivity<ActivityDeviceRetainDialogBinding>() {

    companion object {

        @JvmStatic
        fun gotoUninstallDialogActivity(context: Context) {
            context.startActivity(
                Intent(context, DeviceRetainDialogActivity::class.java)
            )
        }
    }

    override fun getBinding(inflater: LayoutInflater): ActivityDeviceRetainDialogBinding {
        return ActivityDeviceRetainDialogBinding.inflate(inflater)
    }


    override fun finish() {
        super.finish()
        // The fade pair is applied after super.finish, so it replaces the default closing
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun initData() {

    }

    override fun initView() {
        StatsTracker.track("UnloadRetention", "popup_display", "卸载挽留弹窗展示")
        // Each setForegroundColor colors the segment appended just before it, so the first
        // sentence is dark gray and the second is red-orange.
        SpanUtils.with(binding.tvContent)
            .append("您可选择减少观看广告，")
            .setForegroundColor(Color.parseColor("#222222"))
            .append("卸载后则无法继续清理手机！")
            .setForegroundColor(Color.parseColor("#FA5842"))
            .create()
        binding.tvGotoCancel.setOnClickListener {
            StatsTracker.track("UnloadRetention", "click_element", "减少广告")
            finish()
        }
        binding.tvGotoUninstall.setOnClickListener {
            StatsTracker.track("UnloadRetention", "click_element", "狠心卸载")
            // The steps run in order: request the uninstall, open this app's details settings,
            // then close the dialog.
            UninstallHelper.uninstallApp(this)
            PermissionUtils.launchAppDetailsSettings();
            finish()
        }

    }

    /**
     * The empty body swallows back presses, so the dialog stays until a button is tapped.
     */
    override fun onBackPressed() {

    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so returning from the uninstall flow or the settings
        // screen checks the state again.
        if (UninstallHelper.isAppUninstalled(this)) {
            setResult(10005)
        }
    }
}
