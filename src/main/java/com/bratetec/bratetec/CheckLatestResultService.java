/*
 * Polls a fixed results endpoint in the background and, when the returned JSON names a newly
 * announced result, posts a tappable notification. onHandleIntent runs on the IntentService worker
 * thread, so getJSONFromUrl can block on the network there. The text it returns is stored in
 * jsonCode and handed to showNotification. showNotification reads the "LatestResult" field and
 * notifies only when it splits into exactly three parts, which become the extras
 * CurrentResultActivity reads when the user taps.
 */
package com.bratetec.bratetec;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLatestResultService extends IntentService {
    /**
     * Holds the last fetched response; it is null after a failed fetch, since getJSONFromUrl
     * returns null on any exception.
     */
    String jsonCode = "";

    public CheckLatestResultService() {
        super("CheckLatestResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("current", "In onHandleIntent method");
        jsonCode = getJSONFromUrl("http://services.results-portal.example/api/student/getlatestResult");
        // Null means the fetch failed; an empty or non-JSON body still goes on and is filtered out
        // inside showNotification.
        if (jsonCode != null) {
            Log.e("current", "jsonCode");
            // show notification
            Log.e("current", "Calling Show Notification");
            showNotification(CheckLatestResultService.this, jsonCode);

        } else {
            Log.e("current", "In else part");
        }

    }

    private void showNotification(Context context, String jsonCode) {
        Log.e("current", "In Show Notification");
        String values = "";
        // If parsing fails or the key is missing, values stays empty, "".split(",") gives one
        // element, and no notification is posted.
        try {
            JSONObject studentParameters = new JSONObject(jsonCode);
            values = studentParameters.getString("LatestResult");
            Log.e("current", "Values are " + values);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // expected format: year,session,degree
        String[] parametersForCurrentResult = values.split(",");
        // Example: "2015,2,SSC" yields year 2015, session 2 and degree SSC; any other number of
        // parts is ignored without a message.
        if (parametersForCurrentResult.length == 3) {
            String year = parametersForCurrentResult[0];
            String session = parametersForCurrentResult[1];
            String degree = parametersForCurrentResult[2];
            Log.i("values", year);
            Log.i("values", session);
            Log.i("values", degree);

            Intent resultIntent = new Intent(context,
                    CurrentResultActivity.class);
            // These extra keys, including "mySession", must match what
            // CurrentResultActivity.onCreate reads, or it receives null values.
            resultIntent.putExtra("year", year);
            resultIntent.putExtra("mySession", session);
            resultIntent.putExtra("degree", degree);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a tap opens the newest announced result.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context).setSmallIcon(R.drawable.logo5)
                    .setContentTitle("Result Announced")
                    .setContentText("Tap to view announced result");
            mBuilder.setContentIntent(contentIntent);
            // Play the default sound
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            // Auto-cancel removes the notification once tapped, and the fixed id 1 used below
            // makes each new notification replace the previous one.
            mBuilder.setAutoCancel(true);
            // Gets an instance of the NotificationManager service
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Builds the notification and issues it.
            mNotificationManager.notify(1, mBuilder.build());
        }

    }

    /**
     * Reads the whole response body as one string, joining lines with no separator, with 10-second
     * connect and read timeouts. A malformed URL leaves myurl null, so openConnection throws and,
     * like any I/O failure, is caught below; the method then returns null. The stream is closed in
     * finally whether or not reading succeeded.
     */
    private String getJSONFromUrl(String s) {
        Log.i("result", "In JSONFromUrl");
        URL myurl = null;
        try {
            Log.i("result", "First Try");
            myurl = new URL(s);
        } catch (MalformedURLException e) {
            Log.i("result", "First Catch");
            e.printStackTrace();
        }
        String jsonData = null;
        InputStream in = null;
        try {
            URLConnection myconn = myurl.openConnection();
            myconn.setReadTimeout(10000);
            myconn.setConnectTimeout(10000);
            Log.i("result", "Connection Opened");
            in = new BufferedInputStream(myconn.getInputStream());
            Log.i("result", "L1");
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            Log.i("result", "L2");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            Log.i("result", "L3");
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            jsonData = sb.toString();
            Log.i("jsonData", jsonData);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("result", "Exception");
            Log.i("result", e.getMessage() + ",");
            Log.i("result", e.getCause() + ",");
            Log.i("result", e.getLocalizedMessage() + ",");
            Log.i("result", e.getStackTrace() + ",");
            Log.i("result", e.getClass() + ",");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonData;
    }

}
