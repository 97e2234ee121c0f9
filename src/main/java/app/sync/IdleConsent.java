/*
 * A field-less ScreenState singleton, compared by identity with INSTANCE.
 */
package app.sync;

public final class IdleConsent extends ScreenState {
    public static final IdleConsent INSTANCE = new IdleConsent();
}
