package app.sync;

/**
 * Eight singleton instances compared by reference. There is no equals override, so two separately
 * created instances are never equal.
 */
public final class ErrorKind extends ApiError {
    public static final ErrorKind KIND_C = new ErrorKind();
    public static final ErrorKind KIND_D = new ErrorKind();
    public static final ErrorKind KIND_E = new ErrorKind();
    public static final ErrorKind KIND_F = new ErrorKind();
    public static final ErrorKind KIND_G = new ErrorKind();
    public static final ErrorKind KIND_H = new ErrorKind();
    public static final ErrorKind KIND_I = new ErrorKind();
    public static final ErrorKind KIND_J = new ErrorKind();
}
