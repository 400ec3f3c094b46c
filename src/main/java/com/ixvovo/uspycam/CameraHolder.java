/*
 * Manages one shared Android camera device and its video recorder through a single process-wide
 * instance, gating every camera operation on a seven-bit status word. Callers open a camera,
 * attach a preview surface, then start preview, focus or capture. Each operation checks the bits
 * it needs and sets or clears bits when done, so an out-of-order call simply returns. For video,
 * initializeRecorder unlocks the camera and hands it to a MediaRecorder, and startRecording and
 * stopRecording drive it. releaseMediaRecorder then relocks the camera and may restart preview.
 * Events go out through the handler given to attach, while an internal handler thread receives
 * delayed requests such as a postponed release.
 */
package com.ixvovo.uspycam;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ixvovo.uspycam.util.Compatible;
import com.ixvovo.uspycam.util.CameraSettings;
import com.ixvovo.uspycam.util.CameraUtil;

import java.io.IOException;

public class CameraHolder
{
    /**
     * Lazily created by getInstance and never cleared here, so every caller shares the same camera
     * state.
     */
    private static CameraHolder sInstance;
    Camera mCameraDevice;
    MediaRecorder mMediaRecorder;
    private int mCameraId = -1;
    private int mCameraMode = -1;
    private int mNumberOfCameras;
    /**
     * One entry per camera index, rebuilt by every enumerateCameras call, which runs at
     * construction and on each openCamera.
     */
    private CameraInfo[] mInfo;
    /**
     * Per-camera orientation overrides, fixed at four slots; -1 means use the orientation the
     * hardware reports.
     */
    int[] mCameraOrientations;
    private Camera.Parameters mParameters;
    /**
     * The single preview buffer, sized by allocatePreviewBuffer to match the current preview size
     * and format.
     */
    byte[] mCallbackBuffer = null;
    /**
     * Set only when Camera.getNumberOfCameras succeeded and reported at least one camera;
     * otherwise openCameraDevice falls back to the no-argument Camera.open().
     */
    public boolean useCameraId = false;
    public boolean orientationHintSupported = true;
    /**
     * Outgoing event handler supplied by attach; postMessage silently drops messages while it is
     * null.
     */
    private Handler mEventHandler;
    private Activity mActivity;
    private StateListener mListener = null; 
    private final Handler mHandler;
    /**
     * Bit set of at most seven bits (mask 0x7F). Writes happen under mStatusLock, and volatile
     * lets log lines read it without the lock. Bits 1 and 2 are set together on open, and
     * unlock/lock toggle bit 1. Bit 4 is set by startPreview, bit 8 by requestAutoFocus, bit 16 by
     * takePicture and bit 32 by setPreviewDisplay.
     */
    public volatile int mCurrentStatus = 0;
    private final Object mStatusLock = new Object();
    SurfaceHolder mSurfaceHolder;
    /**
     * Set when autofocus starts and reset to 0 by cancelAutoFocus.
     */
    long mAutoFocusStartTime;
    long mLastSetPictureSizeTime;
    long mTakePictureStartTime;
    long mLastTakePictureTime;
    long mShutterTime;
    public long mCapturePictureTime;
    long mLastEventTime;
    long mLastOpenTime;
    public long mPreviewStartTime;
    public long mLastStopTime;
    public long mLastPauseTime;
    public long mLastZoomTime;
    private final ErrorCallback mErrorCallback = new ErrorCallback(this);
    private final UnusedCallbackA mUnusedCallbackA = new UnusedCallbackA(this);
    private final PostViewCallback mPostviewCallback = new PostViewCallback(this);
    private final RawPictureCallback mRawCallback = new RawPictureCallback(this);
    private final JpegPictureCallback mJpegCallback = new JpegPictureCallback(this);
    private final AutoFocusListener mAutoFocusCallback = new AutoFocusListener(this);
    private final UnusedCallbackB mUnusedCallbackB = new UnusedCallbackB(this);
    private final PreviewFrameCallback mPreviewCallback = new PreviewFrameCallback(this);
    private final ZoomListener mZoomListener = new ZoomListener(this);
    private final RecorderErrorListener mRecorderErrorListener = new RecorderErrorListener(this);
    private final RecorderInfoListener mRecorderInfoListener = new RecorderInfoListener(this);
    
    /**
     * True while release or releaseCamera is tearing the device down, so isBusy reports busy from
     * another thread.
     */
    volatile boolean releasing = false;
    // The camera is not released before this time; a release request earlier is postponed.
    private long mReleaseStartTime = 0L;

    private CameraHolder()
    {
        // The looper of this dedicated thread runs CameraHandler, so messages sent to mHandler,
        // such as a delayed release, are handled off the caller's thread.
        HandlerThread handlerThread = new HandlerThread("CameraHolder");
        handlerThread.start();
        mHandler = new CameraHandler(this, handlerThread.getLooper());
        enumerateCameras();
        // 127 is all seven status bits, so the holder starts with no camera state recorded.
        clearStatusBits(127);
    }

    final void clearStatusBits(int bits)
    {
        synchronized (mStatusLock)
        {
            // Only the masked bits are removed. Example: status 7 with bits 4 gives 7 & ~4 = 3.
            mCurrentStatus &= ~(bits & 0x7F);
            // Wakes any thread waiting on mStatusLock so it can re-check the status after the
            // change.
            mStatusLock.notifyAll();
        }
    }

    final void initializeRecorder(RecordingSession session)
    {
        Log.v("CameraHolder", "initializeRecorder");
        // The camera is unlocked before any early return below, so it can stay unlocked even when
        // no recorder is created. Unlock only acts when bits 1 and 2 are set.
        unlock();
        if ((this.mMediaRecorder != null) || (session == null))
            return;
        // Bit 2 means a camera is open; without it there is nothing to hand to the recorder.
        if (!isStatusSet(2))
            return;
        if (this.mCameraDevice == null)
            return;
        if (this.mMediaRecorder == null)
        {
            this.mMediaRecorder = new MediaRecorder();
            try {
                // MediaRecorder needs the camera and sources set before the output format, and the
                // size, rates and encoders after it, so this order must be kept.
                this.mMediaRecorder.setCamera(this.mCameraDevice);
                this.mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                if (session.recordAudio)
                    this.mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                this.mMediaRecorder.setOutputFormat(session.profile.fileFormat);
                this.mMediaRecorder.setVideoFrameRate(session.profile.videoFrameRate);
                this.mMediaRecorder.setVideoSize(session.profile.videoFrameWidth, session.profile.videoFrameHeight);
                this.mMediaRecorder.setVideoEncodingBitRate(session.profile.videoBitRate);
                if (session.recordAudio)
                {
                    this.mMediaRecorder.setAudioEncodingBitRate(session.profile.audioBitRate);
                    this.mMediaRecorder.setAudioChannels(session.profile.audioChannels);
                    this.mMediaRecorder.setAudioSamplingRate(session.profile.audioSampleRate);
                }
                this.mMediaRecorder.setVideoEncoder(session.profile.videoCodec);
                if (session.recordAudio)
                    this.mMediaRecorder.setAudioEncoder(session.profile.audioCodec);
                this.mMediaRecorder.setMaxDuration(session.maxDuration);
                this.mMediaRecorder.setOutputFile(session.outputFile);
                this.mMediaRecorder.setPreviewDisplay(session.previewSurface);
            } catch (RuntimeException e) {
                releaseMediaRecorder();
                throw e;
            }
            try {
                // A rejected maximum file size is ignored, and recording proceeds without that
                // limit.
                this.mMediaRecorder.setMaxFileSize(session.maxFileSize);
            } catch (RuntimeException e) {}

            if (CameraSettings.supportsOrientationHint()) {
                try {
                    this.mMediaRecorder.setOrientationHint(session.orientationHint);
                }
                catch (Exception e) {
                    Log.e("CameraHolder", "failed to setOrientationHint!");
                    // Recorded so later callers can tell the platform rejected the hint; the
                    // recording still proceeds without it.
                    this.orientationHintSupported = false;
                }
            }
            try
            {
                this.mMediaRecorder.prepare();
            }
            catch (IOException e) {
                Log.e("CameraHolder", "prepare failed for " + session.outputFile);
                releaseMediaRecorder();
                throw new RuntimeException(e);
            }
        }
    }

    final void postMessage(int what, int arg1, int arg2, Object obj)
    {
        if (this.mEventHandler == null)
            return;
        this.mEventHandler.sendMessage(this.mEventHandler.obtainMessage(what, arg1, arg2, obj));
    }

    /**
     * Synchronized so two threads calling first at the same time cannot build two holders, each
     * with its own handler thread.
     */
    public static synchronized CameraHolder getInstance()
    {
        if (sInstance == null)
            sInstance = new CameraHolder();
        return sInstance;
    }

    /**
     * Only acts while a focus is in progress: bits 1, 2, 4 and 8 set (15) and no capture running
     * (bit 16 clear). Any exception is logged and swallowed.
     */
    final synchronized void cancelAutoFocus()
    {
        try
        {
            Log.d("CameraHolder", "cancelAutoFocus " + " , mCurrentStatus = " + this.mCurrentStatus);
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(15))
                return;
            if (!isStatusClear(16))
                return;
            Log.d("CameraHolder", "cancelAutoFocus doing");
            this.mAutoFocusStartTime = 0L;
            this.mCameraDevice.cancelAutoFocus();
            // Clearing bit 8 allows requestAutoFocus and startPreview to proceed again.
            clearStatusBits(8);
        }
        catch (Throwable t)
        {
            Log.e("CameraHolder", "cancelAutoFocus failed with ex! \n" + t.toString());
        }
    }

    /**
     * Only changes the parameters on devices flagged isMeizuMx and only for camera 0, forcing auto
     * focus and a fixed list of flash modes.
     */
    private void applyDefaultParameters(Camera.Parameters parameters) {
        if (!Compatible.getInstance().isMeizuMx)
            return;
        if (this.mCameraId != 0)
            return;
        parameters.set("flash-mode-values", "off,auto,on,torch");
        parameters.set("focus-mode-values", "auto");
        parameters.set("focus-mode", "auto");
    }

    /**
     * Runs only once; later calls keep any overrides already stored by setCameraOrientation.
     */
    private void initCameraOrientations()
    {
        if (this.mCameraOrientations != null) {
            return;
        }
        int count = 4;
        this.mCameraOrientations = new int[count];
        int i = 0;
        while (i < count) {
            this.mCameraOrientations[i] = -1;
            i++;
        }
    }

    private void enumerateCameras()
    {
        synchronized (this)
        {
            // Stays 1 if Camera.getNumberOfCameras throws, which leads to the single back-camera
            // fallback below.
            this.mNumberOfCameras = 1;
            try
            {
                this.mNumberOfCameras = Camera.getNumberOfCameras();
                initCameraOrientations();
                this.mInfo = new CameraInfo[this.mNumberOfCameras];
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                for (int i = 0; i < this.mNumberOfCameras; i++)
                {
                    this.mInfo[i] = new CameraInfo(this);
                    Camera.getCameraInfo(i, cameraInfo);
                    this.mInfo[i].facing = cameraInfo.facing;
                    Log.d("CameraHolder", "camera id = " + i
                            + ", facing = " + cameraInfo.facing
                            + ", orientation = " + cameraInfo.orientation);
                    // With no override, the reported orientation is used, except on certain
                    // flagged devices: front cameras on isHtc or alcatelOneTouch995 are forced to
                    // 270, and back cameras on isM9 to 90.
                    if (this.mCameraOrientations[i] < 0)
                    {
                        this.mInfo[i].orientation = cameraInfo.orientation;
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            if ((Compatible.getInstance().isHtc)
                                    || (Compatible.getInstance().alcatelOneTouch995))
                                this.mInfo[i].orientation = 270;
                        } else if ((cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                                && (Compatible.getInstance().isM9)) {
                            this.mInfo[i].orientation = 90;
                        }
                    }
                    else
                    {
                        this.mInfo[i].orientation = this.mCameraOrientations[i];
                    }
                }
                if (this.mNumberOfCameras > 0)
                    this.useCameraId = true;
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            // Fallback when enumeration failed or found no camera: one back-facing camera with
            // orientation 90, unless an override exists for index 0.
            if (!this.useCameraId) {
                this.mNumberOfCameras = 1;
                initCameraOrientations();
                this.mInfo = new CameraInfo[1];
                this.mInfo[0] = new CameraInfo(this);
                this.mInfo[0].facing = Camera.CameraInfo.CAMERA_FACING_BACK;
                if (this.mCameraOrientations[0] < 0)
                    this.mInfo[0].orientation = 90;
                else
                    this.mInfo[0].orientation = this.mCameraOrientations[0];
            }
            // Devices flagged htcHd2 expose only one camera even when more were enumerated.
            if (Compatible.getInstance().htcHd2) {
                this.mNumberOfCameras = 1;
            }
        }
    }

    /**
     * Requires an open device. Size in bytes is pixels times bits per pixel over 8. Example: a
     * 640x480 preview in a 12-bit format needs 307200 * 12 / 8 = 460800 bytes.
     */
    private void allocatePreviewBuffer() {
        Camera.Parameters parameters = this.mCameraDevice.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        // Used when no preview size is reported; with the 12-bit default this gives 384000 * 12 /
        // 8 = 576000 bytes.
        int pixels = 384000;
        if (size != null) {
            pixels = size.width * size.height;
            Log.d("CameraHolder", "preview size is : " + size.width + "X" + size.height);
        }
        int bitsPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
        // getBitsPerPixel returns -1 for a format it does not know, so 12 bits is assumed instead.
        if (bitsPerPixel < 0)
            bitsPerPixel = 12;
        int bufferSize = pixels * bitsPerPixel / 8;
        this.mCallbackBuffer = new byte[bufferSize];
        Log.d("CameraHolder", "new callback Buffer " + bufferSize + " bytes.");
    }

    /**
     * Needs bits 1, 2 and 4 (open, locked, preview running) and neither a focus nor a capture in
     * progress (8 and 16 clear). The result arrives through AutoFocusListener.
     */
    final synchronized void requestAutoFocus()
    {
        try
        {
            Log.d("CameraHolder", "autoFocus " + " , mCurrentStatus = " + this.mCurrentStatus);
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(7))
                return;
            if (!isStatusClear(24))
                return;
            Log.d("CameraHolder", "autoFocus doing");
            // Drops any pending message 109 on the internal handler before a new focus starts.
            this.mHandler.removeMessages(109);
            this.mAutoFocusStartTime = System.currentTimeMillis();
            this.mCameraDevice.autoFocus(this.mAutoFocusCallback);
            setStatus(8);
        }
        catch (Throwable t)
        {
            Log.e("CameraHolder", "autoFocus failed with ex! \n" + t.toString());
        }
    }

    /**
     * Unlike requestAutoFocus, this is allowed while a focus is in progress; only a running
     * capture (bit 16) blocks it.
     */
    final synchronized void takePicture()
    {
        try
        {
            Log.d("CameraHolder", "takePicture " + " , mCurrentStatus = " + this.mCurrentStatus);
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(7))
                return;
            if (!isStatusClear(16))
                return;
            Log.d("CameraHolder", "takePicture doing");
            this.mTakePictureStartTime = System.currentTimeMillis();
            this.mShutterTime = 0L;
            // The frame callback is removed first so no preview frames are delivered while the
            // capture runs.
            this.mCameraDevice.setPreviewCallback(null);
            this.mCameraDevice.takePicture(null, this.mRawCallback, this.mPostviewCallback, this.mJpegCallback);
            setStatus(16);
            // 100 is bits 4, 32 and 64; the camera stops its preview while taking a picture, so
            // the preview-running bit is cleared, and startPreview later clears bit 16.
            clearStatusBits(100);
        }
        catch (Throwable t)
        {
            Log.e("CameraHolder", "takePicture failed with ex! \n" + t.toString());
        }
    }

    final synchronized void releaseCamera()
    {
        // With no device, only the ids and status are reset, so calling this repeatedly is
        // harmless.
        if (this.mCameraDevice == null)
        {
            this.mCameraId = -1;
            this.mCameraMode = -1;
            clearStatusBits(127);
            return;
        }
        long now = System.currentTimeMillis();
        // Message 1 is also what openCamera removes, so reopening the camera cancels a postponed
        // release.
        if (now < this.mReleaseStartTime)
        {
            Log.d("CameraHolder", "releaseCamera " + " sendEmptyMessageDelayed RELEASE_CAMERA");
            this.mHandler.sendEmptyMessageDelayed(1, this.mReleaseStartTime - now);
            return;
        }
        this.releasing = true;
        this.mCameraDevice.release();
        this.mCameraDevice = null;
        this.mCameraId = -1;
        this.mCameraMode = -1;
        clearStatusBits(127);
        this.releasing = false;
    }

    /**
     * Does nothing when no recorder exists. Otherwise it relocks the camera, resumes preview, and
     * posts message 115 to the attached handler.
     */
    final void releaseMediaRecorder()
    {
        Log.v("CameraHolder", "Releasing media recorder.");
        if (this.mMediaRecorder != null)
        {
            this.mMediaRecorder.reset();
            this.mMediaRecorder.release();
            this.mMediaRecorder = null;
            lock();
            // Assumes the attached context was a CameraActivity, and that setPreviewDisplay has
            // stored a surface holder.
            CameraActivity activity = (CameraActivity)this.mActivity;
            // Preview restarts only if the recorder used the activity's current surface and the
            // activity is not paused.
            if ((this.mSurfaceHolder.equals(activity.mSurfaceHolder)) && (!activity.mPaused))
                startPreview();
            postMessage(115, 0, 0, null);
        }
        Log.v("CameraHolder", "Releasing media recorder. End");
    }

    /**
     * Expects initializeRecorder to have prepared the recorder. If start fails, the recorder is
     * released, which relocks the camera.
     */
    final void startRecording()
    {
        if (this.mMediaRecorder != null) {
            try {
                this.mMediaRecorder.setOnErrorListener(this.mRecorderErrorListener);
                this.mMediaRecorder.setOnInfoListener(this.mRecorderInfoListener);
                this.mMediaRecorder.start();
            } catch (RuntimeException e) {
                Log.e("CameraHolder", "Could not start media recorder. ", e);
                releaseMediaRecorder();
                return;
            }
            // Bit 1 is restored only on SDK 14 and above, where the recorder's start locks the
            // camera again; on older levels it stays clear after initializeRecorder's unlock.
            if (Compatible.isSdkAtLeast14())
                setStatus(1);
        }
    }

    /**
     * The recorder is not released here, so isRecording stays true until releaseMediaRecorder is
     * called.
     */
    final void stopRecording()
    {
        if (this.mMediaRecorder != null) {
            Log.v("CameraHolder", "Stop media recorder");
            try {
                // Listeners are removed before stop, so no error or info callback fires during or
                // after stopping.
                this.mMediaRecorder.setOnErrorListener(null);
                this.mMediaRecorder.setOnInfoListener(null);
                this.mMediaRecorder.stop();
            } catch (RuntimeException re) {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded;
                // the failure is only logged.
                Log.e("CameraHolder", "stop fail: " + re.getMessage());
                re.printStackTrace();
            }
            Log.v("CameraHolder", "Stop media recorder. End");
        }
    }

    /**
     * Takes the camera back from the recorder. It needs only bit 2, since bit 1 is normally clear
     * after unlock. On failure bit 1 stays cleared, so locked-only operations keep refusing.
     */
    final synchronized void lock()
    {
        try
        {
            Log.d("CameraHolder", "lock " + " , mCurrentStatus = " + this.mCurrentStatus);
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(2))
            {
                return;
            }
            Log.d("CameraHolder", "lock doing");
            this.mCameraDevice.lock();
            // reconnect re-establishes this process's connection to the camera service after the
            // recorder used it.
            this.mCameraDevice.reconnect();
            setStatus(1);
        }
        catch (Throwable t)
        {
            Log.e("CameraHolder", "lock failed with ex! \n" + t.toString());
            clearStatusBits(1);
        }
    }

    final synchronized void stopPreview(boolean force)
    {
        try
        {
            Log.d("CameraHolder", "stopPreview " + " , mCurrentStatus = " + this.mCurrentStatus);
            // A forced stop needs bit 4 (preview running) besides open and locked; a normal stop
            // needs only bits 1 and 2.
            int required = force ? 7 : 3;
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(required))
            {
                return;
            }
            if (!isStatusClear(24))
            {
                return;
            }
            Log.d("CameraHolder", "stopPreview doing");
            // Frame and zoom callbacks are removed before stopping so none arrive after the
            // preview is gone.
            this.mCameraDevice.setPreviewCallback(null);
            this.mCameraDevice.setZoomChangeListener(null);
            this.mCameraDevice.stopPreview();
            // Clears bits 4, 32 and 64, the same set takePicture clears.
            clearStatusBits(100);
        }
        catch (Throwable t)
        {
            Log.e("CameraHolder", "stopPreview failed with ex! \n" + t.toString());
        }
    }

    /**
     * Needs the camera open and locked. A null holder detaches the surface and leaves bit 32 as it
     * was.
     */
    final synchronized void setPreviewDisplay(SurfaceHolder surfaceHolder) {
        try {
            Log.d("CameraHolder", "setPreviewDisplay with holder = "
                    + (surfaceHolder != null ? surfaceHolder.toString() : "null")
                    + ", mCurrentStatus = "
                    + this.mCurrentStatus);
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(3)) {
                return;
            }
            Log.d("CameraHolder", "setPreviewDisplay doing");
            if (surfaceHolder != null) {
                // 设置预览旋转角度
                int orientation = CameraUtil.getDisplayOrientation(this.mActivity, this.mCameraId);
                // The rotation is set before the surface is attached, computed from the activity's
                // display rotation and the current camera id.
                this.mCameraDevice.setDisplayOrientation(orientation);
            }
            this.mCameraDevice.setPreviewDisplay(surfaceHolder);

            // 为预览显示控件赋值
            this.mSurfaceHolder = surfaceHolder;
            if (surfaceHolder != null)
                setStatus(32);
        } catch (Throwable t) {
            Log.e("CameraHolder",
                    "setPreviewDisplay failed with ex! \n"
                            + t.toString());
        }
    }

    final void setStatus(int bits)
    {
        synchronized (this.mStatusLock)
        {
            // Adds the masked bits. Example: status 3 with bits 4 gives 3 | 4 = 7.
            this.mCurrentStatus = (bits & 0x7F | this.mCurrentStatus);
            this.mStatusLock.notifyAll();
        }
    }

    /**
     * Needs bits 1 and 2 and no focus or capture in progress. Any exception is logged and
     * swallowed.
     */
    final synchronized void startPreview()
    {
        try
        {
            Log.d("CameraHolder", "startPreview " + " , mCurrentStatus = " + this.mCurrentStatus);
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(3))
                return;
            if (!isStatusClear(24))
                return;
            Log.d("CameraHolder", "startPreview doing");
            this.mCameraDevice.startPreview();
            this.mCameraDevice.setZoomChangeListener(this.mZoomListener);
            // The buffer is sized after preview starts so it matches the preview size and format
            // now in effect.
            allocatePreviewBuffer();
            this.mCameraDevice.setPreviewCallbackWithBuffer(this.mPreviewCallback);
            // Only this one buffer is queued; frames are delivered to the callback only while a
            // buffer is queued with the camera.
            this.mCameraDevice.addCallbackBuffer(this.mCallbackBuffer);
            setStatus(4);
            // 80 is bits 16 and 64, so a capture ends when preview restarts after takePicture.
            clearStatusBits(80);
        }
        catch (Throwable t)
        {
            Log.e("CameraHolder", "startPreview failed with ex! \n" + t.toString());
            t.printStackTrace();
        }
    }

    /**
     * Needs bits 1 and 2; clearing bit 1 afterwards makes preview, focus and capture calls refuse
     * until lock runs.
     */
    final synchronized void unlock()
    {
        try
        {
            Log.d("CameraHolder", "unlock " + " , mCurrentStatus = " + this.mCurrentStatus);
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(3))
            {
                return;
            }
            Log.d("CameraHolder", "unlock doing");
            this.mCameraDevice.unlock();
            clearStatusBits(1);
        }
        catch (Throwable t)
        {
            Log.e("CameraHolder", "unlock failed with ex! \n" + t.toString());
        }
    }

    /**
     * True only if every requested bit is set. Example: status 3 asked for 7 gives 3 & 7 = 3, not
     * 7, so false.
     */
    public boolean isStatusSet(int bits)
    {
        int mask = bits & 0x7F;
        synchronized (this.mStatusLock)
        {
            return (this.mCurrentStatus & mask) == mask;
        }
    }

    /**
     * True only if none of the requested bits is set. Example: status 7 asked for 24 gives 0, so
     * true.
     */
    public boolean isStatusClear(int bits)
    {
        int mask = bits & 0x7F;
        synchronized (this.mStatusLock)
        {
            return (mask & this.mCurrentStatus) == 0;
        }
    }

    /**
     * A new handler or activity replaces the old listener after telling it false. The current
     * listener is then always told true, and bit 4 is cleared.
     */
    public synchronized void attach(Context context, Handler handler, StateListener listener)
    {
        if ((this.mEventHandler != handler) || (this.mActivity != context))
        {
            this.mEventHandler = handler;
            // A non-Activity context leaves mActivity unchanged, so later calls with that context
            // take the replacement branch again.
            if ((context instanceof Activity))
                this.mActivity = ((Activity)context);
            if (this.mListener != null)
                this.mListener.onStateChanged(false);
            this.mListener = listener;
        }
        else
        {
            this.mListener = listener;
        }
        if (this.mListener != null)
            this.mListener.onStateChanged(true);
        clearStatusBits(4);
    }
    
    public Camera.Parameters getCachedParameters() {
        return this.mParameters;
    }
    
    public boolean isBusy()
    {
        // Pending messages 105, 102, 151 or 153 on the internal handler count as busy, as does a
        // release in progress.
        boolean pending = (this.mHandler != null) && ((this.mHandler.hasMessages(105)) || (this.mHandler.hasMessages(102)) || (this.mHandler.hasMessages(151)) || (this.mHandler.hasMessages(153))); 
        return (this.releasing) || (pending);
    }

    public CameraInfo[] getCameraInfos()
    {
        synchronized (this)
        {
            return this.mInfo;
        }
    }

    /**
     * The override is stored even when the orientation is negative. A negative value makes the
     * next enumerateCameras use the hardware-reported orientation again.
     */
    void setCameraOrientation(int cameraId, int orientation)
    {
        synchronized (this)
        {
            if ((this.mInfo != null) && (cameraId >= 0) && (cameraId < this.mNumberOfCameras) && (orientation >= 0))
                this.mInfo[cameraId].orientation = orientation;
            initCameraOrientations();
            this.mCameraOrientations[cameraId] = orientation;
        }
    }

    /**
     * Opens or reconnects the device, refreshes camera info and marks the camera open and locked
     * (bits 1 and 2). A hardware failure is not thrown; it is reported as message 130 with arg1 1
     * to the attached handler.
     */
    public synchronized void openCamera(int cameraId, int cameraMode)
    {
        try {
        	 Log.d("CameraHolder", "openCamera with cameraId = " + cameraId
                     + " mode = " + cameraMode + ", mCurrentStatus = "
                     + this.mCurrentStatus);
			 openCameraDevice(cameraId, cameraMode);
        	 enumerateCameras();
        	 this.mCameraDevice.setErrorCallback(this.mErrorCallback);
        	 setStatus(3);
        	 Log.d("CameraHolder", "openCamera end with mCurrentStatus = " + this.mCurrentStatus);
        	 this.mHandler.removeMessages(1);
		} catch (CameraHardwareException e) {
			Log.e("CameraHolder", "openCamera failed with CameraHardwareException!\n");
            postMessage(130, 1, 0, null);
		}
       
    }
    
    public synchronized Camera openCameraDevice(int cameraId, int cameraMode)
            throws CameraHardwareException {
        // An id past the last camera falls back to camera 0.
        if (cameraId > mNumberOfCameras - 1) {
            cameraId = 0;
        }

        // Release the old camera first when both the camera id and the
        // mode change.
        if (mCameraDevice != null && mCameraId != cameraId
                && mCameraMode != cameraMode) {
            mCameraDevice.release();
            mCameraDevice = null;
            clearStatusBits(127);
            mCameraId = -1;
            mCameraMode = -1;
        }

        if (mCameraDevice == null) {
            try {
                Log.v("CameraHolder", "open camera " + cameraId);
                // Devices flagged sp6810a, or cases where enumeration failed, use Camera.open(),
                // which ignores the requested id.
                if (useCameraId && (!Compatible.getInstance().sp6810a)) {
                    mCameraDevice = Camera.open(cameraId);
                } else {
                    mCameraDevice = Camera.open();
                }
                mCameraId = cameraId;
                mCameraMode = cameraMode;
            } catch (RuntimeException e) {
                String message = "fail to connect Camera";
                Log.e("CameraHolder", message, e);
                throw new CameraHardwareException(e);
            }

            if (mCameraDevice == null) {
                String message = "open: mCameraDevice is null";
                Log.w("CameraHolder", message);
                throw new CameraHardwareException(new NullPointerException());
            }

            // The cached parameters come from the freshly opened device, with the device-specific
            // defaults and scene-mode adjustments applied.
            mParameters = mCameraDevice.getParameters();
            applyDefaultParameters(mParameters);
            Compatible.getInstance().updateSceneMode(mCameraId, mParameters);

            if (mParameters == null) {
                String message = "open: mParameters is null";
                Log.w("CameraHolder", message);
            }
            if (mParameters != null && mParameters.getPictureSize() != null) {
                Log.d("CameraHolder",
                        "the parameter of camera " + cameraId + " : "
                                + mParameters.flatten());
            }
        } else {
            try {
                // An already-held device is reused; reconnect restores the connection after it was
                // unlocked for a recorder.
                mCameraDevice.reconnect();
            } catch (IOException e) {
                String message = "reconnect failed.";
                Log.e("CameraHolder", message);
                throw new CameraHardwareException(e);
            }
        }

        // Clears any pending release deadline, so the next releaseCamera acts at once.
        mReleaseStartTime = 0L;
        return mCameraDevice;
    }
    
    public Handler getHandler()
    {
        return this.mHandler;
    }

    public int getNumberOfCameras()
    {
        return this.mNumberOfCameras;
    }

    /**
     * Returns fresh parameters from the device, with defaults applied, or null when no camera is
     * open and locked.
     */
    public synchronized Camera.Parameters getParameters() {
        Camera.Parameters parameters = null;
        if ((this.mCameraDevice != null) && (isStatusSet(3))) {
            parameters = mCameraDevice.getParameters();
            applyDefaultParameters(parameters);
        }
        return parameters;
    }

    /**
     * Stops the preview without the status checks stopPreview uses, then releases the device.
     * releasing stays true throughout so isBusy reports busy.
     */
    public synchronized void release()
    {
        Log.d("CameraHolder", "release " + " ");
        this.releasing = true;
        if (this.mCameraDevice != null)
        {
            this.mCameraDevice.setPreviewCallback(null);
            this.mCameraDevice.setZoomChangeListener(null);
            this.mCameraDevice.stopPreview();
            clearStatusBits(100);
        }
        releaseCamera();
        this.releasing = false;
    }

    /**
     * Applied only while the camera is open and locked with no focus or capture in progress;
     * otherwise the call is silently ignored.
     */
    public synchronized void setParameters(Camera.Parameters parameters)
    {
        if ((this.mCameraDevice != null) && (isStatusSet(3)) && (isStatusClear(24)))
        {
            if ((Compatible.getInstance().isMotorola) && ((Build.MODEL.contains("525")) || (Build.MODEL.contains("526"))))
                this.mCameraDevice.cancelAutoFocus();
            if (Compatible.getInstance().gtI9000)
            {
                String range = parameters.get("preview-fps-range");
                // On devices flagged gtI9000, a frame-rate range starting at 4000 is raised.
                // Example: "4000,30000" becomes "7000,30000", and the same replacement is made in
                // the list of supported ranges.
                if ((range != null) && (range.startsWith("4000")))
                {
                    range = range.replace("4000,", "7000,");
                    parameters.set("preview-fps-range", range);
                    range = parameters.get("preview-fps-range-values");
                    if (range != null)
                    {
                        range = range.replace("4000,", "7000,");
                        parameters.set("preview-fps-range-values", range);
                    }
                }
            }
            this.mCameraDevice.setParameters(parameters);
            // The cache is re-read from the device so it holds the values the driver actually
            // accepted.
            this.mParameters = this.mCameraDevice.getParameters();
        }
    }

    /**
     * True from the moment initializeRecorder creates the recorder until releaseMediaRecorder,
     * including before start and after stop.
     */
    public boolean isRecording()
    {
        return this.mMediaRecorder != null;
    }
}
