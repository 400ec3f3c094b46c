/*
 * Abstract preview screen that ties a CameraHolder to the activity lifecycle and to its
 * SurfaceView's surface callbacks. Preview starts only when the surface exists and the activity is
 * not paused, so whichever of onResume or surfaceCreated comes last actually starts it. onPause
 * stops any active recording before releasing the holder.
 */
package com.ixvovo.uspycam;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// The preview screen: attaches to the camera on resume, previews into its SurfaceView, releases on pause.
public abstract class CameraActivity extends Activity implements SurfaceHolder.Callback, StateListener, Handler.Callback {
    final CameraHolder mCameraHolder = CameraHolder.getInstance();
    /**
     * Bound to this activity as its Handler.Callback and passed to attach, so messages the holder
     * sends arrive in handleMessage.
     */
    final Handler mHandler = new Handler(this);
    SurfaceHolder mSurfaceHolder;
    /**
     * Set in onPause before release, so a surfaceCreated arriving afterwards does not start
     * preview on a released camera.
     */
    boolean mPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spy_camera);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        mCameraHolder.attach(this, mHandler, this);
        mCameraHolder.openCamera(0, 0);
        // Does nothing if the surface is not yet created; surfaceCreated then starts the preview.
        startPreview();
    }

    @Override
    protected void onPause() {
        mPaused = true;
        // Recording is stopped and its recorder released before the holder itself is released.
        if (mCameraHolder.isRecording()) {
            stopVideo();
        }
        mCameraHolder.release();
        super.onPause();
    }

    void startPreview() {
        if (mSurfaceHolder != null && !mPaused) {
            mCameraHolder.setPreviewDisplay(mSurfaceHolder);
            mCameraHolder.startPreview();
        }
    }

    void stopVideo() {
        mCameraHolder.stopRecording();
        mCameraHolder.releaseMediaRecorder();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        startPreview();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the reference, which makes startPreview a no-op until a new surface arrives;
        // a running preview is not stopped here.
        mSurfaceHolder = null;
    }
}
