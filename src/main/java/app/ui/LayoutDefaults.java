/*
 * Abstract LayoutBase subclass that only defines DEFAULT_STATE, set to 0.
 */
package app.ui;

public abstract class LayoutDefaults extends LayoutBase
{
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }
}
