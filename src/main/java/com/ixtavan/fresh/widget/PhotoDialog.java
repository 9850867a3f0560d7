/*
 * Shows the photo-choice layout as a bottom-sheet activity, launches either the camera or the
 * gallery picker for a result, and turns whatever comes back into local file paths before
 * finishing. The camera's target file is created before launch and kept in instance state, so the
 * result can still be matched if the activity is recreated while the camera is open. Album results
 * are streamed into new cache files by copy, capped at one or at remain. On cancel or failure no
 * result is set, so the caller sees the activity default.
 */
package com.ixtavan.fresh.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Dialog-themed activity that takes a photo or picks from the album and returns local paths.
 * In: Constant.ISSINGLE (boolean), "remain" (how many more photos fit). Out: RESULTCODESINGLE with
 * a String Constant.PATHS, or RESULTCODMULTISELECT with an ArrayList of them. Picked images are
 * copied into the cache dir; the camera writes there through the FileProvider
 * named after the package plus ".fileprovider".
 */
public class PhotoDialog extends Activity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell camera results from album results.
     */
    private static final int CAMERA = 1, ALBUM = 2;
    private boolean single;
    private int remain;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        single = getIntent().getBooleanExtra(Constant.ISSINGLE, true);
        remain = getIntent().getIntExtra("remain", 1);
        // Zero or negative means the caller has no slots left, so the dialog closes with a toast
        // before any layout is shown.
        if (remain <= 0) {
            Toast.makeText(this, R.string.photo_no_more, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Restores the camera target after recreation; without this, a camera result would find
        // photo null and be dropped.
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
        }
        setContentView(R.layout.popup_select_photo);
        // Stretches the window across the screen and pins it to the bottom so it looks like the
        // sliding popup.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.choose_photo).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                // A timestamped name for each shot, so an earlier capture in the cache is not
                // overwritten.
                photo = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                // The camera app gets a content URI from this provider plus the write-grant flag
                // instead of a raw path to the private cache file.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA);
                break;
            case R.id.choose_photo:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Multiple selection is offered only when the caller wants many and more than one
                // slot is left; e.g. remain 1 keeps the picker single even in multi mode.
                startActivityForResult(pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single && remain > 1), ALBUM);
                break;
            // Cancel, and any other view, just closes without setting a result.
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        // photo.length() > 0 rejects a file the camera never wrote, e.g. when it returned OK
        // without saving.
        if (resultCode == RESULT_OK && requestCode == CAMERA && photo != null && photo.length() > 0) {
            paths.add(photo.getPath());
        } else if (resultCode == RESULT_OK && requestCode == ALBUM && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // The limit is checked again for each item and counts only successful copies. With
                // remain 3 and five picked images at most three are kept, and a failed copy uses
                // up no slot.
                for (int i = 0; i < clip.getItemCount() && paths.size() < (single ? 1 : remain); i++) {
                    copy(clip.getItemAt(i).getUri(), paths);
                }
            } else if (data.getData() != null) {
                copy(data.getData(), paths);
            }
        }
        if (!paths.isEmpty()) {
            // In single mode only the first path is returned, as a plain String rather than a
            // list.
            if (single) {
                setResult(Constant.RESULTCODESINGLE, new Intent().putExtra(Constant.PATHS, paths.get(0)));
            } else {
                setResult(Constant.RESULTCODMULTISELECT, new Intent().putStringArrayListExtra(Constant.PATHS, paths));
            }
        }
        finish();
    }

    /**
     * Copies the picked content into a cache file and adds its path.
     */
    private void copy(Uri uri, ArrayList<String> paths) {
        // Including paths.size() in the name keeps files distinct when several are copied within
        // the same millisecond.
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // The path is added only after the whole stream was written; an IOException leaves
            // paths unchanged and is only logged.
            paths.add(file.getPath());
        } catch (IOException e) {
            Log.e("PhotoDialog", "copy: " + uri, e);
        }
    }
}
