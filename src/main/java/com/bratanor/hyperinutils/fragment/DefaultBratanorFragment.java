package com.bratanor.hyperinutils.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratanor.hyperinutils.activity.DefaultBratanorActivity;
import com.bratanor.hyperinutils.helpers.BratanorLanguageHelper;
import com.bratanor.hyperinutils.models.ShoppingCenter;

import java.util.Locale;

/**
 * Base of the app's fragments. onCreate runs initFromArgs and initialize; onViewCreated runs
 * initResources with the fragment's view.
 */
public class DefaultBratanorFragment extends Fragment {

    public static final String ARG_TITLE = "title";

    /** Set by fragments that log their screen views themselves. */
    protected boolean disableAutomaticEventLogging;

    private ShoppingCenter mShoppingCenter;
    private String mTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        initFromArgs(args != null ? args : new Bundle());
        initialize();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initResources(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!disableAutomaticEventLogging) {
            Log.i("ScreenView", getClass().getSimpleName());
        }
    }

    public void initFromArgs(Bundle args) {
        if (args.containsKey(ARG_TITLE)) {
            mTitle = args.getString(ARG_TITLE);
        }
    }

    public void initialize() {
        mShoppingCenter = DefaultBratanorActivity.mShoppingCenter;
    }

    /** Shows the title the fragment was created with once its view exists. */
    public void initResources(View contentView) {
        if (mTitle != null) {
            setTitle(mTitle);
        }
    }

    public ShoppingCenter getShoppingCenter() {
        return mShoppingCenter != null ? mShoppingCenter : DefaultBratanorActivity.mShoppingCenter;
    }

    public Locale getShoppingCenterLocale() {
        return BratanorLanguageHelper.getLocale(requireContext(), getShoppingCenter());
    }

    public String getTitle() {
        return mTitle;
    }

    /** Keeps the title and shows it as the title of the hosting screen. */
    public void setTitle(String title) {
        mTitle = title;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }
}
