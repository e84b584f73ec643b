package com.belnovo.omw.utility;

import android.graphics.Bitmap;

import com.belnovo.omw.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Paths of the picked images, kept in the app's own folder until they are uploaded.
 */
public class ResourceUtil {

    private static File getImageDir() {
        File dir = AppGlobals.instance.getExternalFilesDir("images");
        // The external folder is null when shared storage isn't available. The internal cache is
        // used instead.
        if (dir == null)
            dir = new File(AppGlobals.instance.getCacheDir(), "images");
        // The result is ignored: mkdirs returns false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    public static String getAvatarFilePath() {
        // Same name every time, so each new avatar overwrites the last.
        return getImageFilePath("avatar.png");
    }

    public static String getImageFilePath(String name) {
        return new File(getImageDir(), name).getAbsolutePath();
    }

    /**
     * Writes the bitmap as PNG; false when it could not be written.
     */
    public static boolean saveBitmapToSdcard(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality 100 has no effect. False when compressing fails; the
            // stream is closed either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
