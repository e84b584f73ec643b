package com.belnovo.omw.utility.filechooser;

import android.graphics.Bitmap;

/**
 * What the user picked: for an image, the decoded bitmap (null for anything else).
 */
public class Content {
    /**
     * Null when the picked data did not decode as an image, so callers must check before using it.
     */
    private Bitmap bitmap;

    public Content(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
