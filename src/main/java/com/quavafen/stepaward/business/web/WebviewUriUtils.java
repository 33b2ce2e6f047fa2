/*
 * Decides how a WebView handles a navigation URI, returning whether the app took it over. Strings
 * starting with "http" go back to the WebView. Any other URI is first tried as an external
 * ACTION_VIEW intent, unless it starts with a prefix from the static allowed list. Strings with
 * the "intent:" scheme get their own parsing, with a fallback URL and an app-market step. The
 * prefix list is shared static state that setAllowedUriPrefixes can replace at any time.
 */
package com.quavafen.stepaward.business.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.base.utils.ToastUtils2;
import com.quavafen.stepaward.business.utils.LogUtils2;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * H5 通用处理
 */
public class WebviewUriUtils {

    /**
     * 匹配这些前缀的uri不走一般的App跳转
     */
    private static ArrayList<String> allowedUriPrefixes = new ArrayList<String>() {
        {
            // The single default prefix; URIs starting with it skip the generic ACTION_VIEW
            // attempt.
            add("hap://app/com.VIP.VIPQuickAPP");
        }
    };

    /**
     * Plain prefix match in list order, stopping at the first hit; an empty or null uri, or an
     * empty or null list, gives false.
     */
    private static boolean isAllowedUri(String uri) {
        if(TextUtils.isEmpty(uri)) {
            return false;
        }

        if(null == allowedUriPrefixes || allowedUriPrefixes.size() == 0) {
            return false;
        }

        for (int i = 0; i < allowedUriPrefixes.size(); i++) {
            String urlPrefix = allowedUriPrefixes.get(i);
            if(uri.startsWith(urlPrefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only two scheme prefixes produce a toast asking the user to install the matching app; any
     * other scheme fails with no message.
     */
    private static void promptInstallApp(String url, Context ctx) {
        if(TextUtils.isEmpty(url)) {
            return ;
        }

        if(url.startsWith("weixin")) {
            ToastUtils2.showToast(ctx, "请先安装微信app");
        }

        if(url.startsWith("alipays")) {
            ToastUtils2.showToast(ctx, "请先安装支付宝app");
        }
    }

    /**
     * 设置uri前缀列表，为null时不做修改
     * @param urls uri前缀列表
     */
    public static void setAllowedUriPrefixes(ArrayList<String> urls) {
        // The caller's list object itself is stored, so later changes the caller makes to it
        // change the matching here.
        if(null != urls) {
            LogUtils2.log("init " + urls.toString());
            allowedUriPrefixes = urls;
        }
    }

    /**
     * Returns false only for strings starting with "http", which covers "https" too. Every other
     * path returns true, so the WebView never loads a non-http URI itself, even when nothing could
     * open it.
     */
    public static boolean shouldOverrideUrlLoading(WebView view, final Uri uri) {
        final String uriStr = uri.toString();
        LogUtils2.log(uriStr);
        //正常的http请求和https请求
        if (uriStr.startsWith("http")) {
            return false;
        }
        // The application context is used because the activities started below run with
        // FLAG_ACTIVITY_NEW_TASK and do not depend on the WebView's own context.
        Context appCtx = view.getContext().getApplicationContext();
        PackageManager packageManager = appCtx.getPackageManager();

        // When the generic attempt succeeds it returns here. When no app resolves, or
        // startActivity throws, control falls through to the "intent:" check below, so an
        // "intent:" URI can reach that branch after a failed attempt.
        if(!isAllowedUri(uriStr)) {
            // 一般的App跳转
            final Intent appIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uriStr));
            if (appIntent.resolveActivity(packageManager) != null) {
                //跳转到别的App可能抛出异常
                try{
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appCtx.startActivity(appIntent);
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                promptInstallApp(uriStr, appCtx);
            }
        }


        // Allowed-prefix URIs and failed generic attempts both reach this point; anything that is
        // not "intent:" ends at the final return true.
        if (uriStr.startsWith("intent:")) {
            try {
                final Intent appIntent = Intent.parseUri(uriStr, Intent.URI_INTENT_SCHEME);
                appIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector and adding BROWSABLE means resolution goes
                // only through action, data and categories, not through an explicit target named
                // in the URI.
                appIntent.setComponent(null);
                appIntent.setSelector(null);
                if (appIntent.resolveActivity(appCtx.getPackageManager()) == null) {
                    //未安装时检查是否指定了fallback url
                    final String fallbackStr = appIntent.getStringExtra("browser_fallback_url");
                    if (fallbackStr != null) {
                        view.loadUrl(fallbackStr);
                        SensorsDataAutoTrackHelper.loadUrl2(view, fallbackStr);
                        return true;
                    } else {
                        //没有fallback url的时候，尝试跳转到应用市场
                        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://" + "details?id=" + appIntent.getPackage()));
                        if (intent.resolveActivity(packageManager) != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appCtx.startActivity(intent);
                            return true;
                        }
                        // True even when no market app resolves, so the link is consumed silently.
                        return true;
                    }
                }
                //已安装，直接打开
                try{
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appCtx.startActivity(appIntent);
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // Parse errors and failed launches also end here, so the WebView does not navigate.
        return true;
    }

}
