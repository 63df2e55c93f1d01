/*
 * Schedules and cancels wake-up alarms that deliver a text message to AlarmReceiver, through one
 * shared instance that the static entry points reach. Build and explore alarms reuse fixed request
 * codes, so a new one replaces the pending one of its kind. Each warning instead gets a fresh code
 * from 1000 up, kept in shared preferences so that clearAll can cancel it even after a restart.
 * createInstanceWithContext must run before any static scheduling or clearing call, since __this
 * stays null until then.
 */
package ru.meldato.beauty.alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Vector;

import ru.meldato.beauty.ApplicationDemo;

public class LostAlarmManager {

	final static String TAG = "NotificationManager";
	
	final static String mTagKey = "mUnicTags";
	final static int mMinKey = 1000;
	
	/**
	 * The post-increments leave TYPE_START and TYPE_BUILD at 0, TYPE_EXPLORE at 1, TYPE_WARN at 2
	 * and TYPE_END at 3, so clearAll cancels codes 0, 1 and 2.
	 */
	static int _en_id = 0;
	final static int TYPE_START = _en_id;
	final static int TYPE_BUILD = _en_id++;
	final static int TYPE_EXPLORE = _en_id++;
	final static int TYPE_WARN = _en_id++;
	final static int TYPE_END = _en_id++;
	
	ApplicationDemo mParent = null;
	Vector<Integer> mKeyList = null;
	SharedPreferences mPref = null;
	
	static LostAlarmManager __this = null;
	
	/*
	 * Singleton
	 */
	
	public static LostAlarmManager Instance() {
		return __this;
	}
	
	public static void createInstanceWithContext(ApplicationDemo context) {
		if ( __this == null ) {
			__this = new LostAlarmManager(context);
		}
	}
	
	public static void onScheduleBuild(String alert, int dt_s) {
		onNotify(TYPE_BUILD, alert, dt_s);
	}

	public static void onScheduleExplore(String alert, int dt_s) {
		onNotify(TYPE_EXPLORE, alert, dt_s);
	}
	
	public static void onScheduleWarning(String alert, int dt_s) {
		// dt_s is in seconds, and the 1000L literal makes the product long: for example, 90
		// becomes 90000 ms from now.
		long time = System.currentTimeMillis()+dt_s*1000L;
		__this.schedule(__this.createNewKey(), alert, time);
	}

	public static void onNotify(int id, String alert, long dt_s) {
		long time = System.currentTimeMillis() + 1000*dt_s;
		__this.schedule(id, alert, time);
	}
	
	public static void onClearAll() {
		__this.clearAll();
	}
	
	/*
	 * cons
	 */
	
	public LostAlarmManager(ApplicationDemo parent) {
		mParent = parent;
		mKeyList = new Vector<Integer> ();
		mPref = mParent.getSharedPreferences("LostAlarmManager", 0);
		loadKeyList();
	}

	/*
	 * AlarmManager
	 */
	
	public void schedule(int id, String alert, long time) {
		Log.d(TAG,"notify: "+alert);
		Intent intent = new Intent(mParent, AlarmReceiver.class);
		intent.putExtra("alarm_message", alert);
		// An alarm is identified by its request code and intent, with extras excluded from the
		// match; FLAG_UPDATE_CURRENT swaps in the new message, and set() then replaces any earlier
		// alarm with the same code.
		PendingIntent sender = PendingIntent.getBroadcast(mParent, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) mParent.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, time, sender);
	}
	
	public void clearAll() {
		clearUnic();
		for(int id = TYPE_START;id < TYPE_END; ++id)
			clearNotif(id);
	}
	
	public void clearBar() {
		NotificationManager nm = (NotificationManager) mParent.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
	
	void clearNotif(int id) {
		AlarmManager am = (AlarmManager) mParent.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mParent, AlarmReceiver.class);
		// Rebuilding the same intent and request code yields a PendingIntent that matches the one
		// used by schedule, whatever message it carried.
		PendingIntent notif = PendingIntent.getBroadcast(mParent, id, intent, 0);
		if(notif!=null){
			am.cancel(notif);
			notif.cancel();
		}
	}

	void clearUnic() {
		int count = mKeyList.size();
		for(int i=0;i<count;++i) {
			clearNotif(mKeyList.elementAt(i));
		}
		mKeyList.clear();
		saveKeyList();
	}
	
	int createNewKey(){
		// Picks one more than the largest stored key, or 1000 if no stored key reaches that: keys
		// 1000 and 1003 give 1004.
		int newTag = mMinKey;
		int count = mKeyList.size();
		for(int i=0;i<count;++i) {
			if(mKeyList.elementAt(i) >= newTag)
				newTag = mKeyList.elementAt(i) + 1;
		}
		
		mKeyList.add(newTag);
		saveKeyList();
		return newTag;
	}

	void saveKeyList() {
		String dump = "";
		int count = mKeyList.size();
		for(int i=0;i<count;++i){
			if(i!= 0) dump =dump+",";
			dump = dump+mKeyList.elementAt(i).toString();
		}
		mPref.edit().putString(mTagKey, dump).commit();
	}

	void loadKeyList() {
		mKeyList.clear();
		String dump = mPref.getString(mTagKey, "");
		int count = dump.split(",").length;
		for(int i=0;i<count;++i){
			String key = dump.split(",")[i];
			// an empty dump splits into a single empty entry
			if(key.length() > 0)
				mKeyList.add(Integer.valueOf(key));
		}
	}
}
