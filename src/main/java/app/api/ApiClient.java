package app.api;

import app.sync.ApiError;
import app.sync.AuthState2;
import app.sync.ErrorResult2;
import app.sync.Forbidden;
import app.sync.OkResult2;
import app.sync.RawResult;
import app.sync.RateLimited2;
import app.sync.ServerFailure;

import org.json.JSONObject;

/**
 * The sign-in screen's client. Answers OkResult2(JSONObject) or ErrorResult2 with
 * AuthState2.UNAUTHORIZED for 401, NOT_FOUND for 404, NETWORK_ERROR for no network, RateLimited2,
 * Forbidden or ServerFailure.
 */
public final class ApiClient {
    public final int kind;
    public final String baseUrl;

    public ApiClient(int kind, String baseUrl) {
        this.kind = kind;
        this.baseUrl = baseUrl;
    }

    public final ApiError request(String method, String path, String token, JSONObject body) {
        RawResult raw = new MobileApiClient(baseUrl, kind, false).send(method, path, token, body);
        JSONObject json = raw.body;
        if (raw.offline) return new ErrorResult2(AuthState2.NETWORK_ERROR);
        if (raw.code >= 200 && raw.code < 300) return new OkResult2(json == null ? new JSONObject() : json);
        switch (raw.code) {
            case 401:
                return new ErrorResult2(AuthState2.UNAUTHORIZED);
            case 404:
                return new ErrorResult2(AuthState2.NOT_FOUND);
            case 429:
                String seconds = json == null ? "" : json.optString("retryAfter");
                return new ErrorResult2(new RateLimited2(seconds.matches("\\d+") ? Long.valueOf(seconds) : null));
            case 403:
                return new ErrorResult2(new Forbidden(json == null ? "" : json.optString("error")));
            default:
                return new ErrorResult2(new ServerFailure(raw.code));
        }
    }

    /** Records the consent decision for a version: POST /api/mobile/consent. */
    public final ApiError sync(String token, String version, boolean accepted) {
        try {
            return request("POST", "/api/mobile/consent", token, new JSONObject().put("version", version).put("accepted", accepted));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Withdraws the consent on the server; the local state is cleared whatever it answers. */
    public final ApiError signOutDevice(String token, String version, boolean accepted) {
        return sync(token, version, accepted);
    }
}
