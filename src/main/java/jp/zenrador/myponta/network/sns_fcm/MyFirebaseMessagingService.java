/*
 * Filters Firebase push messages and turns the ones it keeps into a single system notification.
 * handleIntent checks first: while no BaseActivity is in the foreground, messages whose
 * userClassFilter fails isBlockedForUser never reach the Firebase base class. onMessageReceived
 * skips Adjust messages and messages that PPNoticeManager consumes, then checks the filter again.
 * It copies the title, the body and a fixed set of data keys into a map, and showNotification
 * turns that map into a notification that opens NotificationActivity. Token and send callbacks are
 * forwarded to PPNoticeManager and Adjust, and the token is stored in UserRepository.
 */
package jp.zenrador.myponta.network.sns_fcm;

import app.util.IconTransformation;
import app.util.AppUtils;
import app.util.ErrorLogger;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import jp.co.evvetro.ppsdk.notice.PPNoticeManager;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.BaseActivity;
import jp.zenrador.myponta.presentation.activity.NotificationActivity;

import app.res.MipmapIds;
import app.res.StringIds;

import app.login.LoginHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Reads static state that BaseActivity writes. The app counts as visible when a BaseActivity
	 * has been created and its last lifecycle call was onResume, not onPause.
	 */
	private boolean isActivityVisible(){
		return BaseActivity.getActivity() != null && !BaseActivity.getPauseFlag();
	}

	/**
	 * Blocked means that AppUtils.isPidMissingForUrl returns false for the message's filter and
	 * the current login and PID states.
	 */
	private boolean isBlockedForUser(String thisNotificationFilter){
		return !AppUtils.isPidMissingForUrl(
				thisNotificationFilter,
				LoginHelper.isRidOrAuLoggedIn(getApplicationContext()),
				LoginHelper.isOlbLoggedIn(getApplicationContext()),
				UserRepository.isValidPid(UserRepository.getInstance(getApplicationContext()).getOlbPid()),
				LoginHelper.isOlaLoggedIn(getApplicationContext()));
	}
	
	private void showNotification(Map map) {
		Bitmap iconImage = null;
		String title = (String) map.get("title");
		String message = (String) map.get("body");

		// Picasso's get() downloads the image synchronously on the calling thread. NO_STORE keeps
		// the image out of the disk cache. If the download fails, the error is logged and the
		// notification is shown with no large icon.
		if (!AppUtils.isBlank((String) map.get("iconImageURL"))) {
			try {
				iconImage = Picasso.get().load((String)(map.get("iconImageURL"))).networkPolicy(NetworkPolicy.NO_STORE).transform(new IconTransformation()).get();
			} catch (Exception e) {
				ErrorLogger.logException(new Exception("Failed to get notification icon image : " + e));
			}
		}

		Intent intent = new Intent(this, NotificationActivity.class);
		// Values are copied as they are, so a key that was absent in the message becomes a null
		// extra.
		intent.putExtra("infoDetailURL", (String) map.get("infoDetailURL"));
		intent.putExtra("targetScreen", (String) map.get("targetScreen"));
		intent.putExtra("PushType", (String) map.get("PushType"));
		intent.putExtra("userClassFilter", (String) map.get("userClassFilter"));
		intent.putExtra("rest_flag", (String) map.get("rest_flag"));
		intent.putExtra("push_type", (String) map.get("push_type"));
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent issued earlier and
		// creates a new one. This matches the single notification slot used at notify.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				                      PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String channelId = getString(StringIds.notificationChannelId);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// A missing or non-numeric iconBadge makes Integer.valueOf throw; the exception is logged
		// and the badge stays 0. For example, "3" gives 3, and an absent key gives 0.
		int iconBadge = 0;
		try {
			iconBadge = Integer.valueOf((String) map.get("iconBadge"));
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		/** 通知を表示 */
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
				.setSmallIcon(MipmapIds.notificationIcon)
				.setLargeIcon(iconImage)
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent)
				.setNumber(iconBadge);

		/** 通知に気がつく部分 （Adnroid VerのNotification作成）*/
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed ID 0 means each new notification replaces the one shown before it.
		notificationManager.notify(0 /* ID */, notificationBuilder.build());
	}

	@Override
	public void handleIntent(Intent intent) {
		// In the foreground the filter is skipped here, but onMessageReceived still applies it.
		if (isActivityVisible()) {
			//アプリ起動中
			super.handleIntent(intent);
		} else {
			//アプリ未起動中
			String thisNotificationFilter = intent.getStringExtra("userClassFilter");
			if( !isBlockedForUser(thisNotificationFilter) ){
				super.handleIntent(intent);
			}
		}
	}

	@Override
	public void onDeletedMessages() { PPNoticeManager.onDeletedMessages(getApplicationContext()); }

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Messages that carry this key are not shown by this service.
		if ( remoteMessage.getData().containsKey("adjust_purpose") ) {
			//Adjust SDKからのメッセージは処理をしない
			return;
		}
		// A true result means PPNoticeManager has handled the message itself.
		if (PPNoticeManager.onMessageReceived(this, remoteMessage)) {
			return;
		}

		String thisNotificationFilter =
				(String) remoteMessage.getData().get("userClassFilter");
		if( isBlockedForUser(thisNotificationFilter) ){
			return;
		}

		Map<String, String> m = new HashMap<String, String>();

		// The notification block exists only for notification messages. For data-only messages,
		// the title and body stay absent and the notification shows null text.
		if ( remoteMessage.getNotification() != null ) {
			m.put("title",remoteMessage.getNotification().getTitle());
			m.put("body", remoteMessage.getNotification().getBody());
		}

		// Each listed key is stored even when it is absent, with a null value.
		if (remoteMessage.getData().size() > 0) {
			m.put("targetScreen", (String)remoteMessage.getData().get("targetScreen"));
			m.put("iconImageURL", (String)remoteMessage.getData().get("iconImageURL"));
			m.put("infoDetailURL", (String)remoteMessage.getData().get("infoDetailURL"));
			m.put("PushType", (String)remoteMessage.getData().get("PushType"));
			m.put("iconBadge", (String)remoteMessage.getData().get("iconBadge"));
			m.put("userClassFilter",
					(String)remoteMessage.getData().get("userClassFilter"));
			m.put("rest_flag", (String)remoteMessage.getData().get("rest_flag"));
			m.put("push_type", (String)remoteMessage.getData().get("push_type"));
		}

		/** 通知を表示 */
		showNotification(m);
	}

	@Override
	public void onMessageSent(String messageId) { PPNoticeManager.onMessageSent(messageId, getApplicationContext()); }

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);

		/* Save Token  */
		Context context = getApplicationContext();
		UserRepository ur = UserRepository.getInstance(context);
		// The stored token is read before anything else, so it can be compared with the new one
		// below.
		String prev_token = ur.getSnsDeviceToken();

		// Setting Adjust Push Token
		Adjust.setPushToken(token, context);

		/* Notify PPNoticeManager of the new token */
		PPNoticeManager.onNewToken(getApplicationContext());

		// Update current token
		if ( TextUtils.isEmpty(prev_token) || !token.equals(prev_token) )
			UserRepository.getInstance(context).setSnsDeviceToken(token);
	}

	/**
	 * Only send errors are forwarded, with the application context.
	 */
	@Override
	public void onSendError(String messageId, Exception exception) {
		PPNoticeManager.onSendError(messageId, exception, getApplicationContext());
	}
}
