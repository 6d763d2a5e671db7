/*
 * The stores are requested from OffersRepository as LiveData. Each time that data arrives, the
 * observer stores the list, fills the spinner with the store names, hides the progress bar and
 * shows the form. The next button calls showSummary, which checks the message, picks the store at
 * the spinner's position, hides the form and puts the summary fragment into the container.
 */
package com.bratanor.hyperinutils.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.lifecycle.Observer
import app.search.ui.ErrorResponseListener
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.fragment.FeedbackSummaryFragment
import com.bratanor.hyperinutils.models.Store
import com.bratanor.hyperinutils.repositories.OffersRepository

/**
 * Feedback form: the user picks a store and writes a message, then checks and sends it in
 * FeedbackSummaryFragment.
 */
class FeedbackView : DefaultBratanorActivity() {

    /**
     * Empty until the repository delivers. The spinner's items are these stores' names in the same
     * order, so a spinner position indexes straight into this list.
     */
    private var stores: List<Store> = emptyList()

    override fun initSetContentView() {
        setContentView(R.layout.feedback_view)
    }

    override fun loadViews() {
        super.loadViews()
        findViewById<View>(R.id.feedback_next).setOnClickListener { showSummary() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(getString(R.string.feedback_title))
        // Runs on every emission, replacing both the list and the spinner adapter so the two stay
        // in step.
        OffersRepository(this).getStores(ErrorResponseListener(this)).observe(this, Observer { loaded ->
            stores = loaded
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, loaded.map { it.name })
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            findViewById<Spinner>(R.id.feedback_store).adapter = adapter
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            findViewById<View>(R.id.feedback_form).visibility = View.VISIBLE
        })
    }

    private fun showSummary() {
        val messageField = findViewById<EditText>(R.id.feedback_message)
        // Trimming makes a message of only spaces count as empty: the field shows the error and
        // the screen stays on the form.
        val message = messageField.text.toString().trim()
        if (message.isEmpty()) {
            messageField.error = getString(R.string.feedback_message_missing)
            return
        }
        // Because the adapter was built from stores in order, position 2 in the spinner is
        // stores[2].
        val store = stores[findViewById<Spinner>(R.id.feedback_store).selectedItemPosition]
        findViewById<View>(R.id.feedback_form).visibility = View.GONE
        mFragmentManager.beginTransaction()
            .replace(R.id.feedback_container, FeedbackSummaryFragment.newInstance(store.id, store.name, message))
            .commit()
    }
}
