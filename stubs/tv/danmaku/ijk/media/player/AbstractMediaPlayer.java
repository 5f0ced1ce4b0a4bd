// Stand-in for the player base of the ijkplayer library (tv.danmaku.ijk). It decodes nothing: it is
// a model of a player's states and clock. prepareAsync reports prepared on the main Looper (or an
// error for a local file that does not exist), start runs the clock and reports completion when it
// reaches the duration (or starts again when looping), seekTo moves the clock and reports
// buffering start and end.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

/**
 * Models a player without decoding: the state field decides which calls take effect, and a clock
 * kept as a stored position plus main-Looper uptime since start decides when posted completion and
 * current position are reached.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {

    /** Length the model gives every source, since nothing is decoded. */
    public static final long MODEL_DURATION_MS = 30 * 60 * 1000L;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_RELEASED = 9;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = STATE_IDLE;
    private String mDataSource;
    private Surface mSurface;
    private long mDuration;
    /** Position when the clock last stopped or was moved. */
    private long mPosition;
    /** Uptime when the clock last started. */
    private long mStartedAt;
    private boolean mLooping;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private final Runnable mPrepareDone = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PREPARING) {
                return;
            }
            if (isMissingLocalFile(mDataSource)) {
                mState = STATE_ERROR;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(AbstractMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                }
                return;
            }
            mState = STATE_PREPARED;
            // Every source gets the same fixed length here, whereas the real library reports the
            // duration of the decoded media.
            mDuration = MODEL_DURATION_MS;
            mPosition = 0;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(AbstractMediaPlayer.this);
            }
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(AbstractMediaPlayer.this, 100);
            }
        }
    };

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            if (mLooping) {
                mPosition = 0;
                mStartedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            mPosition = mDuration;
            mState = STATE_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(AbstractMediaPlayer.this);
            }
        }
    };

    private final Runnable mSeekDone = new Runnable() {
        @Override
        public void run() {
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(AbstractMediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
            }
        }
    };

    private static boolean isMissingLocalFile(String source) {
        if (source == null || source.isEmpty()) {
            return true;
        }
        String path = source.startsWith("file://") ? Uri.parse(source).getPath() : source;
        return path.startsWith("/") && !new File(path).exists();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(uri.toString());
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        mState = STATE_PREPARING;
        mHandler.post(mPrepareDone);
    }

    @Override
    public void start() {
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            if (mState == STATE_COMPLETED) {
                mPosition = 0;
            }
            mState = STATE_STARTED;
            mStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_STARTED) {
            mPosition = getCurrentPosition();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    @Override
    public void stop() {
        mPosition = getCurrentPosition();
        mState = STATE_STOPPED;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_RELEASED;
        mSurface = null;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    @Override
    public void seekTo(long msec) {
        mPosition = Math.max(0, Math.min(msec, mDuration));
        if (mState == STATE_STARTED) {
            mStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (mState == STATE_COMPLETED) {
            mState = STATE_PAUSED;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
        }
        mHandler.removeCallbacks(mSeekDone);
        mHandler.post(mSeekDone);
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        mHandler.postDelayed(mCompletion, mDuration - mPosition);
    }

    @Override
    public long getCurrentPosition() {
        if (mState == STATE_STARTED) {
            return Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mStartedAt);
        }
        return mPosition;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    /** A looping player starts again from 0 at the end instead of completing. */
    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is only stored and nothing is ever drawn to it, unlike the real player,
        // which renders video frames onto it.
        mSurface = surface;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
