package app.sync;

/** Base of the main screen's states; MainActivity.render draws each. */
public abstract class ScreenState {
}
