package app.sync;

/** Reasons a server URL is rejected. */
public enum UrlProblem {
    /**
     * Declaration order fixes ordinal() and compareTo, so reordering changes both.
     */
    EMPTY, NOT_HTTPS, INVALID, NO_HOST;
}
