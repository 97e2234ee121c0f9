/*
 * A field-less ApiError singleton, compared by identity with INSTANCE.
 */
package app.sync;

public final class EmptyResult extends ApiError {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
