/*
 * Drives the on-screen controls of a VR video player: a center loading spinner and play icon, and
 * a bottom bar with play button, seek bar, time label, definition label and display-mode label.
 * The base class supplies the layouts, the video view, the hide timer and the bar show/hide
 * helpers, and this class registers itself as their UI callback. Expected order is construction,
 * then initVideo to set type and labels, then playStart, which reads the duration and starts a
 * one-second tick through uiHandler that refreshes progress and time. Key presses on the seek bar,
 * popup selections and play clicks pause that tick or call back into the player activity, sharing
 * curPosition, duration, definition and iSeekPos.
 */
package com.lanrivel.watchbar.tv.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrivel.player.vrlib.BaseUiController;
import com.lanrivel.player.vrlib.EvoVrVideoView;
import com.lanrivel.player.vrlib.IUiController;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.tvplayer.adapter.DefinitionAdapter;
import com.lanrivel.watchbar.tv.adapter.DisplayModeAdapter;
import com.lanrivel.watchbar.tv.ui.activity.SignalPlayerActivity;
import com.lanrivel.watchbar.tv.view.DefinitionPopupWindow;
import com.lanrivel.watchbar.tv.view.DisplayModePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 同轴线UI控制层
 */
public class SignalUiController extends BaseUiController implements IUiController, View.OnFocusChangeListener, View.OnClickListener {
	private static final String TAG = "SignalUiController";
	/**
	 * Chained view helper bound to the base class activity; used for the forward/backward gesture
	 * boxes in the center layout.
	 */
	private Query query;
	/**
	 * Chooses the time layout: 0 shows elapsed time only with the seek bar hidden, 1 shows
	 * elapsed/total with the seek bar; other values leave both untouched.
	 */
	private int videoType = 0;// 播放视频类型
	private int movieType = 0;// 视频选择
	private int displayMode = 0;// 当前显示模式
	private int definition = 0;// 当前播放视频清晰度
	private TextView txtTime;// 时间
	private TextView txtDefinition;// 清晰度
	private TextView txtDisplayMode; // 显示模式

    /**
     * Total duration already formatted by formatShowTime; null until initDuration runs for
     * videoType 1, and then the tick does not write the time label.
     */
    private String durationTime = null; //视频总时长
    private long duration = 0;// 影片总时长
    private long curPosition = 0;// 影片已播放长度

    private List<String> definitionLists = new ArrayList<>();
    private List<String> displayModeLists = new ArrayList<>();
    private DefinitionPopupWindow pwDefinition;
    private DisplayModePopupWindow pwDisplayMode;

    private SeekBar seekBar; // 视频播放进度条
    private ProgressBar progress;
    private ImageButton play;
    private ImageView imgPlay;
    private SignalPlayerActivity activityInstance;
    /**
     * Static handle to the most recently constructed controller, returned by getInstance.
     */
    public static SignalUiController controllerInstance;

    /**
     * Seconds taken from the seek bar's progress for videoType 1; a key-up seeks only when it is
     * above 0 and then sets it back to 0, so the initial -1 never triggers a seek.
     */
    private int iSeekPos = -1;// 滚动后点击方向键SeekTo的位置，单位：秒

    /**
     * Used as the message "what" for the self-rescheduling tick in uiHandler.
     */
    public final int UPDATE_MOVIE_TIME = 0;// 刷新时间

    public SignalUiController(Context context, RelativeLayout ctlLayoutCenter, RelativeLayout ctlLayoutBottom, EvoVrVideoView vrVideoView, boolean autoHideCtl) {
		super(context, ctlLayoutCenter, ctlLayoutBottom, vrVideoView, autoHideCtl);
		initAll();
	}
	/**
	 * 初始化所有控件
	 */
	private void initAll() {
		// initUI must run before initListener, because the listeners are attached to the views it
		// looks up.
		initBase();
		initUI();
		initListener();
	}

	/**
	 * 给控制层传递一些信息
	 * 
	 * @param videoType 视频类型
	 * @param displayMode 视频显示模式
	 * @param movieType 影片格式  
	 * @param definitionLists 清晰度列表
	 */
	public void initVideo(int videoType, int displayMode, int movieType,
			int definition, List<String> definitionLists,
			List<String> displayModeLists) {
		this.videoType = videoType;
		this.displayMode = displayMode;
		this.movieType = movieType;
		this.definition = definition;
		// The lists are kept by reference, not copied, and later feed the popups as their items.
		this.movieType = movieType;
		this.definitionLists = definitionLists;
		this.displayModeLists = displayModeLists;
		// Refreshes the labels now, so initVideo may only be called after construction has found
		// the views.
		initController();
	}

	/**
	 * 初始化界面显示
	 */
	private void initController() {
		switch (videoType) {
            case 0:
                txtTime.setText("00:00:00");
                seekBar.setVisibility(View.GONE);
                break;
            case 1:
                txtTime.setText("00:00:00/00:00:00");
                seekBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
		}

		// Values other than 0 to 2 leave the current definition text unchanged, and the definition
		// listener later compares against this text.
		switch (definition) {
            case 0:
                txtDefinition.setText("超清");
                break;
            case 1:
                txtDefinition.setText("高清");
                break;
            case 2:
                txtDefinition.setText("标清");
                break;
            default:
                break;
		}

		switch (displayMode) {
            case 0:
                txtDisplayMode.setText("全景");
                break;
            case 1:
                txtDisplayMode.setText("3D");
                break;
            case 2:
                txtDisplayMode.setText("2D");
                break;
            default:
                break;
		}
	}

    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller, so
     * ticks run there and may touch views directly.
     */
    public Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

            switch (msg.what) {
                // Each tick reads the position in milliseconds and shows it as seconds, for
                // example 65,400 ms gives progress 65 and text "00:01:05". It then posts itself
                // again after 1000 ms, so the loop only ends through
                // removeMessages(UPDATE_MOVIE_TIME).
                case UPDATE_MOVIE_TIME:
                    if (vrVideoView != null) {
                        curPosition = vrVideoView.getCurPosition();
                        Log.d(TAG, "position = " + curPosition);
                        // A negative position skips the display update but still schedules the
                        // next tick.
                        if (curPosition >= 0) {
                            // 设置播放的进度
                            seekBar.setProgress((int) (curPosition / 1000L));

                            String cur = formatShowTime(curPosition);
                            switch (videoType) {
                                case 0:
                                    txtTime.setText(cur);
                                    break;
                                case 1:
                                    // durationTime is null until initDuration, and it is cleared
                                    // after a definition switch, so no total is shown in between.
                                    if (null != durationTime) {
                                        txtTime.setText(cur + "/" + durationTime);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // 每隔1秒更新进度
                    uiHandler.sendEmptyMessageDelayed(UPDATE_MOVIE_TIME, 1000);
                    break;
                default:
                    break;
            }
		}
	};

	/**
	 * 初始化基础参数
	 */
	private void initBase() {
		// Registers this object as the base class UI callback so the gesture and loading hooks
		// below are called.
		setIUiController(this);
		query = new Query(activity);
		// The activity instance is read once here, so the player activity must exist before this
		// controller is built; if it is null, play clicks and popup selections do nothing.
		activityInstance = SignalPlayerActivity.getInstance();
		controllerInstance = this;
	}

	/**
	 * 初始化玩家控制面板控件
	 */
	private void initUI() {
		progress = (ProgressBar) ctlLayoutCenter
				.findViewById(R.id.signal_progress);
		imgPlay = (ImageView) ctlLayoutCenter
				.findViewById(R.id.signal_app_video_center_play);

		seekBar = (SeekBar) ctlLayoutBottom.findViewById(R.id.signal_seek_bar);
		play = (ImageButton) ctlLayoutBottom
				.findViewById(R.id.signal_controller_bottom_play);
		txtTime = (TextView) ctlLayoutBottom
				.findViewById(R.id.signal_controller_bottom_time);
		txtDefinition = (TextView) ctlLayoutBottom
				.findViewById(R.id.signal_controller_bottom_definition);
		txtDisplayMode = (TextView) ctlLayoutBottom
				.findViewById(R.id.signal_controller_bottom_display_mode);
	}
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		seekBar.setOnKeyListener(new SeekBarOnKeyListener());
		seekBar.setOnSeekBarChangeListener(new SeekBarOnSeekBarChangeListener());
		seekBar.setOnFocusChangeListener(this);
		play.setOnFocusChangeListener(this);
		txtDefinition.setOnFocusChangeListener(this);
		txtDisplayMode.setOnFocusChangeListener(this);
		txtDefinition.setOnClickListener(this);
		txtDisplayMode.setOnClickListener(this);
		play.setOnClickListener(this);
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus is ignored; only gaining focus on one of the four bottom controls restarts
		// the hide timer.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.signal_seek_bar:
			case R.id.signal_controller_bottom_play:
			case R.id.signal_controller_bottom_display_mode:
			case R.id.signal_controller_bottom_definition:
				// 取消隐藏播放控制面板计时器
				cancelHideCtlTimer();
				if (vrVideoView == null) {
					Log.e(TAG, "vrVideoView is null !");
				} else {
					// While paused the timer is only cancelled, so the panel stays on screen until
					// playback resumes.
					if (vrVideoView.isPause()) {
						Log.e(TAG, "vrVideoView is pause !");
					} else {
						// 启动隐藏播放控制面板计时器
						startHideCtlTimer();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The timer is cancelled before the bar is shown and started after, so a show restarts the
	 * full countdown instead of letting an earlier one hide the bar early.
	 */
	public void uiCtlBottomShow() {
		// 取消隐藏播放控制面板计时器
		cancelHideCtlTimer();

		// 显示底部播放状态栏
		ctlBottomShow(seekBar);

		// 启动隐藏播放控制面板计时器
		startHideCtlTimer();
	}

	/**
	 * 转化时间 
	 */
	private String formatShowTime(long currentTime) {
		// The Calendar is only a carrier for the millisecond count; the UTC time zone set on the
		// formatter below is what makes the value read as a span from zero. For example 3,725,000
		// ms is 62 minutes and gives "01:02:05".
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		SimpleDateFormat dateFormat;
		Log.i(TAG, "milliseconds = " + currentTime);
		// From 60 minutes up the hour field comes from the pattern. Otherwise the digits "00:" are
		// literal text in the pattern, so the hour always reads as zero.
		if (currentTime / 60000 >= 60) {
			dateFormat = new SimpleDateFormat("HH:mm:ss");
		} else {
			dateFormat = new SimpleDateFormat("00:mm:ss");
		}
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return (dateFormat.format(calendar.getTime()));
	}

	@Override
	public void forwardUpdate(long forwardStep) {
		// Shows the forward box in the center layout with the step formatted by generateTime.
		Log.i(TAG, "forwardStep = " + forwardStep);
		query.id(ctlLayoutCenter, R.id.app_video_forward_box).visible();
		query.id(ctlLayoutCenter, R.id.app_video_forward).text(
				generateTime(forwardStep));
	}
	@Override
	public void backwardUpdate(long backwardStep) {
		Log.i(TAG, "backwardStep = " + backwardStep);
		query.id(ctlLayoutCenter, R.id.app_video_backward_box).visible();
		query.id(ctlLayoutCenter, R.id.app_video_backward).text(
				generateTime(-1 * backwardStep));
	}

	private String generateTime(long time) {
		// Splits whole seconds into fields; hours appear only when above 0. For example 75,000 ms
		// gives "01:15" and 3,725,000 ms gives "01:02:05". Sub-second parts are dropped.
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes,
				seconds) : String.format("%02d:%02d", minutes, seconds);
	}
	@Override
	public void forwardEndGesture() {
		// Hides the box that forwardUpdate made visible once the gesture ends.
		query.id(ctlLayoutCenter, R.id.app_video_forward_box).gone();
	}
	@Override
	public void backwardEndGesture() {
		query.id(ctlLayoutCenter, R.id.app_video_backward_box).gone();
	}
	// 显示加载
	@Override
	public void showLoading() {
		progress.setVisibility(View.VISIBLE);
	}
	// 隐藏加载
	@Override
	public void hideLoading() {
		progress.setVisibility(View.GONE);
	}

	// 停止播放时
	public void setCenterPlay() {
		// 取消隐藏播放控制面板计时器
		cancelHideCtlTimer();
		// 按钮改变图片
		play.setBackgroundResource(R.drawable.sl_controller_play);
		// 移除滚动条时间
		uiHandler.removeMessages(UPDATE_MOVIE_TIME);
		// 让滚动条无法获取焦点
		seekBar.setClickable(false);
		// Without focus the seek bar cannot receive the D-pad left/right presses that drive
		// keyboard seeking.
		seekBar.setFocusable(false);
	}

	public void setCenterPause() {
		// 取消隐藏播放控制面板计时器
		cancelHideCtlTimer();
		// 按钮改变图片
		play.setBackgroundResource(R.drawable.sl_controller_pause);
		// 让滚动条可以获取焦点
		seekBar.setClickable(true);
		// Focus is given back before the tick restarts so keyboard seeking works again.
		seekBar.setFocusable(true);
		// 刷新播放时间
		uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);
		// 启动隐藏播放控制面板计时器
		startHideCtlTimer();
	}

	@Override
	public void playStart() {
		// initDuration runs before the first tick so the seek bar maximum and durationTime are
		// ready when the tick formats the time.
		play.requestFocus();
		// 初始化计时器相关参数
		initDuration();
		// 初始化播放时间控制
		uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);
		// 显示控制面板
		ctlLayoutBottom.setVisibility(View.VISIBLE);
		// 取消隐藏播放控制面板计时器
		cancelHideCtlTimer();
		// 启动隐藏播放控制面板计时器
		startHideCtlTimer();
	}

	private void initDuration() {
		// 获取当前播放视频总时长，单位：毫秒
		if (vrVideoView != null) {
			// Duration is in milliseconds; the seek bar works in whole seconds, for example
			// 5,400,000 ms gives a maximum of 5400 and durationTime "01:30:00".
			duration = vrVideoView.getDuration();
		} else {
			duration = 0;
		}
		// 设置当前播放进度
		seekBar.setProgress(0);
		// 设置当前播放总进度
		seekBar.setMax((int) (duration / 1000L));
		// Resetting the label here keeps the text from the previous video from staying on screen
		// until the first tick.
		switch (videoType) {
		case 0:
			durationTime = null;
			txtTime.setText("00:00:00");
			break;
		case 1:
			durationTime = formatShowTime(duration);
			txtTime.setText("00:00:00/" + durationTime);
			break;
		default:
			break;
		}
	}

	@Override
	public void playComplete() {
		// 取消隐藏播放控制面板计时器
		cancelHideCtlTimer();
		// 移除滚动条时间
		uiHandler.removeMessages(UPDATE_MOVIE_TIME);

		// The hide timer is cancelled and not restarted here, so the panel stays visible after
		// completion.
		duration = 0;
		curPosition = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.signal_controller_bottom_play:
                // 取消隐藏播放控制面板计时器
                cancelHideCtlTimer();
                // Clicks made while the panel is hidden are ignored and the hide timer stays
                // cancelled.
                if (isVisible()) {
                    // 暂停或播放
                    if (activityInstance != null) {
                        activityInstance.updatePlayOrPause();
                    }
                }
                break;
            case R.id.signal_controller_bottom_definition:
                // 取消隐藏播放控制面板计时器
                cancelHideCtlTimer();
                if (isVisible()) {
                    if (vrVideoView != null) {
                        // Popups open only during playback; while paused, or with no video view,
                        // the click just restarts the hide timer.
                        if (vrVideoView.isPause()) {
                            // 启动隐藏播放控制面板计时器
                            startHideCtlTimer();
                        } else {
                            // 加载清晰度数据
                            pwDefinition = new DefinitionPopupWindow(this, context, definitionLists, definition,
                                    new DefinitionOnItemClickListener());
                            // The timer stays cancelled while the popup is open;
                            // popupWindowDismiss restarts it.
                            pwDefinition.showAtLocation(ctlLayoutBottom, Gravity.RIGHT | Gravity.TOP, 0, 0);
                        }
                    } else {
                        // 启动隐藏播放控制面板计时器
                        startHideCtlTimer();
                    }
                } else {
                    // 启动隐藏播放控制面板计时器
                    startHideCtlTimer();
                }
                break;
            case R.id.signal_controller_bottom_display_mode:
                // 取消隐藏播放控制面板计时器
                cancelHideCtlTimer();
                if (isVisible()) {
                    if (vrVideoView != null) {
                        if (vrVideoView.isPause()) {
                            // 启动隐藏播放控制面板计时器
                            startHideCtlTimer();
                        } else {
                            pwDisplayMode = new DisplayModePopupWindow(this, context, displayModeLists, displayMode,
                                    new DisplayModeOnItemClickListener());
                            pwDisplayMode.showAtLocation(ctlLayoutBottom, Gravity.RIGHT | Gravity.TOP, 0, 0);
                        }
                    } else {
                        // 启动隐藏播放控制面板计时器
                        startHideCtlTimer();
                    }
                } else {
                    // 启动隐藏播放控制面板计时器
                    startHideCtlTimer();
                }
                break;
			default:
				break;
		}
	}

	/**
	 * 切换播放模式
	 */
	private void switchPlayerMode(int dm, int pm) {
		// Does nothing without the base class attribute callback. Both modes are set when either
		// differs from the current pair, and the pair is left alone when both already match.
		if (iVrAttrCallBack != null) {
			int try_display_mode = iVrAttrCallBack.getDisplayMode();
			int try_projection_mode = iVrAttrCallBack.getProjectionMode();
			if (try_display_mode == dm && try_projection_mode == pm) {
                Log.d(TAG, "显示模式无需改变!");
			} else {
				iVrAttrCallBack.setDisplayMode(activity, dm);
				iVrAttrCallBack.setProjectionMode(activity, pm);
			}
		}
	}

	/**
	 * Only the seek bar's left/right presses are handled: key-down stops the tick and the hide
	 * timer, and key-up seeks and restarts both.
	 */
	private class SeekBarOnKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Key-down stops the tick so that, while the seek bar moves, the preview time written
			// by onProgressChanged is not overwritten by the actual position.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Log.d(TAG, "KeyEvent.ACTION_DOWN");
				switch (v.getId()) {
				case R.id.signal_seek_bar:
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						uiHandler.removeMessages(UPDATE_MOVIE_TIME);
						// 取消隐藏播放控制面板计时器
						cancelHideCtlTimer();
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						uiHandler.removeMessages(UPDATE_MOVIE_TIME);
						// 取消隐藏播放控制面板计时器
						cancelHideCtlTimer();
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						break;
					}
					break;
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				Log.d(TAG, "KeyEvent.ACTION_UP");
				switch (v.getId()) {
				case R.id.signal_seek_bar:
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// Seeks to the previewed second converted to milliseconds, for example
						// iSeekPos 95 gives seekTo(95000). A position of 0 is never sought.
						if (vrVideoView != null && iSeekPos > 0) {
							vrVideoView.seekTo(iSeekPos * 1000);
							iSeekPos = 0;
						}
						uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);
						// 启动隐藏播放控制面板计时器
						startHideCtlTimer();
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (vrVideoView != null && iSeekPos > 0) {
							vrVideoView.seekTo(iSeekPos * 1000);
							iSeekPos = 0;
						}
						uiHandler.sendEmptyMessage(UPDATE_MOVIE_TIME);
						// 启动隐藏播放控制面板计时器
						startHideCtlTimer();
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						break;
					}
					break;
				}
			}
			// Returning false leaves the press to the SeekBar's own key handling, which moves the
			// progress and so fires onProgressChanged.
			return false;
		}
	}

	private class SeekBarOnSeekBarChangeListener implements
			SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
            // fromUser is not checked, so progress set by the tick also updates iSeekPos and the
            // label; for videoType 1 the seek target always follows the bar.
            switch (videoType) {
                case 0:
                    break;
                case 1:
                    iSeekPos = progress;
                    // Progress is in seconds, for example 125 shows "00:02:05/" followed by the
                    // total.
                    String cur = formatShowTime(progress * 1000);
                    txtTime.setText(cur.toString() + "/" + durationTime);
                    break;
                default:
                    break;
            }
		}
	}

	private class DefinitionOnItemClickListener implements
			DefinitionAdapter.OnItemClickListener {
		@Override
		public void onItemClick(View view, int position) {
            // The choice is compared with the current label text, so choosing the shown definition
            // does nothing.
            if (pwDefinition != null) {
                DefinitionAdapter adapter = pwDefinition.getAdapter();
                if (adapter != null) {
                    String str = adapter.getItem(position);
                    if (activityInstance != null) {
                        if (txtDefinition.getText().equals(str)) {
                            Log.d(TAG, "清晰度无需切换");
                        } else {
                            int defi = activityInstance.getDefinition(str);
                            // A negative index from the activity means the label is not accepted,
                            // and nothing changes.
                            if (defi >= 0) {
                                definition = defi;
                                txtDefinition.setText(str);
                                uiHandler.removeMessages(UPDATE_MOVIE_TIME);
                                // The tick is stopped before the switch and the current position
                                // is passed so playback can resume there. The time fields are then
                                // cleared, and no time is drawn until a later initDuration.
                                activityInstance.switchDefinition(definition, curPosition);
                                curPosition = 0;
                                duration = 0;
                                durationTime = null;
                            } else {
                                Log.d(TAG, "清晰度错误!");
                            }
                        }
                    }
                }
            }
            // The popup is dismissed and the bottom bar hidden whatever the outcome of the choice.
            pwDefinition.dismiss();
            ctlBottomHide();
        }
	}

    private class DisplayModeOnItemClickListener implements
            DisplayModeAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if (pwDisplayMode != null) {
                DisplayModeAdapter adapter = pwDisplayMode.getAdapter();
                if (adapter != null) {
                    String str = adapter.getItem(position);
                    if (activityInstance != null) {
                        // The label is set before the mode is checked, so an unknown choice still
                        // changes the text while displayMode stays the same.
                        txtDisplayMode.setText(str);
                        int dm = activityInstance.getDisplayMode(str);
                        // Each accepted index maps to a fixed display/projection pair for
                        // switchPlayerMode, and the activity is told the index.
                        switch (dm) {
                            case 0:
                                displayMode = dm;
                                switchPlayerMode(101, 201);
                                if (activityInstance != null) {
                                    activityInstance.updateDisplayMode(0);
                                }
                                break;
                            case 1:
                                displayMode = dm;
                                switchPlayerMode(102, 209);
                                if (activityInstance != null) {
                                    activityInstance.updateDisplayMode(1);
                                }
                                break;
                            case 2:
                                displayMode = dm;
                                switchPlayerMode(101, 209);
                                if (activityInstance != null) {
                                    activityInstance.updateDisplayMode(2);
                                }
                                break;
                            default:
                                Log.d(TAG, "显示模式错误!");
                                break;
                        }
                    }
                }
            }
            pwDisplayMode.dismiss();
            ctlBottomHide();
        }
    }

	public static SignalUiController getInstance() {
		return controllerInstance;
	}

	/**
	 * Restarts the hide timer only if the panel is still visible, matching the cancel done when a
	 * popup opened.
	 */
	public void popupWindowDismiss() {
		boolean isVisible = isVisible();
		if (isVisible) {
			// 启动隐藏播放控制面板计时器
			startHideCtlTimer();
		}
	}

	/**
	 * Space above the bottom bar, for example 1080 screen pixels minus a 120-pixel bar gives 960.
	 * It returns 0 if either value is not positive, as the bar's height is before layout.
	 */
	public int getPopupWindowHeight() {
		int height = 0;
		int screen = getScreenHeightPixel();
		int bottom = ctlLayoutBottom.getHeight();
		if (screen > 0 && bottom > 0) {
			height = screen - bottom;
		}
		return height;
	}

	public int getVideoType() {
		return videoType;
	}

    /**
     * Holds one view at a time: id looks it up in the given layout, and the calls after it act on
     * that view. If no view matches, each setter does nothing.
     */
    class Query {

        private final Activity activity;
        private View view;

        public Query(Activity activity) {
            this.activity = activity;
        }

        /**
         * Replaces the held view on every call, so each chain must start with id.
         */
        public Query id(RelativeLayout views, int id) {
            view = views.findViewById(id);
            return this;
        }

        public Query image(int resId) {

            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageResource(resId);
            }

            return this;
        }

        public Query visible() {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Query gone() {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return this;
        }

        public Query invisible() {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
            return this;
        }

        public Query clicked(View.OnClickListener handler) {
            if (view != null) {
                view.setOnClickListener(handler);
            }
            return this;
        }

        public Query text(CharSequence text) {
            // The instanceof test alone already fails for null; non-text views are skipped.
            if (view != null && view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setText(text);
            }
            return this;
        }

        public Query visibility(int visible) {
            if (view != null) {
                view.setVisibility(visible);
            }
            return this;
        }

        public Query background(int resId) {
            if (view instanceof ImageButton) {
                ImageButton ib = (ImageButton) view;
                ib.setBackgroundResource(resId);
            }
            return this;
        }
    }
}
