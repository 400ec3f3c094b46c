package com.ixvovo.uspycam;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixvovo.uspycam.util.Compatible;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// The camera screen: a shutter that takes timestamped photos and a record control for videos.
public class SpyCamera extends CameraActivity implements View.OnClickListener {
    /**
     * Static; each new JPEG replaces it, and savePicture writes whatever it holds when message 3
     * arrives.
     */
    static byte[] capturedJpeg;
    long captureTime;
    private Button mShutterButton;
    private Button mRecordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShutterButton = (Button) findViewById(R.id.shutter);
        mRecordButton = (Button) findViewById(R.id.record);
        mShutterButton.setOnClickListener(this);
        mRecordButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        // The shutter only asks for focus; the picture is taken on message 131 once focused.
        if (view == mShutterButton) {
            mCameraHolder.requestAutoFocus();
        } else if (mCameraHolder.isRecording()) {
            stopVideo();
        } else {
            startVideo();
        }
    }

    /**
     * Both buttons follow attachment, so neither can be used without a camera.
     */
    public void onStateChanged(boolean attached) {
        mShutterButton.setEnabled(attached);
        mRecordButton.setEnabled(attached);
    }

    /**
     * Locale.US keeps Latin digits whatever the device locale; the time zone is the device
     * default.
     */
    String formatTimestamp(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3: // the timestamp is drawn
                savePicture();
                // Camera.takePicture stops the preview, so it restarts here after the photo is
                // saved.
                mCameraHolder.startPreview();
                break;
            case 130:
                if (msg.arg1 <= 2) { // the camera could not be opened, or failed
                    Toast.makeText(this, R.string.camera_error, Toast.LENGTH_LONG).show();
                    finish();
                } else { // a recorder error, or its maximum duration or size is reached
                    stopVideo();
                }
                break;
            case 131: // focused
                mCameraHolder.takePicture();
                break;
            case 135: // the JPEG
                capturedJpeg = (byte[]) msg.obj;
                // Read together with the JPEG, before the drawing thread starts.
                captureTime = mCameraHolder.mTakePictureStartTime;
                new Thread(new ImageTimestampRunnable(this)).start();
                break;
        }
        return true;
    }

    private static File mediaDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "UCam");
        dir.mkdirs();
        return dir;
    }

    private void savePicture() {
        File file = new File(mediaDir(), "IMG_" + captureTime + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(capturedJpeg);
        } catch (IOException e) {
            // A failed write is only logged; the preview still restarts.
            Log.e("SpyCamera", "cannot save " + file, e);
        }
    }

    private void startVideo() {
        CamcorderProfile profile = Compatible.getInstance().getBestProfile(0, true);
        RecordingSession session = new RecordingSession();
        session.recordAudio = true;
        session.profile = profile;
        // The profile decides the container: MPEG_4 gives .mp4, anything else .3gp.
        String ext = profile.fileFormat == MediaRecorder.OutputFormat.MPEG_4 ? ".mp4" : ".3gp";
        session.outputFile = new File(mediaDir(), "VID_" + System.currentTimeMillis() + ext).getPath();
        session.previewSurface = mSurfaceHolder.getSurface();
        // Camera 0's mounting, so players turn the video the same way as the preview.
        session.orientationHint = mCameraHolder.getCameraInfos()[0].orientation;
        try {
            mCameraHolder.initializeRecorder(session);
        } catch (RuntimeException e) { // the holder has released the recorder
            Log.e("SpyCamera", "cannot record " + session.outputFile, e);
        }
        mCameraHolder.startRecording();
        // Reads the holder's state, so a recorder that never started leaves the label at record.
        mRecordButton.setText(mCameraHolder.isRecording() ? R.string.stop : R.string.record);
    }

    @Override
    void stopVideo() {
        super.stopVideo();
        mRecordButton.setText(R.string.record);
    }
}
