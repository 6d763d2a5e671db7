/*
 * A footer button whose settings come from Builder through the arguments. initFromArgs reads the
 * image and destination during onCreate. initResources sets the image, labels the button with the
 * destination activity's manifest label, and wires the tap. setBadgeNumber may be called before or
 * after the view exists: showBadge does nothing until initResources has found the badge, then
 * shows the stored number.
 */
package com.bratanor.hyperinutils.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bratanor.hyperinutils.R

/**
 * A footer button of the main screen: its image opens the destination screen, and a badge shows a
 * count (news, offers) when it is above zero.
 */
class FooterButtonFragment : DefaultBratanorFragment() {
    private var footerImageId = 0
    private var destinationClass: Class<*>? = null
    private var badgeNumber = 0
    /**
     * Null until initResources runs, so an early badge number is only stored and shown later.
     */
    private var badgeView: TextView? = null

    override fun initFromArgs(args: Bundle) {
        super.initFromArgs(args)
        footerImageId = args.getInt(ARG_FOOTER_IMAGE_ID)
        // Builder stores the class with putSerializable, which works because Class is
        // Serializable.
        destinationClass = args.getSerializable(ARG_DESTINATION_CLASS) as Class<*>?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.footer_button_fragment, container, false)

    override fun initResources(contentView: View) {
        super.initResources(contentView)
        contentView.findViewById<ImageView>(R.id.footer_image).setImageResource(footerImageId)
        val packageManager = requireContext().packageManager
        // The destination must be an activity this package declares, or getActivityInfo throws;
        // the label shown is the one its manifest entry gives it.
        destinationClass?.let {
            contentView.findViewById<TextView>(R.id.footer_label).text =
                packageManager.getActivityInfo(ComponentName(requireContext(), it), 0).loadLabel(packageManager)
        }
        badgeView = contentView.findViewById(R.id.footer_badge)
        // With no destination, the tap does nothing.
        contentView.setOnClickListener {
            destinationClass?.let { startActivity(Intent(requireContext(), it)) }
        }
        showBadge()
    }

    /** Shows the number on the badge; zero hides the badge. */
    fun setBadgeNumber(number: Int) {
        badgeNumber = number
        showBadge()
    }

    private fun showBadge() {
        badgeView?.let {
            it.text = badgeNumber.toString()
            // Zero or any negative count hides the badge, e.g. 0 or -1; 3 shows "3".
            it.visibility = if (badgeNumber > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * An unset image stays 0 and an unset destination stays null, giving a button without a label
     * that opens nothing.
     */
    class Builder {
        private var footerImageId = 0
        private var destinationClass: Class<out Activity>? = null

        fun footerImageId(footerImageId: Int) = apply { this.footerImageId = footerImageId }

        fun destinationClass(destinationClass: Class<out Activity>) = apply { this.destinationClass = destinationClass }

        fun build() = FooterButtonFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_FOOTER_IMAGE_ID, this@Builder.footerImageId)
                putSerializable(ARG_DESTINATION_CLASS, this@Builder.destinationClass)
            }
        }
    }

    private companion object {
        const val ARG_FOOTER_IMAGE_ID = "footerImageId"
        const val ARG_DESTINATION_CLASS = "destinationClass"
    }
}
