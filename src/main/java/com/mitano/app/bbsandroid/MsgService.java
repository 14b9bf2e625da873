/*
 * A started service that polls for forum messages in the background. onStart reloads the last
 * message id from preferences and, if running is false, launches a PollThread given this service;
 * onDestroy clears running and interrupts that thread. handleResponse parses a JSON reply,
 * persists the first item's id and saves all items to the forum database. It then posts a
 * notification for each type-0 item and signals a database change once if any type-1 item arrived.
 */
package com.mitano.app.bbsandroid;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mitano.app.bbsandroid.bean.MessageBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.picker.AppConstants;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgService extends Service {
	final int pollInterval = 300000;// 5 min
	private Thread pollThread;

	/**
	 * Volatile so that the false written by onDestroy is seen by other threads without locking.
	 */
	volatile boolean running;

	/**
	 * Persisted under KEY_LAST_MESSAGE_ID, so the value survives a stop and restart of the
	 * service.
	 */
	long lastMessageId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;

		if (pollThread != null) {
			pollThread.interrupt();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Reloaded on every start and defaults to 0 when nothing is stored yet.
		this.lastMessageId = PreferenceStore.getLong(this, AppConstants.KEY_LAST_MESSAGE_ID, 0L);
		if (!running) {
			this.startPolling();
		}
	}

	private void startPolling() {
		pollThread = new PollThread(this);
		pollThread.start();
	}

	private void showNotification(MessageBean message) {
		final NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 通知内容
		Notification notification = new Notification(
				R.drawable.app_notification_icon, AppConstants.NOTIFICATION_TITLE,
				System.currentTimeMillis());
		// 通知被点击后，自动消失
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		boolean isTipSound = PreferenceStore.getBoolean(this,
				"APP_KEY_IS_TIP_SOUND", false);
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		if (isTipSound) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}

		CharSequence contentTitle = AppConstants.NOTIFICATION_TITLE;
		CharSequence contentText = message.getTitle();

		Intent notificationIntent = IntentFactory.createMainIntent(this);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(this, contentTitle, contentText,
				contentIntent);
		// Using the message id as notification id gives each message its own entry, and a repeated
		// id replaces the earlier one.
		notificationManager.notify(message.getId(), notification);
	}

	void handleResponse(String response) throws JSONException {
		JSONObject result = new JSONObject(response);// {state:1,list:'...'}
		int state = result.getInt("state");
		// Any state other than 1 leaves the stored id and the database untouched.
		if (state == 1) {
			MessageListType messageTypes = new MessageListType(this);
			Type messageType = messageTypes.getType();
			Gson gson = new Gson();
			List<MessageBean> items = gson.fromJson(result.getString("list"),
					messageType);
			if (items != null && !items.isEmpty()) {
				// Only the first element's id is kept: a list with ids 42, 41, 40 records 42.
				this.lastMessageId = items.get(0).getId();
				PreferenceStore
						.putLong(this, AppConstants.KEY_LAST_MESSAGE_ID, this.lastMessageId);
				ForumDatabase.getInstance(getBaseContext()).saveMessages(items);
				// However many type-1 items arrive, only one change notification is sent after the
				// loop; other types are saved but neither notify nor refresh.
				boolean refresh = false;
				for (MessageBean item : items) {
					if (item.getType() == 0) {
						this.showNotification(item);
					} else if (item.getType() == 1) {
						refresh = true;
					}
				}
				if (refresh) {
					ForumDatabase.getInstance(this)
							.notifyMessagesChanged();
				}
			}
		}
	}

}
