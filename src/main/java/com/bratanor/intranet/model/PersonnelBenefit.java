/*
 * Holds a store and its benefit text for one row of the personnel benefits list, plus the position
 * of the letter header the row sits under. The position is set from outside, and getHeaderIndex
 * returns that same value, so a row and its header report the same index.
 */
package com.bratanor.intranet.model;

import com.bratanor.hyperinutils.interfaces.RecyclerItem;
import com.bratanor.hyperinutils.interfaces.RecyclerNormalItem;
import com.bratanor.hyperinutils.models.Store;
import com.bratanor.user.interfaces.PersonnelBenefitsHeaderIndexInterface;

/**
 * One store's benefit for personnel, a row under its first-letter header.
 */
public class PersonnelBenefit implements RecyclerItem, RecyclerNormalItem, PersonnelBenefitsHeaderIndexInterface {

    private Store store;
    private String description;
    /**
     * Gson and Java serialization skip transient fields, so this holds 0 until
     * setHeaderItemPosition runs.
     */
    private transient int headerItemPosition;

    public Store getStore() {
        return store;
    }

    public String getDescription() {
        return description;
    }

    public int getHeaderItemPosition() {
        return headerItemPosition;
    }

    public void setHeaderItemPosition(int headerItemPosition) {
        this.headerItemPosition = headerItemPosition;
    }

    @Override
    public int getHeaderIndex() {
        return headerItemPosition;
    }
}
