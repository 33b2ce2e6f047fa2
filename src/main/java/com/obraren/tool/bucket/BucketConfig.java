/*
 * Holds the settings a host app hands to the bucket module: display texts, links, the activity
 * classes to route to, interceptor classes, and collaborators such as an ad provider, a stat
 * tracker and a service callback. Instances come from the nested Builder. Its build copies the
 * builder's fields into a fresh config, applies the debug flag to DebugUtils and DebugLogger, and
 * fills content from label when content is empty. After build, only the loader, extra and retry
 * count can change through setters on the config; every other field is read through getters.
 * BucketManager.init keeps one config for static access.
 */
package com.obraren.tool.bucket;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zensaza.app.StringCrypto;
import com.obraren.tool.utils.DebugLogger;
import com.obraren.tool.utils.DebugUtils;

import java.util.List;

import net.keep.NotificationConfig;

import unnamed.AdProvider;
import unnamed.ServiceCallback;
import unnamed.StatTracker;

/**
 * 桶子的配置
 */
public class BucketConfig {

    /**
     * Besides being shown as is, label is what build copies into content when no content was
     * given.
     */
    private String label = "";
    private String source = "";
    /**
     * token, secret, nickname, remark and extraInfo have no Builder setter and build never assigns
     * them, so every built config keeps these initial values and their getters return them
     * unchanged.
     */
    private String token = StringCrypto.encrypt("");
    private String schemeName = "";
    private String deepLink = "";
    /**
     * tagName, hint, channelName, sourceId and userId start as null here and in the Builder.
     * Unlike the empty-string fields, their getters return null unless the matching Builder setter
     * was called.
     */
    private String tagName;
    private String actionName = StringCrypto.encrypt("");
    /**
     * Starts empty and Builder.setKeyword takes a non-null value, so the getter yields a string as
     * long as callers respect the annotation.
     */
    @NonNull
    private String keyword = "";
    private String hint;
    private String message = "";
    private String secret = StringCrypto.encrypt("");
    private String shareText = StringCrypto.encrypt("");
    private String title = "";
    /**
     * needsLogin is false unless Builder.setNeedsLogin(true) is called.
     */
    private boolean needsLogin;
    private String channelName;
    private String imageUrl = "";
    private String subtitle = "";
    /**
     * False on a bare instance, but the Builder starts it at true. Built configs therefore
     * auto-close unless setAutoClose(false) is called.
     */
    private boolean autoClose;
    private NotificationConfig notificationConfig;
    private String sourceId;
    private String baseUrl = StringCrypto.encrypt("");
    private String buttonText = "";
    private String tipText = StringCrypto.encrypt("");
    private String description = "";
    private int priority;
    /**
     * loader is one of three fields, with extra and retryCount, that also have a setter on the
     * config. It can be replaced after build, and later getLoader calls see the new tracker.
     */
    private StatTracker loader;
    private ServiceCallback callback;
    private int retryCount;
    private String iconUrl = "";
    private String content = "";
    private String extraInfo = StringCrypto.encrypt("");
    private AdProvider adProvider;
    private Object extra;
    private boolean debug;
    private String version = "";
    /**
     * Zero on a bare instance; the Builder's default is 1, so built configs carry 1 unless
     * setRequestCode is called.
     */
    private int requestCode;
    private String routePath = "";
    private String remark = StringCrypto.encrypt("");
    private String nickname = StringCrypto.encrypt("");
    /**
     * silent and visible are both false unless the Builder turns them on.
     */
    private boolean silent = false;
    private boolean visible = false;
    private String userId;
    /**
     * Null on a bare instance, whereas the Builder starts it from a StringCrypto.encrypt value.
     * Built configs get that value unless setPageTitle supplies another.
     */
    private String pageTitle;
    private String pageName = StringCrypto.encrypt("");

    /**
     * Has no initialiser and is filled only from Builder.setTargetActivity. A builder that never
     * calls it produces a config whose getTargetActivity returns null despite the annotation.
     */
    @NonNull
    private Class<?> targetActivity;
    /**
     * Same rule as targetActivity: non-null only when Builder.setFallbackActivity was called
     * before build.
     */
    @NonNull
    private Class<?> fallbackActivity;
    /**
     * build assigns the builder's list reference, so a caller that later changes the list it
     * passed to setInterceptors changes what this config sees. It is null when setInterceptors was
     * never called.
     */
    private List<Class<?>> interceptors;
    /**
     * Filled in build from the Builder's cached flag, which is set through setCached; no builder
     * field is named sdkEnabled.
     */
    private boolean sdkEnabled;


    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the keyword from setKeyword, or the empty initial value if none was set.
     */
    @NonNull
    public String getKeyword() {
        return keyword;
    }

    public String getRoutePath() {
        return routePath;
    }

    public String getUserId() {
        return userId;
    }

    public AdProvider getAdProvider() {
        return adProvider;
    }

    public String getVersion() {
        return version;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getTipText() {
        return tipText;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getContent() {
        return content;
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public String getRemark() {
        return remark;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Null unless the Builder was given a target activity.
     */
    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    public String getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null unless the Builder was given a fallback activity.
     */
    public Class<?> getFallbackActivity() {
        return fallbackActivity;
    }

    public String getNickname() {
        return nickname;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    /**
     * Returns the stored list itself, not a copy, or null when no interceptors were set.
     */
    public List<Class<?>> getInterceptors() {
        return interceptors;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Always the initial encrypted value, since build never overrides it.
     */
    public String getToken() {
        return token;
    }

    public StatTracker getLoader() {
        return loader;
    }

    public String getSecret() {
        return secret;
    }

    public String getShareText() {
        return shareText;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Replaces the tracker on an already-built config without touching the Builder it came from.
     */
    public void setLoader(StatTracker loader) {
        this.loader = loader;
    }

    /**
     * Overwrites the extra object after build; the Builder's own extra field is unaffected.
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getActionName() {
        return actionName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public ServiceCallback getCallback() {
        return callback;
    }

    public boolean isNeedsLogin() {
        return needsLogin;
    }

    public boolean isSilent() {
        return silent;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    /**
     * Lets the retry count change after build; the value is stored as given, with no range check.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Collects settings through chained setters that each return this, then turns them into a
     * BucketConfig with build. Each build call creates a new config from the builder's current
     * values, so one builder can produce several configs. Reference fields such as interceptors,
     * extra and the collaborators are shared between them.
     */
    public static final class Builder {
        private String label = "";
        private String source = "";
        private String tagName;
        private String schemeName = "";
        private String deepLink = "";
        private String actionName = StringCrypto.encrypt("");
        private String hint;
        private String message = "";
        private String shareText = StringCrypto.encrypt("");
        private String title = "";
        private boolean needsLogin;
        private String channelName;
        private String iconUrl = "";
        private String imageUrl = "";
        private String subtitle = "";
        /**
         * Default true, unlike a bare BucketConfig, so auto-close is on unless turned off.
         */
        private boolean autoClose = true;
        private NotificationConfig notificationConfig;
        private String sourceId;
        private String baseUrl = StringCrypto.encrypt("");
        private String buttonText = "";
        private String tipText = StringCrypto.encrypt("");
        private String pageTitle = StringCrypto.encrypt("");
        private String description = "";
        private int priority = 0;
        private StatTracker loader;
        private ServiceCallback callback;
        private int retryCount;
        private String content = "";
        private Object extra;
        private boolean debug;
        private String version = "";
        /**
         * Default request code of 1, carried into the config unless setRequestCode is called.
         */
        private int requestCode = 0x1;
        private String routePath = "";
        private boolean silent = false;
        private boolean visible;
        private String userId;
        private String pageLabel;
        private String pageName = StringCrypto.encrypt("");

        @NonNull
        private Class<?> targetActivity;
        @NonNull
        private Class<?> fallbackActivity;
        @NonNull
        private String keyword = "";
        private List<Class<?>> interceptors;
        private AdProvider adProvider;
        /**
         * Ends up as the config's sdkEnabled in build.
         */
        private boolean cached;

        /**
         * Same as new Builder(); it is only a chaining-friendly entry point.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setNotificationConfig(NotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setCallback(ServiceCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setShareText(String shareText) {
            this.shareText = shareText;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setPageLabel(String pageLabel) {
            this.pageLabel = pageLabel;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder setSchemeName(String schemeName) {
            this.schemeName = schemeName;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTagName(String tagName) {
            this.tagName = tagName;
            return this;
        }

        /**
         * Needs to be called for the built config's targetActivity to be non-null.
         */
        public Builder setTargetActivity(@NonNull Class<?> activity) {
            this.targetActivity = activity;
            return this;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setKeyword(@NonNull String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        /**
         * Copies the configured fields onto a new instance in one pass, then runs two steps that
         * depend on them: the debug flag is applied globally, and content falls back to label. The
         * fallback tests the builder's content field, which was just copied, so the outcome
         * matches testing the config's content.
         */
        public BucketConfig build() {
            BucketConfig config = new BucketConfig();

            config.deepLink = deepLink;
            config.label = label;
            config.keyword = keyword;
            config.shareText = shareText;
            config.message = message;
            config.title = title;
            config.imageUrl = imageUrl;
            config.subtitle = subtitle;
            config.content = content;
            config.description = description;
            config.channelName = channelName;
            config.interceptors = interceptors;
            config.source = source;
            config.schemeName = schemeName;
            config.version = version;
            config.autoClose = autoClose;
            config.baseUrl = baseUrl;
            config.extra = extra;
            config.actionName = actionName;
            config.visible = visible;
            // The builder's cached flag is stored under the name sdkEnabled.
            config.sdkEnabled = cached;
            config.iconUrl = iconUrl;
            config.buttonText = buttonText;
            config.retryCount = retryCount;
            config.debug = debug;
            config.notificationConfig = notificationConfig;
            config.routePath = routePath;
            config.sourceId = sourceId;
            config.tagName = tagName;
            config.hint = hint;
            config.needsLogin = needsLogin;
            config.targetActivity = targetActivity;
            config.fallbackActivity = fallbackActivity;
            config.tipText = tipText;
            config.silent = silent;
            config.pageTitle = pageTitle;
            config.adProvider = adProvider;
            config.callback = callback;
            config.loader = loader;
            config.requestCode = requestCode;
            config.priority = priority;
            config.userId = userId;
            config.pageName = pageName;

            // Side effect beyond this object: each build applies this builder's debug flag to
            // DebugUtils and DebugLogger. BucketManager.init later checks DebugUtils.isDebug to
            // decide ARouter's debug switches and crash reporting, so building with setDebug(true)
            // before init enables those.
            DebugUtils.setDebug(debug);
            DebugLogger.setDebug(debug);

            // content falls back to the label when not set
            if (TextUtils.isEmpty(content)) {
                // TextUtils.isEmpty treats null and empty alike, so setContent(null) triggers the
                // fallback too. For example, label "Steps" with content unset gives content
                // "Steps", while content "Walk" is kept. An empty label leaves content empty.
                config.content = label;
            }
            return config;
        }

        public Builder setCached(boolean cached) {
            this.cached = cached;
            return this;
        }

        public Builder setLoader(StatTracker loader) {
            this.loader = loader;
            return this;
        }

        public Builder setFallbackActivity(@NonNull Class<?> fallbackActivity) {
            this.fallbackActivity = fallbackActivity;
            return this;
        }

        public Builder setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAdProvider(AdProvider adProvider) {
            this.adProvider = adProvider;
            return this;
        }

        public Builder setNeedsLogin(boolean needsLogin) {
            this.needsLogin = needsLogin;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setRoutePath(String routePath) {
            this.routePath = routePath;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * The list is stored by reference and handed unchanged to the config in build.
         */
        public Builder setInterceptors(@NonNull List<Class<?>> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }
}
