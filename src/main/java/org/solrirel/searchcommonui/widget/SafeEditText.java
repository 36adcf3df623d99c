package org.solrirel.searchcommonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit box that survives the platform's text-selection failures instead of crashing the page.
 */
public class SafeEditText extends EditText {

    public SafeEditText(Context context) {
        super(context);
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int index) {
        try {
            super.setSelection(index);
        } catch (IndexOutOfBoundsException e) {
            // text changed under the selection
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        try {
            return super.onTextContextMenuItem(id);
        } catch (Exception e) {
            return false;
        }
    }
}
