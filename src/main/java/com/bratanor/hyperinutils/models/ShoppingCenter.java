package com.bratanor.hyperinutils.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The shopping centre's data and feature flags, as the backend sends them (parsed by Gson).
 */
public class ShoppingCenter {
    private String name;
    // BCP 47 tag of the centre's default language, e.g. "fi-FI"
    private String locale;
    private List<String> languages = new ArrayList<>();
    private boolean intranetFeatureEnabled;
    private boolean intranetNewsEnabled;
    private boolean couponsEnabled;
    private boolean openingHoursEnabled;

    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale == null ? Locale.getDefault() : Locale.forLanguageTag(locale);
    }

    public List<String> getLanguages() {
        return languages;
    }

    public boolean isIntranetFeatureEnabled() {
        return intranetFeatureEnabled;
    }

    public boolean isIntranetNewsEnabled() {
        return intranetNewsEnabled;
    }

    public boolean isCouponsEnabled() {
        return couponsEnabled;
    }

    public boolean isOpeningHoursEnabled() {
        return openingHoursEnabled;
    }
}
