/*
 * Four button appearance choices; any code that relies on ordinals depends on this declaration
 * order.
 */
package app.sync;

public enum ButtonStyle {
    PRIMARY,
    SECONDARY,
    TEXT,
    DANGER_TEXT;

    ButtonStyle() {
    }
}
