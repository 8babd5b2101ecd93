package com.obdatix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Opens the camera or the gallery for a photo. Each call returns the file the (compressed)
 * photo goes to; the caller's onActivityResult finishes the work with ImageUtil.
 *
 * The camera writes through a FileProvider with authority "{packageName}.fileprovider", which the
 * manifest declares with the paths of res/xml/file_paths.xml.
 */
public class PhotoUtil {

    private static final String AUTHORITY_SUFFIX = ".fileprovider";

    /**
     * Creates a new empty JPEG file in the app's external pictures folder.
     */
    public static File getImageFile(Context context) {
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File takePhoto(Activity activity, int requestCode) {
        File file = getImageFile(activity);
        activity.startActivityForResult(cameraIntent(activity, file), requestCode);
        return file;
    }

    public static File takePhoto(Fragment fragment, int requestCode) {
        File file = getImageFile(fragment.getContext());
        fragment.startActivityForResult(cameraIntent(fragment.getContext(), file), requestCode);
        return file;
    }

    /**
     * Opens the system gallery.
     */
    public static File takePhotoByLocal(Activity activity, int requestCode) {
        activity.startActivityForResult(galleryIntent(), requestCode);
        return getImageFile(activity);
    }

    public static File takePhotoByLocal(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(galleryIntent(), requestCode);
        return getImageFile(fragment.getContext());
    }

    /**
     * Opens the document picker for an image (the app's own picture selector, switched on by the
     * config key customPicSelector); its result is read with PictureSelector.obtainMultipleResult.
     */
    public static File selectPicture(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
        return getImageFile(activity);
    }

    /**
     * Same as ImageUtil.SaveBitmapFile.
     */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        ImageUtil.SaveBitmapFile(bitmap, file);
    }

    private static Intent cameraIntent(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
