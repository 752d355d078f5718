/*
 * Turns an incoming broadcast's extras into a system notification. Title, text, ticker, colour,
 * icons and default sound, vibration and lights all come from the intent. The intent's id keys
 * both the posted notification and its tap action, and the tap action opens the activity class
 * named in the unityClass extra.
 */
package net.calravex.unitynotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

// Shows the notification that OnBootReceiver's alarm carries.
public class UnityNotificationManager extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id extra gives 0, so every broadcast without one shares notification slot 0.
		int id = intent.getIntExtra("id", 0);
		Resources res = context.getResources();
		// getIdentifier returns 0 when no drawable has that name. A missing small icon then falls
		// back to the app icon, and a missing large icon is simply not set.
		int smallIcon = res.getIdentifier(intent.getStringExtra("s_icon"), "drawable", context.getPackageName());
		int largeIcon = res.getIdentifier(intent.getStringExtra("l_icon"), "drawable", context.getPackageName());

		Notification.Builder builder = new Notification.Builder(context)
			.setContentTitle(intent.getStringExtra("title"))
			.setContentText(intent.getStringExtra("message"))
			.setTicker(intent.getStringExtra("ticker"))
			.setColor(intent.getIntExtra("color", 0))
			.setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
			.setDefaults((intent.getBooleanExtra("sound", false) ? Notification.DEFAULT_SOUND : 0)
				| (intent.getBooleanExtra("vibrate", false) ? Notification.DEFAULT_VIBRATE : 0)
				| (intent.getBooleanExtra("lights", false) ? Notification.DEFAULT_LIGHTS : 0));
		if (largeIcon != 0)
			builder.setLargeIcon(BitmapFactory.decodeResource(res, largeIcon));
		try {
			Intent open = new Intent(context, Class.forName(intent.getStringExtra("unityClass")));
			// Using id as the request code keeps the PendingIntents of notifications with
			// different ids distinct, so one does not replace another's tap target.
			builder.setContentIntent(PendingIntent.getActivity(context, id, open, 0));
		} catch (ClassNotFoundException e) {
			// No such activity: the notification shows without a tap action.
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}
}
