/*
 * Value holding a numeric status code, an optional JSON body and an offline flag, with
 * field-by-field equality.
 */
package app.sync;

import org.json.JSONObject;

public final class RawResult {
    public final JSONObject body;
    public final int code;
    public final boolean offline;

    /**
     * Parameter order is code, body, offline.
     */
    public RawResult(int i, JSONObject jSONObject, boolean z) {
        this.code = i;
        this.body = jSONObject;
        this.offline = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RawResult)) {
            return false;
        }
        RawResult rawResult = (RawResult) obj;
        return this.code == rawResult.code && kotlin.jvm.internal.Intrinsics.areEqual(this.body, rawResult.body) && this.offline == rawResult.offline;
    }

    public final int hashCode() {
        int iHashCode = Integer.hashCode(this.code) * 31;
        JSONObject jSONObject = this.body;
        // Folds the fields in order: ((hash(code) * 31 + hash(body)) * 31) + hash(offline), with 0
        // used for a null body.
        return Boolean.hashCode(this.offline) + ((iHashCode + (jSONObject == null ? 0 : jSONObject.hashCode())) * 31);
    }

    public final String toString() {
        return "RawResult(code=" + this.code + ", body=" + this.body + ", offline=" + this.offline + ')';
    }
}
