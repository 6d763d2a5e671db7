/*
 * Shows a message, optionally with an image above it, taken from the arguments newInstance writes.
 * initFromArgs reads them during onCreate. initResources then applies them once the view exists:
 * the layout gravity, the text and the image.
 */
package com.bratanor.hyperinutils.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bratanor.hyperinutils.R

/**
 * Shown in place of a list that has nothing to show: a message, with an image above it if given.
 */
class EmptyViewFragment : DefaultBratanorFragment() {
    private var message: String? = null
    private var imageId = 0
    private var centerVertically = false

    override fun initFromArgs(args: Bundle) {
        super.initFromArgs(args)
        message = args.getString(ARG_MESSAGE)
        // getInt gives 0 when the key is absent, which later hides the image.
        imageId = args.getInt(ARG_IMAGE_ID)
        centerVertically = args.getBoolean(ARG_CENTER_VERTICALLY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.empty_view_fragment, container, false)

    /**
     * The layout root must be a LinearLayout or the cast throws; content is always centred
     * horizontally, and either centred vertically or kept at the top.
     */
    override fun initResources(contentView: View) {
        // Runs the base first so a title passed in the arguments is still shown.
        super.initResources(contentView)
        (contentView as LinearLayout).gravity =
            Gravity.CENTER_HORIZONTAL or if (centerVertically) Gravity.CENTER_VERTICAL else Gravity.TOP
        contentView.findViewById<TextView>(R.id.empty_text).text = message
        val image = contentView.findViewById<ImageView>(R.id.empty_image)
        // Zero means no image, so the view is removed from the layout rather than left as an empty
        // gap.
        if (imageId == 0) {
            image.visibility = View.GONE
        } else {
            image.setImageResource(imageId)
        }
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_IMAGE_ID = "imageId"
        private const val ARG_CENTER_VERTICALLY = "centerVertically"

        /**
         * Passes imageId 0, so this variant shows only the message.
         */
        @JvmStatic
        fun newInstance(message: String, centerVertically: Boolean) = newInstance(message, 0, centerVertically)

        @JvmStatic
        fun newInstance(message: String, imageId: Int, centerVertically: Boolean) = EmptyViewFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_MESSAGE, message)
                putInt(ARG_IMAGE_ID, imageId)
                putBoolean(ARG_CENTER_VERTICALLY, centerVertically)
            }
        }
    }
}
