/*
 * Immutable padding value for the four sides (top, bottom, start, end), with equality over all
 * four sides and a hash that matches it.
 */
package app.sync;

public final class BarPadding {
    public final int top;
    public final int bottom;
    public final int start;
    public final int end;

    public BarPadding(int top, int bottom, int start, int end) {
        this.top = top;
        this.bottom = bottom;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BarPadding)) {
            return false;
        }
        BarPadding barPadding = (BarPadding) obj;
        return this.top == barPadding.top && this.bottom == barPadding.bottom && this.start == barPadding.start && this.end == barPadding.end;
    }

    @Override
    public final int hashCode() {
        // Standard 31-based hash in field order, ((top*31 + bottom)*31 + start)*31 + end, so equal
        // paddings always hash alike.
        return Integer.hashCode(this.end) + (((Integer.hashCode(this.top) * 31 + Integer.hashCode(this.bottom)) * 31) + Integer.hashCode(this.start)) * 31;
    }

    @Override
    public final String toString() {
        // The string form is labelled "Bars" rather than with the class name.
        return "Bars(top=" + this.top + ", bottom=" + this.bottom + ", start=" + this.start + ", end=" + this.end + ")";
    }
}
