/*
 * Posts the stored key and a device hash to the licence URL and reads the first line of the
 * answer. check returns that line only for an HTTP 200 reply of LICENSED, and verify turns the
 * result into a callback. The network call runs on the calling thread, with connect and read
 * timeouts of 15 seconds each.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Serial-key licence check against the vendor's licence server. The key entered by the user is
 * kept in the app's preferences; the server answers "LICENSED" for a valid key of this device.
 * Any other answer, or no answer, refuses. The system property "licence.server" points the check
 * at another server.
 */
public class LicenseChecker {
    private static final String SERVER_URL = "http://www.vendor.example/license/check.php";
    private final SharedPreferences prefs;
    private final Context context;
    public String key;

    public LicenseChecker(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("com.bridenex.licence", Context.MODE_PRIVATE);
        // Empty when no key was stored; key is public, so a caller can set a newly typed key
        // before calling check.
        this.key = prefs.getString("key", "");
    }

    public void verify(LicenseServiceCallback callback) {
        callback.onResult(check() != null);
    }

    /**
     * Asks the server about the key; stores the key when the server accepts it.
     *
     * @return the server's answer when the key is accepted, else null
     */
    String check() {
        // A blank key never reaches the network and refuses at once.
        if (StringUtils.isBlank(key)) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("licence.server", SERVER_URL)).openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            OutputStream out = connection.getOutputStream();
            // Form-encoded body with key and device, each URL-encoded in UTF-8.
            out.write(("key=" + URLEncoder.encode(key, "UTF-8") + "&device="
                    + URLEncoder.encode(AppConstants.getDeviceHash(context), "UTF-8")).getBytes("UTF-8"));
            out.close();
            // For error responses, getInputStream throws, and the catch below turns that into a
            // refusal.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String answer = reader.readLine();
            reader.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && "LICENSED".equals(answer)) {
                // The key is saved only after acceptance, so a rejected key doesn't replace the
                // one already stored.
                prefs.edit().putString("key", key).commit();
                return answer;
            }
        } catch (Exception e) {
            // Any failure, from the network or otherwise, is reported and ends in null.
            ExceptionReporter.handleException(e);
        }
        return null;
    }
}
