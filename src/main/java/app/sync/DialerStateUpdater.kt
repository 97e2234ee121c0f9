package app.sync

import android.view.View
import android.widget.LinearLayout
import dev.renvenix.callsync.DialerActivity

// kind selects which piece of the activity state this callback updates.
internal class DialerStateUpdater(
    private val activity: dev.renvenix.callsync.DialerActivity,
    private val kind: Int,
) : kotlin.jvm.functions.Function1<Any?, Unit> {
    public override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 records only whether a note exists, not its text; null means no note.
                activity.hasNote = (p0 as String?) != null
                activity.reloadQueue()
            }
            1 -> {
                activity.primaryFilter = p0 as String?
                activity.reloadQueue()
            }
            2 -> {
                activity.secondaryFilter = p0 as String?
                activity.reloadQueue()
            }
            else -> {
                // Any kind other than 0 to 2 must pass SystemInsets, or this cast throws
                // ClassCastException.
                activity.insets = p0 as SystemInsets
                val view: View? = activity.statusBarSpacer
                if (view != null) {
                    // Assumes the spacer's parent is a LinearLayout; reassigning layoutParams
                    // makes the new height take effect.
                    val params = view.layoutParams as LinearLayout.LayoutParams
                    params.height = activity.insets.top
                    view.layoutParams = params
                }
                // Bottom padding adds the bottom inset so the footer stays clear of it.
                activity.footer.setPaddingRelative(
                    dp(activity, 20),
                    dp(activity, 12),
                    dp(activity, 20),
                    dp(activity, 20) + activity.insets.bottom,
                )
            }
        }
    }
}
