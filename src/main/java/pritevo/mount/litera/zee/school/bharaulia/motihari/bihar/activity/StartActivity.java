/*
 * Routes app start: the stored login flag picks HomeActivity or LoginActivity, and this screen
 * finishes at once so Back never returns to it.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.constants.PreferenceManager;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isLogin = PreferenceManager.isLoggedIn(this);
        startActivity(new Intent(this, isLogin ? HomeActivity.class : LoginActivity.class));
        finish();
    }
}
