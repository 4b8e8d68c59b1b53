/*
 * Robolectric tests of MyFirebaseMessagingService. Pushes are fed in as the service's start
 * intents. A push with a title or body must post a notification that opens its portal page for the
 * saved student, while a push with neither posts nothing.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.WebViewActivity;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.service.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends TestSupport {

    private static Intent push(String title, String body) {
        // The FirebaseMessagingService class on the test classpath hands a start intent's title
        // and body extras to onMessageReceived as a RemoteMessage.
        return new Intent(app(), MyFirebaseMessagingService.class)
                .putExtra(FirebaseMessagingService.EXTRA_TITLE, title)
                .putExtra(FirebaseMessagingService.EXTRA_BODY, body);
    }

    @Test
    public void pushesShowNotificationsOpeningTheirPages() {
        // The page address includes the login id saved here, so it is set before any push.
        app().getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).edit().putString("loginid", "S1001").commit();
        ServiceController<MyFirebaseMessagingService> service =
                Robolectric.buildService(MyFirebaseMessagingService.class, push("mwhomework", "New homework")).create();
        service.startCommand(0, 1);
        // The same service instance gets a second push with a new start id; both notifications
        // must remain, so the second does not replace the first.
        service.withIntent(push("mwfee", "Fee is due")).startCommand(0, 2);

        List<Notification> notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, notifications.size());
        Map<String, String> bodies = new HashMap<>();
        // Notifications are keyed by title, so the check does not depend on the order the manager
        // returns them in.
        for (Notification notification : notifications) {
            String title = notification.extras.getString(Notification.EXTRA_TITLE);
            bodies.put(title, notification.extras.getString(Notification.EXTRA_TEXT));
            Intent page = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The push title serves as both the page's path segment and its title.
            assertEquals("http://schoolportal.example/mw/user/" + title + "?LoginId=S1001", page.getStringExtra("URL"));
            assertEquals(title, page.getStringExtra("TITLE"));
        }
        assertEquals("New homework", bodies.get("mwhomework"));
        assertEquals("Fee is due", bodies.get("mwfee"));
        assertNotLogged("S1001");
    }

    @Test
    public void dataOnlyPushShowsNothing() {
        // A null title and body make a RemoteMessage with no notification.
        Robolectric.buildService(MyFirebaseMessagingService.class, push(null, null)).create().startCommand(0, 1);
        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
