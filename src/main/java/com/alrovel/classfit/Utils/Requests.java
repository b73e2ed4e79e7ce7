/*
 * Posts name-value pairs as an url-encoded form with HttpURLConnection and reads the whole answer
 * as UTF-8 text. It blocks until the answer ends, so it belongs off the main thread.
 */
package com.alrovel.classfit.Utils;

import android.content.Context;

import androidx.core.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/** Form posts to the server. */
public class Requests {
    /** Posts the parameters url-encoded and returns the answer's text, or "" when there is none. */
    public String sendPostRequestWithParam(String url, ArrayList<Pair<String, String>> params, Context context) {
        try {
            StringBuilder body = new StringBuilder();
            for (Pair<String, String> p : params) {
                // Pairs are joined with &; for example, a=1 and b with the value x y give
                // a=1&b=x+y.
                if (body.length() > 0) body.append('&');
                // A null name or value makes the encoder throw, and the whole post then returns
                // the empty string.
                body.append(URLEncoder.encode(p.first, "UTF-8")).append('=').append(URLEncoder.encode(p.second, "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // For codes of 400 and above the text is on the error stream, which can be null; the
            // loop then reads nothing.
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) text.write(buf, 0, n);
            }
            // An empty body and a failure both give the empty string, so callers see the same
            // result for each.
            return text.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
