/*
 * Click handler for BatteryChecklistActivity whose action code picks one of four jobs: opening
 * battery-optimization settings, opening a vendor-specific auto-start screen, starting a
 * background test, or closing the screen. Every settings launch is wrapped so that a failed
 * startActivity becomes false instead of an exception, and each list of candidate intents is tried
 * in order until one starts. The vendor path maps the detected Vendor's ordinal to known component
 * names and starts only those that resolve through PackageManager. When none opens it falls back
 * to the app details page, with an error toast if even that fails.
 */
package app.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Result.Failure;
import dev.renvenix.callsync.BatteryChecklistActivity;
import app.flow.subscribe.ContextTask;
import kotlin.ResultKt;
import text.ActivityTask;

import java.util.List;

public final class BatteryChecklistClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, 2, or anything else for closing the activity.
     */
    public final int action;
    public final BatteryChecklistActivity activity;

    public BatteryChecklistClickListener(BatteryChecklistActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BatteryChecklistActivity activity = this.activity;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                        .setData(Uri.parse("package:" + activity.getPackageName())), "setData(...)");
                // Candidates in preference order: the general battery-optimization list first,
                // then this app's own details page.
                Intent[] intents = new Intent[2];
                intents[0] = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                intents[1] = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        .setData(Uri.parse("package:" + activity.getPackageName()));
                Intrinsics.checkNotNullExpressionValue(intents[1], "setData(...)");
                List list = CollectionsKt.listOf(intents);
                // A long toast is shown before any screen opens, built from one string resource
                // formatted with another.
                Toast.makeText(activity, activity.getString(2131755046, activity.getString(2131755040)), 1).show();
                // Open the first settings screen that starts successfully.
                for (Intent launch : (List<Intent>) list) {
                    Object started;
                    try {
                        activity.startActivity(launch);
                        started = Boolean.TRUE;
                    } catch (Throwable th) {
                        started = ResultKt.createFailure(th);
                    }
                    // An exception from startActivity was captured as a Result failure and is
                    // mapped to false here, so a missing settings screen moves on to the next
                    // candidate instead of crashing.
                    Boolean bool = Boolean.FALSE;
                    if (started instanceof Failure) {
                        started = bool;
                    }
                    // Stops at the first screen that starts; if every candidate fails the loop
                    // simply ends and no error is shown.
                    if ((Boolean) started) {
                        break;
                    }
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List rules = VendorDetector.vendorRules;
                // The vendor comes from the activity's vendorDetector holder and must not be null.
                Vendor vendor = (Vendor) activity.vendorDetector.getValue();
                Intrinsics.checkNotNullParameter(vendor, "vendor");
                List componentNames;
                // Branches on the enum ordinal: 0 to 4 each give one or more component names in
                // priority order, 5 (GENERIC) gives an empty list so control goes straight to the
                // fallback, and any other ordinal throws.
                switch (vendor.ordinal()) {
                    case 0:
                        componentNames = CollectionsKt.listOf(new ComponentName("com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        break;
                    case 1:
                        componentNames = CollectionsKt.listOf(new ComponentName("com.samsung.android.lool",
                                "com.samsung.android.sm.ui.battery.BatteryActivity"));
                        break;
                    case 2:
                        componentNames = CollectionsKt.listOf(new ComponentName[]{new ComponentName("com.coloros.safecenter",
                                "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                                new ComponentName("com.oppo.safe",
                                "com.oppo.safe.permission.startup.StartupAppListActivity"),
                                new ComponentName("com.oneplus.security",
                                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")});
                        break;
                    case 3:
                        componentNames = CollectionsKt.listOf(new ComponentName[]{new ComponentName("com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
                                new ComponentName("com.iqoo.secure",
                                "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")});
                        break;
                    case 4:
                        componentNames = CollectionsKt.listOf(new ComponentName[]{new ComponentName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                                new ComponentName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity")});
                        break;
                    case 5:
                        componentNames = CollectionsKt.emptyList();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Try each vendor auto-start screen, then fall back to the app details page.
                for (ComponentName componentName : (List<ComponentName>) componentNames) {
                    Object opened;
                    try {
                        Intent intent = new Intent().setComponent(componentName);
                        Intrinsics.checkNotNullExpressionValue(intent, "setComponent(...)");
                        PackageManager packageManager = activity.getPackageManager();
                        boolean started = false;
                        // Only components that resolve on this device are started, so an absent
                        // vendor screen is skipped quietly instead of raising an
                        // activity-not-found error.
                        if (packageManager.resolveActivity(intent, 0) != null) {
                            Object launched;
                            try {
                                activity.startActivity(intent);
                                launched = Boolean.TRUE;
                            } catch (Throwable th) {
                                launched = ResultKt.createFailure(th);
                            }
                            Boolean bool = Boolean.FALSE;
                            if (launched instanceof Failure) {
                                launched = bool;
                            }
                            started = (Boolean) launched;
                        }
                        opened = started;
                    } catch (Throwable th) {
                        // Any exception in this attempt, including one from the package lookup,
                        // counts as not opened.
                        opened = ResultKt.createFailure(th);
                    }
                    Boolean bool = Boolean.FALSE;
                    if (opened instanceof Failure) {
                        opened = bool;
                    }
                    // Returns as soon as one screen opens, which skips the app-details fallback.
                    if ((Boolean) opened) {
                        return;
                    }
                }
                // Reached when the list was empty or no candidate opened: try this app's details
                // page instead.
                Object fallback;
                try {
                    activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            .setData(Uri.parse("package:" + activity.getPackageName())));
                    fallback = Boolean.TRUE;
                } catch (Throwable th) {
                    fallback = ResultKt.createFailure(th);
                }
                Boolean bool = Boolean.FALSE;
                // Only if that launch also fails does a long error toast appear.
                if (!(Boolean) (fallback instanceof Failure ? bool : fallback)) {
                    Toast.makeText(activity, activity.getString(2131755260), 1).show();
                }
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // testButton is a late-initialised field; reading it before the activity assigns
                // it throws an uninitialised-property exception.
                ActionButton testButton = activity.testButton;
                if (testButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("testButton");
                    throw null;
                }
                // Loading state and a progress label are set before the work starts, so the user
                // gets feedback while the background thread runs.
                testButton.setLoading(true);
                ActionButton button = activity.testButton;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("testButton");
                    throw null;
                }
                String string = activity.getString(2131755211);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                button.setText(string);
                // ActivityTask with code 3 wraps the activity as the callback, and ContextTask
                // gets that callback plus the application context rather than the activity.
                ActivityTask callback = new ActivityTask(3, activity);
                Context applicationContext = activity.getApplicationContext();
                // Starts a non-daemon thread at once, with no custom class loader, priority -1
                // meaning the default is kept, and a fixed thread name.
                ThreadsKt.thread(true, false, null, "northwind-sync", -1, new ContextTask(callback, 3, applicationContext));
                return;
            }
            default: {
                // Any other action code just closes the screen.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
        }
    }
}
