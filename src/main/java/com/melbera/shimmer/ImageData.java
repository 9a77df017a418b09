/*
 * Immutable value for one album: MainActivity builds one per bucket from the first row it meets of
 * that bucket, and the getters only return the three strings set once in the constructor.
 */
package com.melbera.shimmer;

/**
 * One photo album: its MediaStore bucket id and name, and the path of one of its photos.
 */
public class ImageData {
    private final String bucket_id, bucket_name, path;

    public ImageData(String bucket_id, String bucket_name, String path) {
        this.bucket_id = bucket_id;
        this.bucket_name = bucket_name;
        this.path = path;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public String getBucket_name() {
        return bucket_name;
    }

    public String getPath() {
        return path;
    }
}
