/*
 * Fills in a notification's title, text and content intent, sets mainIntent as its full-screen
 * intent, and returns the same object so calls can be chained.
 */
package melnelin;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationHelper {

	public static Notification applyNotificationInfo(Notification notification,
			Context context, CharSequence contentTitle,
			CharSequence contentText, PendingIntent contentIntent,
			PendingIntent mainIntent) {

		notification
				.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.fullScreenIntent = mainIntent;

		return notification;
	}

}
