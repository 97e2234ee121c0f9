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
                // Kind 0 turns the pool toggle on when the chip hands a value, off for the leading chip.
                activity.filterEnabled = (p0 as String?) != null
                activity.reloadQueue()
            }
            1 -> {
                activity.selectedStage = p0 as String?
                activity.reloadQueue()
            }
            2 -> {
                activity.selectedReason = p0 as String?
                activity.reloadQueue()
            }
            else -> {
                // Any kind other than 0 to 2 must pass BarPadding, or this cast throws
                // ClassCastException.
                activity.contentPadding = p0 as BarPadding
                val view: View? = activity.dividerView
                if (view != null) {
                    // Assumes the spacer's parent is a LinearLayout; reassigning layoutParams
                    // makes the new height take effect.
                    val params = view.layoutParams as LinearLayout.LayoutParams
                    params.height = activity.contentPadding.top
                    view.layoutParams = params
                }
                // Bottom padding adds the bottom inset so the footer stays clear of it.
                activity.footerLayout.setPaddingRelative(
                    ViewFactory.dpToPixels(activity, 20),
                    ViewFactory.dpToPixels(activity, 12),
                    ViewFactory.dpToPixels(activity, 20),
                    ViewFactory.dpToPixels(activity, 20) + activity.contentPadding.bottom,
                )
            }
        }
    }
}
