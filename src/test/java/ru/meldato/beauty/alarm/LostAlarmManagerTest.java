/*
 * Tests LostAlarmManager against Robolectric's shadow AlarmManager and NotificationManager. Each
 * test begins with the singleton dropped and a fresh activity, while stored preferences remain, so
 * restart() shows what a new instance keeps. Build and explore alarms each own one request code
 * and replace themselves, while every warning takes a new code. Firing an alarm posts a
 * notification and a toast.
 */
package ru.meldato.beauty.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import ru.meldato.beauty.ApplicationDemo;
import ru.meldato.beauty.R;

@RunWith(RobolectricTestRunner.class)
public class LostAlarmManagerTest {

	ApplicationDemo activity;
	ShadowAlarmManager alarms;

	@Before
	public void startApp() {
		activity = restart();
		// The clearAll test still reads this after restarts and sees alarms set before them, so
		// the scheduled list outlives each activity.
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/** A new process: the singleton is gone, the stored preferences stay. */
	static ApplicationDemo restart() {
		LostAlarmManager.__this = null;
		return Robolectric.buildActivity(ApplicationDemo.class).setup().get();
	}

	/**
	 * The alarm text travels in the PendingIntent's saved Intent under the alarm_message extra.
	 */
	String message(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_message");
	}

	/**
	 * Codes come in the shadow's list order, which is how the tests tell which slot each alarm
	 * took.
	 */
	List<Integer> requestCodes() {
		List<Integer> codes = new ArrayList<Integer>();
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
			codes.add(shadowOf(alarm.operation).getRequestCode());
		return codes;
	}

	@Test
	public void buildAndExploreRingAtNowPlusDtAndARepeatIdReplaces() {
		// Seconds become milliseconds on this clock reading: 60 gives now + 60000 and 120 gives
		// now + 120000. Exact equality holds only while the Robolectric clock stays still.
		long now = ShadowSystem.currentTimeMillis();
		LostAlarmManager.onScheduleBuild("hut built", 60);
		LostAlarmManager.onScheduleExplore("scouts back", 120);
		assertEquals(2, alarms.getScheduledAlarms().size());

		ScheduledAlarm build = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, build.type);
		assertEquals(now + 60000, build.triggerAtTime);
		assertEquals("hut built", message(build));
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(build.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(now + 120000, alarms.getScheduledAlarms().get(1).triggerAtTime);

		// A second build reuses the build request code, so it replaces the 60 s alarm instead of
		// adding a third: the count stays 2 and the build alarm now rings at now + 30000.
		LostAlarmManager.onScheduleBuild("wall built", 30);
		assertEquals(2, alarms.getScheduledAlarms().size());
		ScheduledAlarm next = alarms.getNextScheduledAlarm();
		assertEquals(now + 30000, next.triggerAtTime);
		assertEquals("wall built", message(next));
	}

	@Test
	public void warningsArePendingTogetherOnKeysFrom1000() {
		LostAlarmManager.onScheduleWarning("wolves", 10);
		LostAlarmManager.onScheduleWarning("storm", 20);
		LostAlarmManager.onScheduleWarning("fire", 30);
		assertEquals(List.of(1000, 1001, 1002), requestCodes());
	}

	@Test
	public void clearAllCancelsEveryAlarmAlsoWarningsSetBeforeARestart() {
		LostAlarmManager.onScheduleWarning("wolves", 10);
		LostAlarmManager.onScheduleWarning("storm", 20);
		LostAlarmManager.onScheduleBuild("hut built", 60);

		// The warning count outlives the instance: after the restart the next warning takes 1002,
		// while build and explore keep codes 0 and 1.
		restart();
		LostAlarmManager.onScheduleWarning("fire", 30);
		LostAlarmManager.onScheduleExplore("scouts back", 120);
		assertEquals(List.of(1000, 1001, 0, 1002, 1), requestCodes());

		LostAlarmManager.onClearAll();
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// After clearAll the stored count is reset too, so a new instance starts warnings at 1000
		// again.
		restart();
		LostAlarmManager.onScheduleWarning("wolves", 10);
		assertEquals(List.of(1000), requestCodes());
	}

	@Test
	public void anAlarmPostsTheNotificationAndToastAndClearBarRemovesIt() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		LostAlarmManager.onScheduleBuild("hut built", 60);
		// fireAlarm sends the alarm's broadcast, and idling the main looper delivers it to
		// AlarmReceiver before the checks.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = shadowOf(nm).getNotification(1);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("Tiny Tribe", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("hut built", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, notification.icon);
		assertEquals(ApplicationDemo.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The toast joins the title and the message with a newline.
		assertEquals("Tiny Tribe\nhut built", ShadowToast.getTextOfLatestToast());

		LostAlarmManager.Instance().clearBar();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void anAlarmWithNoExtrasShowsNothing() {
		new AlarmReceiver().onReceive(activity, new Intent());
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
		assertNull(ShadowToast.getLatestToast());
	}
}
