/*
 * Rebuilds a repeating notification alarm from values saved in the default shared preferences
 * whenever a broadcast arrives. It reads the schedule through Shared, moves a past start time
 * forward by whole repeat periods, and packs the saved fields as extras into a broadcast to
 * UnityNotificationManager.
 */
package net.calravex.unitynotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intnt) {
		Shared shared = new Shared(context);
		// A missing key reads as 0, so nothing is scheduled unless a notification was saved with
		// this flag set to exactly 10.
		if (shared.getInt("notificationSet") != 10) {
			return;
		}
		
		int id = shared.getInt("id");
		String unityClass = shared.getString("unityClass");
		String title = shared.getString("title");
		String text = shared.getString("message");
		String tikerMessage = shared.getString("ticker");
		long repeat = shared.getLong("rep");
		// A missing or zero interval falls back to 172800000 ms.
		if( repeat  == 0 )
			repeat = 172800000; // 2 days
		final int sound = shared.getInt("sound");
		final int vibrate = shared.getInt("vibrate");
		final int lights = shared.getInt("lights");
		final String largeIcon = shared.getString("largeIconResource");
		final String smallIcon = shared.getString("smallIconResource");
		final int nColor = shared.getInt("bgColor");

		long firstTime = shared.getLong ("notifTime");

		// Move a first trigger time in the past forward to the next repeat slot
		final long now = System.currentTimeMillis();
		if (firstTime - now < 0) {
			// For example, firstTime 1000, now 5000, repeat 3000 gives 4000/3000 = 1, plus 1 is 2,
			// so firstTime becomes 7000, the first slot after now.
			int multiplier = (int)((now - firstTime) / repeat) + 1;
			firstTime += (multiplier*repeat);
		}

		final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent broadcastIntent = new Intent(context, UnityNotificationManager.class);
		broadcastIntent.putExtra("ticker", tikerMessage);
		broadcastIntent.putExtra("title", title);
		broadcastIntent.putExtra("message", text);
		broadcastIntent.putExtra("id", id);
		broadcastIntent.putExtra("color", nColor);
		// The saved ints become booleans, and only the value 1 counts as true.
		broadcastIntent.putExtra("sound", sound == 1 );
		broadcastIntent.putExtra("vibrate", vibrate == 1 );
		broadcastIntent.putExtra("lights", lights == 1);
		broadcastIntent.putExtra("l_icon", largeIcon);
		broadcastIntent.putExtra("s_icon", smallIcon);
		broadcastIntent.putExtra("unityClass", unityClass);
		broadcastIntent.setAction("com.rm.notification");

		// The saved id is the request code, so an equal pending intent replaces any alarm already
		// set for it.
		PendingIntent notification = PendingIntent.getBroadcast(context, id, broadcastIntent, 0);
		
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, repeat, notification);
	}

}
