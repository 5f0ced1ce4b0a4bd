/*
 * Singleton that opens OkHttp WebSockets on subscription and turns their callbacks into
 * WebSocketInfo events delivered on the main thread. Open connections are kept in a url-keyed map
 * so that send can write to them. Each close, failure or unsubscribe removes that url's entry.
 */
package com.lanrivel.m_base.common.websocket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * 用 OkHttp 的 WebSocket 建立连接，事件以 Observable 发出（主线程回调）；取消订阅即断开连接
 */
public class RxWebSocketUtil {

    private static final RxWebSocketUtil instance = new RxWebSocketUtil();

    /**
     * One client is shared by all connections.
     */
    private final OkHttpClient client = new OkHttpClient();
    // 已建立的连接：url -> WebSocket
    private final Map<String, WebSocket> webSockets = new ConcurrentHashMap<>();

    public static RxWebSocketUtil getInstance() {
        return instance;
    }

    public Observable<WebSocketInfo> getWebSocketInfo(final String url) {
        // Cold: each subscriber opens its own connection, and nothing connects until subscribe.
        return Observable.create(new Observable.OnSubscribe<WebSocketInfo>() {
            @Override
            public void call(final Subscriber<? super WebSocketInfo> subscriber) {
                final WebSocket webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // Registered before the open event is emitted, so a subscriber may call
                        // send from onOpen.
                        webSockets.put(url, webSocket);
                        subscriber.onNext(new WebSocketInfo(webSocket, true, null, null));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        subscriber.onNext(new WebSocketInfo(webSocket, false, text, null));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        subscriber.onNext(new WebSocketInfo(webSocket, false, null, bytes));
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        // A clean close ends the stream with onCompleted, and no further events
                        // follow.
                        webSockets.remove(url);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        // Failure ends the stream with onError, so subscribers see no onCompleted.
                        webSockets.remove(url);
                        subscriber.onError(t);
                    }
                });
                // Unsubscribing closes the socket with code 1000, the normal-closure code, and
                // forgets the url.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        webSockets.remove(url);
                        webSocket.close(1000, null);
                    }
                }));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 向 url 的连接发送文本，没有连接时返回 false
     */
    public boolean send(String url, String msg) {
        WebSocket webSocket = webSockets.get(url);
        // Returns false when no connection is registered for the url or when OkHttp refuses to
        // queue the message. With two connections to one url, the map holds the one opened last.
        return webSocket != null && webSocket.send(msg);
    }
}
