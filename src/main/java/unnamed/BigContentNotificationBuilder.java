/*
 * Fills an expanded notification layout with the message's title, its content, the current time
 * and the basic content, then shows or hides an expandable image depending on whether its bitmap
 * loads. applyBigContentView builds the RemoteViews, calls addBasicContent and then
 * addExpandableImage, and attaches the result as the notification's bigContentView. It does any of
 * this only when MinSdkChecker reports that notification building is supported.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

/**
 * Build the big contents for notifications.
 */
public class BigContentNotificationBuilder extends BaseNotificationBuilder {
    public BigContentNotificationBuilder(Context context, PushNotificationBuilder notificationBuilder) {
        super(context, notificationBuilder);
    }

    /**
     * Returns without touching the image view when the message has no notification style or
     * shouldSkip() is true. Otherwise it shows the view only when the URL is non-empty and
     * loadBitmap returns a bitmap. It hides the view in every other case, so an empty URL or a
     * failed load leaves no blank image slot.
     */
    private void addExpandableImage(RemoteViews bigContentRemoteView, MessageV3 messageV3) {
        if (messageV3.getmNotificationStyle() == null || shouldSkip()) {
            return;
        }
        if (!TextUtils.isEmpty(messageV3.getmNotificationStyle().getExpandableImageUrl())) {
            Bitmap bitmap = loadBitmap(messageV3.getmNotificationStyle().getExpandableImageUrl());
            if (bitmap != null) {
                bigContentRemoteView.setViewVisibility(NotificationIds.getImageViewId(context), View.VISIBLE);
                bigContentRemoteView.setImageViewBitmap(NotificationIds.getImageViewId(context), bitmap);
                return;
            }
        }
        bigContentRemoteView.setViewVisibility(NotificationIds.getImageViewId(context), View.GONE);
    }

    @Override
    protected void applyBigContentView(Notification notification, MessageV3 messageV3) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            RemoteViews bigContentRemoteViews = new RemoteViews(context.getPackageName(), NotificationIds.getLayoutId(context));
            bigContentRemoteViews.setTextViewText(NotificationIds.getTitleId(context), messageV3.getTitle());
            bigContentRemoteViews.setTextViewText(NotificationIds.getContentId(context), messageV3.getContent());
            // RemoteViews.setLong calls the view's setTime method with the time the layout is
            // built, not a time carried by the message.
            bigContentRemoteViews.setLong(NotificationIds.getTimeId(context), "setTime", System.currentTimeMillis());
            addBasicContent(bigContentRemoteViews, messageV3);
            addExpandableImage(bigContentRemoteViews, messageV3);
            notification.bigContentView = bigContentRemoteViews;
        }
    }
}
