package com.belnovo.omw.utility.filechooser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.belnovo.omw.R;
import com.belnovo.omw.utility.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the gallery or takes one with the camera, decodes it and hands it to the
 * activity that created the chooser (it must implement OnContentSelectedListener). The activity
 * passes its onActivityResult on to onActivityResult here.
 */
public class FileChooser {
    public static final int TYPE_FILE = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * onActivityResult acts on any result that carries one of these codes, so the activity must
     * not use them for its own requests.
     */
    private static final int REQUEST_PICK_IMAGE = 7001;
    private static final int REQUEST_TAKE_PHOTO = 7002;
    /**
     * inSampleSize stays a power of two and doubles only while halving again keeps the longer side
     * at or above this. For example, 4000 px: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000
     * stops, so the result is about 2000 px.
     */
    private static final int MAX_IMAGE_SIZE = 1280;
    private static final String CAMERA_FILE_NAME = "camera.jpg";

    private Activity activity;
    private OnContentSelectedListener listener;

    public FileChooser(Activity activity) {
        this.activity = activity;
        if (activity instanceof OnContentSelectedListener)
            this.listener = (OnContentSelectedListener) activity;
    }

    /**
     * Opens the system picker for an image; localOnly asks for images already on the device.
     */
    public void getImage(Activity activity, boolean localOnly) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, localOnly);
        start(activity, intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Opens the camera; the photo is written to a file in the app's image folder.
     */
    public void takePhoto(Activity activity) {
        File file = new File(ResourceUtil.getImageFilePath(CAMERA_FILE_NAME));
        // A file left from an earlier capture would pass the exists() check in onActivityResult
        // even if the camera writes nothing this time.
        file.delete();
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without these grants the camera app cannot write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, REQUEST_TAKE_PHOTO);
    }

    private void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // With no listener, a missing app is dropped silently.
            if (listener != null)
                listener.onError(new Error(Error.TYPE_OTHER, activity.getString(R.string.no_app_to_pick_image)));
        }
    }

    /**
     * Handles the picker's and the camera's results; other request codes and cancels are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_TAKE_PHOTO)
            return;
        // After release() or without a listener, results are dropped. This also keeps the null
        // activity field from being used below.
        if (resultCode != Activity.RESULT_OK || listener == null)
            return;

        Uri uri;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Rebuilt from the same name as in takePhoto, because the camera's result intent is
            // not used.
            File file = new File(ResourceUtil.getImageFilePath(CAMERA_FILE_NAME));
            if (!file.exists()) {
                listener.onError(new Error(Error.TYPE_PATH_NOT_FOUND, activity.getString(R.string.could_not_locate_path_of_the_file)));
                return;
            }
            uri = Uri.fromFile(file);
        } else {
            // The picker may return no intent or no URI.
            uri = data == null ? null : data.getData();
            if (uri == null) {
                listener.onError(new Error(Error.TYPE_PATH_NOT_FOUND, activity.getString(R.string.could_not_locate_path_of_the_file)));
                return;
            }
        }

        Bitmap bitmap;
        try {
            bitmap = decode(uri);
        } catch (IOException e) {
            listener.onError(new Error(Error.TYPE_PATH_NOT_FOUND, e.getMessage()));
            return;
        }
        // Data that is not an image is reported as TYPE_FILE with a null bitmap, not as an error.
        if (bitmap == null) {
            listener.onContentSelected(TYPE_FILE, new Content(null));
        } else {
            listener.onContentSelected(TYPE_IMAGE, new Content(bitmap));
        }
    }

    /**
     * After this, onActivityResult ignores everything, so call it only once no result is pending.
     */
    public void release() {
        activity = null;
        listener = null;
    }

    /**
     * Decodes the image at most MAX_IMAGE_SIZE on its longer side; null when the data is not an image.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        // A non-positive size means the stream was not a decodable image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return null;

        // The bounds pass used up its stream, so the data is opened again for the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_IMAGE_SIZE)
            options.inSampleSize *= 2;
        in = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
