/*
 * Lists the device's pictures from the MediaStore, grouped by album. getInstance keeps one fetcher
 * per application context, and bucketList holds the result of the first scan. getImagesBucketList
 * queries the images newest first and groups the rows by BUCKET_ID in a LinkedHashMap. Albums
 * therefore come out in the order of their newest image, and the images in each album stay newest
 * first.
 */
package com.welvolor.bbwtt.welvolor_utills.other;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvolor.bbwtt.model.ImageBucket;
import com.welvolor.bbwtt.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from the media store, grouped into albums (buckets). The list is
 * read once and kept; getImagesBucketList(true) reads it again.
 */
public class ImageFetcher {
    private static ImageFetcher instance;

    private final Context context;
    private List<ImageBucket> bucketList;

    private ImageFetcher(Context context) {
        this.context = context;
    }

    public static ImageFetcher getInstance(Context context) {
        // A new application (as in each test run) gets a fresh fetcher.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ImageFetcher(context.getApplicationContext());
        }
        return instance;
    }

    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // A cached list comes back as the same object, so a caller's changes to it show up in
        // later calls until a refresh.
        if (bucketList != null && !refresh) {
            return bucketList;
        }
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<>();
        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Newest-first rows and the map's insertion order decide the album order: rows A (Camera),
        // B (Screenshots), C (Camera) give Camera [A, C] followed by Screenshots [B].
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // When query returns null, the result is an empty list, and that empty list is cached like
        // any other.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                item.sourcePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // The thumbnail path is the full image's path; no separate thumbnail is looked up.
                item.thumbnailPath = item.sourcePath;
                bucket.imageList.add(item);
                // count is kept equal to the size of imageList, since both change together here.
                bucket.count++;
            }
            cursor.close();
        }
        bucketList = new ArrayList<>(buckets.values());
        return bucketList;
    }
}
