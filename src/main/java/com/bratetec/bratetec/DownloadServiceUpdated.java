/*
 * Fetches a student's exam result for an examination label, year and roll number taken from the
 * incoming intent, and replies to the caller through a Messenger passed in the extras. When a
 * network is connected, getResult downloads JSON from a result API, turns it into plain-text
 * sharing data with one of four parsers, posts a form to get the result page HTML, and stores both
 * in the local Results table. When there is no network, the same pair is read back from that table
 * instead. getResult and the parsers pass data through instance fields (finalUrl, jsonCode, html,
 * sharingData), so finalUrl must be set before the download runs and the download must finish
 * before parsing. The reply is a list with the HTML at index 0 and the sharing text at index 1,
 * either of which may be null; an unrecognised label on the online path gives an empty list.
 */
package com.bratetec.bratetec;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadServiceUpdated extends IntentService {

    /**
     * Parsed student fields; each parser call overwrites them, and only sharingData, html and the
     * subject fields go into any output.
     */
    String rollNumber,name,fatherName,obtainMarks,subjectName,subjectMarks,subjectTotalObtainMarks,dob,html,sharingData;
    String subjectStatus,passStatus,registrationNo,resultStatus,instituteName,subjectNameForObj1,subjectNameForObj2;
    String jsonCode,studentPracticalStatus;
    String finalUrl,degreeForUrl,sessionForUrl;
    /**
     * Comma-separated subject rows appended by the 9th and 11th parsers; it starts empty, is not
     * cleared between calls, and is only read by the log call in the 12th parser.
     */
    String finalData ="";

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public DownloadServiceUpdated() {
        super("DownloadServiceUpdated");
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private boolean isOnline() // Method for checking internet connection
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo(); // Checking Boolean network connection
        if (netInfo != null && netInfo.isConnected())
            return true;
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // These keys must match what the caller puts in the intent, and examination must be one of
        // the six labels getResult compares against for the online path to fetch anything.
        String examination = intent.getStringExtra("examination"); // getting Examiantion
        String year = intent.getStringExtra("year"); // getting Year
        String rollNo = intent.getStringExtra("rollNo"); // Getting Roll Num

        // The caller must supply this Messenger; without it there is no way to send the reply
        // built below.
        Messenger messenger = (Messenger) intent.getExtras().get("messenger"); // Getting Messenger Extra from Main Activity
        Message msg = Message.obtain(); // Message which is sent to main activity

        // Online requests always fetch fresh data; offline ones fall back to the cache row keyed
        // by roll number, examination label and year.
        if (isOnline()) {
            Log.i("con", "connection available");
            msg.obj = getResult(examination, year, rollNo);
        }
        //  CODE for Offline if device has no internet connection
        else {
            Log.e("con", "No Connection");
            ArrayList<String> htmlAndSharingData = new ArrayList<>(2);
            Cursor cursor;
            SQLiteDatabase db = null;
            try {
                // Downloading Page from dataBase
                db = new MySQLiteOpenHelper(this).getReadableDatabase();
                String table = "Results";
                String[] columns = {"html", "sharing_data"};
                // The degree column holds the full examination label, because getResult stores the
                // label there rather than the short SSC or HSSC code.
                String selection = "student_rollnumber=? AND degree=? AND year=?";
                String[] selectionArgs = {rollNo, examination, year};
                String groupBy = null;
                String having = null;
                String orderBy = null;

                Log.i("con", "before query");
                Log.i("con", examination);
                Log.i("con", year);
                Log.i("con", rollNo);

                cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);


                Log.i("con", "after query");
                // if data is found in database
                if (cursor.moveToFirst()) {
                    htmlAndSharingData.add(cursor.getString(cursor.getColumnIndex("html")));
                    htmlAndSharingData.add(cursor.getString(cursor.getColumnIndex("sharing_data")));
                    Log.i("con", "got data from db");
                } else {
                    Log.i("con", "did not get data from db");
                    // Adding two nulls keeps the list at size two, so the receiver can read
                    // positions 0 and 1 whether or not a cached row was found.
                    sharingData = html = null;
                    htmlAndSharingData.add(html);
                    htmlAndSharingData.add(sharingData);
                }
                cursor.close();
                db.close();
            } catch (Exception e) {
                // Any failure while opening or querying the database gives the same two-null reply
                // as a cache miss.
                sharingData = html = null;
                htmlAndSharingData.add(html);
                htmlAndSharingData.add(sharingData);
                Log.e("con", e.getMessage());
                if (db != null) {
                    db.close();
                }
            }
            msg.obj = htmlAndSharingData;
        }

        // The reply is sent from both branches; a RemoteException, raised when the receiving side
        // is gone, is only logged.
        try {
            Log.e("con", "Sending data");
            messenger.send(msg); // Sending data back to main Activity
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e("result", e.getMessage() + " ---messanger exception---");
        }
    }

    /**
     * Maps the label to a session and degree pair, downloads and parses the JSON, then posts the
     * same pair for the HTML. The pairs are: 9th gives SSC/1, 10th gives SSC/2, 11th gives HSSC/1,
     * 12th gives HSSC/2, and each supplementary label gives its degree with session 0. For
     * example, "HSSC-I Annual (11th)" with roll 123 and year 2019 builds
     * roll=123&yr=2019&sess=1&degree=HSSC.
     */
    public ArrayList<String> getResult(String examination, String yearForUrl, String rollNumberForUrl) {

        Log.i("result", "In getResult of Service");
        final ArrayList<String> htmlAndSharingData = new ArrayList<>(2); // Sending html and SharingData
        // Clearing these first stops values from an earlier call from passing the caching check
        // below.
        html = sharingData = null;
        // The runnable reads finalUrl when it runs, not when it is created, so every branch
        // assigns finalUrl before starting it. A Thread can be started only once, which is why
        // each branch starts it at most once.
        Thread thread = new Thread(new Runnable() { // Downloading JsonCode to get results
            @Override
            public void run() {
                jsonCode = getJSONFromUrl(finalUrl);
            }
        });

// Setting up url as clicked radio button
        if (examination.equals("SSC-I Annual (9th)")) { // if 9th result
            Log.i("result", "In Service 9th");
            sessionForUrl = "1";
            degreeForUrl = "SSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" + yearForUrl + "&sess=" + sessionForUrl + "&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);
            Log.i("result", "Calling JSONFromUrl");
            thread.start(); // excecuting first thread
            // This spins until the download thread ends, so jsonCode holds the new response before
            // the parser reads it.
            while (thread.isAlive()) {
            }
            Log.i("result", "Calling Parsing Method");
            // On a null response the parser leaves sharingData null from the reset above, which
            // later blocks caching.
            parsingResultFor9th(jsonCode);
            html = postData(rollNumberForUrl, yearForUrl, sessionForUrl, degreeForUrl); // Downloading  HTML

            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);

        } else if (examination.equals("SSC-II Annual (10th)")) // if 10th rsult
        {
            sessionForUrl = "2";
            degreeForUrl = "SSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" + yearForUrl + "&sess=" + sessionForUrl + "&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);

            // The 10th and SSC supplementary branches download directly on the service's worker
            // thread instead of through the helper thread.
            jsonCode = getJSONFromUrl(finalUrl);
            Log.i("result", "Calling Parsing Method");
            parsingResultFor10th(jsonCode);
            html = postData(rollNumberForUrl, yearForUrl, sessionForUrl, degreeForUrl); // Downloading  HTML

            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);

        } else if (examination.equals("HSSC-I Annual (11th)")) // If 11th results
        {
            sessionForUrl = "1";
            degreeForUrl = "HSSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" + yearForUrl + "&sess=" + sessionForUrl + "&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);

            thread.start();
            while (thread.isAlive()) {
            }
            Log.i("result", "Calling Parsing Method");

            parsingResultFor11th(jsonCode);
            html = postData(rollNumberForUrl, yearForUrl, sessionForUrl, degreeForUrl); // Downloading  HTML

            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);

        } else if (examination.equals("HSSC-II Annual (12th)"))  // If 12th Results
        {
            sessionForUrl = "2";
            degreeForUrl = "HSSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" + yearForUrl + "&sess=" + sessionForUrl + "&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);

            thread.start();
            while (thread.isAlive()) {
            }
            Log.i("result", "Calling Parsing Method");
            parsingResultFor12th(jsonCode);
            html = postData(rollNumberForUrl, yearForUrl, sessionForUrl, degreeForUrl); // Downloading  HTML

            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);
        } else if (examination.equals("SSC Supplementary")) {
            sessionForUrl = "0";
            degreeForUrl = "SSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" + yearForUrl + "&sess=" + sessionForUrl + "&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);
            jsonCode = getJSONFromUrl(finalUrl);
            Log.i("result", "Calling Parsing Method");
            // SSC supplementary results reuse the 10th-class parser and its theory/practical
            // pairing.
            parsingResultFor10th(jsonCode);
            html = postData(rollNumberForUrl, yearForUrl, sessionForUrl, degreeForUrl); // Downloading  HTML

            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);
        } else if (examination.equals("HSSC Supplementary")) {
            sessionForUrl = "0";
            degreeForUrl = "HSSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" + yearForUrl + "&sess=" + sessionForUrl + "&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);

            thread.start();
            while (thread.isAlive()) {
            }
            Log.i("result", "Calling Parsing Method");
            // HSSC supplementary results reuse the 12th-class parser.
            parsingResultFor12th(jsonCode);
            html = postData(rollNumberForUrl, yearForUrl, sessionForUrl, degreeForUrl); // Downloading  HTML

            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);
        }
        Log.d("result", "before if");

        // save html code to database, when there is a result to show for it
        if (html != null && sharingData != null) {
            try {
                SQLiteDatabase db = new MySQLiteOpenHelper(this).getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put("student_rollnumber", rollNumberForUrl);
                values.put("year", yearForUrl);
                // The full label is stored as degree so that the offline query, which matches on
                // the label, finds this row.
                values.put("degree", examination);
                values.put("html", html);
                values.put("sharing_data", sharingData);

                Log.i("result", rollNumberForUrl);
                Log.i("result", yearForUrl);
                Log.i("result", examination);

                // insert returns -1 when the row could not be written; that value is only logged.
                long insertedRow = db.insert("Results", null, values);
                Log.i("result", "Data inserted : " + insertedRow);
                Log.i("result", sharingData);
                db.close();
            } catch (Exception e) {
                Log.e("con", e.getMessage());
            }
        }

        return htmlAndSharingData;
    }

    // for parsing result
    private void parsingResultFor9th(String jsonData) {

        // With a null response this parser does nothing, leaving sharingData null.
        if (jsonData != null) {
            Log.i("result", "Json is found");
            sharingData = "";
            try {

                // A missing key or a malformed body throws JSONException, and the catch then sets
                // sharingData to null, dropping any text built so far.
                JSONObject student = new JSONObject(jsonData); // Creating Student Object from the passed values
                rollNumber = student.getString("rollNo"); // Getting Roll No
                name = student.getString("studentName"); // getting Names of student
                fatherName = student.getString("studentFatherName"); // getting Father Name
                obtainMarks = student.getString("totalMarks"); // Getting Total Obtain Marks
                dob = student.getString("dob");  // Getting Date of Birth
                passStatus = student.getString("passStatus"); // Getting pass status if student is pass or not
                registrationNo = student.getString("regNum"); // getting student Registration no
                resultStatus = student.getString("resultStatus");
                instituteName = student.getString("instituteName");

                // The header lines come before the subject lines, so the shared text reads name,
                // father's name, roll number, then one line per subject.
                sharingData += "[FROM CONTROLLER BISE-LHR]" + "\n";
                sharingData += "Name : " + name + "\n";
                sharingData += "Father's Name : " + fatherName + "\n";
                sharingData += "Roll No : " + rollNumber + "\n";

                JSONArray studentMarksData = student.getJSONArray("lstStudentSubjects"); // Getting array from Json object which contains student marks

                // Each array entry gives one "subject:subMarks" line, in the order the server
                // sends them.
                for (int i = 0; i < studentMarksData.length(); i++)  // Reading Json data
                {
                    JSONObject obj1 = studentMarksData.getJSONObject(i); // Getting marks from array
                    subjectName = obj1.getString("subjectDefType");
                    subjectMarks = obj1.getString("subMarks");
                    subjectTotalObtainMarks = obj1.getString("subTotalMarks");
                    subjectStatus = obj1.getString("subPassStatus");

                    finalData += subjectName+",";
                    finalData += subjectMarks+",";
                    finalData += subjectTotalObtainMarks+",";
                    finalData += subjectStatus+",";

                    if (subjectTotalObtainMarks.equals("0"))
                        subjectTotalObtainMarks = "---";
                    if (obtainMarks.equals("0"))
                        obtainMarks = "---";

                    sharingData += subjectName + ":" + subjectMarks + "\n";

                }
                // The closing total line shows resultStatus, not the totalMarks value read above.
                sharingData += "Total : " + resultStatus + "\n";
                sharingData += "(Result 9th )" + "\n";
            } catch (JSONException e) {  // Catching errors and Showing to Logcat
                Log.e("error", e.getMessage());
                sharingData = null;
            }
        } else {

            Log.i("result", "Json is null");
        }
    }

    private void parsingResultFor10th(String jsonData) {
        if (jsonData != null) {
            Log.i("result", "Json is found");
            sharingData = "";
            JSONObject student;

            Log.e("main", "In doParsing Method");

            try {

                student = new JSONObject(jsonData); // Creating Student Object from the passed values
                rollNumber = student.getString("rollNo"); // Getting Roll No
                name = student.getString("studentName"); // getting Names of student
                fatherName = student.getString("studentFatherName"); // getting Father Name
                obtainMarks = student.getString("totalMarks"); // Getting Total Obtain Marks
                dob = student.getString("dob");  // Getting Date of Birth
                passStatus = student.getString("passStatus"); // Getting pass status if student is pass or not
                registrationNo = student.getString("regNum");
                resultStatus = student.getString("resultStatus");
                instituteName = student.getString("instituteName");

                sharingData += "[FROM CONTROLLER BISE-LHR]" + "\n";
                sharingData += "Name : " + name + "\n";
                sharingData += "Father's Name : " + fatherName + "\n";
                sharingData += "Roll No : " + rollNumber + "\n";

                JSONArray studentMarksData = student.getJSONArray("lstStudentSubjects"); // Getting array from Json object which contains student marks
                // Entries are read in pairs. An entry whose name contains "PRACTICAL" at the start
                // of a pair is skipped; any other entry also takes the next entry. Same names
                // print one line with the first entry's subTotalMarks, and different names print
                // both. For example, [ENGLISH, URDU, MATH, MATH] prints ENGLISH and URDU, then a
                // single MATH line. [PHYSICS, PHYSICS PRACTICAL] prints both lines, because the
                // names differ.
                for (int i = 0; i < studentMarksData.length(); i++) {
                    JSONObject obj1 = studentMarksData.getJSONObject(i);
                    subjectNameForObj1 = obj1.getString("subjectDefType");
                    if (!subjectNameForObj1.contains("PRACTICAL")) {
                        i++;
                        // a lone last entry stands for its own subject
                        JSONObject obj2 = i < studentMarksData.length() ? studentMarksData.getJSONObject(i) : obj1;
                        subjectNameForObj2 = obj2.getString("subjectDefType");

                        if (subjectNameForObj1.equals(subjectNameForObj2)) {
                            subjectTotalObtainMarks = obj1.getString("subTotalMarks");
                            sharingData += subjectNameForObj1 + ":" + subjectTotalObtainMarks + "\n";
                        } else {
                            subjectTotalObtainMarks = obj1.getString("subTotalMarks");
                            sharingData += subjectNameForObj1 + ":" + subjectTotalObtainMarks + "\n";

                            subjectTotalObtainMarks = obj2.getString("subTotalMarks");
                            sharingData += subjectNameForObj2 + ":" + subjectTotalObtainMarks + "\n";
                        }
                    }
                }

                // The loop has already advanced past the consumed partner entries, so each entry
                // is looked at once.
                sharingData += "Total : " + resultStatus + "\n";
                sharingData += "(Result 10th)" + "\n";

            } catch (JSONException e1) {
                Log.e("error", e1.getMessage());
                sharingData = null;
            }
        } else {

            Log.i("result", "Json is not found");
        }
    }

    private void parsingResultFor11th(String jsonData) {
        if (jsonData != null) {
            // Same flow as the 9th parser, but the zero values are not replaced, and the label is
            // "(Result 11th)".
            sharingData = "";
            try {

                JSONObject student = new JSONObject(jsonData); // Creating Student Object from the passed values
                rollNumber = student.getString("rollNo"); // Getting Roll No
                name = student.getString("studentName"); // getting Names of student
                fatherName = student.getString("studentFatherName"); // getting Father Name
                obtainMarks = student.getString("totalMarks"); // Getting Total Obtain Marks
                dob = student.getString("dob");  // Getting Date of Birth
                passStatus = student.getString("passStatus"); // Getting pass status if student is pass or not
                registrationNo = student.getString("regNum");
                resultStatus = student.getString("resultStatus");
                instituteName = student.getString("instituteName");

                sharingData += "[FROM CONTROLLER BISE-LHR]" + "\n";
                sharingData += "Name : " + name + "\n";
                sharingData += "Father's Name : " + fatherName + "\n";
                sharingData += "Roll No : " + rollNumber + "\n";

                JSONArray studentMarksData = student.getJSONArray("lstStudentSubjects"); // Getting array from Json object which contains student marks

                for (int i = 0; i < studentMarksData.length(); i++) {
                    JSONObject obj1 = studentMarksData.getJSONObject(i);
                    subjectName = obj1.getString("subjectDefType");
                    subjectMarks = obj1.getString("subMarks");
                    subjectTotalObtainMarks = obj1.getString("subTotalMarks");
                    subjectStatus = obj1.getString("subPassStatus");

                    finalData += subjectName+",";
                    finalData += subjectMarks+",";
                    finalData += subjectTotalObtainMarks+",";
                    finalData += subjectStatus+",";

                    // Theory and practical entries are not paired here; each entry prints its
                    // subMarks on its own line.
                    sharingData += subjectName + ":" + subjectMarks + "\n";
                }

                sharingData += "Total : " + resultStatus + "\n";
                sharingData += "(Result 11th)" + "\n";
            } catch (JSONException e) {
                Log.e("error", e.getMessage());
                sharingData = null;
            }
        } else {
            Log.i("result", "Json is not found");

        }

    }

    private void parsingResultFor12th(String jsonData) {
        if (jsonData != null) {
            sharingData = "";
            Log.e("main", "In doParsing Method");

            try {
                JSONObject student = new JSONObject(jsonData); // Creating Student Object from the passed values
                rollNumber = student.getString("rollNo"); // Getting Roll No
                name = student.getString("studentName"); // getting Names of student
                fatherName = student.getString("studentFatherName"); // getting Father Name
                obtainMarks = student.getString("totalMarks"); // Getting Total Obtain Marks
                dob = student.getString("dob");  // Getting Date of Birth
                passStatus = student.getString("passStatus"); // Getting pass status if student is pass or not
                registrationNo = student.getString("regNum");
                resultStatus = student.getString("resultStatus");
                instituteName = student.getString("instituteName");

                sharingData += "[FROM CONTROLLER BISE-LHR]" + "\n";
                sharingData += "Name : " + name + "\n";
                sharingData += "Father's Name : " + fatherName + "\n";
                sharingData += "Roll No : " + rollNumber + "\n";

                JSONArray studentMarksData = student.getJSONArray("lstStudentSubjects"); // Getting array from Json object which contains student marks
                // Same pairing rule as the 10th parser: practical entries at the start of a pair
                // are skipped, and each other entry consumes its successor.
                for (int i = 0; i < studentMarksData.length(); i++) {
                    Log.e("share", sharingData);
                    JSONObject obj1 = studentMarksData.getJSONObject(i);
                    subjectNameForObj1 = obj1.getString("subjectDefType");
                    Log.i("c2", "Before If");
                    if (!subjectNameForObj1.contains("PRACTICAL")) {
                        Log.i("c2", "In If");
                        i++;
                        // a lone last entry stands for its own subject
                        JSONObject obj2 = i < studentMarksData.length() ? studentMarksData.getJSONObject(i) : obj1;
                        subjectNameForObj2 = obj2.getString("subjectDefType");
                        Log.i("c2", subjectNameForObj1);
                        Log.i("c2", subjectNameForObj2);
                        Log.i("c2", "2nd If");
                        if (subjectNameForObj1.equals(subjectNameForObj2)) // same subject in both entries
                        {
                            Log.i("c2", "In 2nd If");
                            subjectTotalObtainMarks = obj1.getString("subTotalMarks");
                            sharingData += subjectNameForObj1 + ":" + subjectTotalObtainMarks + "\n";
                        } else  // two different subjects
                        {
                            Log.i("c2", "In else part");
                            subjectTotalObtainMarks = obj1.getString("subTotalMarks");
                            sharingData += subjectNameForObj1 + ":" + subjectTotalObtainMarks + "\n";

                            subjectTotalObtainMarks = obj2.getString("subTotalMarks");
                            sharingData += subjectNameForObj2 + ":" + subjectTotalObtainMarks + "\n";
                        }
                    }
                }
                // finalData at this point holds whatever the 9th and 11th parsers have appended on
                // this service instance.
                Log.i("final",finalData);
                sharingData += "Total : " + resultStatus + "\n";
                sharingData += "(Result 12th)" + "\n";
            } catch (JSONException e1) {
                Log.e("error", e1.getMessage());
                sharingData = null;
            }
        } else {
            Log.i("result", "Json is not found");
        }

    }

    // JSON json from Url (Required Service)
    private String getJSONFromUrl(String url) {
        Log.i("result", "In JSONFromUrl");

        // initialize
        String jsonData = null;
        InputStream in = null;
        URL myurl = null;
        try {
            Log.i("result", "First Try");
            myurl = new URL(url);
        } catch (MalformedURLException e) {
            Log.i("result", "First Catch");
            e.printStackTrace();
        }

        try {

            URLConnection myconn = myurl.openConnection();
            // Both limits are 10 seconds; a timeout throws and makes the method return null.
            myconn.setReadTimeout(10000);
            myconn.setConnectTimeout(10000);
            Log.i("result", "Connection Opened");

            in = new BufferedInputStream(myconn.getInputStream());
            Log.i("result", "L1");
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            Log.i("result", "L2");
            BufferedReader br = new BufferedReader(inputStreamReader);
            Log.i("result", "L3");
            StringBuilder sb = new StringBuilder();
            String line;

            // readLine strips line terminators, so a multi-line body is joined without newlines.
            // This is harmless for JSON but changes any text that spans lines.
            while ((line = br.readLine()) != null) // Reading Json Data
            {
                sb.append(line);
            }
            jsonData = sb.toString();
            Log.i("jsonData", jsonData);
            return jsonData;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("result", "Exception");
            Log.i("result", e.getMessage() + ",");
            Log.i("result", e.getCause() + ",");
            Log.i("result", e.getLocalizedMessage() + ",");
            Log.i("result", e.getStackTrace() + ",");
            Log.i("result", e.getClass() + ",");
        } finally {
            // The stream is closed on both the success and failure paths; a failure to close is
            // only printed.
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

    /**
     * Posts rollNum, year, session and degree as a URL-encoded form and returns the response body
     * as a string, whatever the HTTP status. It returns null when the request fails with a
     * protocol or I/O error.
     */
    public String postData(String rollNum, String year, String session, String degree) {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://result.bratetec.com/Home/Result");
        String htmlCode = null;
        try {
            Log.i("fe", "In TRY 1");
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
            nameValuePairs.add(new BasicNameValuePair("rollNum", rollNum));
            nameValuePairs.add(new BasicNameValuePair("year", year));
            nameValuePairs.add(new BasicNameValuePair("session", session));
            nameValuePairs.add(new BasicNameValuePair("degree", degree));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            Log.i("fe", "In TRY 2");
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            Log.i("fe", "Loading data towebview");

            // The entity is read into a string with the charset from the response headers, or the
            // library default when none is given.
            htmlCode = EntityUtils.toString(response.getEntity());
            Log.i("fe", htmlCode);
            return htmlCode;
        } catch (ClientProtocolException e) {
            Log.i("fe", "In Exception 1");
            return htmlCode;
        } catch (IOException e) {
            Log.e("fe", "In Exception 2");
            Log.e("fe", e.getLocalizedMessage());
            Log.e("fe", e.getMessage());
            Log.e("fe", e.getCause() + "");
            Log.e("fe", e.getClass() + "");
            Log.e("fe", e.getStackTrace() + "");
            return htmlCode;
        } finally {
            // A new client is created on each call, so its connection manager is shut down on
            // every exit path to release its connections.
            httpclient.getConnectionManager().shutdown();
        }
    }
}
