/*
 * ApiError variant holding a URL string. equals compares the strings null-safely, while hashCode
 * calls url.hashCode, so url must not be null when hashed.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

/** A server URL that passed validation. */
public final class SuccessUrl extends ApiError {

    public final String url;

    public SuccessUrl(String url) {
        super();
        this.url = url;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SuccessUrl)) return false;
        SuccessUrl that = (SuccessUrl) other;
        if (!Intrinsics.areEqual(this.url, that.url)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        // Printed as Ok(url=...), not by class name.
        return "Ok(url=" + this.url + ')';
    }
}
