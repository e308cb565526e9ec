/*
 * Stand-in for the examination board's servers (stubs/, not the board's code). One HTTP server on
 * 127.0.0.1:80 answers the four requests that the app makes, each computed from the result
 * records in records.json beside this file. stubs/hosts points the board's hostnames here.
 */
package board;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BoardServer {
    private static HttpServer server;
    private static JSONObject data;

    private BoardServer() {
    }

    /** Starts the stand-in once; later calls, from any test in this JVM, find it running. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            data = new JSONObject(new String(Files.readAllBytes(
                    Paths.get("stubs/server/board/records.json")), StandardCharsets.UTF_8));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return; // an earlier start in another class loader serves the port
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.createContext("/", BoardServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/api/student/getResult")) {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                JSONObject record = find(query.get("roll"), query.get("yr"), query.get("sess"),
                        query.get("degree"));
                reply(exchange, record == null ? null : record.toString(), "application/json");
            } else if (path.equals("/Home/Result")) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                JSONObject record = find(form.get("rollNum"), form.get("year"), form.get("session"),
                        form.get("degree"));
                reply(exchange, record == null ? null : page(record), "text/html");
            } else if (path.equals("/api/student/getlatestResult")) {
                reply(exchange, latest(), "application/json");
            } else if (path.equals("/api/student/getNotifications")) {
                reply(exchange, data.getJSONArray("notifications").toString(), "application/json");
            } else {
                reply(exchange, null, "text/plain");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The record of that roll no in that year, session and degree, or null. */
    private static JSONObject find(String roll, String year, String session, String degree)
            throws JSONException {
        JSONArray results = data.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject record = results.getJSONObject(i);
            if (record.getString("rollNo").equals(roll) && record.getString("year").equals(year)
                    && record.getString("session").equals(session)
                    && record.getString("degree").equals(degree)) {
                return record;
            }
        }
        return null;
    }

    /** {"LatestResult":"year,session,degree"} of the newest year; of its records the last listed. */
    private static String latest() throws JSONException {
        JSONArray results = data.getJSONArray("results");
        JSONObject newest = null;
        for (int i = 0; i < results.length(); i++) {
            JSONObject record = results.getJSONObject(i);
            if (newest == null || record.getInt("year") >= newest.getInt("year")) {
                newest = record;
            }
        }
        return new JSONObject().put("LatestResult", newest.getString("year") + ","
                + newest.getString("session") + "," + newest.getString("degree")).toString();
    }

    private static String page(JSONObject record) throws JSONException {
        StringBuilder html = new StringBuilder("<html><body><h3>Result Card</h3><table border=\"1\">");
        String[][] rows = {{"Name", "studentName"}, {"Father's Name", "studentFatherName"},
                {"Roll No", "rollNo"}, {"Registration No", "regNum"}, {"Date Of Birth", "dob"},
                {"Institute", "instituteName"}};
        for (String[] row : rows) {
            html.append("<tr><td>").append(row[0]).append("</td><td colspan=\"3\">")
                    .append(record.getString(row[1])).append("</td></tr>");
        }
        html.append("<tr><th>Subject</th><th>Marks</th><th>Total</th><th>Status</th></tr>");
        JSONArray subjects = record.getJSONArray("lstStudentSubjects");
        for (int i = 0; i < subjects.length(); i++) {
            JSONObject subject = subjects.getJSONObject(i);
            html.append("<tr><td>").append(subject.getString("subjectDefType"))
                    .append("</td><td>").append(subject.getString("subMarks"))
                    .append("</td><td>").append(subject.getString("subTotalMarks"))
                    .append("</td><td>").append(subject.getString("subPassStatus")).append("</td></tr>");
        }
        html.append("<tr><td>Total</td><td>").append(record.getString("totalMarks"))
                .append("</td><td colspan=\"2\"><b>").append(record.getString("resultStatus"))
                .append("</b></td></tr></table></body></html>");
        return html.toString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /** 200 with the body, or 404 when there is none. */
    private static void reply(HttpExchange exchange, String body, String type) throws IOException {
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
