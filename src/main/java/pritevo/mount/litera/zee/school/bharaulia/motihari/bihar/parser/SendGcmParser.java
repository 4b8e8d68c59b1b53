/*
 * Registers the device's push token and IMEI with the school web service for a student login.
 * sendGCMDetails sends a GET through AsyncLoader; when the reply arrives, didReceivedData logs it
 * and runs this AsyncTask. doInBackground does not inspect the response and returns true, so any
 * delivered reply reaches the listener as success. Connection errors are forwarded directly, and
 * like any AsyncTask an instance can be executed only once.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.helper.AsyncLoader;

public class SendGcmParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    private static final String METHOD_SEND_GCM = "http://schoolportal.example/MobileApp/User/Service?";

    private AsyncLoader asyncLoader;
    private Context context;
    private String msg;

    public GCMParserListener gcmParserListener;

    public SendGcmParser(Context context) {
        this.context = context;
    }

    public void setGcmParserListener(GCMParserListener gcmParserListener) {
        this.gcmParserListener = gcmParserListener;
    }

    public void sendGCMDetails(ArrayList<String> studentLogins, String regId, String imeiId) {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        Log.d("Hello", METHOD_SEND_GCM + "sid=16");
        // Only the first login in the list is sent; an empty list throws IndexOutOfBoundsException
        // here before any request is made.
        asyncLoader.executeRequest(METHOD_SEND_GCM + "loginid=" + studentLogins.get(0) + "&imeino=" + imeiId + "&deviceid=" + regId + "&sid=16");
        asyncLoader.setListener(this);
    }


    @Override
    protected Boolean doInBackground(String... strings) {
        return true;
    }

    @Override
    public void didReceivedError(AsyncLoader.Status status) {
        if (gcmParserListener != null) {
            gcmParserListener.gcmParserDidReceivedConnectionError(status);
        }
    }

    @Override
    public void didReceivedProgress(Double progress) {

    }

    @Override
    public void didReceivedData(byte[] data) {
        String response = new String(data);
        Log.v("GCM PARSER", "didReceivedData is " + response);
        // The response text becomes strings[0] for doInBackground.
        execute(response);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (gcmParserListener != null) {
            // doInBackground always returns true, so this branch is the one taken for every reply
            // that arrives.
            if (success == true) {
                gcmParserListener.gcmParserDidReceiveData(success);
            } else {
                gcmParserListener.gcmParserDidReceivedProcessingError("try again");
            }
        }
    }


    public interface GCMParserListener {
        void gcmParserDidReceiveData(Boolean aBoolean);

        void gcmParserDidReceivedConnectionError(AsyncLoader.Status status);

        void gcmParserDidReceivedProcessingError(String message);
    }
}
