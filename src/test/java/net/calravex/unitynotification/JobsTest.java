/*
 * Robolectric tests that check settings written through Shared reach the boot alarm and the
 * notification it fires. boot sends the boot broadcast, drains the main looper so receivers run,
 * and returns the next scheduled alarm or null. fire stores an id, sends that alarm's operation
 * and returns the notification posted under that id.
 */
package net.calravex.unitynotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	Application app = RuntimeEnvironment.getApplication();
	Shared shared = new Shared(app);

	ScheduledAlarm boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	Notification fire(int id) throws Exception {
		shared.putInt("id", id);
		boot().operation.send();
		ShadowLooper.idleMainLooper();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void unityAndAndroidShareSettings() {
		// A no-argument Shared is built only after this is set, and the shared-value checks below
		// rely on it.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
		new Shared().putString("title", "Hi");
		assertEquals("Hi", shared.getString("title"));
		shared.putInt("id", 5);
		assertEquals(5, new Shared().getInt("id"));
		assertEquals("", shared.getString("message"));
		assertEquals(0, shared.getLong("rep"));
	}

	@Test
	public void bootArmsAlarmAtNextRepeat() {
		// notifTime lies 2.5 intervals in the past (18000000 ms ago with 7200000 ms repeats), so
		// the first repeat still ahead is notifTime + 3 * rep, 3600000 ms from now.
		long rep = 7200000, notifTime = System.currentTimeMillis() - 5 * rep / 2;
		shared.putInt("notificationSet", 10);
		shared.putLong("notifTime", notifTime);
		shared.putLong("rep", rep);
		ScheduledAlarm alarm = boot();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(notifTime + 3 * rep, alarm.triggerAtTime);
		assertEquals(rep, alarm.interval);
	}

	@Test
	public void bootArmsOnlyWhenSetAndRepeatsEveryTwoDaysByDefault() {
		shared.putInt("notificationSet", 1);
		assertNull(boot());
		shared.putInt("notificationSet", 10);
		// 172800000 ms is 48 hours, the interval used when no rep was stored.
		assertEquals(172800000, boot().interval);
	}

	@Test
	public void firedAlarmShowsNotification() throws Exception {
		shared.putInt("notificationSet", 10);
		shared.putString("title", "Come back");
		shared.putString("message", "Crops are ready");
		shared.putString("unityClass", Activity.class.getName());
		Notification n = fire(7);
		assertEquals("Come back", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Crops are ready", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		shared.putString("unityClass", "no.Such");
		assertNull(fire(8).contentIntent);
	}
}
