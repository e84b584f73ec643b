package com.belnovo.omw.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.parse.ParseFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Builds the Parse files uploaded for pictures from the images saved by ResourceUtil.
 */
public class FileModel {

    /**
     * The file's bytes as they are; null when the file cannot be read.
     */
    public static ParseFile createParseFile(String name, String path) {
        // A missing file fails to open and gives null.
        byte[] data = readFile(path);
        if (data == null)
            return null;
        return new ParseFile(name, data);
    }

    /**
     * The image reduced to at most UserModel.AVATAR_SIZE on its longer side, as PNG.
     */
    public static ParseFile createParseAvatarFile(String name, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Data that does not decode as an image is uploaded unchanged.
        if (bitmap == null)
            return createParseFile(name, path);
        int size = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (size > UserModel.AVATAR_SIZE) {
            // Both sides use one scale, so the aspect ratio is kept. Example: with a limit of 200,
            // a 1000×500 image becomes 200×100. Images already within the limit are not enlarged.
            float scale = (float) UserModel.AVATAR_SIZE / size;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ParseFile(name, out.toByteArray());
    }

    private static byte[] readFile(String path) {
        File file = new File(path);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // An empty file gives a zero-length array, and the loop below does not run.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            // read may return fewer bytes than asked for, so it repeats until the array is full or
            // the stream ends.
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0)
                    break;
                offset += read;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally so the stream is released on success and on failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
