/*
 * Immutable result value holding a success flag, a numeric code, an optional JSON body and
 * optional error text, with value-based equality.
 */
package app.sync;

import org.json.JSONObject;

public final class ApiResult {
    public final JSONObject body;
    public final int code;
    public final String error;
    public final boolean ok;

    /**
     * Parameter order is ok, code, body, error.
     */
    public ApiResult(boolean z, int i, JSONObject jSONObject, String str) {
        this.ok = z;
        this.code = i;
        this.body = jSONObject;
        this.error = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiResult)) {
            return false;
        }
        ApiResult apiResult = (ApiResult) obj;
        // areEqual treats two nulls as equal, so results with no body or error still compare by
        // their other fields.
        return this.ok == apiResult.ok && this.code == apiResult.code && kotlin.jvm.internal.Intrinsics.areEqual(this.body, apiResult.body) && kotlin.jvm.internal.Intrinsics.areEqual(this.error, apiResult.error);
    }

    public final int hashCode() {
        int iHashCode = Boolean.hashCode(this.ok) * 31;
        int iB = (iHashCode + Integer.hashCode(this.code)) * 31;
        JSONObject jSONObject = this.body;
        // A null body or error contributes 0, and each step multiplies the running total by 31.
        int iHashCode2 = (iB + (jSONObject == null ? 0 : jSONObject.hashCode())) * 31;
        String str = this.error;
        return iHashCode2 + (str != null ? str.hashCode() : 0);
    }

    public final String toString() {
        // The printed name is Result rather than the class name.
        return "Result(ok=" + this.ok + ", code=" + this.code + ", body=" + this.body + ", error=" + this.error + ')';
    }
}
