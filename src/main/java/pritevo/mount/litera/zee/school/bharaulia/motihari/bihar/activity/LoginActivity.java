/*
 * Runs the sign-in screen: it checks that both fields are filled, sends the credentials through
 * LoginParser, and reacts to one of three listener callbacks. On success it stores the returned
 * login records in DBHelper and marks the session as logged in. It then registers the Firebase
 * token for every returned login ID through SendGcmParser, saves the first login ID in the
 * FCM_STUD_LOGIN preferences and opens the dashboard in WebViewActivity. The sign-up button
 * instead opens the request-access page in WebViewExternalActivity.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.R;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.constants.PreferenceManager;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.helper.AsyncLoader;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.helper.DBHelper;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.model.LoginModel;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.parser.LoginParser;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.parser.SendGcmParser;

public class LoginActivity extends AppCompatActivity {

    Button loginButton;
    Button signupButton;
    EditText userIdEditText;
    EditText passwordEditText;
    private final int PERMISSION_REQUEST_CODE = 100;
    private static final String LOGIN_ACTIVITY="LOGIN_ACTIVITY";
    String loginId = "";
    /**
     * Set by sendGCMToServer to the current Firebase token just before it is sent.
     */
    String registrationId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeViews();
    }

    private void initializeViews()
    {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
        {
            actionBar.hide();
        }

        // The status bar color can only be set from Lollipop on; older versions skip this block
        // and keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        userIdEditText = findViewById(R.id.login_userId);
        passwordEditText = findViewById(R.id.login_password);
        // Prefills the user ID saved by a previous successful login, so a returning user only has
        // to type the password.
        userIdEditText.setText(PreferenceManager.getLastLoginId(this));
        userIdEditText.setRawInputType(Configuration.KEYBOARD_12KEY);

        loginButton = findViewById(R.id.login_button);
        signupButton = findViewById(R.id.login_new_user);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is not cancelable, so the screen stays blocked until a callback
                // dismisses it; each of the three callbacks dismisses it first.
                if(validate())
                {
                    final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Logging in");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    LoginParser loginParser = new LoginParser(LoginActivity.this);
                    loginParser.userLogin(userIdEditText.getText().toString(),passwordEditText.getText().toString());
                    // The listener is attached after the request starts, so results reach it only
                    // if the parser delivers them after this click handler returns.
                    loginParser.setLoginParserListener(new LoginParser.LoginParserListener() {
                        @Override
                        public void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList)
                        {
                            progressDialog.dismiss();
                            DBHelper dbHelper = new DBHelper(LoginActivity.this);
                            // Stores every returned record; HomeActivity later reads them back
                            // with getDetails to fill its student spinner.
                            dbHelper.addLoginDetails(loginModelArrayList);
                            PreferenceManager.saveBooleanForKey(LoginActivity.this, "is_login", true);
                            // Saves the ID as typed, which getLastLoginId returns to prefill the
                            // field the next time this screen opens.
                            PreferenceManager.saveLoginId(userIdEditText.getText().toString(), LoginActivity.this);
                            // Collects every returned login so the push token is registered for
                            // all of them, not just the one opened now.
                            ArrayList<String> loginIds = new ArrayList<>();
                            for(int i=0; i<loginModelArrayList.size(); i++)
                            {
                                loginIds.add(loginModelArrayList.get(i).loginId);
                            }
                            sendGCMToServer(loginIds);

                            SharedPreferences prefs = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE);
                            SharedPreferences.Editor edit = prefs.edit();

                            // The first record becomes the default login; an empty result list
                            // would throw IndexOutOfBoundsException here.
                            edit.putString("loginid",loginModelArrayList.get(0).loginId);
                            edit.commit();
                            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);

                            Log.d("HomeActivity", "http://portal.example/mw/user/"+ "mwdashboard");

                            intent.putExtra("URL","http://portal.example/mw/user/"+ "mwdashboard" + "?LoginId="+loginModelArrayList.get(0).loginId);
                            intent.putExtra("TITLE","dashboard");
                            startActivity(intent);
                            // finish removes the login screen so Back from the dashboard does not
                            // return to it.
                            finish();
                        }

                        @Override
                        public void loginParserDidReceivedConnectionError(AsyncLoader.Status status) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void loginParserDidReceivedProcessingError(String message) {
                            progressDialog.dismiss();
                            // A processing error clears both fields and shows the message from the
                            // parser instead.
                            userIdEditText.getText().clear();
                            passwordEditText.getText().clear();
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewExternalActivity.class);
                intent.putExtra("URL", "http://portal.example/mw/user/"+"requestaccess?");
                intent.putExtra("TITLE","Request Access");
                startActivity(intent);
            }
        });
    }

    private void sendGCMToServer(ArrayList<String> studentLogins)
    {
        // getToken returns null while the Firebase token is not yet available, and that null is
        // passed on to sendGCMDetails unchanged.
        registrationId = FirebaseInstanceId.getInstance().getToken();

        SendGcmParser sendGcmParser = new SendGcmParser(this);
        sendGcmParser.sendGCMDetails(studentLogins, registrationId, "NA");

    }

    /**
     * Checks the user ID before the password and returns at the first empty field, so only one
     * error shows at a time; a value of only spaces passes because only an exact empty string is
     * rejected.
     */
    private boolean validate()
    {
        if(userIdEditText.getText().toString().equals(""))
        {
            userIdEditText.setError("Invalid username");
            return false;
        }
        if(passwordEditText.getText().toString().equals(""))
        {
            passwordEditText.setError("Enter password");
            return false;
        }
        return true;
    }
}
