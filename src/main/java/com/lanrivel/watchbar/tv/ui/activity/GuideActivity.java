/*
 * Shows a guide carousel of pictures and, on its last page, a button that opens the main screen
 * and closes the guide. The banner is set up with the pics list, a Glide image loader, a stack
 * transition and a listener, and then started. Left and right d-pad keys move the banner, and the
 * page listener decides when the button is visible and focused.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.common.banner.Banner;
import com.lanrivel.watchbar.tv.common.banner.GlideImageLoader;
import com.lanrivel.watchbar.tv.common.banner.OnBannerListener;
import com.lanrivel.watchbar.tv.common.banner.transformer.StackTransformer;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends MyBaseActivity implements View.OnClickListener {

    private Banner banner;
    private static final String TAG = GuideActivity.class.getSimpleName();
    private Button bt_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_guid, null);
        setContentView(rootView);
        initView();
    }


    private void initView() {
        banner = (Banner) findViewById(R.id.banner);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);

        final List<String> pics = new ArrayList<>();
        banner.setActivity(this).setImages(pics).setImageLoader(new GlideImageLoader())
                .setBannerAnimation(StackTransformer.class)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                    }

                    @Override
                    public void onSelected(int position) {
                        // On the last picture the indicator is hidden and the button is shown and
                        // focused; with 3 pictures this happens at position 2. Any other page
                        // hides the button again.
                        if (position == pics.size() - 1) {
                            banner.hideIndicator();
                            bt_commit.setVisibility(View.VISIBLE);
                            bt_commit.requestFocus();
                        } else {
                            banner.showIndicator();
                            bt_commit.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void onItemShowEnd() {

                    }
                }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right and left pass different values to Banner.move, and super.onKeyDown still
                // runs afterwards.
                banner.move(200);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                banner.move(100);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // finish() after starting MainActivity removes the guide from the back stack, so
                // Back does not return to it.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeChanged(String nowTime) {

    }
}
