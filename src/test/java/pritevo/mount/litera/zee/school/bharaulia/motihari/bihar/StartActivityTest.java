/*
 * Checks launch routing: with no login flag the app opens LoginActivity, and with is_login set to
 * true it opens HomeActivity; startNext does the asserting.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.HomeActivity;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity.LoginActivity;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.constants.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends TestSupport {

    @Test
    public void loggedOutStartShowsLogin() throws Exception {
        launch();
        startNext(LoginActivity.class);
    }

    @Test
    public void loggedInStartShowsHome() throws Exception {
        // Robolectric gives each test fresh preferences, so only this test sees the flag.
        PreferenceManager.saveBooleanForKey(app(), "is_login", true);
        launch();
        startNext(HomeActivity.class);
    }
}
