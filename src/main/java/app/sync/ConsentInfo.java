package app.sync;

/** The consent version the server asks the user to accept. */
public final class ConsentInfo {
    public final String value;

    public ConsentInfo(String value) {
        this.value = value;
    }
}
