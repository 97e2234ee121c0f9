package app.sync;

import checks.Checks;
import collections.Lists;
import core.OptionPair;
import text.PhoneDigits;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class VendorDetector {
    // Manufacturer name fragments and the vendor each one maps to.
    public static final List vendorRules = Lists.of(new OptionPair[]{new OptionPair("xiaomi", Vendor.XIAOMI), new OptionPair("redmi", Vendor.XIAOMI), new OptionPair("poco", Vendor.XIAOMI), new OptionPair("samsung", Vendor.SAMSUNG), new OptionPair("oppo", Vendor.OPPO), new OptionPair("realme", Vendor.OPPO), new OptionPair("oneplus", Vendor.OPPO), new OptionPair("vivo", Vendor.VIVO), new OptionPair("iqoo", Vendor.VIVO), new OptionPair("huawei", Vendor.HUAWEI), new OptionPair("honor", Vendor.HUAWEI)});

    /**
     * Matches by substring on the trimmed, lowercased manufacturer. The first rule in list order
     * whose fragment appears wins. For example, " Redmi " becomes "redmi" and matches the second
     * rule. Empty text or no match gives GENERIC.
     */
    public static Vendor detectVendor(String manufacturer) {
        String trimmed = PhoneDigits.trim(manufacturer).toString();
        Locale locale = Locale.ROOT;
        Checks.requireValue(locale, "ROOT");

        String lowerCase = trimmed.toLowerCase(locale);
        
        Checks.requireValue(lowerCase, "toLowerCase(...)");
        Vendor vendor = Vendor.GENERIC;
        if (lowerCase.length() == 0) {
            return vendor;
        }
        Iterator iterator = vendorRules.iterator();
        Object match = null;

        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (!PhoneDigits.contains(lowerCase, (String) ((OptionPair) next).first)) {
                continue;
            }
            match = next;
            break;
        }
        
        OptionPair pair = (OptionPair) match;
        if (pair != null) {
            Vendor second = (Vendor) pair.second;
            if (second != null) {
                vendor = second;
            }
        }
        return vendor;
    }
}
