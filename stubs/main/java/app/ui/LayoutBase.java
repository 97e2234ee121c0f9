// Stand-in for the AppCompat base class that the unreached app.ui.LayoutDefaults extends (not served
// here): nothing of it is used.
package app.ui;

public abstract class LayoutBase {
}
