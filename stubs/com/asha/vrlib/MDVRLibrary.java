// Stand-in for MDVRLibrary of the MD360Player VR library (com.asha.vrlib, the app's fork). It draws
// nothing: it keeps the display, interaction and projection modes and the anti-distortion switch,
// turns its cameras on drags, hands the player a Surface (on a texture nothing draws) for video,
// asks the bitmap provider for the picture, and reports motion mode as unsupported without a
// rotation sensor.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.lanrivel.player.vrlib.IBaseUiController;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the display, interaction and projection modes and the cameras as plain fields. Unlike
 * MD360Player, whose build sets its renderer on the given GLSurfaceView, this stub ignores
 * glSurfaceView, and it also ignores the pinch settings, so nothing is drawn or zoomed.
 */
public class MDVRLibrary {

    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;
    public static final int PROJECTION_MODE_SPHERE = 201;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final MD360DirectorFactory mDirectorFactory;
    private final INotSupportCallback mNotSupportCallback;
    private final List<MD360Director> mDirectors = new ArrayList<>();
    private final MD360BitmapTexture mBitmapTexture;
    private int mDisplayMode;
    private int mInteractiveMode;
    private int mProjectionMode;
    private boolean mAntiDistortionEnabled;
    private boolean mPaused;
    private float mTextureWidth;
    private float mTextureHeight;
    private IBaseUiController mController;

    public final InteractiveModeManager mInteractiveModeManager = new InteractiveModeManager();

    private MDVRLibrary(Builder builder, GLSurfaceView glSurfaceView) {
        mActivity = builder.activity;
        mDirectorFactory = builder.directorFactory;
        mNotSupportCallback = builder.notSupportCallback;
        mDisplayMode = builder.displayMode;
        mProjectionMode = builder.projectionMode;
        mAntiDistortionEnabled = builder.barrelDistortionConfig != null
                && builder.barrelDistortionConfig.isDefaultEnabled();
        createDirectors();
        switchInteractiveMode(mActivity, builder.interactiveMode);
        if (builder.surfaceReadyCallback != null) {
            final IOnSurfaceReadyCallback callback = builder.surfaceReadyCallback;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSurfaceReady(new Surface(new SurfaceTexture(0)));
                }
            });
        }
        if (builder.bitmapProvider != null) {
            final IBitmapProvider provider = builder.bitmapProvider;
            mBitmapTexture = new MD360BitmapTexture();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    provider.onProvideBitmap(mBitmapTexture.callback());
                }
            });
        } else {
            mBitmapTexture = null;
        }
    }

    /** One camera for normal display, one per eye in glass display. */
    private void createDirectors() {
        mDirectors.clear();
        int count = mDisplayMode == DISPLAY_MODE_GLASS ? 2 : 1;
        for (int i = 0; i < count; i++) {
            mDirectors.add(mDirectorFactory != null ? mDirectorFactory.createDirector(i)
                    : MD360Director.builder().build());
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public void setAntiDistortionEnabled(boolean enabled) {
        mAntiDistortionEnabled = enabled;
    }

    public boolean isAntiDistortionEnabled() {
        return mAntiDistortionEnabled;
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public int getInteractiveMode() {
        return mInteractiveMode;
    }

    public int getProjectionMode() {
        return mProjectionMode;
    }

    public void switchDisplayMode(Activity activity, int displayMode) {
        mDisplayMode = displayMode;
        createDirectors();
    }

    /**
     * Motion modes need the rotation sensor; without it the not-support callback is told (the mode
     * is kept all the same; touch drags still turn the cameras).
     */
    public void switchInteractiveMode(Activity activity, int interactiveMode) {
        mInteractiveMode = interactiveMode;
        if (interactiveMode != INTERACTIVE_MODE_TOUCH && !hasRotationSensor(activity)
                && mNotSupportCallback != null) {
            mNotSupportCallback.onNotSupport(interactiveMode);
        }
    }

    private static boolean hasRotationSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    public void switchProjectionMode(Activity activity, int projectionMode) {
        mProjectionMode = projectionMode;
    }

    public void onTextureResize(float width, float height) {
        mTextureWidth = width;
        mTextureHeight = height;
    }

    /** The player behind the video surface changed; nothing is drawn, so nothing is reset. */
    public void notifyPlayerChanged() {
    }

    /** Nothing is laid out by orientation here. */
    public void onOrientationChanged(Activity activity) {
    }

    /**
     * Only sets a flag here, while the library's onPause also pauses its GL view and its motion
     * sensors. onResume is likewise just a flag.
     */
    public void onPause(Context context) {
        mPaused = true;
    }

    public void onResume(Context context) {
        mPaused = false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mDirectors.clear();
        mController = null;
    }

    /** The app's player controller, kept for the life of the library. */
    public void BindController(IBaseUiController controller) {
        mController = controller;
    }

    /** Turns the cameras as a touch drag does. */
    public class InteractiveModeManager {
        public void handleDrag(int distanceX, int distanceY) {
            for (MD360Director director : mDirectors) {
                director.drag(distanceX, distanceY);
            }
        }
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private int projectionMode = PROJECTION_MODE_SPHERE;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private IBitmapProvider bitmapProvider;
        private INotSupportCallback notSupportCallback;
        private MDPinchConfig pinchConfig;
        private boolean pinchEnabled;
        private MD360DirectorFactory directorFactory;
        private BarrelDistortionConfig barrelDistortionConfig;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder projectionMode(int projectionMode) {
            this.projectionMode = projectionMode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            this.surfaceReadyCallback = callback;
            return this;
        }

        public Builder asBitmap(IBitmapProvider provider) {
            this.bitmapProvider = provider;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            this.notSupportCallback = callback;
            return this;
        }

        public Builder pinchConfig(MDPinchConfig pinchConfig) {
            this.pinchConfig = pinchConfig;
            return this;
        }

        public Builder pinchEnabled(boolean pinchEnabled) {
            this.pinchEnabled = pinchEnabled;
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory directorFactory) {
            this.directorFactory = directorFactory;
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            this.barrelDistortionConfig = config;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView glSurfaceView) {
            return new MDVRLibrary(this, glSurfaceView);
        }
    }
}
