package com.ixtavan.fresh.net.cases;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds multipart file parts for the upload endpoints.
 */
public class UploadCase {

    public static MultipartBody.Part upload(String name, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }

    /**
     * Calls the single-file form once per file, in order; an empty list gives an empty list.
     */
    public static List<MultipartBody.Part> upload(String name, List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            parts.add(upload(name, file));
        }
        return parts;
    }
}
