/*
 * Device maker groups with GENERIC as the no-match value; the auto-start click handler switches on
 * the ordinals, so declaration order matters.
 */
package app.sync;

public enum Vendor {
    XIAOMI,
    SAMSUNG,
    OPPO,
    VIVO,
    HUAWEI,
    GENERIC;

    Vendor() {
    }
}
