/*
 * Shows a store name and feedback message from its arguments, and sends the message through
 * OffersRepository when the button is tapped. send shows the progress view and disables the button
 * before the request. On success, feedbackSent hides both and reveals the thanks view.
 */
package com.bratanor.hyperinutils.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.callbacks3.ResponseHandler
import app.listeners.ErrorResponseListener
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.repositories.OffersRepository

/**
 * Shows the feedback to be sent and sends it; a failure lets the user send again.
 */
class FeedbackSummaryFragment : Fragment() {

    /**
     * lateinit: assigned in onViewCreated and read only by send and feedbackSent, which can't run
     * before it.
     */
    lateinit var progressView: View
    lateinit var sendButton: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.feedback_summary_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.feedback_summary_store).text = args.getString(ARG_STORE_NAME)
        view.findViewById<TextView>(R.id.feedback_summary_message).text = args.getString(ARG_MESSAGE)
        progressView = view.findViewById(R.id.progressBar)
        sendButton = view.findViewById(R.id.feedback_send)
        // The arguments bundle is captured, so every tap sends the same store id and message.
        sendButton.setOnClickListener { send(args) }
    }

    private fun send(args: Bundle) {
        progressView.visibility = View.VISIBLE
        // Disabling the button keeps a second tap from sending the message again while the request
        // runs.
        sendButton.isEnabled = false
        // The response text is ignored; any success leads to feedbackSent.
        val onSent: (String) -> Unit = { feedbackSent() }
        OffersRepository(requireContext()).sendFeedback(
            args.getInt(ARG_STORE_ID), args.getString(ARG_MESSAGE)!!,
            ResponseHandler(onSent), ErrorResponseListener(ErrorResponseListener(this))
        )
    }

    private fun feedbackSent() {
        progressView.visibility = View.GONE
        sendButton.visibility = View.GONE
        // The button stays hidden after a successful send, so the message can't be sent a second
        // time from this screen.
        requireView().findViewById<View>(R.id.feedback_thanks).visibility = View.VISIBLE
    }

    companion object {
        private const val ARG_STORE_ID = "storeId"
        private const val ARG_STORE_NAME = "storeName"
        private const val ARG_MESSAGE = "message"

        /**
         * Values go into arguments so they survive the fragment being recreated.
         */
        fun newInstance(storeId: Int, storeName: String, message: String): FeedbackSummaryFragment {
            val fragment = FeedbackSummaryFragment()
            val args = Bundle()
            args.putInt(ARG_STORE_ID, storeId)
            args.putString(ARG_STORE_NAME, storeName)
            args.putString(ARG_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }
}
