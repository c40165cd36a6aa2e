/*
 * Runs a feedback form whose typed text can be previewed or posted to a server. A click on the
 * preview button prefixes the text with "Message:\n" and opens PreviewFeedbackController with it
 * as an intent extra. A click on the send button builds a URL-encoded POST, hands it to a
 * FeedbackSender on a new thread, then closes the activity. Notices go through
 * showMessageOnUiThread so they can be raised from that background thread. readLogcat is a
 * separate static helper that captures the device log as one string.
 */
package com.bridenex.gui.feedback;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import unnamed.ExceptionReporter;
import unnamed.FeedbackFormView;
import unnamed.FeedbackMessageTask;
import unnamed.FeedbackSender;
import unnamed.PlayerController;
import unnamed.ProcessNameComparator;
import unnamed.StringUtils;
import unnamed.Track;
import unnamed.TrackRepository;

public class FeedbackController extends AstroPlayerActivity implements View.OnClickListener
{
    private FeedbackFormView feedbackView;

    /**
     * Static entry point that lets code holding the activity reach the private
     * showMessageOnUiThread.
     */
    public static void showMessage(FeedbackController activity, int message)
    {
        activity.showMessageOnUiThread(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(R.string.SEND_FEEDBACK);
        // The form view must exist before setClickListeners reads its buttons; this activity is
        // the listener for both.
        this.feedbackView = new FeedbackFormView(this);

        setClickListeners();
        setContentView(this.feedbackView);
    }

    private void setClickListeners()
    {
        this.feedbackView.getPreviewButton().setOnClickListener(this);
        this.feedbackView.getSendButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // userID holds whatever was typed into the message input, read once for both buttons;
        // clicks on any other view do nothing.
        String userID = this.feedbackView.getMessageInput().getText().toString();

        if (v == this.feedbackView.getPreviewButton())
        {
            // SHOW MESSAGE PREVIEW
            StringBuffer feedbackString = new StringBuffer();

            feedbackString.append("Message:\n").append(userID);

            Intent newActivityIntent = new Intent(this, PreviewFeedbackController.class);
            newActivityIntent.putExtra(PreviewFeedbackController.EXTRA_FEEDBACK_STRING, feedbackString.toString());
            startActivity(newActivityIntent);
        }
        else if (v == this.feedbackView.getSendButton())
        {
            // SEND MESSAGE
            sendFeedback(userID);
            // finish runs after sendFeedback returns even when the text was blank, so the
            // empty-feedback notice appears as the form closes, while a started POST carries on in
            // its own thread.
            finish();
        }
    }

    // Dumps the current logcat buffer; returns null if it could not be read
    public static String readLogcat()
    {
        String logcatString = null;
        BufferedReader reader = null;

        try
        {
            // -d makes logcat dump the buffer and exit, so the read loop below reaches end of
            // stream; -v threadtime adds date, time, process and thread ids to each line.
            Process process = Runtime.getRuntime().exec(new String[]
            {
                    "logcat", "-v", "threadtime", "-d"
            });

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder log = new StringBuilder();
            String line;
            String newLine = System.getProperty("line.separator");

            // readLine strips line terminators, so the platform separator is appended again after
            // each line; an empty log gives an empty string, not null.
            while ((line = reader.readLine()) != null)
            {
                log.append(line);
                log.append(newLine);
            }

            logcatString = log.toString();
        }
        catch (IOException ex)
        {
            ExceptionReporter.handleException(ex);
        }
        finally
        {
            // The reader is closed on every path; a failure while closing is reported but does not
            // change the returned value.
            try
            {
                if (reader != null) reader.close();
            }
            catch (Exception ex)
            {
                ExceptionReporter.handleException(ex);
            }
        }
        return logcatString;
    }

    private void sendFeedback(String userID)
    {
        // Only the message is sent; every other form field goes out as an empty string.
        sendFeedbackRequest(userID, "", "", "", "", "", "", "");
    }

    private void sendFeedbackRequest(String userID, String logcatString, String appVersion, String appVersionCode,
                                     String phoneModel, String androidVersion, String currentTrackFileExt,
                                     String runningApps)
    {
        try
        {
            // A blank message posts a notice instead of a request, and no thread is started.
            if (StringUtils.isBlank(userID))
            {
                showMessageOnUiThread(R.string.FEEDBACK_IS_EMPTY);
            }
            else
            {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // The server base comes from the feedback.base system property, falling back to a
                // fixed host, with /traces/log.php appended.
                HttpPost httppost = new HttpPost(System.getProperty("feedback.base", "http://www.feedback-host.example") + "/traces/log.php");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("package_name", appVersion));
                nameValuePairs.add(new BasicNameValuePair("package_version", appVersionCode));

                nameValuePairs.add(new BasicNameValuePair("phone_model", phoneModel));
                nameValuePairs.add(new BasicNameValuePair("android_version", androidVersion));

                nameValuePairs.add(new BasicNameValuePair("current_file_type", currentTrackFileExt));
                nameValuePairs.add(new BasicNameValuePair("running_apps", runningApps));

                // The message text travels under the logcat field name.
                nameValuePairs.add(new BasicNameValuePair("logcat", userID));

                // The form body is encoded as UTF-8; because this is inside the try, an encoding
                // failure is reported and logged instead of reaching the click handler.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                FeedbackSender feedbackSender = new FeedbackSender(this, httpclient, httppost);
                // The network call runs on a new thread so the UI thread is not blocked; this
                // method returns before the POST completes.
                new Thread(feedbackSender).start();
            }
        }
        catch (Exception e)
        {
            ExceptionReporter.handleException(e);
            Log.e("LOG", Log.getStackTraceString(e));
        }
    }

    private void showMessageOnUiThread(int message)
    {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise, so this is callable from the sender thread.
        runOnUiThread(new FeedbackMessageTask(this, message));
    }

    private static String getCurrentTrackFileName()
    {
        String currentTrackFileName = "";
        Long currentTrackId = PlayerController.getCurrentTrack();

        if (currentTrackId != null)
        {
            Track currentTrack = TrackRepository.getInstance().getTrack(currentTrackId);
            if (currentTrack != null && currentTrack.path != null)
            {
                int lastIndexOfDot = currentTrack.path.lastIndexOf(".");
                if (lastIndexOfDot != -1)
                    currentTrackFileName = currentTrack.path.substring(lastIndexOfDot + 1, currentTrack.path.length());
            }
        }
        return currentTrackFileName;
    }

    private String getRunningAppNames(Context context)
    {
        StringBuffer sb = new StringBuffer();

        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();

        Collections.sort(ps, new ProcessNameComparator(this));

        for (ActivityManager.RunningAppProcessInfo p : ps)
            sb.append(p.processName).append("\n");

        return sb.toString();
    }
}
