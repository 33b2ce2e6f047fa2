/*
 * Notification builder that adds an expandable big-text style to push notifications, filling it
 * from the pushed message.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigTextPushBuilder extends BaseNotificationBuilder {

	public BigTextPushBuilder(Context context, PushNotificationBuilder notificationBuilder) {
		super(context, notificationBuilder);
	}

	/**
	 * This hook only changes the builder when MinSdkChecker allows it. The message title becomes
	 * the expanded title, and the message style's expandable text becomes the body. Otherwise the
	 * builder is left as it is.
	 */
	@Override
	protected void applyBigTextStyle(Notification.Builder builder, MessageV3 msg) {
		if (MinSdkChecker.isSupportNotificationBuild()) {
			Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
			bigTextStyle.setBigContentTitle(msg.getTitle());
			bigTextStyle.bigText(msg.getmNotificationStyle().getExpandableText());
			builder.setStyle(bigTextStyle);
		}
	}
}
