/*
 * Groups twelve int values, one for each named color. Equality and hashing use all twelve fields,
 * so palettes built from the same values are equal and hash alike. Beyond these value semantics,
 * the class only stores what its constructor is given.
 */
package app.sync;

public final class Palette {
    public final int amber;
    public final int green;
    public final int ink;
    public final int inkFaint;
    public final int inkSoft;
    public final int lime;
    public final int navy;
    public final int paper;
    public final int paperAlt;
    public final int red;
    public final int rule;
    public final int surface;

    public Palette(int paper, int surface, int paperAlt, int ink, int inkSoft, int inkFaint, int rule, int green, int amber, int red, int navy, int lime) {
        this.paper = paper;
        this.surface = surface;
        this.paperAlt = paperAlt;
        this.ink = ink;
        this.inkSoft = inkSoft;
        this.inkFaint = inkFaint;
        this.rule = rule;
        this.green = green;
        this.amber = amber;
        this.red = red;
        this.navy = navy;
        this.lime = lime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Palette)) {
            return false;
        }
        Palette palette = (Palette) obj;
        // A difference in any one of the twelve fields makes the palettes unequal.
        if (this.paper != palette.paper || this.surface != palette.surface || this.paperAlt != palette.paperAlt || this.ink != palette.ink || this.inkSoft != palette.inkSoft || this.inkFaint != palette.inkFaint || this.rule != palette.rule || this.green != palette.green || this.amber != palette.amber || this.red != palette.red || this.navy != palette.navy || this.lime != palette.lime) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in constructor order as result = (result + field) * 31, and lime is
        // added last without a final multiply; reordering these steps changes every hash.
        int result = Integer.hashCode(this.paper) * 31;
        result = (result + Integer.hashCode(this.surface)) * 31;
        result = (result + Integer.hashCode(this.paperAlt)) * 31;
        result = (result + Integer.hashCode(this.ink)) * 31;
        result = (result + Integer.hashCode(this.inkSoft)) * 31;
        result = (result + Integer.hashCode(this.inkFaint)) * 31;
        result = (result + Integer.hashCode(this.rule)) * 31;
        result = (result + Integer.hashCode(this.green)) * 31;
        result = (result + Integer.hashCode(this.amber)) * 31;
        result = (result + Integer.hashCode(this.red)) * 31;
        result = (result + Integer.hashCode(this.navy)) * 31;
        return Integer.hashCode(this.lime) + result;
    }

    @Override
    public final String toString() {
        // The text labels paperAlt, inkSoft and inkFaint as paper2, ink2 and ink3, so logs show
        // those names.
        return "Palette(paper=" + this.paper + ", surface=" + this.surface + ", paper2=" + this.paperAlt + ", ink=" + this.ink + ", ink2=" + this.inkSoft + ", ink3=" + this.inkFaint + ", rule=" + this.rule + ", green=" + this.green + ", amber=" + this.amber + ", red=" + this.red + ", navy=" + this.navy + ", lime=" + this.lime + ")";
    }
}
