package com.sylelio.client.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

/**
 * The phone's picture gallery for the tests: pictures saved into Robolectric's media store, as the
 * camera app saves them, with the user's leave for the app to read storage. pick() chooses one in
 * PictureSelector's gallery screen, as the user does.
 */
public final class Gallery {

    private Gallery() {
    }

    /** Saves a PNG picture in the phone's camera folder; the gallery lists the newest first. */
    public static void add(String name, byte[] png) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(png);
        }
        // what the phone's media scanner records, and Robolectric's media store leaves out
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.MediaColumns.SIZE, png.length);
        scanned.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        resolver.update(uri, scanned, null, null);
    }

    /** In the gallery screen that is open: ticks the picture at this place of the grid and confirms. */
    public static AppRunner pick(AppRunner app, int index) throws Exception {
        RecyclerView grid = (RecyclerView) app.find("picture_recycler");
        // the gallery reads the media store on a worker thread; the grid's first cell is the camera
        TestShop.await(() -> grid.getAdapter().getItemCount() > index + 1);
        app.settle();
        grid.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(
                app.current().getResources().getIdentifier("btnCheck", "id", app.current().getPackageName())).performClick();
        Activity gallery = app.current();
        app.click("picture_tv_ok");
        // the picture is copied into the app's storage on a worker thread before the gallery closes
        TestShop.await(gallery::isFinishing);
        return app.settle();
    }
}
