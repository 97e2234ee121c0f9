/*
 * Field-less ApiError with one shared INSTANCE to compare against.
 */
package app.sync;

public final class ReadyState extends ApiError {

    public static final ReadyState INSTANCE = new ReadyState();
}
