/*
 * Screen state with a single denied flag. Instances are equal when the flags match, and the hash
 * is the boolean's hash, so only two hash values occur.
 */
package app.sync;

public final class NeedsPermission extends ScreenState {

    public final boolean denied;

    public NeedsPermission(boolean denied) {
        this.denied = denied;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NeedsPermission)) return false;
        NeedsPermission that = (NeedsPermission) other;
        if (this.denied != that.denied) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.denied);
    }

    @Override
    public final String toString() {
        return "NeedsPermission(denied=" + this.denied + ')';
    }
}
