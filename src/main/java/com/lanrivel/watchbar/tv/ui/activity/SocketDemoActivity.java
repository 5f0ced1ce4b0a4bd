/*
 * Opens a websocket through RxWebSocketUtil to a URL taken from a system property, with a local
 * default, and reports its events as toasts. The connect button subscribes and stores the
 * subscription. Received text messages are appended to a buffer shown on screen. The send button
 * writes the typed text through the same utility, keyed by the URL, and the disconnect button or
 * onDestroy unsubscribes.
 */
package com.lanrivel.watchbar.tv.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.watchbar.tv.base.MyBaseActivity;
import com.lanrivel.m_base.common.websocket.RxWebSocketUtil;
import com.lanrivel.m_base.common.websocket.WebSocketInfo;
import com.lanrivel.m_base.common.websocket.WebSocketSubscriber;
import com.lanrivel.watchbar.tv.R;

import okhttp3.WebSocket;

import okio.ByteString;

import rx.Observable;
import rx.Subscription;

/**
 * 描述 : socket连接，收发数据
 */
public class SocketDemoActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * The system property "watchbar.socket" overrides the default local endpoint; sends and
     * connects both use this value as the key.
     */
    private final String socketUrl = System.getProperty("watchbar.socket", "ws://127.0.0.1:8687/cms/websocket");
    private Button socket_connected, socket_disconnected, socket_send_data_bt;
    private TextView socket_get_data;
    private EditText socket_send_data;
    /**
     * Collects every text message received during the activity's life; it is never cleared.
     */
    private StringBuffer sb = new StringBuffer();
    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the base class's onCreate reads sees false.
        Application.IS_APP_KILLED = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_demo);
        initView();
    }


    private void initView() {
        socket_connected = (Button) findViewById(R.id.socket_connected);
        socket_disconnected = (Button) findViewById(R.id.socket_disconnected);
        socket_send_data = (EditText) findViewById(R.id.socket_send_data_et);
        socket_get_data = (TextView) findViewById(R.id.socket_get_data);

        socket_send_data_bt = (Button) findViewById(R.id.socket_send_data_bt);

        socket_connected.setOnClickListener(this);
        socket_disconnected.setOnClickListener(this);
        socket_send_data_bt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.socket_connected:
                socketConnect();

                break;
            case R.id.socket_disconnected:
                // Unsubscribes only a live subscription, so repeated disconnect clicks do nothing.
                if (subscribe != null && !subscribe.isUnsubscribed()) {
                    subscribe.unsubscribe();
                }

                break;
            case R.id.socket_send_data_bt:
                sendData();

                break;
        }
    }

    /**
     * 发送指令数据
     */
    private void sendData() {
        // Empty input only shows a toast; nothing is sent.
        if (TextUtils.isEmpty(socket_send_data.getText())) {
            Toast.makeText(this, "请输入发送的数据", Toast.LENGTH_SHORT).show();

        } else {
            // A false result is reported to the user as needing a connection first.
            boolean isSend = RxWebSocketUtil.getInstance().send(socketUrl, socket_send_data.getText().toString());
            if (isSend) {
                Toast.makeText(this, "发送成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "发送失败，请先建立socket连接", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 建立连接
     */

    private void socketConnect() {
        // Connection events arrive through the WebSocketSubscriber callbacks below; the
        // subscription is kept for disconnect and onDestroy.
        Observable<WebSocketInfo> webSocketInfo = RxWebSocketUtil.getInstance().getWebSocketInfo(socketUrl);
        subscribe = webSocketInfo.subscribe(new WebSocketSubscriber() {
            @Override
            public void onOpen(@NonNull WebSocket webSocket) {
                Toast.makeText(SocketDemoActivity.this, "建立连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMessage(@NonNull String text) {
                // Messages are joined with no separator, so consecutive texts run together on
                // screen.
                sb.append(text);
                socket_get_data.setText(sb.toString());
            }

            @Override
            public void onMessage(@NonNull ByteString bytes) {
                //如果发送的是ByteString消息就会在这里收到
            }

            @Override
            public void onGetError(Throwable e) {
                // Appending "" turns a null message into the text "null" for the toast.
                Toast.makeText(SocketDemoActivity.this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Ending the subscription stops the subscriber from touching this activity's views after
        // it is destroyed.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        super.onDestroy();
    }
}
