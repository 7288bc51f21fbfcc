/*
 * Joins an OpenTok session and places its video in the call screen: the constructor takes the API
 * key and session ID, connect() adds the token, and the SDK callbacks then publish the local side
 * and subscribe to remote streams. The flags and views set through the setters decide which branch
 * runs and what is shown, so the setters must be called before connect(). Incoming streams are
 * sorted by name: "Client" gives audio plus a status icon, and "Casco" gives video shown in the
 * preview. Each subscriber is tracked in one list and two maps, so a dropped stream can be found
 * and removed from all three.
 */
package com.obnolix.videocheck.tabletLR.multipart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolix.videocheck.tabletLR.config.OpenTokConfiguration;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import java.util.ArrayList;
import java.util.HashMap;

public class MySession extends Session {
    // Variables
    private OpenTokConfiguration config;
    private boolean isConnected = false;
    /**
     * Subscribers in arrival order. onStreamReceived and onStreamDropped keep this list in step
     * with the two maps below.
     */
    private ArrayList<MySubscriber> mSubscribers = new ArrayList<MySubscriber>();
    /**
     * onStreamDropped uses this lookup, because the SDK hands back only the Stream.
     */
    private HashMap<Stream, MySubscriber> mSubscriberStream = new HashMap<Stream, MySubscriber>();
    /**
     * Holds the same subscribers keyed by connection ID. A second stream from the same connection
     * replaces the earlier value in this map.
     */
    private HashMap<String, MySubscriber> mSubscriberConnection = new HashMap<String, MySubscriber>();
    private Context mContext;
    /**
     * Shows one video at a time, because every addView below is preceded by removeAllViews.
     */
    private ViewGroup mPreview;  //contiene i video aggiunti in mPreview, Either the Publisher or the Subscriber
    private boolean startFlashIfSelf = false;
    /**
     * Picks the publisher branch in onConnected. It also decides whether the background is reset
     * on disconnect or when a Client stream drops.
     */
    private boolean isSelf;
    private boolean isAudio;
    private String cliente_connesso_string;
    private String cliente_non_connesso_string;
    /**
     * The background switches to rounded_shape while video is shown and back to videocheckimage
     * when it stops.
     */
    private RelativeLayout mainlayoutcall; //layout della call

    private ImageView helmetstatusimage;
    private TextView helmetstatustext;
    private ImageView clientstatusimage;
    private TextView clientstatustext;
    private ImageView onairstatusimage;
    private TextView onairstatustext;
    private Drawable helmetconnectedicon;
    private Drawable helmetdisconnectedicon;
    private Drawable clienteconnectedicon;
    private Drawable clientedisconnectedicon;
    private Drawable onairicon;
    private Drawable onairnoicon;
    private Drawable videocheckimage;
    private Drawable rounded_shape;

    /**
     * Set on each onConnected so that onDisconnected can stop its capturer and destroy it.
     */
    Publisher currentPublisher = null;


    /**
     * @param context          The context.
     * @param openTokConfig    The OpenTok API key, session ID, and token.
     */
    public MySession(Context context, OpenTokConfiguration openTokConfig) {
        super(context, openTokConfig.getAPI_KEY(), openTokConfig.getSESSION_ID());
        System.out.println("Mi collego su session_id: "+ openTokConfig.getSESSION_ID());

        this.config = openTokConfig;
        mContext = context;

    }

    public void set_cliente_connesso_string(String cliente_connesso_string) {
        this.cliente_connesso_string = cliente_connesso_string;
    }

    public void set_cliente_non_connesso_string(String cliente_non_connesso_string) {
        this.cliente_non_connesso_string = cliente_non_connesso_string;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
    }

    public void setStartFlashIfSelf(boolean startFlashIfSelf) {
        this.startFlashIfSelf = startFlashIfSelf;
    }

    public void setPreviewView(ViewGroup previewView) {
        this.mPreview = previewView;
    }

    public void setMainlayoutcall(RelativeLayout mainlayoutcall) {
        this.mainlayoutcall = mainlayoutcall;
    }

    public void setRounded_shape(Drawable rounded_shape) {
        this.rounded_shape = rounded_shape;
    }

    public void setVideocheckimage(Drawable videocheckimage) {
        this.videocheckimage = videocheckimage;
    }
    /**
     * Must be called before any Client stream arrives, because onStreamReceived and
     * onStreamDropped use the client image, text and icons directly.
     */
    public void setImageStatus(ImageView helmetstatusimage, TextView helmetstatustext, ImageView clientstatusimage, TextView clientstatustext, ImageView onairstatusimage, TextView onairstatustext, Drawable helmetconnectedicon, Drawable helmetdisconnectedicon, Drawable clienteconnectedicon, Drawable clientedisconnectedicon, Drawable onairicon, Drawable onairnoicon){
        this.helmetstatusimage = helmetstatusimage;
        this.helmetstatustext = helmetstatustext;
        this.clientstatusimage = clientstatusimage;
        this.clientstatustext = clientstatustext;
        this.onairstatusimage = onairstatusimage;
        this.onairstatustext = onairstatustext;

        this.helmetconnectedicon = helmetconnectedicon;
        this.helmetdisconnectedicon = helmetdisconnectedicon;
        this.clienteconnectedicon = clienteconnectedicon;
        this.clientedisconnectedicon = clientedisconnectedicon;
        this.onairicon = onairicon;
        this.onairnoicon = onairnoicon;
    }

    /**
     * True only between a completed onConnected and the next onDisconnected.
     */
    public boolean getConnected() {
        return isConnected;
    }

    /**
     * Connect to the OpenTok session.
     */
    public void connect() {
        // The token comes from the same configuration that supplied the key and session ID in the
        // constructor.
        connect(config.getTOKEN());
    }

    /**
     * OpenTok callback method. Called when the client successfully connects to the session.
     */
    @Override
    protected void onConnected() {

        if (isSelf) {
            // MirrorVideoCapturer supplies the frames, and cycleCamera switches to the device's
            // other camera before publishing.
            Publisher mPublisher = new Publisher.Builder(mContext).capturer(new MirrorVideoCapturer(mContext)).build();
            mPublisher.cycleCamera();
            mPublisher.setPublishAudio(true);
            // Audio is always published; isAudio only turns the video track off. For example,
            // isAudio=true gives an audio-only stream.
            if (isAudio) {
                mPublisher.setPublishVideo(false);
            } else {
                mPublisher.setPublishVideo(true);
            }
            currentPublisher = mPublisher;
            publish(mPublisher);
            // Any earlier publisher or subscriber view is cleared before the local camera view is
            // added.
            mPreview.removeAllViews();
            mPreview.addView(mPublisher.getView());
            mainlayoutcall.setBackground(rounded_shape);
            mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL);
            super.onConnected();
            // The flag is set after the base callback returns, so code inside super.onConnected
            // still sees false.
            isConnected = true;
        } else {
            // Publishes under the name "Tablet", and its view is not added to mPreview, so this
            // branch shows no local preview.
            Publisher mPublisher = new Publisher(mContext, "Tablet", true, false);
            currentPublisher = mPublisher;
            publish(mPublisher);
            mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL);
            super.onConnected();
            isConnected = true;
        }
    }


    /**
     * OpenTok callback method. Called when the client disconnects from the session.
     */
    @Override
    protected void onDisconnected() {
        // The base handler runs first; then the capturer is stopped before the publisher is
        // destroyed.
        super.onDisconnected();
        isConnected = false;
        if(currentPublisher != null){
            currentPublisher.getCapturer().stopCapture();
            currentPublisher.destroy();
            if(isSelf) {
                mainlayoutcall.setBackground(videocheckimage);
            }
        }

    }

    /**
     * OpenTok callback method. Called when a stream is received from another client.
     *
     * @param stream The stream received from another client.
     */
    @Override
    protected void onStreamReceived(Stream stream) {
        // Only streams named "Client" or "Casco" are subscribed. Any other name is ignored and
        // gets no entry in the maps.
        if (stream.getName().equals("Client")) {
            clientstatusimage.setImageDrawable(clienteconnectedicon);
            clientstatustext.setText(cliente_connesso_string);
            //subscriber sul publisher dell'utente in questione
            MySubscriber mySubscriber = new MySubscriber(mContext, stream);
            mySubscriber.setUserId(stream.getConnection().getData());
            mySubscriber.setSubscribeToAudio(true);
            this.subscribe(mySubscriber);
            mSubscribers.add(mySubscriber);
            mSubscriberStream.put(stream, mySubscriber);
            mSubscriberConnection.put(stream.getConnection().getConnectionId(), mySubscriber);
        }
        // A Casco stream is subscribed for video and replaces whatever mPreview holds, including
        // the local publisher view from the self branch.
        if (stream.getName().equals("Casco")) {
            //subscriber sul publisher dell'utente in questione
            MySubscriber mySubscriber = new MySubscriber(mContext, stream);
            mySubscriber.setUserId(stream.getConnection().getData());
            mySubscriber.setSubscribeToVideo(true);
            this.subscribe(mySubscriber);
            mSubscribers.add(mySubscriber);
            mSubscriberStream.put(stream, mySubscriber);
            mSubscriberConnection.put(stream.getConnection().getConnectionId(), mySubscriber);
            mPreview.removeAllViews();
            mPreview.addView(mySubscriber.getView());
            mainlayoutcall.setBackground(rounded_shape);
        }
    }

    /**
     * OpenTok callback method. Called when a stream from another client is dropped.
     *
     * @param stream The stream that was dropped.
     */
    @Override
    protected void onStreamDropped(Stream stream) {
        if (stream.getName().equals("Client")) {
            clientstatusimage.setImageDrawable(clientedisconnectedicon);
            clientstatustext.setText(cliente_non_connesso_string);
            if(isSelf) {
                mainlayoutcall.setBackground(videocheckimage);
            }
        }
        if (stream.getName().equals("Casco")) {
            mainlayoutcall.setBackground(videocheckimage);
        }
        // Returns null for streams that were never subscribed, so only the UI updates above apply
        // to them.
        MySubscriber mySubscriber = mSubscriberStream.get(stream);
        if (mySubscriber != null) {
            mSubscribers.remove(mySubscriber);
            mSubscriberStream.remove(stream);
            mSubscriberConnection.remove(stream.getConnection().getConnectionId());
            // Only a stream with video clears the preview, so an audio-only drop leaves the
            // current view in place.
            if (stream.hasVideo()) {
                mPreview.removeAllViews();
            }
        }
    }

    /**
     * Passes signals straight to the base class; no signal type is handled here.
     */
    @Override
    protected void onSignalReceived(String type, String data, Connection connection) {
        super.onSignalReceived(type, data, connection);
    }

}
