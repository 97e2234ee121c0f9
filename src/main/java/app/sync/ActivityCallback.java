/*
 * One-argument callback that dispatches on kind to act on a MainActivity and returns Unit. Kinds 0
 * and 1 store views on the activity, and kind 0 also refreshes status. Most other kinds do one of
 * four things with the clicked ActionButton: run a fixed-kind SignInTask through runAsync, open a
 * URL from the activity's LoginController, open app settings, or show a confirmation dialog whose
 * action is a SignInTask. Any kind outside 0 to 14 falls to the default, which opens the privacy
 * URL.
 */
package app.sync;

import android.view.View;

import app.ui.LoginController;
import dev.renvenix.callsync.MainActivity;

/**
 * super(1) declares the lambda's arity of one to the Kotlin runtime.
 */
public final class ActivityCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final MainActivity activity;

    public ActivityCallback(MainActivity mainActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Stores the panel and calls refreshStatus right away, so the panel shows the
                // current state as soon as it is attached.
                StatusViews panel = (StatusViews) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(panel, "b");
                mainActivity.statusPanel = panel;
                mainActivity.refreshStatus();
                break;
            case 1:
                View btn = (View) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(btn, "it");
                // Only stored; this kind triggers nothing else.
                mainActivity.statusDot = btn;
                break;
            case 2:
                ActionButton it = (ActionButton) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                // Button kinds map to SignInTask kinds as 2→11, 3→12, 4→13, 10→19, 12→20, 13→21
                // and 14→22; runAsync receives the button along with the task.
                SignInTask task = new SignInTask(mainActivity, 11);
                mainActivity.runAsync(it, task);
                break;
            case 3:
                ActionButton it2 = (ActionButton) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it2, "it");
                SignInTask task2 = new SignInTask(mainActivity, 12);
                mainActivity.runAsync(it2, task2);
                break;
            case 4:
                ActionButton b = (ActionButton) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(b, "b");
                SignInTask task3 = new SignInTask(mainActivity, 13);
                mainActivity.runAsync(b, task3);
                break;
            case 5:
                ActionButton b2 = (ActionButton) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(b2, "b");
                String string = mainActivity.getString(2131755085);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // Unlike the plain task kinds, this one first swaps the label and turns on the
                // button's loading state before running SignInTask 14.
                b2.setText(string);
                b2.setLoading(true);
                mainActivity.runAsync(b2, new SignInTask(mainActivity, 14));
                break;
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ActionButton) obj, "it");
                LoginController loginController = mainActivity.controller;
                // controller is a lateinit property; reading it before assignment throws
                // UninitializedPropertyAccessException, so the throw null is never reached.
                if (loginController == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                ViewFactory.openUrl(mainActivity, loginController.getPrivacyUrl());
                break;
            case 7:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ActionButton) obj, "it");
                LoginController loginController2 = mainActivity.controller;
                if (loginController2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                ViewFactory.openUrl(mainActivity, loginController2.getDeleteAccountUrl());
                break;
            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ActionButton) obj, "it");
                String string2 = mainActivity.getString(2131755268);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                String string3 = mainActivity.getString(2131755267);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                // The confirmation dialog comes first: SignInTask 16 is passed to
                // showConfirmDialog as its action, along with two strings from resources.
                MainActivity.showConfirmDialog(mainActivity, string2, string3, new SignInTask(mainActivity, 16));
                break;
            case 9:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ActionButton) obj, "it");
                String string4 = mainActivity.getString(2131755221);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                String string5 = mainActivity.getString(2131755220);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                // Same confirmation pattern, with SignInTask 18 as the action.
                MainActivity.showConfirmDialog(mainActivity, string4, string5, new SignInTask(mainActivity, 18));
                break;
            case 10:
                ActionButton it3 = (ActionButton) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it3, "it");
                SignInTask task4 = new SignInTask(mainActivity, 19);
                mainActivity.runAsync(it3, task4);
                break;
            case 11:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ActionButton) obj, "it");
                // The button is only null-checked before the call is delegated to the activity.
                mainActivity.openAppSettings();
                break;
            case 12:
                ActionButton it4 = (ActionButton) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it4, "it");
                SignInTask task5 = new SignInTask(mainActivity, 20);
                mainActivity.runAsync(it4, task5);
                break;
            case 13:
                ActionButton it5 = (ActionButton) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it5, "it");
                SignInTask task6 = new SignInTask(mainActivity, 21);
                mainActivity.runAsync(it5, task6);
                break;
            case 14:
                ActionButton it6 = (ActionButton) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it6, "it");
                SignInTask task7 = new SignInTask(mainActivity, 22);
                mainActivity.runAsync(it6, task7);
                break;
            default:
                // Reached for any kind other than 0 to 14; it opens the same privacy URL as kind
                // 6.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ActionButton) obj, "it");
                LoginController loginController3 = mainActivity.controller;
                if (loginController3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                ViewFactory.openUrl(mainActivity, loginController3.getPrivacyUrl());
                break;
        }
        // Every branch ends here, so invoke returns Unit unless a cast, null check or controller
        // check throws first.
        return unit;
    }
}
