/*
 * Robolectric tests of the login screen talking to PortalServer, which answers on localhost as the
 * HTTP proxy. Each test types credentials into a freshly launched login screen and then checks
 * what the login leaves behind: the students in DBHelper, the preferences, the started dashboard,
 * the device registration, or a toast or field error. The answer arrives asynchronously, so the
 * checks poll with waitFor.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.LoginActivity;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.WebViewActivity;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.WebViewExternalActivity;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.constants.PreferenceManager;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.helper.DBHelper;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.model.LoginModel;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestSupport {

    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // Calling portal before each test also points the proxy back at it, undoing the port
        // change the unreachable-portal test makes.
        portal = portal();
    }

    private LoginActivity logIn(String userId, String password) throws Exception {
        // Each call launches the app anew and expects the login screen, so the user must be logged
        // out first.
        launch();
        LoginActivity login = startNext(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_userId)).setText(userId);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private Intent waitForDashboard() throws Exception {
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then removes
        // it, so a later startNext sees only newer starts.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String text(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void loginStoresStudentsAndOpensDashboard() throws Exception {
        LoginActivity login = logIn("parent1", "secret1");
        Intent dashboard = waitForDashboard();
        // The dashboard opens for the first student of the account, whose login id is also saved
        // for notifications.
        assertEquals("http://portal.example/mw/user/mwdashboard?LoginId=S1001", dashboard.getStringExtra("URL"));
        assertEquals("dashboard", dashboard.getStringExtra("TITLE"));
        assertTrue(login.isFinishing());
        ArrayList<LoginModel> students = new DBHelper(app()).getDetails();
        assertEquals(2, students.size());
        assertEquals("Aarav Kumar", students.get(0).studentName);
        assertEquals("S1002", students.get(1).loginId);
        assertTrue(PreferenceManager.isLoggedIn(app()));
        assertEquals("S1001", app().getSharedPreferences("FCM_STUD_LOGIN", 0).getString("loginid", null));
        assertNotLogged("S1001");
    }

    @Test
    public void loginRegistersDeviceToken() throws Exception {
        // The server is shared by all tests in a run, so registrations from earlier tests are
        // cleared first; otherwise the wait could pass at once.
        portal.devices.clear();
        logIn("parent1", "secret1");
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(portal.devices.get("S1001")));
    }

    @Test
    public void nextLoginReplacesStudentsAndIsRemembered() throws Exception {
        logIn("parent1", "secret1");
        waitForDashboard();
        // Clearing the flag makes the next launch show the login screen again.
        PreferenceManager.clearLogin(app());
        logIn("parent2", "secret2");
        waitForDashboard();
        ArrayList<LoginModel> students = new DBHelper(app()).getDetails();
        // The second account has one student, which replaced both rows of the first account.
        assertEquals(1, students.size());
        assertEquals("Rohan Singh", students.get(0).studentName);
        // A login screen built directly, with nothing typed, shows the last login id in its user
        // id field.
        assertEquals("parent2", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_userId));
    }

    @Test
    public void wrongPasswordClearsFields() throws Exception {
        LoginActivity login = logIn("parent1", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(login, R.id.login_userId));
        assertEquals("", text(login, R.id.login_password));
        assertFalse(PreferenceManager.isLoggedIn(app()));
    }

    @Test
    public void emptyFieldShowsErrorWithoutRequest() throws Exception {
        LoginActivity login = logIn("", "secret1");
        assertEquals("Invalid username", ((EditText) login.findViewById(R.id.login_userId)).getError().toString());
        login = logIn("parent1", "");
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.login_password)).getError().toString());
        // No dialog appears for either empty field, which the test takes to mean that no request
        // was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachablePortalShowsNoInternet() throws Exception {
        // Binding port 0 takes a free port; closing it before use leaves a port with no listener,
        // so the connection through the proxy is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        logIn("parent1", "secret1");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // The connection failure gets logged, but the password must not appear in those messages.
        assertNotLogged("secret1");
    }

    @Test
    public void newUserOpensRequestAccess() throws Exception {
        launch();
        startNext(LoginActivity.class).findViewById(R.id.login_new_user).performClick();
        assertShows(startNext(WebViewExternalActivity.class), "http://portal.example/mw/user/requestaccess?", "Request Access");
    }
}
