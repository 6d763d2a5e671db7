/*
 * The environment picker for testers. onCreate selects the default environment, hands the save
 * button to a click handler, and requests the testing-environments list from the backend as plain
 * text. The response goes to a ResponseHandler and failures go to an ErrorResponseListener. The
 * spinner listener changes selectedEnvironment and calls showSelected, onEnvironmentsLoaded
 * updates the status line, and showError stops the progress bar.
 */
package com.bratanor.hyperinutils.testing

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.callbacks3.ResponseHandler
import app.listeners.ErrorResponseListener
import app.listeners.ToolbarClickHandler
import com.android.volley.Request
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.data.DefaultBratanorURL

/**
 * Lets a tester choose the backend the app talks to. The list comes from the backend, one environment a line.
 */
class TestingEnvironmentSetupActivity : AppCompatActivity() {

    /**
     * The name labels the choice; kind, baseUrl and description appear in the details text.
     */
    class Environment(val name: String, val baseUrl: String, val kind: String, val description: String)

    /**
     * The selection listener indexes this list by spinner position, so its order must match the
     * spinner's items.
     */
    val environments = mutableListOf<Environment>()

    /** The backend the app was built for: the bratanor.base.url system property, else the resource. */
    val defaultEnvironment = lazy {
        /**
         * Built on first access; getString needs the activity's resources, so that access can come
         * no earlier than onCreate.
         */
        Environment(
            getString(R.string.events_testing_default_environment),
            System.getProperty("bratanor.base.url") ?: getString(R.string.bratanor_base_url),
            getString(R.string.events_testing_default_kind),
            getString(R.string.events_testing_default_description)
        )
    }

    /**
     * Set in onCreate before anything else reads it; a read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedEnvironment: Environment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.testing_environment_setup)
        setTitle(R.string.events_testing_title)
        // Gives the activity a valid choice before the list loads or the spinner reports anything.
        selectedEnvironment = defaultEnvironment.value
        findViewById<Button>(R.id.save).setOnClickListener(ToolbarClickHandler(this))
        // A GET of the testing-environments path, resolved against the base URL that
        // DefaultBratanorURL provides; the body is handled as a String.
        BratanorDataLoader.Builder<String>(
            BratanorDataLoader.getInstance(this),
            Request.Method.GET,
            DefaultBratanorURL.getInstance(this).url("testing-environments")
        )
            .response(String::class.java) { ResponseHandler(this).onResponse(it) }
            .errorListener(ErrorResponseListener(this))
            .request()
    }

    fun onEnvironmentsLoaded() {
        findViewById<TextView>(R.id.testing_environment_status).setText(R.string.events_testing_choose)
    }

    fun showSelected() {
        // The format resource takes kind, base URL and description, in that order.
        findViewById<TextView>(R.id.testing_environment_details).text =
            getString(R.string.events_testing_details, selectedEnvironment.kind, selectedEnvironment.baseUrl, selectedEnvironment.description)
    }

    fun showError(message: String) {
        // Hides the spinner but keeps its space, and puts the message where the status text was.
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.testing_environment_status).text = message
    }
}
