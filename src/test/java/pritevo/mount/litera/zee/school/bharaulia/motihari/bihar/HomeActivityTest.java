/*
 * Robolectric tests of the home screen right after a login. setUp fills the database and
 * preferences, launches the app and expects it to open HomeActivity. The tests then check the
 * student picker, the grid of portal tiles and logout.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.HomeActivity;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.LoginActivity;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.WebViewActivity;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.constants.PreferenceManager;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.helper.DBHelper;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.model.LoginModel;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TestSupport {

    private HomeActivity home;

    /**
     * Only the fields the home screen is checked against are set; student id and institution stay
     * null.
     */
    private static LoginModel student(String loginId, String name, String className, String section) {
        LoginModel student = new LoginModel();
        student.loginId = loginId;
        student.studentName = name;
        student.className = className;
        student.sectionName = section;
        return student;
    }

    // stored as a login stores them
    @Before
    public void setUp() throws Exception {
        ArrayList<LoginModel> students = new ArrayList<>();
        students.add(student("S1001", "Aarav Kumar", "V", "A"));
        students.add(student("S1002", "Diya Kumar", "II", "B"));
        new DBHelper(app()).addLoginDetails(students);
        PreferenceManager.saveBooleanForKey(app(), "is_login", true);
        PreferenceManager.saveLoginId("parent1", app());
        // launch runs the launcher activity, which starts HomeActivity because the flag is set;
        // startNext takes that intent and fails if it names another class.
        launch();
        home = startNext(HomeActivity.class);
    }

    private void choose(int position) {
        ((Spinner) home.findViewById(R.id.home_student_spinner)).setSelection(position);
        // Idling the main looper runs the selection callback the Spinner posts, so the choice is
        // stored before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String chosenLoginId() {
        // Reads the login id the home screen stores for the chosen child; mode 0 is MODE_PRIVATE.
        return app().getSharedPreferences("FCM_STUD_LOGIN", 0).getString("loginid", null);
    }

    @Test
    public void pickChildKeepsItsLoginId() {
        Spinner spinner = home.findViewById(R.id.home_student_spinner);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Aarav Kumar, V, A, ", spinner.getAdapter().getItem(0));
        assertEquals("Diya Kumar, II, B, ", spinner.getAdapter().getItem(1));
        // Before any choice is made, the first student counts as chosen.
        assertEquals("S1001", chosenLoginId());
        choose(1);
        assertEquals("S1002", chosenLoginId());
    }

    @Test
    public void tileOpensPortalPageOfChosenChild() {
        String[] names = home.getResources().getStringArray(R.array.grid_array);
        String[] urls = home.getResources().getStringArray(R.array.url_array);
        GridView grid = home.findViewById(R.id.home_grid_view);
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.grid_textView)).getText().toString());
            assertNotNull(((ImageView) tile.findViewById(R.id.grid_imageview)).getDrawable());
        }
        choose(1);
        grid.performItemClick(null, 2, 0);
        // With the second student chosen, tile 2 opens a WebViewActivity whose address ends in
        // url_array[2] plus that student's login id, and whose title is grid_array[2].
        assertShows(startNext(WebViewActivity.class), "http://portal.example/mw/user/" + urls[2] + "?LoginId=S1002", names[2]);
        assertNotLogged("S1002");
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        ImageView logout = home.findViewById(R.id.toolbar_logout);
        logout.performClick();
        // Logout animates the icon, finishes the home screen and starts the login screen.
        assertNotNull(logout.getAnimation());
        assertTrue(home.isFinishing());
        startNext(LoginActivity.class);
        // Launching again must show the login screen, so logout cleared the flag, while the user
        // id field is refilled with the last saved login id.
        launch();
        assertEquals("parent1", ((EditText) startNext(LoginActivity.class).findViewById(R.id.login_userId)).getText().toString());
    }
}
