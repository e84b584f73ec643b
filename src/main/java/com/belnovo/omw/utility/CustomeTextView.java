package com.belnovo.omw.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used for the titles of the admin screens; it is only inflated from layouts.
 */
public class CustomeTextView extends TextView {

    /**
     * Only the layout constructor exists, so the view can't be created in code without attributes.
     */
    public CustomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
