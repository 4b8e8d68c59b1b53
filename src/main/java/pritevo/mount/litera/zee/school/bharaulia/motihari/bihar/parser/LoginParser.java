/*
 * Logs a student in against the school web service and turns the JSON reply into LoginModel
 * records. userLogin starts a GET through AsyncLoader with the credentials in the query string.
 * When the bytes arrive, didReceivedData runs this AsyncTask on them, doInBackground parses the
 * array off the main thread, and onPostExecute hands either the list or an error message to the
 * registered listener. Connection failures go straight to the listener without running the task,
 * and since an AsyncTask executes only once, each instance serves a single login attempt.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.helper.AsyncLoader;
import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.model.LoginModel;

public class LoginParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    private static final String METHOD_LOGIN = "http://schoolportal.example/MobileApp/User/Service?";

    private AsyncLoader asyncLoader;
    private Context context;
    private String msg;

    /**
     * Filled by doInBackground and read in onPostExecute; it stays null until a parse has started.
     */
    ArrayList<LoginModel> loginModelArrayList;

    public LoginParserListener loginParserListener;

    public LoginParser(Context context) {
        this.context = context;
    }

    public void setLoginParserListener(LoginParserListener loginParserListener) {
        this.loginParserListener = loginParserListener;
    }

    public void userLogin(String loginId, String password) {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        asyncLoader.executeRequest(METHOD_LOGIN + "loginid=" + loginId + "&loginpwd=" + password + "&sid=1&InstId=1317");
        asyncLoader.setListener(this);
    }


    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            // The reply must be a JSON array of objects; any other shape throws JSONException and
            // ends with the "try again" message.
            JSONArray parentArray = new JSONArray(strings[0]);
            loginModelArrayList = new ArrayList<>();
            for (int i = 0; i < parentArray.length(); i++) {
                JSONObject jsonObject = parentArray.getJSONObject(i);
                // Any element whose ServiceStatus is not "100" fails the whole login, even if
                // earlier elements passed; optString returns "" for a missing key, so a missing
                // status fails too. For example, [{"ServiceStatus":"101"}] returns false with the
                // invalid username or password message.
                if (!jsonObject.optString("ServiceStatus").equals("100")) {
                    msg = "Invalid username or password";
                    return false;
                }
                LoginModel loginObj = new LoginModel();
                loginObj.loginId = jsonObject.optString("LogInId");
                loginObj.studentId = jsonObject.optString("StudId");
                loginObj.studentName = jsonObject.optString("StudentName");
                loginObj.className = jsonObject.optString("ClassName");
                loginObj.sectionName = jsonObject.optString("SectionName");
                loginObj.institutionName = jsonObject.optString("InstName");
                loginModelArrayList.add(loginObj);
            }
            // An empty array skips the loop and still reports success, with an empty list.
            return true;
        } catch (JSONException e) {
            msg = "try again";
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void didReceivedError(AsyncLoader.Status status) {
        if (loginParserListener != null) {
            loginParserListener.loginParserDidReceivedConnectionError(status);
        }
    }

    @Override
    public void didReceivedProgress(Double progress) {

    }

    @Override
    public void didReceivedData(byte[] data) {
        Log.v("LOGINPARSER", "didReceivedData is " + data.length + " bytes");
        // Runs the parse on a background thread; the bytes are decoded with the platform default
        // charset.
        execute(new String(data));
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (loginParserListener != null) {
            // success is never null here, because doInBackground returns only true or false.
            if (success == true) {
                loginParserListener.loginParserDidReceiveData(loginModelArrayList);
            } else {
                loginParserListener.loginParserDidReceivedProcessingError(msg);
            }
        }
    }


    public interface LoginParserListener {
        void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList);

        void loginParserDidReceivedConnectionError(AsyncLoader.Status status);

        void loginParserDidReceivedProcessingError(String message);
    }
}
