/*
 * Wraps one of three actions in a Runnable. The private primary constructor is reached only
 * through the secondary constructors, which pair the target with a type code, and run casts target
 * back according to that code. Code 0 forwards target.c and target.d to onQuery on target.b, code
 * 1 calls proceed on a Splash, and code 2 turns on the slider indicator of a StoreDetailsView.
 */
package app.callbacks2

import androidx.room.f_2
import com.daimajia.slider.library.Indicators.PagerIndicator
import com.bratanor.app.activity.Splash
import com.bratanor.hyperinutils.activity.StoreDetailsView

// Runs one of several view actions, chosen by the constructor that was used.
class ViewActionRunnable private constructor(
    val type: Int,
    val target: Any) : Runnable {

    constructor(target: f_2) : this(0, target)

    constructor(target: StoreDetailsView) : this(2, target)

    constructor(target: Splash) : this(1, target)


    override fun run() {
        when (type) {
            0 -> {
                target as f_2
                target.b.onQuery(target.c, target.d)
            }
            2 -> {
                target as StoreDetailsView
                // sliderLayout is force-unwrapped, so running this before it is assigned throws
                // NullPointerException.
                target.sliderLayout!!.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible)
            }
            1 -> {
                target as Splash
                target.proceed()
            }
        }

    }
}
