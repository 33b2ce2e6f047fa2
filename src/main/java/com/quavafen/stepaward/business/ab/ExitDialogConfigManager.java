/*
 * Reads the exit dialog config string from the tool prefs and parses it with fastjson on every
 * call. Nothing is cached, so a newly stored value takes effect on the next read.
 */
package com.quavafen.stepaward.business.ab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.tool.utils.PrefsUtils;
import com.quavafen.stepaward.business.net.bean.ExitDialogConfigBean;

/**
 * The exit dialog's A/B config, kept by the app as JSON (an {@link ExitDialogConfigBean}) in
 * the tool prefs. The retain campaign is enabled while a stored config holds one.
 */
public final class ExitDialogConfigManager {
    public static final String KEY_CONFIG = "exit_dialog_config";
    private static final ExitDialogConfigManager INSTANCE = new ExitDialogConfigManager();

    private ExitDialogConfigManager() {
    }

    public static ExitDialogConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        // Parses again on each call. A missing string and a config without retainActivitiesConfig
        // both give false.
        return getConfig() != null;
    }

    public ExitDialogConfigBean.RetainActivitiesConfigBean getConfig() {
        String json = PrefsUtils.getString(KEY_CONFIG);
        // An empty or missing value means there is no config, so the parser is skipped.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ExitDialogConfigBean bean = JSON.parseObject(json, ExitDialogConfigBean.class);
        return bean == null ? null : bean.getRetainActivitiesConfig();
    }
}
