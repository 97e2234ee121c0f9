/*
 * Eight shared ApiError constants, each created once when the class loads. NOT_FOUND,
 * NETWORK_ERROR and UNAUTHORIZED are separate objects from the AuthState2 constants with the same
 * names.
 */
package app.sync;

public final class ErrorKind extends ApiError {
    public static final ErrorKind NETWORK_ERROR = new ErrorKind();
    public static final ErrorKind TITLE_REQUIRED = new ErrorKind();
    public static final ErrorKind BAD_REQUEST = new ErrorKind();
    public static final ErrorKind CALL_NOT_FOUND = new ErrorKind();
    public static final ErrorKind LEAD_NOT_FOUND = new ErrorKind();
    public static final ErrorKind NOT_FOUND = new ErrorKind();
    public static final ErrorKind UNAUTHORIZED = new ErrorKind();
    public static final ErrorKind PAYMENT_REQUIRED = new ErrorKind();
}
