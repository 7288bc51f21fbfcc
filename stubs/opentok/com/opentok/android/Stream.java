/* Stand-in for the OpenTok Android SDK's Stream: what a publisher sends to the other sessions. */
package com.opentok.android;

import java.util.UUID;

public class Stream {
    private final String streamId = UUID.randomUUID().toString();
    private final String name;
    private final Connection connection;
    private final boolean hasVideo;

    Stream(String name, Connection connection, boolean hasVideo) {
        this.name = name;
        this.connection = connection;
        this.hasVideo = hasVideo;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean hasVideo() {
        return hasVideo;
    }
}
