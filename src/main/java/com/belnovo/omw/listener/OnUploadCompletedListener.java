package com.belnovo.omw.listener;

import com.parse.ParseException;
import com.parse.ParseFile;

/**
 * Called after parse file is saved to server
 */
public interface OnUploadCompletedListener {

    public void onFileUploadFinished(ParseFile parseFile, ParseException e);
}
