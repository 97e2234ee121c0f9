/*
 * Holds the data for a disclosure screen state: an organization name, optional consent details, a
 * privacy link and an optional error. equals and hashCode use all four fields, so two states with
 * the same content are interchangeable.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class Disclosure extends ScreenState {
    public final ConsentInfo consent;
    public final ApiError error;
    public final String orgName;
    public final String privacyUrl;

    public Disclosure(String orgName, ConsentInfo consent, String privacyUrl, ApiError error) {
        // Only privacyUrl is null-checked on construction.
        Intrinsics.checkNotNullParameter(privacyUrl, "privacyUrl");
        this.orgName = orgName;
        this.consent = consent;
        this.privacyUrl = privacyUrl;
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Disclosure)) {
            return false;
        }
        Disclosure disclosure = (Disclosure) obj;
        if (!Intrinsics.areEqual(this.orgName, disclosure.orgName) || !Intrinsics.areEqual(this.consent, disclosure.consent) || !Intrinsics.areEqual(this.privacyUrl, disclosure.privacyUrl) || !Intrinsics.areEqual(this.error, disclosure.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // hashCode dereferences orgName and privacyUrl, so both must be non-null to hash; a null
        // consent or error adds 0.
        int hashCode = this.orgName.hashCode() * 31;
        ConsentInfo orgInfo = this.consent;
        int i = 0;
        int d = ((((hashCode + (orgInfo == null ? 0 : orgInfo.hashCode())) * 31) + this.privacyUrl.hashCode()) * 31);
        ApiError apiError = this.error;
        if (apiError != null) {
            i = apiError.hashCode();
        }
        return d + i;
    }

    @Override
    public final String toString() {
        return "Disclosure(orgName=" + this.orgName + ", consent=" + this.consent + ", privacyUrl=" + this.privacyUrl + ", error=" + this.error + ")";
    }
}
