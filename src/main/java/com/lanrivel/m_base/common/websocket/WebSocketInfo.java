/*
 * Immutable event record: either an open event with onOpen true and no payload, or a message with
 * text or bytes set and the other null. The socket is included so handlers can reply or close.
 */
package com.lanrivel.m_base.common.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

/**
 * WebSocket 的一次事件：连接建立，或收到文本 / 二进制消息
 */
public class WebSocketInfo {

    private WebSocket webSocket;
    private boolean onOpen;
    private String string;
    private ByteString byteString;

    /**
     * Package-private, so events are created only inside this package.
     */
    WebSocketInfo(WebSocket webSocket, boolean onOpen, String string, ByteString byteString) {
        this.webSocket = webSocket;
        this.onOpen = onOpen;
        this.string = string;
        this.byteString = byteString;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public boolean isOnOpen() {
        return onOpen;
    }

    public String getString() {
        return string;
    }

    public ByteString getByteString() {
        return byteString;
    }
}
