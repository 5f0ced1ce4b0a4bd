/*
 * Wraps every response body that passes through the OkHttp client so that reading it reports
 * download percentages. Listeners sit in a static map keyed by the normalised URL. Each time the
 * whole percentage changes, the wrapping source looks up the listener by the request's URL and
 * posts the callback to the main thread. A listener added after bytes start flowing still gets
 * later updates, and removing one stops further posts, though callbacks already posted still run.
 */
package com.lanrivel.watchbar.tv.common.glide;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 监听 Glide 加载网络图片的下载进度：按图片地址登记监听，GlideUtil 的 OkHttp 请求经过这里时按已读字节数回调百分比
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * Shared by all interceptor instances and all reading threads, so every access locks on the
     * map.
     */
    private static final Map<String, ProgressListener> LISTENER_MAP = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void addListener(String url, ProgressListener listener) {
        synchronized (LISTENER_MAP) {
            LISTENER_MAP.put(toKey(url), listener);
        }
    }

    public static void removeListener(String url) {
        synchronized (LISTENER_MAP) {
            LISTENER_MAP.remove(toKey(url));
        }
    }

    /**
     * 与请求里 OkHttp 规范化后的地址一致（如中文、空格会被转义）
     */
    private static String toKey(String url) {
        // Parsing and reprinting produce the same string as request.url().toString() in intercept;
        // null or unparsable input is used as it is.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        return httpUrl == null ? url : httpUrl.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The body is wrapped after proceed, so progress counts the bytes the caller reads from
        // the body.
        Response response = chain.proceed(request);
        String url = request.url().toString();
        return response.newBuilder().body(new ProgressResponseBody(url, response.body())).build();
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final String url;
        private final ResponseBody responseBody;
        /**
         * Created on first use and then reused, so repeated source() calls share one counting
         * stream instead of restarting the count.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(String url, ResponseBody responseBody) {
            this.url = url;
            this.responseBody = responseBody;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private class ProgressSource extends ForwardingSource {

            private long totalBytesRead = 0;
            /**
             * Starts at 0, so a 0% callback is never sent.
             */
            private int currentProgress;

            ProgressSource(Source source) {
                super(source);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                long fullLength = contentLength();
                if (bytesRead == -1) {
                    // At end of stream the total is set to the full length, so a final 100 is
                    // reported even if the counted bytes fell short.
                    totalBytesRead = fullLength;
                } else {
                    totalBytesRead += bytesRead;
                }
                // A length of -1 (unknown) or 0 produces no callbacks. With 2000 bytes in total
                // and 500 read so far, progress is (int)(100 * 500 / 2000) = 25.
                if (fullLength > 0) {
                    final int progress = (int) (100f * totalBytesRead / fullLength);
                    // 只在百分比变化时回调
                    if (progress != currentProgress) {
                        currentProgress = progress;
                        final ProgressListener listener;
                        synchronized (LISTENER_MAP) {
                            listener = LISTENER_MAP.get(url);
                        }
                        // The listener is captured at read time, so the posted callback goes to
                        // whichever listener was registered then.
                        if (listener != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                }
                return bytesRead;
            }
        }
    }
}
