/*
 * Turns incoming Firebase messages that carry a notification payload into system notifications
 * that open WebViewActivity. The notification title is used as a path segment of a portal URL,
 * with the login id saved in the FCM_STUD_LOGIN preferences appended as a query parameter. Both
 * the URL and the title are passed to the activity as extras, and data-only messages produce
 * nothing.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.R;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.WebViewActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationCompat.Builder mBuilder;
    NotificationManager mNotifyManager;
    PendingIntent pendingintent;
    /**
     * Seeded from the clock when the service is created and advanced after each notification, so
     * notifications from one service instance get distinct ids and do not replace each other.
     */
    private int uniqueId = (int) System.currentTimeMillis();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle());
        }
    }


    private void showNotification(String body, String title) {
        Intent notificationIntent = new Intent(MyFirebaseMessagingService.this, WebViewActivity.class);
        SharedPreferences prefs = getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE);
        // Falls back to an empty string when no login was saved, giving a URL that ends in
        // LoginId=.
        String loginId=prefs.getString("loginid","");
        Log.d("FirebaseService", "http://schoolportal.example/mw/user/" + title);
        notificationIntent.putExtra("URL","http://schoolportal.example/mw/user/" + title+"?LoginId="+loginId);
        notificationIntent.putExtra("TITLE", title);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code matches the id used for the notification below, which keeps each
        // pending intent distinct; FLAG_ONE_SHOT lets it be sent only once.
        pendingintent = PendingIntent.getActivity(MyFirebaseMessagingService.this, uniqueId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this);
        // setColor is called twice in this chain; the later call with colorPrimaryDark is the
        // value kept.
        mBuilder.setContentTitle(title)
                .setContentText(body).setColor(getResources().getColor(R.color.gray))
                .setSmallIcon(R.drawable.monogram)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingintent)
                .setAutoCancel(true);

        // The post-increment posts this notification under the same id used for its pending
        // intent, then advances the counter for the next message.
        mNotifyManager.notify(uniqueId++, mBuilder.build());
    }
}
