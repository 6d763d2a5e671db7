package com.bratanor.hyperinutils.view

import androidx.viewpager.widget.ViewPager

/**
 * A page change listener for subclasses that need only some of the callbacks.
 */
open class OnPageChangeListenerAdapter : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageSelected(position: Int) = Unit

    override fun onPageScrollStateChanged(state: Int) = Unit
}
