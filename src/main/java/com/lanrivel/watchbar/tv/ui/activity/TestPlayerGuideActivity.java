/*
 * Guide screen shown before the playback test: Back opens MainActivity, while D-pad centre or down
 * opens TestPlayerActivity without the isFromPersonCenter extra, so that test also ends on
 * MainActivity; both paths finish this screen.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lanrivel.watchbar.tv.R;

/**
 * 第一次进入app显示图片，用户手动去测试2d和4k视频的播放
 */
public class TestPlayerGuideActivity extends Activity {

    private ImageView test_player_guide_iv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_player_guide);

        initView();
    }

    private void initView() {
        test_player_guide_iv = (ImageView) findViewById(R.id.test_player_guide_iv);


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only events other than ACTION_UP are acted on; every ACTION_UP is consumed without
        // effect, and other keys go to the default handler.
        if (event.getAction() != KeyEvent.ACTION_UP) {//弹起事件不处理
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:// 返回键
                    startActivity(new Intent(TestPlayerGuideActivity.this, MainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    startActivity(new Intent(TestPlayerGuideActivity.this, TestPlayerActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        }
        return true;
    }
}
