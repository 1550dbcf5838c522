/*
 * Styles each page of a CardSliderViewPager by its distance from the centre. Pages one full step
 * or more away get the pager's minimum shadow, small alpha and small scale. Nearer pages get
 * values blended between those and the full ones. The constructor computes centerOffset once from
 * the pager's padding and the screen width, and each position is measured from that offset.
 */
package app.ui.cardslider

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import com.github.islamkhsh.CardSliderViewPager
import com.github.islamkhsh.viewpager2.ViewPager2
import androidx.core.view.ViewCompat
import common.helper.CommonHelper

class CardPageTransformer internal constructor(private val viewPager: CardSliderViewPager) :
    ViewPager2.PageTransformer {
    private var centerOffset = 0f
    override fun transformPage(page: View, position: Float) {
        // A NaN position leaves the page as it is.
        if (position.isNaN()) return
        // For example, position 0.54 with centerOffset 0.04 gives absPos 0.5, and that value is
        // the fraction passed to every interpolation below.
        val absPos = Math.abs(position - centerOffset)
        if (absPos >= 1) {

            // the other pages
            ViewCompat.setElevation(page, viewPager.minShadow)
            page.alpha = viewPager.smallAlphaFactor
            // A horizontal pager shrinks only the height and a vertical pager only the width, so
            // cards keep their size along the scroll axis.
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                page.scaleY = viewPager.smallScaleFactor
                page.scaleX = 1f
            } else {
                page.scaleY = 1f
                page.scaleX = viewPager.smallScaleFactor
            }
        } else {
            // pages near the center: interpolate shadow, alpha and scale by the distance
            ViewCompat.setElevation(page, interpolate(
                viewPager.minShadow,
                viewPager.baseShadow,
                absPos
            ))
            page.alpha = interpolate(viewPager.smallAlphaFactor, 1f, absPos)
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                page.scaleY = interpolate(viewPager.smallScaleFactor, 1f, absPos)
                page.scaleX = 1f
            } else {
                page.scaleY = 1f
                page.scaleX = interpolate(viewPager.smallScaleFactor, 1f, absPos)
            }
        }
    }

    private fun interpolate(start: Float, end: Float, fraction: Float): Float {
        return CommonHelper.interpolate(start, end, fraction, end)
    }

    init {
        val windowManager =
            viewPager.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = Point()
        windowManager.defaultDisplay.getSize(display)
        val screenWidth: Int = display.x
        val padding =
            viewPager.paddingEnd + viewPager.paddingStart
        // padding / 2 is integer division. With start and end padding of 40 each on a 1080-pixel
        // screen, 80 / 2 = 40 and 40 / 1000f gives 0.04; a padding total of 81 would also give 40.
        centerOffset = padding / 2 / (screenWidth - padding).toFloat()
    }
}
