/*
 * Singleton that reads the device media store. It returns either all videos with name, path and
 * mini thumbnail, or one 20-item page of image paths, both newest first.
 */
package com.lanrivel.m_base.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lanrivel.m_base.bean.VideoInfo;
import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.watchbar.tv.bean.Picture;

import java.util.ArrayList;

/**
 * 读取设备上的视频和图片（媒体库）
 */
public class ResourceManager {

    // 每页图片数
    private static final int PAGE_SIZE = 20;

    private static final ResourceManager instance = new ResourceManager();

    public static ResourceManager getInstance() {
        return instance;
    }

    /**
     * 设备上的全部视频，按添加时间倒序
     */
    public ArrayList<VideoInfo> getVideosFromMedia() {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        ContentResolver resolver = Application.getInstance().getContentResolver();
        // Cursor columns follow this projection: 0 is the id, 1 the display name and 2 the file
        // path.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query can return null, which yields an empty list.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                info.setName(cursor.getString(1));
                info.setPath(cursor.getString(2));
                // Loads a mini thumbnail for each row by media id, and the result may be null when
                // none can be made.
                info.setThumbnail(MediaStore.Video.Thumbnails.getThumbnail(resolver, cursor.getLong(0),
                        MediaStore.Video.Thumbnails.MINI_KIND, null));
                videos.add(info);
            }
        } finally {
            // Closed in finally so that the cursor is released even if reading throws.
            cursor.close();
        }
        return videos;
    }

    /**
     * 第 pageIndex 页（从 0 开始）的图片，按添加时间倒序
     */
    public ArrayList<Picture> getImagesFromMedia(int pageIndex) {
        ArrayList<Picture> pictures = new ArrayList<>();
        // The full image table is queried for every page, and the cursor then skips ahead.
        Cursor cursor = Application.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return pictures;
        }
        try {
            // Page 2 starts at row 40, so with 45 images it yields rows 40 to 44. A page past the
            // end or a negative index fails the move and returns an empty list.
            if (cursor.moveToPosition(pageIndex * PAGE_SIZE)) {
                // The do-while reads the current row before advancing and stops at 20 items or at
                // the last row.
                do {
                    Picture picture = new Picture();
                    picture.setPath(cursor.getString(0));
                    pictures.add(picture);
                } while (pictures.size() < PAGE_SIZE && cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return pictures;
    }
}
