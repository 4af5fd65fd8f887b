// Stand-in for the EasyPhotos library, written for this project: one photo from the system's picker or camera.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class EasyPhotos {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private EasyPhotos() {
    }

    /** The system's picker; the album options of the setters have no counterpart there. */
    public static Builder createAlbum(ComponentActivity activity, boolean isShowCamera, boolean useWidth,
                                      ImageEngine imageEngine) {
        return new Builder(activity, false);
    }

    /** The system's camera, writing into a file of this app (shared through the FileProvider authority). */
    public static Builder createCamera(ComponentActivity activity, boolean useWidth) {
        return new Builder(activity, true);
    }

    /** Makes the folder that the picked and taken photos are kept in. */
    public static void preLoad(Context context) {
        photoDir(context).mkdirs();
    }

    static File photoDir(Context context) {
        return new File(context.getCacheDir(), "photos");
    }

    public static final class Builder {
        private final ComponentActivity activity;
        private final boolean camera;
        private String authority;

        Builder(ComponentActivity activity, boolean camera) {
            this.activity = activity;
            this.camera = camera;
        }

        /**
         * This setter and the next three ignore their argument in this stub, while the library
         * uses them to show or hide parts of its own album screen.
         */
        public Builder setPuzzleMenu(boolean show) {
            return this;
        }

        public Builder setCleanMenu(boolean show) {
            return this;
        }

        /** The system's picker hands back one photo. */
        public Builder setCount(int count) {
            return this;
        }

        public Builder setShowTakePhotoFolder(boolean show) {
            return this;
        }

        public Builder setAtlas(boolean show) {
            return this;
        }

        public Builder setFileProviderAuthority(String fileProviderAuthority) {
            authority = fileProviderAuthority;
            return this;
        }

        /**
         * Starts the picker or camera; the chosen photo, kept as a file under the cache's "photos"
         * folder, comes back as onResult(photos, paths, false) then onResult(photos, false); no
         * photo comes back as onCancel().
         */
        public void start(final SelectCallback callback) {
            File dir = photoDir(activity);
            dir.mkdirs();
            final File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            final Intent intent;
            if (camera) {
                Uri output = FileProvider.getUriForFile(activity, authority, file);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register("EasyPhotos#" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            launcher[0].unregister();
                            File photo = null;
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                photo = camera ? file : picked(result.getData(), file);
                            }
                            if (photo == null || photo.length() == 0) {
                                callback.onCancel();
                                return;
                            }
                            ArrayList<Photo> photos = new ArrayList<>();
                            photos.add(new Photo(photo.getAbsolutePath(), Uri.fromFile(photo)));
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(photo.getAbsolutePath());
                            // isOriginal is always false here; in the library it tells whether the
                            // user chose to send the original image.
                            callback.onResult(photos, paths, false);
                            callback.onResult(photos, false);
                        }
                    });
            launcher[0].launch(intent);
        }

        /** A file: Uri is used as it is; a content: Uri is copied into the given file. */
        private File picked(Intent data, File copy) {
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                return null;
            }
            if ("file".equals(uri.getScheme())) {
                return new File(uri.getPath());
            }
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return copy;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
