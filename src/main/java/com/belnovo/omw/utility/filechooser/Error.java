package com.belnovo.omw.utility.filechooser;

/**
 * A failed pick: TYPE_PATH_NOT_FOUND when the picked item could not be opened, TYPE_OTHER for the
 * rest (for example no camera app).
 */
public class Error {
    public static final int TYPE_PATH_NOT_FOUND = 1;
    public static final int TYPE_OTHER = 2;

    /**
     * Either TYPE_PATH_NOT_FOUND or TYPE_OTHER; the constructor does not check the value.
     */
    private int type;
    /**
     * For a failed decode this is the exception's message, which can be null.
     */
    private String message;

    public Error(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
