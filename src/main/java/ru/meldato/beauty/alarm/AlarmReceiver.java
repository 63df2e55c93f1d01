/*
 * Turns a scheduled alarm broadcast into a status-bar notification and a short toast, both
 * carrying the text from the intent's "alarm_message" extra; tapping the notification opens
 * ApplicationDemo. Any failure along the way is logged and swallowed, so the broadcast still
 * completes.
 */
package ru.meldato.beauty.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import ru.meldato.beauty.ApplicationDemo;
import ru.meldato.beauty.R;

public class AlarmReceiver extends BroadcastReceiver {

	final static String TAG = "ru.meldato.beauty.alarm.AlarmReceiver";

	final static String sTrayText = "Tiny Tribe";
	final static String sTitle = "Tiny Tribe";
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	try{
	        // An intent without extras makes this throw, which is caught below.
	        String msg = intent.getExtras().getString("alarm_message");
	        Intent notificationIntent = new Intent(context, ApplicationDemo.class);
	        PendingIntent contentIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0);
	
	        Notification notification = new Notification(R.drawable.icon, sTrayText, System.currentTimeMillis());
	        notification.setLatestEventInfo(context, sTitle, msg, contentIntent);
	
	        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	
	        // The fixed id 1 means each alarm replaces the previous notification in the bar rather
	        // than adding another one.
	        nm.notify(1, notification);
	        
	        Toast.makeText(context, sTitle+'\n'+msg, Toast.LENGTH_SHORT).show();
    	}
    	catch(Exception e)
    	{
    		Log.d(TAG, "There was an error somewhere, but we still received an alarm");
    		e.printStackTrace();
    	}
    }
}
