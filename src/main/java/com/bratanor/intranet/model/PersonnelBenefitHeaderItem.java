package com.bratanor.intranet.model;

import com.bratanor.hyperinutils.interfaces.RecyclerHeaderItem;
import com.bratanor.hyperinutils.interfaces.RecyclerItem;
import com.bratanor.user.interfaces.PersonnelBenefitsHeaderIndexInterface;

/**
 * A first-letter header of the benefits list, also an entry of the side index. Its index is its
 * position in the benefits list.
 */
public class PersonnelBenefitHeaderItem implements RecyclerItem, RecyclerHeaderItem, PersonnelBenefitsHeaderIndexInterface {

    private final String storeNameFirstCharacter;
    private int index;
    private boolean selected;

    public PersonnelBenefitHeaderItem(String storeNameFirstCharacter) {
        this.storeNameFirstCharacter = storeNameFirstCharacter;
    }

    public String getStoreNameFirstCharacter() {
        return storeNameFirstCharacter;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getHeaderIndex() {
        return index;
    }
}
