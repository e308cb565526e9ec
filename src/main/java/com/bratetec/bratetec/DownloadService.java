/*
 * Fetches an exam result for a roll number, year and examination label on a background worker. It
 * turns the result into an HTML table plus a plain-text summary and hands both back through a
 * Messenger taken from the start intent. When a network is connected, onHandleIntent calls
 * getResult, which builds a query URL from the label, downloads JSON with getJSONFromUrl, parses
 * it with one of four parsing methods and saves any usable result in the local Results table.
 * Offline, it reads a saved row instead. The parsers pass their output to getResult only through
 * shared fields, chiefly html and sharingData. The reply is a list holding the HTML first and the
 * sharing text second, either possibly null, or an empty list when getResult matches no label.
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
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService hands intents to onHandleIntent one at a time on its single worker thread, so the
 * fields below carry values from one request into the next rather than being shared by concurrent
 * ones.
 */
public class DownloadService extends IntentService {

    /**
     * Result page built by the parsing methods and read by getResult afterwards; null means there
     * is no usable result, and only a non-null page is stored and counted as found.
     */
    private String html;
    /**
     * Plain-text summary (header line, name, father's name, roll number, one line per subject,
     * total line) built alongside html; getResult nulls it whenever html ends up null.
     */
    private String sharingData;
    /**
     * Raw JSON from the latest download, assigned either by the download thread or directly by
     * getResult, and read by the parser afterwards.
     */
    private String jsonCode;
    /**
     * Query URL for the current request; the download Runnable reads this field only when it runs,
     * so it must be assigned before thread.start().
     */
    private String finalUrl;
    /**
     * The sess query value: "1" for the -I annual labels, "2" for the -II annual labels, "0" for
     * the supplementary labels.
     */
    private String sessionForUrl;
    /**
     * The degree query value: "SSC" or "HSSC", taken from the examination label.
     */
    private String degreeForUrl;
    /**
     * This field and the ones down to studentPracticalStatus are overwritten by every parse from
     * the top-level JSON object or the current subject entry, so they only hold the latest values.
     */
    private String rollNumber;
    private String name;
    private String fatherName;
    private String obtainMarks;
    private String dob;
    private String passStatus;
    private String registrationNo;
    private String resultStatus;
    private String instituteName;
    private String subjectName;
    private String subjectMarks;
    private String subjectTotalObtainMarks;
    private String subjectStatus;
    /**
     * Despite the name, this holds the practical marks: the subMarks of the third entry of a
     * science subject.
     */
    private String studentPracticalStatus;
    /**
     * Comma-separated record of every subject value, appended to by the parsers and used only in
     * log output.
     */
    private String finalData="";


    /**
     * The name given to IntentService is used for its worker thread.
     */
    public DownloadService() {
        super("DownloaderService");
    }

    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * counts as offline. Being connected does not guarantee the download works; getJSONFromUrl
     * then returns null and the reply carries nulls.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The caller must set the extras "examination", "year" and "rollNo". The examination
        // string must equal one of getResult's labels exactly, and it is also the degree value
        // that is stored and looked up in the cache.
        String examination=intent.getStringExtra("examination");
        String year=intent.getStringExtra("year");
        String rollNo=intent.getStringExtra("rollNo");
    	// The caller's Messenger travels under the "messenger" extra; the result goes back only
    	// through it.
    	Messenger messenger = (Messenger) intent.getExtras().get("messenger");
    	// Message.obtain takes a Message from the system pool; only its obj field is used, to
    	// carry the result list.
    	Message msg = Message.obtain();
        if (isOnline()) {
            Log.i("con", "connection available");
            // Online path: besides returning the list, getResult stores a usable result, which the
            // offline branch below can read back later.
            msg.obj=getResult(examination, year, rollNo);
        } else {
            Log.e("con", "No Connection");
            SQLiteDatabase db = null;
            Cursor c = null;
            // Built to match getResult's shape: html at index 0, sharing text at index 1.
            ArrayList<String> arr = new ArrayList<String>(2);
            try {
                MySQLiteOpenHelper helper = new MySQLiteOpenHelper(this);
                db = helper.getReadableDatabase();
                String table = "Results";
                String[] columns = {"html", "sharing_data"};
                // Matches the three columns getResult writes. Because degree holds the full
                // examination label, a row saved under a differently spelled label will not match.
                String selection = "student_rollnumber=? AND degree=? AND year=?";
                String[] selectionArgs = {rollNo, examination, year};
                String groupBy = null;
                String having = null;
                String order = null;
                Log.i("con", "before query");
                // If opening or querying the database throws, c stays null and the checks below
                // reply with two nulls.
                c = db.query(table, columns, selection, selectionArgs, groupBy, having, order);
                Log.i("con", "after query");

            } catch (Exception e) {
                Toast.makeText(this, "Exception :", Toast.LENGTH_LONG).show();
            }
            // With no cursor or no row, the reply still holds two elements, both null, so the
            // receiver can read indexes 0 and 1 the same way in every case.
            if (c == null || !c.moveToFirst()) {
                html = null;
                sharingData = null;
                arr.add(html);
                arr.add(sharingData);
            } else {
                // Only the first matching row is used. getResult inserts a fresh row for each
                // successful online lookup, so several rows may match.
                arr.add(c.getString(c.getColumnIndex("html")));
                arr.add(c.getString(c.getColumnIndex("sharing_data")));
            }
            // The cursor is closed before the database that produced it; both checks allow for a
            // failed query.
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            msg.obj=arr;
        }
        try {
        	Log.e("con", "Sending data");
            // Delivers the list to the caller. If the receiving side is gone, RemoteException is
            // logged and the result is dropped.
            messenger.send(msg);
        } catch (RemoteException e) {
        	e.printStackTrace();
        	Log.e("result", e.getMessage()+" ---messanger exception---");
        }
    }

    /**
     * Picks sess and degree from the label, downloads and parses, then normalises html and
     * sharingData, stores a usable result and returns the two values. The 9th and 11th labels use
     * their own parsers; the 10th label and "SSC Supplementary" use parsingResultFor10th; the 12th
     * label and "HSSC Supplementary" use parsingResultFor12th. Any other label skips the download
     * and returns an empty list. The call blocks until the download ends.
     */
    public ArrayList<String> getResult(String examination, String yearForUrl, String rollNumberForUrl) {
        Log.i("result", "In getResult of Service");
        ArrayList<String> htmlAndSharingData = new ArrayList<String>(2);
        // Needed because the parsers leave html untouched when jsonCode is null; without this
        // reset, a failed download would return the previous request's page.
        html = null;
        sharingData = null;
        // Created on every call but started by at most one branch. The 10th and SSC Supplementary
        // branches call getJSONFromUrl on this thread instead, and either way jsonCode is set
        // before parsing.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                jsonCode = getJSONFromUrl(finalUrl);
            }
        });
        // Matching uses String.equals, so labels must agree exactly, including case, spaces and
        // the bracketed class number.
        if (examination.equals("SSC-I Annual (9th)")) {
            Log.i("result", "In Service 9th");
            sessionForUrl="1";
            degreeForUrl="SSC";
            // Query parameters are appended in the order roll, yr, sess, degree, with the roll
            // number and year inserted exactly as received; here sess is 1 and degree is SSC.
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" +
                    yearForUrl + "&sess=" + sessionForUrl +"&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);
            Log.i("result", "Calling JSONFromUrl");
            // The empty loop below spins until run() has returned, which guarantees jsonCode has
            // been assigned before parsingResultFor9th reads it.
            thread.start();
            // wait until the download thread has finished
            while (thread.isAlive()){

            }
            Log.i("result", "Calling Parsing Method");
            // Leaves html null when jsonCode is null (because of the reset above) or when the JSON
            // fails to parse.
            parsingResultFor9th(jsonCode);
            // A page shorter than 50 characters counts as no result; the opening tags alone are 46
            // characters. html and sharingData are nulled together, so callers can test html
            // alone.
            if (html != null) {
                if (html.length() < 50) {
                    html = null;
                    sharingData = null;
                }
            } else {
                sharingData = null;
            }
            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);


        } else if (examination.equals("SSC-II Annual (10th)")) {
            sessionForUrl="2";
            degreeForUrl="SSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" +
                    yearForUrl + "&sess=" + sessionForUrl +"&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);
            // Downloads on the calling thread; the outcome matches the thread branches, since
            // those wait for the thread anyway.
            jsonCode = getJSONFromUrl(finalUrl);
            Log.i("result", "Calling Parsing Method");
            // Uses the layout with separate Theory II and Practical columns.
            parsingResultFor10th(jsonCode);
            if (html != null) {
                if (html.length() < 50) {
                    html = null;
                    sharingData = null;
                }
            } else {
                sharingData = null;
            }
            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);


        } else if (examination.equals("HSSC-I Annual (11th)")) {
            sessionForUrl="1";
            degreeForUrl="HSSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" +
                    yearForUrl + "&sess=" + sessionForUrl +"&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);
            // Same start-then-wait sequence as the 9th branch; finalUrl is assigned just above,
            // before the thread reads it.
            thread.start();
            while (thread.isAlive()){

            }
            Log.i("result", "Calling Parsing Method");
            parsingResultFor11th(jsonCode);
            if (html != null) {
                if (html.length() < 50) {
                    html = null;
                    sharingData =null;
                }
            } else {
                sharingData = null;
            }
            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);

        }
        else if (examination.equals("HSSC-II Annual (12th)")) {
            sessionForUrl="2";
            degreeForUrl="HSSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" +
                    yearForUrl + "&sess=" + sessionForUrl +"&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);
            // Same start-then-wait sequence; parsing must not begin until the thread has stored
            // jsonCode.
            thread.start();
            while (thread.isAlive()){

            }
            Log.i("result", "Calling Parsing Method");
            parsingResultFor12th(jsonCode);
            if (html != null) {
                if (html.length() < 50) {
                    html = null;
                    sharingData =null;
                }
            } else {
                sharingData = null;
            }
            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);

        }
        else if(examination.equals("SSC Supplementary")){
            // "0" selects the supplementary session; the result shares the 10th layout below.
            sessionForUrl="0";
            degreeForUrl="SSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" +
                    yearForUrl + "&sess=" + sessionForUrl +"&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);
            jsonCode = getJSONFromUrl(finalUrl);
            Log.i("result", "Calling Parsing Method");
            // SSC Supplementary results are parsed with the 10th layout.
            parsingResultFor10th(jsonCode);
            if (html != null) {
                if (html.length() < 50) {
                    html = null;
                    sharingData = null;
                }
            } else {
                sharingData = null;
            }
            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);


        }
        else if(examination.equals("HSSC Supplementary")){
            // Supplementary HSSC requests use sess 0 and the HSSC degree.
            sessionForUrl="0";
            degreeForUrl="HSSC";
            finalUrl = "http://services.bratetec.com/api/student/getResult?roll=" + rollNumberForUrl + "&yr=" +
                    yearForUrl + "&sess=" + sessionForUrl +"&degree=" + degreeForUrl;
            Log.i("r1", rollNumberForUrl);
            Log.i("url", finalUrl);
            thread.start();
            while (thread.isAlive()){

            }
            Log.i("result", "Calling Parsing Method");
            // HSSC Supplementary results are parsed with the 12th layout, including its Islamic
            // Education handling.
            parsingResultFor12th(jsonCode);
            if (html != null) {
                if (html.length() < 50) {
                    html = null;
                    sharingData =null;
                }
            } else {
                sharingData = null;
            }
            htmlAndSharingData.add(html);
            htmlAndSharingData.add(sharingData);


        }
        Log.d("result","before if");
        // Only a usable result is cached; when html is non-null here, sharingData is non-null too,
        // since both come from the same successful parse.
        if (html != null) {
            Log.d("result", "in if");
            ContentValues cv = new ContentValues();
            cv.put("student_rollnumber", rollNumberForUrl);
            cv.put("year", yearForUrl);
            // Stores the full examination label as degree, which is what the offline query in
            // onHandleIntent matches on.
            cv.put("degree", examination);
            cv.put("html", html);
            cv.put("sharing_data", sharingData);
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            // insert adds a new row on every successful lookup and returns -1 on failure, which is
            // only logged.
            long rowid = db.insert("Results", null, cv);
            Log.i("result","Data inserted : "+rowid);
            db.close();

        }
        Log.i("result", "Returning Data");
        // Empty when no label matched; otherwise html then sharingData.
        return htmlAndSharingData;
    }

    private void parsingResultFor9th(String jsonCode) {
        if (jsonCode != null) {
            Log.i("result", "Json is found");
            // Both strings start empty for this parse; the opening tags are appended first so
            // every later row lands inside the table.
            sharingData="";
            html="";
            html = html + "<html><body>" +
                    "<table border=\"1\" align=\"center\" >";
            Log.e("main", jsonCode);

            try {
                // The top-level object must contain all nine keys read below; the first missing
                // one throws and sends control to the catch block.
                JSONObject innerObject = new JSONObject(jsonCode);
                rollNumber = innerObject.getString("rollNo");
                name = innerObject.getString("studentName");
                fatherName = innerObject.getString("studentFatherName");
                obtainMarks = innerObject.getString("totalMarks");
                dob = innerObject.getString("dob");
                passStatus = innerObject.getString("passStatus");
                registrationNo = innerObject.getString("regNum");
                resultStatus = innerObject.getString("resultStatus");
                instituteName = innerObject.getString("instituteName");

                // Shared text opens with a fixed header line, then name, father's name and roll
                // number, one per line.
                sharingData += "[FROM CONTROLLER BISE-LHR]" + "\n";
                sharingData += "Name : " + name + "\n";
                sharingData += "Father's Name : " + fatherName + "\n";
                sharingData += "Roll No : " + rollNumber + "\n";

                // Info rows use one label cell plus colspan 5, giving six columns to match the
                // subject rows.
                html = html + "<tr><td >Name : </td> <td colspan=\"5\">" + htmlText(name) + " </td></tr>";
                html = html + "<tr><td>RollNo : </td> <td colspan=\"5\">" + htmlText(rollNumber) + " </td></tr>";
                html = html + "<tr><td>Father's Name : </td> <td colspan=\"5\">" + htmlText(fatherName) + " </td></tr>";
                html = html + "<tr><td>Date Of Birth : </td> <td colspan=\"5\">" + htmlText(dob) + " </td></tr>";
                html = html + "<tr><td>Obtained Marks : </td> <td colspan=\"5\">" + htmlText(obtainMarks) + " </td></tr>";
                html = html + "<tr><td>Institute Name :</td> <td colspan=\"5\">" + htmlText(instituteName) + " </td></tr>";
                html = html + "<tr><td>Registration No :</td> <td colspan=\"5\">" + htmlText(registrationNo) + " </td></tr>";
                // Subject spans three cells so that, with Theory I, Total and Status, the row
                // totals six columns.
                html = html + "<tr><td colspan=\"3\">Subject </td><td>Theory I</td><td>Total</td><td>Status </td></tr>";


                Log.i("main1", rollNumber);
                Log.i("main1", name);
                Log.i("main1", fatherName);
                Log.i("main1", obtainMarks);
                Log.i("main1", dob);
                Log.i("main1", passStatus);
                Log.e("main1", innerObject.getString("studentName"));
                // Each array entry is one whole subject in this layout, so the loop advances one
                // entry at a time.
                JSONArray jsonArray = innerObject.getJSONArray("lstStudentSubjects");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    subjectName = json.getString("subjectDefType");
                    subjectMarks = json.getString("subMarks");
                    subjectTotalObtainMarks = json.getString("subTotalMarks");
                    subjectStatus = json.getString("subPassStatus");

                    // finalData records the raw values before the "0" to "---" swap below.
                    finalData=finalData+subjectName+",";
                    finalData=finalData+subjectMarks+",";
                    finalData=finalData+subjectTotalObtainMarks+",";
                    finalData=finalData+subjectStatus+",";

                    // A total of "0" is shown as "---" in the table and in later uses; obtainMarks
                    // is checked inside the loop, so with no subject entries a zero grand total
                    // stays "0".
                    if (subjectTotalObtainMarks.equals("0"))
                        subjectTotalObtainMarks = "---";
                    if (obtainMarks.equals("0"))
                        obtainMarks = "---";

                    // All server values pass through htmlText, so characters such as < or & in a
                    // name cannot break the table markup.
                    html = html + "<tr><td colspan=\"3\">" + htmlText(subjectName) + "</td><td>" + htmlText(subjectMarks) + "</td>";
                    html = html + "<td>" + htmlText(subjectTotalObtainMarks) + "</td><td>" + htmlText(subjectStatus) + "</td></tr>";
                    // The sharing line uses the theory marks (subMarks), not the subject total.
                    sharingData += subjectName + ":" + subjectMarks + "\n";
                }
                // One empty cell plus a three-cell label fills four columns, then the grand total
                // and the bolded result status make six.
                html = html + "<tr><td></td><td colspan=\"3\">Total</td><td>" + htmlText(obtainMarks) + "</td><td><b>" + htmlText(resultStatus) + "</b></td></tr>";
                html = html + "</table></body></html>";
                // The sharing "Total" line carries resultStatus, not the marks.
                sharingData = sharingData + "Total : " + resultStatus + "\n";
                sharingData = sharingData + "(Result 9th )" + "\n";
                Log.i("final", finalData);
                Log.i("htmlFor9th", html);

            } catch (JSONException e) {
                Log.e("error", e.getMessage());
                // A null html marks the failure; sharingData may be half-built here, but getResult
                // nulls it whenever html is null.
                html = null;
            }

        } else {
            Log.i("result", "Json is null");
        }
    }

    private void parsingResultFor10th(String jsonCode) {
        if (jsonCode != null) {
            Log.i("result", "Json is found");
            html = "";
            sharingData ="";
            html = html + "<html><body>" +
                    "<table border=\"1\" align=\"center\" >";

            Log.e("main", "In doParsing Method");
            Log.e("main", jsonCode);

            try {
                JSONObject innerObj = new JSONObject(jsonCode);
                rollNumber = innerObj.getString("rollNo");
                name = innerObj.getString("studentName");
                fatherName = innerObj.getString("studentFatherName");
                obtainMarks = innerObj.getString("totalMarks");
                dob = innerObj.getString("dob");
                passStatus = innerObj.getString("passStatus");
                registrationNo = innerObj.getString("regNum");
                resultStatus = innerObj.getString("resultStatus");
                instituteName = innerObj.getString("instituteName");

                sharingData += "[FROM CONTROLLER BISE-LHR]" + "\n";
                sharingData += "Name : " + name + "\n";
                sharingData += "Father's Name : " + fatherName + "\n";
                sharingData += "Roll No : " + rollNumber + "\n";

                html = html + "<tr><td>Name : </td> <td colspan=\"5\">" + htmlText(name) + " </td></tr>";
                html = html + "<tr><td>RollNo : </td> <td colspan=\"5\">" + htmlText(rollNumber) + " </td></tr>";
                html = html + "<tr><td>Father's Name : </td> <td colspan=\"5\">" + htmlText(fatherName) + " </td></tr>";
                html = html + "<tr><td>Date Of Birth : </td> <td colspan=\"5\">" + htmlText(dob) + " </td></tr>";
                html = html + "<tr><td>Obtained Marks : </td> <td colspan=\"5\">" + htmlText(obtainMarks) + " </td></tr>";
                html = html + "<tr><td>Institute Name :</td> <td colspan=\"5\">" + htmlText(instituteName) + " </td></tr>";
                html = html + "<tr><td>Registration No :</td> <td colspan=\"5\">" + htmlText(registrationNo) + " </td></tr>";
                // Six header cells, matching the label cell plus colspan 5 of the info rows.
                html = html + "<tr><td>Subject </td><td>Theory I</td><td>Theory II</td><td>Practical</td><td>Total</td><td>Status </td> </tr>";


                Log.i("main1", rollNumber);
                Log.i("main1", name);
                Log.i("main1", fatherName);            //Student Father Name
                Log.i("main1", obtainMarks);
                Log.i("main1", dob);
                Log.i("main1", passStatus);
                Log.e("main1", innerObj.getString("studentName"));
                JSONArray jsonArray = innerObj.getJSONArray("lstStudentSubjects");

                // The body advances i over a subject's extra entries, and the loop's ++i then
                // lands on the next subject's first entry. Example: [Physics, Physics, Physics,
                // Urdu, Urdu] reads 0–2 for Physics (i becomes 2, then 3) and 3–4 for Urdu (i
                // becomes 4, then 5, ending the loop).
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    subjectName = jobj.getString("subjectDefType");
                    Log.d("main1", subjectName);
                    finalData=finalData+subjectName+",";
                    // science subjects take three entries (theory I, theory II, practical), the others two
                    if (subjectName.toLowerCase().equals("physics") || subjectName.toLowerCase().equals("biology")
                            || subjectName.toLowerCase().equals("chemistry") || subjectName.toLowerCase().equals("computer science")) {
                        Log.e("check", "Yes");
                        subjectMarks = jobj.getString("subMarks");
                        finalData=finalData+subjectMarks+",";
                        html = html + "<tr><td>" + htmlText(subjectName) + "</td><td>" + htmlText(subjectMarks) + "</td>";
                        // The second entry's subMarks is the Theory II value, and the subject's
                        // total and pass status are taken from this entry.
                        i = i + 1;
                        jobj = jsonArray.getJSONObject(i);
                        subjectMarks = jobj.getString("subMarks");
                        subjectTotalObtainMarks = jobj.getString("subTotalMarks");
                        subjectStatus = jobj.getString("subPassStatus");
                        // The third entry's subMarks is the practical mark. If the array ends
                        // here, getJSONObject throws and the catch below nulls html.
                        i = i + 1;
                        jobj = jsonArray.getJSONObject(i);
                        studentPracticalStatus = jobj.getString("subMarks");
                        finalData=finalData+subjectMarks+",";
                        finalData=finalData+studentPracticalStatus+",";
                        finalData=finalData+subjectTotalObtainMarks+",";
                        finalData=finalData+subjectStatus+",";

                        if(subjectTotalObtainMarks.equals("0"))
                            subjectTotalObtainMarks="---";
                        if(obtainMarks.equals("0"))
                            obtainMarks="---";
                        html = html + "<td>" + htmlText(subjectMarks) + "</td><td>"+htmlText(studentPracticalStatus)+"</td><td>"+htmlText(subjectTotalObtainMarks)+"</td><td>" + htmlText(subjectStatus) + "</td></tr>";
                        // Written after the "0" swap, so a zero subject total appears as "---" in
                        // the sharing text too; the practical mark is appended to the line.
                        sharingData += subjectName + ":" + subjectTotalObtainMarks + " , Practical :" + studentPracticalStatus + "\n";

                    } else {
                        // A non-science subject uses two entries, and its Practical cell is filled
                        // with "---".
                        subjectMarks = jobj.getString("subMarks");
                        finalData=finalData+subjectMarks+",";
                        html = html + "<tr><td>" + htmlText(subjectName) + "</td><td>" + htmlText(subjectMarks) + "</td>";
                        i = i + 1;
                        jobj = jsonArray.getJSONObject(i);
                        subjectMarks = jobj.getString("subMarks");
                        subjectTotalObtainMarks = jobj.getString("subTotalMarks");
                        subjectStatus = jobj.getString("subPassStatus");
                        finalData=finalData+subjectMarks+",";
                        finalData=finalData+"---"+",";
                        finalData=finalData+subjectTotalObtainMarks+",";
                        finalData=finalData+subjectStatus+",";

                        if(subjectTotalObtainMarks.equals("0"))
                            subjectTotalObtainMarks="---";
                        if(obtainMarks.equals("0"))
                            obtainMarks="---";
                        html = html + "<td>" + htmlText(subjectMarks) + "</td><td>---</td><td>"+htmlText(subjectTotalObtainMarks)+"</td><td>" + htmlText(subjectStatus) + "</td></tr>";
                        sharingData += subjectName + ":" + subjectTotalObtainMarks + "\n";
                    }
                }
                Log.i("final", finalData);

                // Three empty cells plus the "Total" label fill four columns, then the grand total
                // and bolded status make six.
                html = html + "<tr><td></td><td></td><td></td><td>Total</td><td>" + htmlText(obtainMarks) +"</td><td><b>"+htmlText(resultStatus)+"</b></td></tr>";
                sharingData=sharingData+"Total : "+resultStatus+"\n";
                // Footer tags the shared text with the class; the table is closed after it.
                sharingData=sharingData+"(Result 10th)"+"\n";
                html = html + "</table></body></html>";

            }
            catch (JSONException je) {
                Log.e("error", je.getMessage());
                html = null;
            }
        }
        else {
            Log.i("result", "Json is not found");
        }

    }

    /**
     * Same single-theory layout and sequence as parsingResultFor9th, one array entry per subject;
     * only the footer line of the sharing text differs.
     */
    private void parsingResultFor11th(String jsonCode) {
        if (jsonCode != null) {
            sharingData = "";
            html = "";
            html = html + "<html><body>" +
                    "<table border=\"1\" align=\"center\" >";

            Log.e("main", jsonCode);

            try {
                JSONObject innerObj = new JSONObject(jsonCode);
                rollNumber = innerObj.getString("rollNo");
                name = innerObj.getString("studentName");
                fatherName = innerObj.getString("studentFatherName");
                obtainMarks = innerObj.getString("totalMarks");
                dob = innerObj.getString("dob");
                passStatus = innerObj.getString("passStatus");
                registrationNo = innerObj.getString("regNum");
                resultStatus = innerObj.getString("resultStatus");
                instituteName = innerObj.getString("instituteName");

                sharingData += "[FROM CONTROLLER BISE-LHR]" + "\n";
                sharingData += "Name : " + name + "\n";
                sharingData += "Father's Name : " + fatherName + "\n";
                sharingData += "Roll No : " + rollNumber + "\n";

                Log.e("dob", dob);
                html = html + "<tr><td >Name : </td> <td colspan=\"5\">" + htmlText(name) + " </td></tr>";
                html = html + "<tr><td>RollNo : </td> <td colspan=\"5\">" + htmlText(rollNumber) + " </td></tr>";
                html = html + "<tr><td>Father's Name : </td> <td colspan=\"5\">" + htmlText(fatherName) + " </td></tr>";
                html = html + "<tr><td>Date Of Birth : </td> <td colspan=\"5\">" + htmlText(dob) + " </td></tr>";
                html = html + "<tr><td>Obtained Marks : </td> <td colspan=\"5\">" + htmlText(obtainMarks) + " </td></tr>";
                html = html + "<tr><td>Institute Name :</td> <td colspan=\"5\">" + htmlText(instituteName) + " </td></tr>";
                html = html + "<tr><td>Registration No :</td> <td colspan=\"5\">" + htmlText(registrationNo) + " </td></tr>";
                // Subject spans three cells to keep the six-column width of the info rows.
                html = html + "<tr><td colspan=\"3\">Subject </td><td>Theory I</td><td>Total</td><td>Status </td></tr>";
                Log.i("main1", rollNumber);
                Log.i("main1", name);
                Log.i("main1", fatherName);                 //Student Father Name
                Log.i("main1", obtainMarks);         //Obtain Marks By Student
                Log.i("main1", dob);
                Log.i("main1", passStatus);
                Log.e("main1", innerObj.getString("studentName"));
                JSONArray jsonArray = innerObj.getJSONArray("lstStudentSubjects");


                // One entry per subject; a missing key in any entry aborts the whole page through
                // the catch below.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    subjectName = json.getString("subjectDefType");
                    subjectMarks = json.getString("subMarks");
                    subjectTotalObtainMarks = json.getString("subTotalMarks");
                    subjectStatus = json.getString("subPassStatus");

                    finalData=finalData+subjectName+",";
                    finalData=finalData+subjectMarks+",";
                    finalData=finalData+subjectTotalObtainMarks+",";
                    finalData=finalData+subjectStatus+",";

                    // Raw values were already recorded in finalData; only the displayed values are
                    // swapped to "---".
                    if (subjectTotalObtainMarks.equals("0"))
                        subjectTotalObtainMarks = "---";
                    if (obtainMarks.equals("0"))
                        obtainMarks = "---";

                    html = html + "<tr><td colspan=\"3\">" + htmlText(subjectName) + "</td><td>" + htmlText(subjectMarks) + "</td>";
                    html = html + "<td>" + htmlText(subjectTotalObtainMarks) + "</td><td>" + htmlText(subjectStatus) + "</td></tr>";
                    // Shares the theory marks per subject, as in the 9th layout.
                    sharingData += subjectName + ":" + subjectMarks + "\n";
                }

                html = html + "<tr><td></td><td colspan=\"3\">Total</td><td>" + htmlText(obtainMarks) + "</td><td><b>" + htmlText(resultStatus) + "</b></td></tr>";
                html = html + "</table></body></html>";
                sharingData = sharingData + "Total : " + resultStatus + "\n";
                sharingData = sharingData + "(Result 11th)" + "\n";
                Log.i("final", finalData);
                Log.i("htmlFor11th", html);

            } catch (JSONException e) {
                Log.e("error", e.getMessage());
                // The null page makes getResult discard the partial sharing text as well.
                html = null;
            }
        } else {
            Log.i("result", "Json is not found");
        }
    }

    /**
     * Builds the same six-column grouped layout as parsingResultFor10th, but omits the Obtained
     * Marks info row. Islamic Education is a single entry followed by an unrelated subject shown
     * in the Theory II column. The zero-total check for the grand total runs once after the loop,
     * so it also applies when there are no subjects.
     */
    private void parsingResultFor12th(String jsonCode) {
        if (jsonCode != null) {
            html = "";
            sharingData="";
            html = html + "<html><body>" +
                    "<table border=\"1\" align=\"center\" >";

            Log.e("main", "In doParsing Method");
            Log.e("main", jsonCode);

            try {
                JSONObject innerObj = new JSONObject(jsonCode);
                rollNumber = innerObj.getString("rollNo");
                name = innerObj.getString("studentName");
                fatherName = innerObj.getString("studentFatherName");
                obtainMarks = innerObj.getString("totalMarks");
                dob = innerObj.getString("dob");
                passStatus = innerObj.getString("passStatus");
                registrationNo = innerObj.getString("regNum");
                resultStatus = innerObj.getString("resultStatus");
                instituteName = innerObj.getString("instituteName");

                sharingData += "[FROM CONTROLLER BISE-LHR]" + "\n";
                sharingData += "Name : " + name + "\n";
                sharingData += "Father's Name : " + fatherName + "\n";
                sharingData += "Roll No : " + rollNumber + "\n";
                Log.e("dob", dob);
                html = html + "<tr><td>Name : </td> <td colspan=\"5\">" + htmlText(name) + " </td></tr>";
                html = html + "<tr><td>RollNo : </td> <td colspan=\"5\">" + htmlText(rollNumber) + " </td></tr>";
                html = html + "<tr><td>Father's Name : </td> <td colspan=\"5\">" + htmlText(fatherName) + " </td></tr>";
                html = html + "<tr><td>Date Of Birth : </td> <td colspan=\"5\">" + htmlText(dob) + " </td></tr>";
                // No Obtained Marks row is written here; the grand total appears only in the final
                // row.
                html = html + "<tr><td>Institute Name :</td> <td colspan=\"5\">" + htmlText(instituteName) + " </td></tr>";
                html = html + "<tr><td>Registration No :</td> <td colspan=\"5\">" + htmlText(registrationNo) + " </td></tr>";
                html = html + "<tr><td>Subject </td><td>Theory I</td><td>Theory II</td><td>Practical</td><td>Total</td><td>Status </td> </tr>";


                Log.i("main1", rollNumber);
                Log.i("main1", name);
                Log.i("main1", fatherName);            //Student Father Name
                Log.i("main1", obtainMarks);
                Log.i("main1", dob);
                Log.i("main1", passStatus);
                Log.e("main1", innerObj.getString("studentName"));
                JSONArray jsonArray = innerObj.getJSONArray("lstStudentSubjects");
                for (int i = 0; i < jsonArray.length(); ++i) {

                    JSONObject jobj = jsonArray.getJSONObject(i);
                    subjectName = jobj.getString("subjectDefType");
                    Log.d("main1", subjectName);
                    finalData=finalData+subjectName+",";
                    // Comparison uses toUpperCase, so any letter case of these four names selects
                    // the three-entry science path.
                    if (subjectName.toUpperCase().equals("PHYSICS") || subjectName.toUpperCase().equals("BIOLOGY")
                            || subjectName.toUpperCase().equals("CHEMISTRY") || subjectName.toUpperCase().equals("COMPUTER SCIENCE")) {

                        Log.e("check", "Yes");
                        subjectMarks = jobj.getString("subMarks");
                        finalData=finalData+subjectMarks+",";
                        html = html + "<tr><td>" + htmlText(subjectName) + "</td><td>" + htmlText(subjectMarks) + "</td>";
                        i = i + 1;
                        jobj = jsonArray.getJSONObject(i);
                        subjectMarks = jobj.getString("subMarks");
                        subjectTotalObtainMarks = jobj.getString("subTotalMarks");
                        subjectStatus = jobj.getString("subPassStatus");
                        i = i + 1;
                        jobj = jsonArray.getJSONObject(i);
                        studentPracticalStatus = jobj.getString("subMarks");
                        finalData=finalData+subjectMarks+",";
                        finalData=finalData+studentPracticalStatus+",";
                        finalData=finalData+subjectTotalObtainMarks+",";
                        finalData=finalData+subjectStatus+",";
                        // Only the displayed total is swapped; the raw value is already in
                        // finalData.
                        if(subjectTotalObtainMarks.equals("0"))
                            subjectTotalObtainMarks="---";
                        html = html + "<td>" + htmlText(subjectMarks) + "</td><td>"+htmlText(studentPracticalStatus)+"</td><td>"+htmlText(subjectTotalObtainMarks)+"</td><td>" + htmlText(subjectStatus) + "</td></tr>";
                        sharingData += subjectName + ":" + subjectTotalObtainMarks + " , Practical :" + studentPracticalStatus + "\n";

                    } else if (subjectName.toUpperCase().equals("ISLAMIC EDUCATION")) {
                        subjectMarks = jobj.getString("subMarks");
                        subjectTotalObtainMarks=jobj.getString("subTotalMarks");
                        subjectStatus=jobj.getString("subPassStatus");
                        finalData=finalData+subjectMarks+",";
                        finalData=finalData+"---"+",";
                        finalData=finalData+"---"+",";
                        finalData=finalData+subjectTotalObtainMarks+",";
                        finalData=finalData+subjectStatus+",";

                        html = html + "<tr><td>" + htmlText(subjectName) + "</td><td>" + htmlText(subjectMarks) + "</td><td>---</td><td>---</td><td>" +
                                htmlText(subjectTotalObtainMarks) + "</td><td>" + htmlText(subjectStatus) + "</td></tr>";
                        sharingData += subjectName + ":" + subjectTotalObtainMarks + "\n";

                        // the following entry is a separate subject shown in the Theory II column
                        i = i + 1;
                        // The next entry is consumed whatever its name. Example: [Islamic
                        // Education, X, Urdu, Urdu] reads 0 and 1 here (i becomes 1, then 2), and
                        // then Urdu reads 2 and 3.
                        jobj = jsonArray.getJSONObject(i);
                        subjectName = jobj.getString("subjectDefType");
                        subjectMarks = jobj.getString("subMarks");
                        subjectTotalObtainMarks = jobj.getString("subTotalMarks");
                        subjectStatus = jobj.getString("subPassStatus");
                        finalData=finalData+subjectName+",";
                        finalData=finalData+"---"+",";
                        finalData=finalData+subjectMarks+",";
                        finalData=finalData+"---"+",";
                        finalData=finalData+subjectTotalObtainMarks+",";
                        finalData=finalData+subjectStatus+",";
                        if(subjectTotalObtainMarks.equals("0"))
                            subjectTotalObtainMarks="---";
                        html = html + "<tr><td>" + htmlText(subjectName) + "</td><td>---</td><td>"+htmlText(subjectMarks)+"</td><td>---</td><td>"+htmlText(subjectTotalObtainMarks)+
                                "</td><td>" +htmlText(subjectStatus) + "</td></tr>";
                        sharingData += subjectName + ":" + subjectTotalObtainMarks + "\n";

                    }
                    else {
                        subjectMarks = jobj.getString("subMarks");
                        finalData=finalData+subjectMarks+",";
                        html = html + "<tr><td>" + htmlText(subjectName) + "</td><td>" + htmlText(subjectMarks) + "</td>";
                        i = i + 1;
                        jobj = jsonArray.getJSONObject(i);
                        subjectMarks = jobj.getString("subMarks");
                        subjectTotalObtainMarks = jobj.getString("subTotalMarks");
                        subjectStatus = jobj.getString("subPassStatus");
                        finalData=finalData+subjectMarks+",";
                        finalData=finalData+"---"+",";
                        finalData=finalData+subjectTotalObtainMarks+",";
                        finalData=finalData+subjectStatus+",";
                        if(subjectTotalObtainMarks.equals("0"))
                            subjectTotalObtainMarks="---";
                        html = html + "<td>" + htmlText(subjectMarks) + "</td><td>---</td><td>"+htmlText(subjectTotalObtainMarks)+"</td><td>" + htmlText(subjectStatus) + "</td></tr>";
                        sharingData += subjectName + ":" + subjectTotalObtainMarks + "\n";

                    }
                }
                // Checked after the loop, unlike the 10th layout, so a "0" grand total becomes
                // "---" even when the subject list is empty.
                if(obtainMarks.equals("0"))
                    obtainMarks="---";
                Log.i("final", finalData);
                // Three empty cells plus the "Total" label fill four columns before the grand
                // total and bolded status.
                html = html + "<tr><td></td><td></td><td></td><td>Total</td><td>" + htmlText(obtainMarks) + "</td><td><b>" + htmlText(resultStatus) + "</b></td></tr>";
                sharingData = sharingData + "Total : " + resultStatus + "\n";
                sharingData = sharingData + "(Result 12th)" + "\n";
                html = html + "</table></body></html>";

            }
            catch (JSONException je) {
                Log.e("error", je.getMessage());
                html = null;
            }
        }
        else {
            Log.i("result", "Json is not found");
        }
    }

    /**
     * Escapes HTML markup characters with TextUtils.htmlEncode, so "A<B" becomes "A&lt;B"; a null
     * value stays null and ends up as the text "null" when concatenated into the page.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Reads the whole response body into one string and returns it, or returns null when anything
     * fails. Nothing is checked about the content, so an error page's text is passed on and the
     * parser's JSONException handles it.
     */
    private String getJSONFromUrl(String finalUrl) {
        Log.i("result", "In JSONFromUrl");
        URL myurl = null;
        try {

            Log.i("result", "First Try");
            // When the URL is malformed, myurl stays null; openConnection below then throws a
            // NullPointerException, which the general catch turns into a null return.
            myurl = new URL(finalUrl);

        } catch (MalformedURLException e) {
            Log.i("result", "First Catch");
            e.printStackTrace();
        }
        String jsonData = null;
        InputStream in = null;
        try {
            URLConnection myconn = myurl.openConnection();
            // Read and connect limits are 10000 ms each, so a stalled server ends in a timeout
            // exception and a null return rather than an indefinite wait.
            myconn.setReadTimeout(10000);
            myconn.setConnectTimeout(10000);
            Log.i("result", "Connection Opened");
            in = new BufferedInputStream(myconn.getInputStream());
            Log.i("result", "L1");
            // No charset is given, so the platform default charset decodes the bytes; on Android
            // that default is UTF-8.
            InputStreamReader isr = new InputStreamReader(in);
            Log.i("result", "L2");
            BufferedReader reader = new BufferedReader(isr);
            Log.i("result", "L3");
            StringBuilder sb = new StringBuilder();
            String line;

            // Lines are joined without separators, which keeps JSON valid when its line breaks
            // fall between tokens.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // An empty body gives "" rather than null, so the parser still runs, and new
            // JSONObject("") throws, leaving html null.
            jsonData = sb.toString();
            Log.i("jsonData", jsonData);

        } catch (Exception e) {
            // Any exception ends up here with jsonData still null; the details go only to the log.
            e.printStackTrace();
            Log.i("result","Exception");
            Log.i("result",e.getMessage()+",");
            Log.i("result",e.getCause()+",");
            Log.i("result",e.getLocalizedMessage()+",");
            Log.i("result",e.getStackTrace()+",");
            Log.i("result",e.getClass()+",");
        } finally {
            // Closing the buffered stream also closes the connection's input stream it wraps; a
            // failure while closing is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Null when any step above failed, otherwise the response text.
        return jsonData;
    }

}
