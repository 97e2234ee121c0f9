/*
 * Three auth states callers can branch on: signed out, consent needed and retry.
 */
package app.sync;

public enum AuthState {
    SIGNED_OUT,
    CONSENT_NEEDED,
    RETRY
}
