/*
 * Immutable value object bundling a session's user, organization, role, consent settings, policy
 * links and last sync time, with equality, hash and string forms over all ten fields. Signed pairs
 * it with a token.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

/** Who signed in and into which organization. */
public final class SessionInfo {

    public final String userName;

    public final String userEmail;

    public final String orgId;

    public final String orgName;

    public final String role;

    /**
     * A plain flag kept apart from consent, which may be null.
     */
    public final boolean consentRequired;

    /**
     * May be null; hashCode maps null to 0.
     */
    public final ConsentInfo consent;

    public final String privacyUrl;

    public final String deleteAccountUrl;

    /**
     * Stored as a string, not parsed, and may be null.
     */
    public final String lastSyncAt;

    public SessionInfo(String userName, String userEmail, String orgId, String orgName,
                       String role, boolean consentRequired, ConsentInfo consent, String privacyUrl,
                       String deleteAccountUrl, String lastSyncAt) {
        this.userName = userName;
        this.userEmail = userEmail;
        this.orgId = orgId;
        this.orgName = orgName;
        this.role = role;
        this.consentRequired = consentRequired;
        this.consent = consent;
        this.privacyUrl = privacyUrl;
        this.deleteAccountUrl = deleteAccountUrl;
        this.lastSyncAt = lastSyncAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SessionInfo)) return false;
        SessionInfo that = (SessionInfo) other;
        if (!Intrinsics.areEqual(this.userName, that.userName)) return false;
        if (!Intrinsics.areEqual(this.userEmail, that.userEmail)) return false;
        if (!Intrinsics.areEqual(this.orgId, that.orgId)) return false;
        if (!Intrinsics.areEqual(this.orgName, that.orgName)) return false;
        if (!Intrinsics.areEqual(this.role, that.role)) return false;
        // The flag is compared directly. Every other field goes through the null-safe
        // Intrinsics.areEqual, so two sessions whose consent is null in both still compare equal.
        if (this.consentRequired != that.consentRequired) return false;
        if (!Intrinsics.areEqual(this.consent, that.consent)) return false;
        if (!Intrinsics.areEqual(this.privacyUrl, that.privacyUrl)) return false;
        if (!Intrinsics.areEqual(this.deleteAccountUrl, that.deleteAccountUrl)) return false;
        if (!Intrinsics.areEqual(this.lastSyncAt, that.lastSyncAt)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from userName and folds each later field with multiplier 31. Only
        // consent and lastSyncAt are null-checked, so a null in any other string field throws
        // NullPointerException here.
        int result = this.userName.hashCode();
        result = 31 * result + this.userEmail.hashCode();
        result = 31 * result + this.orgId.hashCode();
        result = 31 * result + this.orgName.hashCode();
        result = 31 * result + this.role.hashCode();
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = 31 * result + Boolean.hashCode(this.consentRequired);
        result = 31 * result + (this.consent == null ? 0 : this.consent.hashCode());
        result = 31 * result + this.privacyUrl.hashCode();
        result = 31 * result + this.deleteAccountUrl.hashCode();
        result = 31 * result + (this.lastSyncAt == null ? 0 : this.lastSyncAt.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Lists every field, email and URLs included, in declaration order.
        return "SessionInfo(userName=" + this.userName + ", userEmail=" + this.userEmail + ", orgId=" + this.orgId + ", orgName=" + this.orgName + ", role=" + this.role + ", consentRequired=" + this.consentRequired + ", consent=" + this.consent + ", privacyUrl=" + this.privacyUrl + ", deleteAccountUrl=" + this.deleteAccountUrl + ", lastSyncAt=" + this.lastSyncAt + ')';
    }
}
