/*
 * Comparator over SimInfo values keyed on recentCalls; an argument of any other type fails the
 * cast.
 */
package app.sync;

import java.util.Comparator;

// Orders SIMs by recent calls, most first
public final class SimRecentCallsComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // The arguments are read swapped, which reverses natural order: counts 5 and 2 give
        // 2.compareTo(5) = -1, so 5 sorts first.
        Integer num = ((SimInfo) obj2).recentCalls;
        Integer num2 = ((SimInfo) obj).recentCalls;
        // == compares Integer references; equal counts still yield 0, through compareTo when the
        // boxed objects differ.
        return num == num2 ? 0 : num.compareTo(num2);
    }
}
