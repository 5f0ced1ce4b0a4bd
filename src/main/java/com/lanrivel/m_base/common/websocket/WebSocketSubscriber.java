/*
 * Subscriber base that routes WebSocketInfo events to no-op hooks, so subclasses override only the
 * callbacks they need.
 */
package com.lanrivel.m_base.common.websocket;

import okhttp3.WebSocket;
import okio.ByteString;
import rx.Subscriber;

/**
 * 把 WebSocketInfo 分发到 onOpen / onMessage，出错时回调 onGetError
 */
public abstract class WebSocketSubscriber extends Subscriber<WebSocketInfo> {

    @Override
    public void onNext(WebSocketInfo info) {
        // Open is checked first, text wins over bytes, and an event with neither payload is
        // dropped.
        if (info.isOnOpen()) {
            onOpen(info.getWebSocket());
        } else if (info.getString() != null) {
            onMessage(info.getString());
        } else if (info.getByteString() != null) {
            onMessage(info.getByteString());
        }
    }

    public void onOpen(WebSocket webSocket) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onGetError(Throwable e) {
    }

    @Override
    public void onError(Throwable e) {
        onGetError(e);
    }

    /**
     * Empty, so a normal close triggers no hook.
     */
    @Override
    public void onCompleted() {
    }
}
