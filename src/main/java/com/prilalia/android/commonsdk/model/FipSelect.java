/*
 * Wraps a Fip with a selection flag that starts false, letting callers mark or unmark that item
 * and read the mark back.
 */
package com.prilalia.android.commonsdk.model;

import com.prilalia.custom.models.output.Fip;

public class FipSelect {

    public Fip fip;
    public boolean isSelect = false;

    /**
     * Only the Fip is set here, so every new instance begins unselected.
     */
    public FipSelect(Fip fip) {
        this.fip = fip;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Fip getFip() {
        return fip;
    }

    public void setFip(Fip fip) {
        this.fip = fip;
    }
}
