package com.belnovo.omw.utility.filechooser;

/**
 * Implemented by the screen that creates the FileChooser.
 */
public interface OnContentSelectedListener {
    /**
     * type is FileChooser.TYPE_IMAGE (2) for a decoded image, FileChooser.TYPE_FILE (1) for
     * something that is not an image.
     */
    void onContentSelected(int type, Content content);

    /**
     * Called instead of onContentSelected when a pick fails; a cancelled pick calls neither.
     */
    void onError(Error error);
}
