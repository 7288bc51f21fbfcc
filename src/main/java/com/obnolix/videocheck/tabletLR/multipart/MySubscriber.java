package com.obnolix.videocheck.tabletLR.multipart;

import android.content.Context;

import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

/**
 * Subscriber di MySession, con l'utente (i dati della connessione remota) a cui appartiene.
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
