package app.api;

import app.sync.ApiError;
import app.sync.RawResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** One JSON request to the team's server, answered as status code, body and an offline flag. */
public final class MobileApiClient {
    public final String baseUrl;
    public final int kind;
    public final boolean flag;

    public MobileApiClient(String baseUrl, int kind, boolean flag) {
        this.baseUrl = baseUrl;
        this.kind = kind;
        this.flag = flag;
    }

    /** token may be null; a null body sends none. The Retry-After header is kept in the body. */
    public final RawResult send(String method, String path, String token, JSONObject body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Accept", "application/json");
            if (token != null) conn.setRequestProperty("x-api-key", token);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            JSONObject json = ApiError.readJson(code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream());
            String retryAfter = conn.getHeaderField("Retry-After");
            if (retryAfter != null) {
                if (json == null) json = new JSONObject();
                json.put("retryAfter", retryAfter.trim());
            }
            return new RawResult(code, json, false);
        } catch (IOException | org.json.JSONException e) {
            return new RawResult(0, null, true);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
