/*
 * Central entry point for Glide image loads. Each load path first makes sure init has replaced
 * Glide's network loader with a shared OkHttpClient that carries ProgressInterceptor, so downloads
 * report progress to listeners registered under the URL that getLoadUrl returns. The loadPic
 * variants tie requests to an ImageView's context. The loadNetPic variants tie them to the given
 * Activity or Fragment, and can bypass Glide's caches or decode to a fixed size for a
 * SimpleTarget. getBitmapMsg reuses the same client for a blocking decode of the image header.
 */
package com.lanrivel.watchbar.tv.common.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Glide 加载图片的统一入口。网络图片经 OkHttp（带 ProgressInterceptor）下载，可按地址监听进度；
 * placeholder 传 -1 表示不用占位图。
 */
public class GlideUtil {

    /**
     * Created once by init and shared by Glide's registered loader and by getBitmapMsg; it stays
     * null until the first load.
     */
    private static OkHttpClient client;

    /**
     * 第一次使用时把 Glide 的网络加载换成带进度拦截器的 OkHttp
     */
    private static synchronized void init(Context context) {
        // The null check runs under the class lock, so registration happens once even when several
        // threads load at the same time.
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new ProgressInterceptor()).build();
            Glide.get(context).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        }
    }

    private static RequestManager with(Activity activity, Fragment fragment) {
        if (activity != null) {
            init(activity);
            return Glide.with(activity);
        }
        // When activity is null, fragment must be non-null; its host Activity supplies the Context
        // for init.
        init(fragment.getActivity());
        return Glide.with(fragment);
    }

    public static void loadPic(int placeholder, String url, ImageView iv, RequestListener<String, GlideDrawable> listener) {
        init(iv.getContext());
        // Ties the request to the view's Context rather than to an Activity or Fragment lifecycle.
        Glide.with(iv.getContext()).load(url).placeholder(placeholder).listener(listener).into(iv);
    }

    public static void loadPic(String url, ImageView iv, RequestListener<String, GlideDrawable> listener) {
        init(iv.getContext());
        Glide.with(iv.getContext()).load(url).listener(listener).into(iv);
    }

    /**
     * activity 和 fragment 传其一，图片请求跟随它的生命周期
     */
    public static void loadNetPic(Activity activity, Fragment fragment, int placeholder, String url, ImageView iv,
                                  RequestListener<String, GlideDrawable> listener) {
        loadNetPic(activity, fragment, placeholder, url, iv, listener, false);
    }

    /**
     * @param skipCache true 时不用内存和磁盘缓存（二维码等同地址内容会变的图片）
     */
    public static void loadNetPic(Activity activity, Fragment fragment, int placeholder, String url, ImageView iv,
                                  RequestListener<String, GlideDrawable> listener, boolean skipCache) {
        // Width and height of -1 ask for the original size, and the URL Glide requests is the same
        // string callers register with ProgressInterceptor.
        DrawableRequestBuilder<String> builder = with(activity, fragment).load(getLoadUrl(url, -1, -1, iv))
                .placeholder(placeholder).listener(listener);
        // Both caches are skipped, so a changed image behind the same address is fetched again.
        if (skipCache) {
            builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        builder.into(iv);
    }

    public static void loadNetPic(Activity activity, Fragment fragment, Priority priority, int placeholder, String url,
                                  ImageView iv, RequestListener<String, GlideDrawable> listener) {
        with(activity, fragment).load(getLoadUrl(url, -1, -1, iv)).priority(priority).placeholder(placeholder)
                .listener(listener).into(iv);
    }

    /**
     * 按 width x height 解码后交给 target（如 360 全景图的纹理）
     */
    public static void loadNetPic(Activity activity, Fragment fragment, int placeholder, String url, ImageView iv,
                                  SimpleTarget<GlideDrawable> target, int width, int height, boolean skipCache) {
        // override makes Glide decode at width x height for the target instead of sizing to a
        // view; iv only reaches getLoadUrl, and the result goes to target, not into the view.
        DrawableRequestBuilder<String> builder = with(activity, fragment).load(getLoadUrl(url, width, height, iv))
                .placeholder(placeholder).override(width, height);
        if (skipCache) {
            builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        builder.into(target);
    }

    /**
     * Glide 实际请求的地址，也是 ProgressInterceptor.addListener 用的 key。
     * 尺寸（-1 为原图）在 Glide 解码时处理，不写进地址，所以返回原地址。
     */
    public static String getLoadUrl(String url, int width, int height, ImageView iv) {
        return url;
    }

    /**
     * 只读图片头得到宽高，需在子线程调用；失败返回 null
     *
     * @param inSampleSize 缩小倍数，1 为原尺寸
     * @return {宽, 高}
     */
    public static int[] getBitmapMsg(Context context, String url, int inSampleSize) {
        init(context);
        try {
            // execute blocks until the response arrives, which is why this must run off the main
            // thread; the request also passes through ProgressInterceptor.
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, so no pixel memory is allocated; if the bytes
                // cannot be decoded as an image, BitmapFactory sets both values to -1, so the
                // result is {-1, -1} rather than null.
                options.inJustDecodeBounds = true;
                options.inSampleSize = inSampleSize;
                BitmapFactory.decodeStream(response.body().byteStream(), null, options);
                return new int[]{options.outWidth, options.outHeight};
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // A network error, a bad URL or a missing body ends here and produces null.
            return null;
        }
    }
}
