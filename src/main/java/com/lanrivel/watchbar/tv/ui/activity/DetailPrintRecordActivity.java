/*
 * Shows a device-information screen and a shared log text that refreshes on a timer. On create it
 * fills one view with the device model, memory figures and Android version, titles the screen by
 * the configured decode type, and shows the static text MyStorage.print_info. A Handler runnable
 * then re-reads that text every 5 seconds. The refresh button clears the shared text and restarts
 * the cycle. onDestroy cancels the pending runnable.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.m_base.utils.DeviceMessageUtil;
import com.lanrivel.watchbar.tv.R;
import com.lanrivel.watchbar.tv.constant.MyConfigConstant;
import com.lanrivel.watchbar.tv.storage.MyStorage;

public class DetailPrintRecordActivity extends MyBaseActivity implements View.OnClickListener{
    private TextView tv_device_info, tv_memory_change;
    private Button bt_refresh;
    private TextView print_tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_print_record);
        initView();
        setData();
    }

    private void setData() {

        // The device text is built once per setData call, joining the DeviceMessageUtil values
        // with line breaks and a tab before the API level.
        tv_device_info.setText("设备名称:" + DeviceMessageUtil.getDeviceModelName()
                + "\n系统总内存" + DeviceMessageUtil.getTotalMemorySize()
                + "\n分配给app的最大可用内存：" + DeviceMessageUtil.getMaxMemoryForApp()
                + "\n安卓系统版本：" + DeviceMessageUtil.getSystemVersionName() + "\tAPI：" + DeviceMessageUtil.getSystemVersionInt());


        // print_info is shared static state written elsewhere; when it is null the view keeps
        // whatever text it already had.
        if(MyStorage.print_info != null){
            tv_memory_change.setText(MyStorage.print_info);
        }

        // This starts the 5-second polling chain; onClick removes the pending runnable before
        // calling setData again, so only one chain stays queued.
        handler.postDelayed(runnable,5000);

    }

    private void initView(){
        tv_device_info = (TextView) findViewById(R.id.tv_device_info);
        tv_memory_change = (TextView) findViewById(R.id.tv_memory_change);
        bt_refresh = (Button) findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(this);
        print_tv_title = (TextView) findViewById(R.id.print_tv_title);
        String decodeMessage = "";
        // Values 1, 2 and 3 each select a title label; any other value leaves the title as an
        // empty string.
        switch (MyConfigConstant.DEFAULT_DECODE_TYPE()) {
            case 1:
                decodeMessage = "IJK硬解版本";
                break;
            case 2:
                decodeMessage = "IJK软解版本";
                break;
            case 3:
                decodeMessage = "安卓原生解码版本";
                break;
            default:
                break;
        }
        print_tv_title.setText(decodeMessage);
    }

    private Handler handler = new Handler();

    /**
     * Each run reposts itself, so the view re-reads print_info every 5 seconds until the callback
     * is removed; it only reads the text and never resets it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(MyStorage.print_info!=null){
                tv_memory_change.setText(MyStorage.print_info);
            }
            handler.postDelayed(runnable, 5000);
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the callback first stops the self-reposting runnable from updating views after
        // the activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_refresh:
                handler.removeCallbacks(runnable);
                // Setting "" rather than null makes the following setData call show an empty view,
                // which wipes the previous log text.
                MyStorage.print_info = "";
                setData();
                break;
            default:
                break;
        }
    }

}
