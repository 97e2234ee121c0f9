package app.sync;

/** Base of the login answers: NeedsOrg or Signed. */
public abstract class LoginResponse {
}
