package com.selnetix.secretvideo;

import android.content.Context;
import android.widget.RadioButton;

/**
 * A RadioButton that carries a text value, the one the settings dialogs save when it is checked.
 */
public class RadioButtonEx extends RadioButton {
    private String dataTag;

    public RadioButtonEx(Context context) {
        super(context);
    }

    public void setDataTag(String dataTag) {
        this.dataTag = dataTag;
    }

    public String getDataTag() {
        return this.dataTag;
    }
}
