package com.healthcare.gemflower.utils;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Opens the camera, the album or the video recorder for a fragment; the result comes back to the
 * fragment's onActivityResult with the type as request code.
 */
public class PhotoUtils {

    public static final String AUTHORITY = "com.healthcare.gemflower.fileprovider";

    /**
     * @param path where the camera writes the photo (type 1 only)
     * @param type 1 camera, 2 album, 4 video; other types open nothing
     */
    public static void openCamera(Fragment fragment, String path, int type) {
        Intent intent;
        switch (type) {
            case 1:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(fragment.requireContext(), AUTHORITY, new File(path)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                break;
            case 2:
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                break;
            case 4:
                // The recorder hands back the video's Uri as the result data.
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                break;
            default:
                return;
        }
        fragment.startActivityForResult(intent, type);
    }
}
