/*
 * Maps a manufacturer string to a Vendor. It lowercases the string and scans an ordered rule list
 * of name fragments, returning the vendor of the first fragment the name contains. Empty or
 * unmatched input yields GENERIC.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class VendorDetector {
    // Manufacturer name fragments and the vendor each one maps to.
    public static final List vendorRules = CollectionsKt.listOf(new Pair[]{new Pair("xiaomi", Vendor.XIAOMI), new Pair("redmi", Vendor.XIAOMI), new Pair("poco", Vendor.XIAOMI), new Pair("samsung", Vendor.SAMSUNG), new Pair("oppo", Vendor.OPPO), new Pair("realme", Vendor.OPPO), new Pair("oneplus", Vendor.OPPO), new Pair("vivo", Vendor.VIVO), new Pair("iqoo", Vendor.VIVO), new Pair("huawei", Vendor.HUAWEI), new Pair("honor", Vendor.HUAWEI)});

    public static Vendor detectVendor(String manufacturer) {
        // Trimming and lowercasing with Locale.ROOT keep matching independent of the device
        // language, since some locales change how letters like 'I' lowercase.
        String trimmed = StringsKt.trim(manufacturer).toString();
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");

        String lowerCase = trimmed.toLowerCase(locale);
        
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        Vendor vendor = Vendor.GENERIC;
        // Empty or whitespace-only input returns GENERIC without scanning any rules.
        if (lowerCase.length() == 0) {
            return vendor;
        }
        Iterator iterator = vendorRules.iterator();
        Object match = null;

        // Rules are checked in list order with a case-sensitive substring test on the lowercased
        // name, so a name containing two fragments maps to whichever rule comes first.
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (!StringsKt.contains(lowerCase, (String) ((Pair) next).getFirst(), false)) {
                continue;
            }
            match = next;
            break;
        }
        
        Pair pair = (Pair) match;
        if (pair != null) {
            Vendor second = (Vendor) pair.getSecond();
            if (second != null) {
                vendor = second;
            }
        }
        return vendor;
    }
}
