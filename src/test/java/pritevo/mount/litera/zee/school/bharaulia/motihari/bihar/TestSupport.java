/*
 * Shared helpers for the Robolectric tests. They start the app, take the activity it started, wait
 * for background work, and check web pages and logs. Each startNext removes the started intent it
 * checks.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import portalstub.PortalServer;

class TestSupport {

    /**
     * One server serves the whole test run; the static field lets later calls reuse it.
     */
    private static PortalServer portal;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // the portal stand-in, set as the HTTP proxy that the README names
    static PortalServer portal() throws Exception {
        if (portal == null) {
            portal = new PortalServer(0);
        }
        // The proxy properties are set on every call, not only on creation, so a test that changed
        // them does not affect the next one.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        return portal;
    }

    // starts the launcher activity that the manifest names
    static void launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // A NullPointerException is thrown here if no activity was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds, about every 10 ms; idling the main looper each round runs
        // tasks posted to it, such as AsyncLoader's listener calls.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // a login id or password is not written to the log
    static void assertNotLogged(String secret) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only each entry's message is checked, not any attached exception.
            assertFalse(item.msg, item.msg.contains(secret));
        }
    }

    static void assertShows(Activity page, String url, String title) {
        // WebViewActivity makes its WebView the whole content view, so the WebView is the first
        // child of the content frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(title, page.getTitle().toString());
    }
}
