/*
 * No-argument function that reads Build.MANUFACTURER and returns the Vendor that
 * VendorDetector.detectVendor matches for it; a shared INSTANCE is kept for reuse.
 */
package app.sync;

import android.os.Build;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class DetectVendorAction extends Lambda implements Function0 {
    public static final DetectVendorAction INSTANCE = new DetectVendorAction(0);

    public DetectVendorAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        String string;
        List list = VendorDetector.vendorRules;
        String str = Build.MANUFACTURER;
        // A null manufacturer becomes an empty string, which detectVendor maps to GENERIC.
        if (str == null) {
            string = "";
        } else {
            string = str;
        }
        return VendorDetector.detectVendor(string);
    }
}
