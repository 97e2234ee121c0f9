/*
 * Screen state without data; the one shared INSTANCE is used everywhere.
 */
package app.sync;

public final class IdleState extends ScreenState {

    public static final IdleState INSTANCE = new IdleState();
}
