/*
 * Shows a phone field and a login button; a click posts the trimmed number as JSON to the PIN
 * endpoint. The button is disabled before the request goes out. Both LoginSuccessCallback and
 * LoginErrorListener are given this fragment and the number, and showVerification then replaces
 * this step with the PIN verification for that number.
 */
package com.bratanor.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.bratanor.bratanor_network.api.BratanorDataLoader;
import com.bratanor.commonlogin.R;
import com.bratanor.hyperinutils.fragment.DefaultBratanorFragment;
import com.bratanor.hyperinutils.view.ButtonWithProgressbarView;
import com.bratanor.user.data.CommonUserBratanorURL;
import com.google.gson.JsonObject;

import app.login.ui.LoginErrorListener;
import app.login.ui.LoginSuccessCallback;

/**
 * The phone-number step: asks the backend to send a PIN and then opens the verification.
 */
public class LoginFragment extends DefaultBratanorFragment {
    public ButtonWithProgressbarView loginButton;
    private TextView mTitle;
    private EditText mPhoneNumber;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void initResources(View contentView) {
        super.initResources(contentView);
        mTitle = contentView.findViewById(R.id.login_title);
        mPhoneNumber = contentView.findViewById(R.id.login_phone_number);
        loginButton = contentView.findViewById(R.id.login_button);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // IntranetProxy opens the login for the personnel pages with this extra.
        boolean forPersonnel = requireActivity().getIntent().getBooleanExtra("for personnel", false);
        // Only the title depends on the personnel extra; the PIN request is the same for both.
        mTitle.setText(forPersonnel ? R.string.login_title_personnel : R.string.login_title);
        loginButton.setOnClickListener(v -> requestPin());
    }

    private void requestPin() {
        String username = mPhoneNumber.getText().toString().trim();
        // Nothing in this class enables the button again, so a second tap cannot send another
        // request from here while one is running.
        loginButton.setViewEnabled(false);
        JsonObject body = new JsonObject();
        // Example: typing " 12345 " sends {"phoneNumber":"12345"}, because the text was trimmed
        // above.
        body.addProperty("phoneNumber", username);
        BratanorDataLoader dataLoader = BratanorDataLoader.getInstance(requireContext());
        // The builder gets the JSON serialization type, the body string and true as its last flag,
        // and the answer is read as a plain String.
        new BratanorDataLoader.Builder<String>(dataLoader, Request.Method.POST,
                new CommonUserBratanorURL(requireContext()).requestPin(),
                BratanorDataLoader.Builder.SerializationType.JSON, body.toString(), true)
                .response(String.class, new LoginSuccessCallback(this, username))
                .errorListener(new LoginErrorListener(this, username))
                .request();
    }

    /**
     * Replaces the phone step in login_content with the verification for this number.
     * addToBackStack lets back return to the phone step rather than closing the activity.
     */
    public void showVerification(String username) {
        getParentFragmentManager().beginTransaction()
                .replace(R.id.login_content, LoginVerificationFragment.Companion.create(username))
                .addToBackStack(null)
                .commit();
    }
}
