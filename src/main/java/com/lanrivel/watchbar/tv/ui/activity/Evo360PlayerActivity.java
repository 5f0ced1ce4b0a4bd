/*
 * Displays a panoramic image from the "picUrl" intent extra on a GLSurfaceView through
 * MDVRLibrary, using sphere projection. When the library asks for a bitmap, glideLoad first reads
 * the image's dimensions off the main thread. It then loads the image through Glide at that size,
 * resizes the library's texture and hands the bitmap to the library callback. Download progress
 * reaches onProgress through ProgressInterceptor, keyed by the load URL, and a loading dialog
 * stays open until the load succeeds or fails. D-pad keys rotate the view by sending fixed drag
 * offsets to the library's interactive mode manager.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.common.glide.GlideUtil;
import com.lanrivel.watchbar.tv.common.glide.ProgressInterceptor;
import com.lanrivel.watchbar.tv.common.glide.ProgressListener;
import com.lanrivel.watchbar.tv.utils.BitmapUtils;

public class Evo360PlayerActivity extends MyBaseActivity implements ProgressListener {

    private static final String TAG = Evo360PlayerActivity.class.getSimpleName();

    private ImageView evo_detail_2d_iv;
    private String picUrl;
    private GLSurfaceView glSurfaceView;
    private MDVRLibrary mVRLibrary;
    private String loadPic = "";

    private static final int DISTANCE = 10;
    private int distanceX = 0;
    private int distanceY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evo_360_image);
        initView();
        getData();
        mVRLibrary = createVRLibrary();
    }

    private void initView() {
        evo_detail_2d_iv = (ImageView) findViewById(R.id.evo_detail_2d_iv);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.gl_evo_360_image);
    }

    private void getData() {
        picUrl = getIntent().getStringExtra("picUrl");
    }

    /**
     * url is captured by the anonymous AsyncTask, so doInBackground ignores its params and
     * execute() is called with none.
     */
    private void glideLoad(String url, final MD360BitmapTexture.Callback callback) {
        AsyncTask<String, Integer, int[]> asyncTask = new AsyncTask<String, Integer, int[]>() {
            @Override
            protected int[] doInBackground(String... strings) {
                return GlideUtil.getBitmapMsg(Evo360PlayerActivity.this, url, 1);
            }

            @Override
            protected void onPostExecute(int[] bitmapMsg) {
                super.onPostExecute(bitmapMsg);
                // These are the fallback dimensions, used when the size lookup gives nothing
                // usable.
                int width = 8000;
                int height = 4000;
                // For example, [4096, 2048] loads at 4096x2048, while null, a short array or [0,
                // 0] falls back to 8000x4000.
                if (bitmapMsg != null && bitmapMsg.length >= 2&& bitmapMsg[0] > 0 && bitmapMsg[1] > 0) {
                    width = bitmapMsg[0];
                    height = bitmapMsg[1];
                    // loadPic becomes the key for the progress listener and for its removal in
                    // onDestroy; both branches build it the same way from the chosen size.
                    loadPic = GlideUtil.getLoadUrl(url, width, height, null);
                } else {
                    loadPic = GlideUtil.getLoadUrl(url, width, height, null);
                }
                // The listener is registered before the Glide load starts, so progress for this
                // URL can reach onProgress from the first bytes.
                ProgressInterceptor.addListener(loadPic, Evo360PlayerActivity.this);
                GlideUtil.loadNetPic(Evo360PlayerActivity.this, null, -1, url, null, new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        // The cast assumes Glide hands back a GlideDrawable for this request.
                        Bitmap bitmap = BitmapUtils.drawableToBitmap((GlideDrawable) resource, false);
                        cancle();
                        // The texture is resized to the decoded bitmap's own dimensions before the
                        // bitmap is passed to the callback.
                        mVRLibrary.onTextureResize(bitmap.getWidth(), bitmap.getHeight());
                        callback.texture(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        cancle();
                    }
                }, width, height, false);
            }
        };
        asyncTask.execute();
    }

    private MDVRLibrary createVRLibrary() {
        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(2)
                .projectionMode(MDVRLibrary.PROJECTION_MODE_SPHERE)
                .asBitmap(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                        // The callback reaches glideLoad, which calls callback.texture only in
                        // onResourceReady; on failure the library never receives a bitmap.
                        glideLoad(picUrl, callback);
                        // Opens the loading dialog as loading starts. onResourceReady or
                        // onLoadFailed closes it with cancle().
                        loadingProgressAlert("加载中", false);
                    }
                })
                .pinchConfig(new MDPinchConfig().setMin(1.0f).setMax(8.0f).setDefaultValue(0.1f))
                .pinchEnabled(true)
                .directorFactory(new MD360DirectorFactory() {
                    @Override
                    public MD360Director createDirector(int index) {
                        // Each director created by the factory starts with a pitch of 0.
                        return MD360Director.builder().setPitch(0).build();
                    }
                })
                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                .build(glSurfaceView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad keys return true so they are consumed here; every other key goes to the base
        // activity.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // The offsets are fixed at DISTANCE: UP sends (0, -10), DOWN (0, 10), LEFT (10, 0)
                // and RIGHT (-10, 0).
                distanceX = 0;
                distanceY = -DISTANCE;
                rotateVideo(distanceX, distanceY);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                distanceX = 0;
                distanceY = DISTANCE;
                rotateVideo(distanceX, distanceY);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                distanceX = DISTANCE;
                distanceY = 0;
                rotateVideo(distanceX, distanceY);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                distanceX = -DISTANCE;
                distanceY = 0;
                rotateVideo(distanceX, distanceY);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key-ups for DEL and MENU are consumed here and never reach the base activity.
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    private void rotateVideo(final int distanceX, final int distanceY) {
        // This calls the library's interactive mode manager directly, so it depends on mVRLibrary
        // having been built in onCreate.
        mVRLibrary.mInteractiveModeManager.handleDrag(distanceX, distanceY);
    }

    @Override
    public void onProgress(int progress) {
        setProgrss(progress);
    }

    @Override
    protected void onDestroy() {
        // If no load ever started, loadPic is still "" when it is passed here.
        ProgressInterceptor.removeListener(loadPic);
        super.onDestroy();
    }
}
