/*
 * Performs an HTTP GET on a new background thread for each executeRequest call, reads the whole
 * response body, and posts the outcome to the main thread through a Handler. The single Listener
 * gets either the bytes or a Status saying why there are none. The listener is looked up when the
 * result is delivered, not when the request starts, so it can be set or swapped while a request
 * runs.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncLoader {

    public enum RequestMethod {
        GET_HEADER
    }

    public enum Status {
        CONNECTION_ERROR,
        SERVER_ERROR
    }

    private Listener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AsyncLoader(RequestMethod requestMethod) {
        // GET_HEADER, the only method, is a plain GET
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void executeRequest(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                // This default covers every IOException, such as a refused connection or a failed
                // read; only a response code of 400 or more turns it into SERVER_ERROR, so 404
                // gives SERVER_ERROR and 200 gives the body.
                Status status = Status.CONNECTION_ERROR;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() < 400) {
                        // An empty body still yields a zero-length array, which is delivered as
                        // data rather than as an error.
                        data = readAll(connection.getInputStream());
                    } else {
                        status = Status.SERVER_ERROR;
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    Log.e("AsyncLoader", "request failed", e);
                }
                deliver(data, status);
            }
        }).start();
    }

    // the listener is called on the main thread, after whatever set it there
    private void deliver(final byte[] data, final Status status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no listener set by delivery time, the result is dropped.
                if (listener == null) {
                    return;
                }
                if (data != null) {
                    listener.didReceivedData(data);
                } else {
                    listener.didReceivedError(status);
                }
            }
        });
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }

    public interface Listener {
        void didReceivedError(Status status);

        void didReceivedProgress(Double progress);

        void didReceivedData(byte[] data);
    }
}
