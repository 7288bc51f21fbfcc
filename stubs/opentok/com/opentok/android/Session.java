/*
 * Stand-in for the OpenTok Android SDK's Session (the real SDK is not served here and its core is
 * native code). Sessions with the same session id in one process meet: each sees the streams that
 * the others publish, and loses them when the publisher's session disconnects.
 */
package com.opentok.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {
    private static final Map<String, List<Session>> CONNECTED = new HashMap<>();

    private final String sessionId;
    private final List<Stream> published = new ArrayList<>();
    private Connection connection;

    public Session(Context context, String apiKey, String sessionId) {
        this.sessionId = sessionId;
    }

    /** The token becomes this connection's data, as the remote parties see it. */
    public void connect(String token) {
        connection = new Connection(UUID.randomUUID().toString(), token);
        List<Session> others = new ArrayList<>(peers());
        peers().add(this);
        onConnected();
        for (Session other : others) {
            for (Stream stream : new ArrayList<>(other.published)) {
                onStreamReceived(stream);
            }
        }
    }

    public void disconnect() {
        if (!peers().remove(this)) {
            return;
        }
        for (Stream stream : published) {
            for (Session other : new ArrayList<>(peers())) {
                other.onStreamDropped(stream);
            }
        }
        published.clear();
        onDisconnected();
    }

    /** Starts the publisher's capturer and shows its stream to the other sessions. */
    public void publish(Publisher publisher) {
        Stream stream = new Stream(publisher.getName(), connection, publisher.getPublishVideo());
        published.add(stream);
        publisher.getCapturer().startCapture();
        for (Session other : new ArrayList<>(peers())) {
            if (other != this) {
                other.onStreamReceived(stream);
            }
        }
    }

    /** The subscriber's view stands for the stream, so there is nothing more to start. */
    public void subscribe(Subscriber subscriber) {
    }

    private List<Session> peers() {
        return CONNECTED.computeIfAbsent(sessionId, k -> new ArrayList<>());
    }

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    protected void onStreamReceived(Stream stream) {
    }

    protected void onStreamDropped(Stream stream) {
    }

    protected void onSignalReceived(String type, String data, Connection connection) {
    }
}
