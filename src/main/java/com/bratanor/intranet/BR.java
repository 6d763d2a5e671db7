package com.bratanor.intranet;

/** Binding variable ids of the intranet layouts, as the data-binding compiler would write them. */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
