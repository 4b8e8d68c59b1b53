/*
 * Shows the home screen after login: it reads the stored login records through DBHelper, lists one
 * entry per record in a spinner, and shows a grid of portal sections. Picking a spinner entry sets
 * loginId and saves it in the FCM_STUD_LOGIN preferences. Tapping a grid cell opens
 * WebViewActivity on a portal URL built from that cell's url_array entry and the current loginId.
 * The logout icon clears the saved login through PreferenceManager and returns to LoginActivity.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.R;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.adapter.HomeGridAdapter;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.constants.PreferenceManager;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.helper.DBHelper;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.model.LoginModel;

public class HomeActivity extends AppCompatActivity {

    GridView gridView;
    ImageView logoutIcon;
    /**
     * Filled once in onCreate; spinner positions map one-to-one to indexes in this list.
     */
    ArrayList<LoginModel> loginModelArrayList;
    Spinner spinner;
    /**
     * Login ID of the entry last chosen in the spinner; null until the first selection is
     * reported.
     */
    String loginId;
    String extra = "";
    TextView studentDetailsTextView;
    static final String COMMA_SEPARATOR = ", ";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must be loaded before initializeViews, which reads it to build the spinner labels.
        loginModelArrayList = new DBHelper(this).getDetails();
        initializeViews();
    }

    private void initializeViews()
    {
        setSupportActionBar(findViewById(R.id.toolbar));
        ArrayList<String> studentNameList= new ArrayList<>();

        for(int i=0; i<loginModelArrayList.size(); i++)
        {
            // Each label joins name, class and section with COMMA_SEPARATOR and ends with one
            // more, so Asha, V and A give "Asha, V, A, ".
            studentNameList.add(loginModelArrayList.get(i).studentName+COMMA_SEPARATOR+loginModelArrayList.get(i).className
                    +COMMA_SEPARATOR+loginModelArrayList.get(i).sectionName+COMMA_SEPARATOR);
        }

        spinner = findViewById(R.id.home_student_spinner);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, studentNameList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes loginModelArrayList directly because the spinner labels
                // were built from it in the same order.
                loginId = loginModelArrayList.get(position).loginId;

                SharedPreferences prefs = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();

                edit.putString("loginid",loginId);
                // commit writes synchronously, so the stored ID is saved before this listener
                // returns.
                edit.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // loginId keeps whatever value the last selection gave it.
                return;
            }
        });

        // Both arrays are read by grid position, and HomeGridAdapter sizes the grid from
        // grid_array, so url_array needs at least as many entries as grid_array.
        final String[] urlArray = getResources().getStringArray(R.array.url_array);
        final String[] gridName = getResources().getStringArray(R.array.grid_array);

        gridView = findViewById(R.id.home_grid_view);
        gridView.setAdapter(new HomeGridAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);

                Log.d("HomeActivity", "http://portal.example/mw/user/"+ urlArray[position]);

                // If no spinner selection has been reported yet, loginId is null and the
                // concatenation inserts the text null as the LoginId value.
                intent.putExtra("URL","http://portal.example/mw/user/"+ urlArray[position] + "?LoginId="+loginId);
                intent.putExtra("TITLE",gridName[position]);
                startActivity(intent);

            }
        });

        logoutIcon = findViewById(R.id.toolbar_logout);
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                logoutIcon.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.icon_click));

                // The saved login is cleared first, then finish removes this screen so Back from
                // LoginActivity does not return here.
                PreferenceManager.clearLogin(HomeActivity.this);
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
