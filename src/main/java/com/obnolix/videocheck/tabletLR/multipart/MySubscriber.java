package com.obnolix.videocheck.tabletLR.multipart;

import android.content.Context;

import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

/**
 * MySession's subscriber, with the user (the remote connection's data) it belongs to.
 */
public class MySubscriber extends Subscriber {
    private String userId;

    public MySubscriber(Context context, Stream stream) {
        super(context, stream);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
