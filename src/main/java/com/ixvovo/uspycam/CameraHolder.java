package com.ixvovo.uspycam;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ixvovo.uspycam.util.Compatible;
import com.ixvovo.uspycam.util.CameraSettings;
import com.ixvovo.uspycam.util.CameraUtil;

import java.io.IOException;

public class CameraHolder
{
    private static CameraHolder sInstance;
    Camera mCameraDevice;
    MediaRecorder mMediaRecorder;
    private int mCameraId = -1;
    private int mCameraMode = -1;
    private int mNumberOfCameras;
    private CameraInfo[] mInfo;
    int[] mCameraOrientations;
    private Camera.Parameters mParameters;
    byte[] mCallbackBuffer = null;
    public boolean useCameraId = false;
    public boolean orientationHintSupported = true;
    private Handler mEventHandler;
    private Activity mActivity;
    private StateListener mListener = null; 
    private final Handler mHandler;
    public volatile int mCurrentStatus = 0;
    private final Object mStatusLock = new Object();
    SurfaceHolder mSurfaceHolder;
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
    
    volatile boolean releasing = false;
    // The camera is not released before this time; a release request earlier is postponed.
    private long mReleaseStartTime = 0L;

    private CameraHolder()
    {
        HandlerThread localHandlerThread = new HandlerThread("CameraHolder");
        localHandlerThread.start();
        mHandler = new CameraHandler(this, localHandlerThread.getLooper());
        enumerateCameras();
        clearStatusBits(127);
    }

    final void clearStatusBits(int paramInt)
    {
        synchronized (mStatusLock)
        {
            mCurrentStatus &= (0xFF7F & (paramInt & 0x7F) ^ 0xFFFFFFFF);
            mStatusLock.notifyAll();
            return;
        }
    }

    final void initializeRecorder(RecordingSession paramRecordingSession)
    {
        Log.v("CameraHolder", "initializeRecorder");
        unlock();
        if ((this.mMediaRecorder != null) || (paramRecordingSession == null))
            return;
        if (!isStatusSet(2))
            return;
        if (this.mCameraDevice == null)
            return;
        if (this.mMediaRecorder == null)
        {
            this.mMediaRecorder = new MediaRecorder();
            try {
                this.mMediaRecorder.setCamera(this.mCameraDevice);
                this.mMediaRecorder.setVideoSource(1);
                if (paramRecordingSession.recordAudio)
                    this.mMediaRecorder.setAudioSource(1);
                this.mMediaRecorder.setOutputFormat(paramRecordingSession.profile.fileFormat);
                this.mMediaRecorder.setVideoFrameRate(paramRecordingSession.profile.videoFrameRate);
                this.mMediaRecorder.setVideoSize(paramRecordingSession.profile.videoFrameWidth, paramRecordingSession.profile.videoFrameHeight);
                this.mMediaRecorder.setVideoEncodingBitRate(paramRecordingSession.profile.videoBitRate);
                if (paramRecordingSession.recordAudio)
                {
                    this.mMediaRecorder.setAudioEncodingBitRate(paramRecordingSession.profile.audioBitRate);
                    this.mMediaRecorder.setAudioChannels(paramRecordingSession.profile.audioChannels);
                    this.mMediaRecorder.setAudioSamplingRate(paramRecordingSession.profile.audioSampleRate);
                }
                this.mMediaRecorder.setVideoEncoder(paramRecordingSession.profile.videoCodec);
                if (paramRecordingSession.recordAudio)
                    this.mMediaRecorder.setAudioEncoder(paramRecordingSession.profile.audioCodec);
                this.mMediaRecorder.setMaxDuration(paramRecordingSession.maxDuration);
                this.mMediaRecorder.setOutputFile(paramRecordingSession.outputFile);
                this.mMediaRecorder.setPreviewDisplay(paramRecordingSession.previewSurface);
            } catch (RuntimeException localRuntimeException) {
                releaseMediaRecorder();
                throw localRuntimeException;
            }
            try {
                this.mMediaRecorder.setMaxFileSize(paramRecordingSession.maxFileSize);
            } catch (RuntimeException localIOException2) {}

            if (CameraSettings.supportsOrientationHint()) {
                try {
                    this.mMediaRecorder.setOrientationHint(paramRecordingSession.orientationHint);
                }
                catch (Exception localIOException1) {
                    Log.e("CameraHolder", "failed to setOrientationHint!");
                    this.orientationHintSupported = false;
                }
            }
            try
            {
                this.mMediaRecorder.prepare();
            }
            catch (IOException localIOException3) {
                Log.e("CameraHolder", "prepare failed for " + paramRecordingSession.outputFile);
                releaseMediaRecorder();
                throw new RuntimeException(localIOException3);
            }
        }
    }

    final void postMessage(int paramInt1, int paramInt2, int paramInt3, Object paramObject)
    {
        if (this.mEventHandler == null)
            return;
        Message localMessage = this.mEventHandler.obtainMessage(paramInt1, paramInt2, paramInt3, paramObject);
        this.mEventHandler.sendMessage(localMessage);
    }

    public static synchronized CameraHolder getInstance()
    {
        if (sInstance == null)
            sInstance = new CameraHolder();
        return sInstance;
    }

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
            clearStatusBits(8);
            return;
        }
        catch (Throwable localThrowable)
        {
            Log.e("CameraHolder", "cancelAutoFocus failed with ex! \n" + localThrowable.toString());
        }
    }

    private void applyDefaultParameters(Camera.Parameters paramParameters) {
        if (!Compatible.getInstance().isMeizuMx)
            return;
        if (this.mCameraId != 0)
            return;
        paramParameters.set("flash-mode-values", "off,auto,on,torch");
        paramParameters.set("focus-mode-values", "auto");
        paramParameters.set("focus-mode", "auto");
    }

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
            this.mNumberOfCameras = 1;
            try
            {
                this.mNumberOfCameras = Camera.getNumberOfCameras();
                initCameraOrientations();
                this.mInfo = new CameraInfo[this.mNumberOfCameras];
                Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
                for (int i = 0; i < this.mNumberOfCameras; i++)
                {
                    this.mInfo[i] = new CameraInfo(this);
                    Camera.getCameraInfo(i, localCameraInfo);
                    this.mInfo[i].facing = localCameraInfo.facing;
                    Log.d("CameraHolder", "camera id = " + i
                            + ", facing = " + localCameraInfo.facing
                            + ", orientation = " + localCameraInfo.orientation);
                    if (this.mCameraOrientations[i] < 0)
                    {
                        this.mInfo[i].orientation = localCameraInfo.orientation;
                        if (localCameraInfo.facing == 1) {
                            if ((Compatible.getInstance().isHtc)
                                    || (Compatible.getInstance().alcatelOneTouch995))
                                this.mInfo[i].orientation = 270;
                        } else if ((localCameraInfo.facing == 0)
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
            catch (Throwable localThrowable)
            {
                localThrowable.printStackTrace();
            }
            if (!this.useCameraId) {
                this.mNumberOfCameras = 1;
                initCameraOrientations();
                this.mInfo = new CameraInfo[1];
                this.mInfo[0] = new CameraInfo(this);
                this.mInfo[0].facing = 0;
                if (this.mCameraOrientations[0] < 0)
                    this.mInfo[0].orientation = 90;
                else
                    this.mInfo[0].orientation = this.mCameraOrientations[0];
            }
            if (Compatible.getInstance().htcHd2) {
                this.mNumberOfCameras = 1;
            }
            return;
        }
    }

    private void allocatePreviewBuffer() {
        Camera.Parameters localParameters = this.mCameraDevice.getParameters();
        Camera.Size localSize = localParameters.getPreviewSize();
        int i = 384000;
        if (localSize != null) {
            i = localSize.width * localSize.height;
            Log.d("CameraHolder", "preview size is : " + localSize.width + "X" + localSize.height);
        }
        int j = ImageFormat.getBitsPerPixel(localParameters.getPreviewFormat());
        if (j < 0)
            j = 12;
        int k = i * j / 8;
        this.mCallbackBuffer = new byte[k];
        Log.d("CameraHolder", "new callback Buffer " + k + " bytes.");
    }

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
            this.mHandler.removeMessages(109);
            this.mAutoFocusStartTime = System.currentTimeMillis();
            this.mCameraDevice.autoFocus(this.mAutoFocusCallback);
            setStatus(8);
            return;
        }
        catch (Throwable localThrowable)
        {
            Log.e("CameraHolder", "autoFocus failed with ex! \n" + localThrowable.toString());
        }
    }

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
            this.mCameraDevice.setPreviewCallback(null);
            this.mCameraDevice.takePicture(null, this.mRawCallback, this.mPostviewCallback, this.mJpegCallback);
            setStatus(16);
            clearStatusBits(100);
            return;
        }
        catch (Throwable localThrowable)
        {
            Log.e("CameraHolder", "takePicture failed with ex! \n" + localThrowable.toString());
        }
    }

    final synchronized void releaseCamera()
    {
        if (this.mCameraDevice == null)
        {
            this.mCameraId = -1;
            this.mCameraMode = -1;
            clearStatusBits(127);
            return;
        }
        long l1 = System.currentTimeMillis();
        if (l1 < this.mReleaseStartTime)
        {
            Log.d("CameraHolder", "releaseCamera " + " sendEmptyMessageDelayed RELEASE_CAMERA");
            this.mHandler.sendEmptyMessageDelayed(1, this.mReleaseStartTime - l1);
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

    final void releaseMediaRecorder()
    {
        Log.v("CameraHolder", "Releasing media recorder.");
        if (this.mMediaRecorder != null)
        {
            this.mMediaRecorder.reset();
            this.mMediaRecorder.release();
            this.mMediaRecorder = null;
            lock();
            CameraActivity localCameraActivity = (CameraActivity)this.mActivity;
            if ((this.mSurfaceHolder.equals(localCameraActivity.mSurfaceHolder)) && (!localCameraActivity.mPaused))
                startPreview();
            postMessage(115, 0, 0, null);
        }
        Log.v("CameraHolder", "Releasing media recorder. End");
    }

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
            if (Compatible.isSdkAtLeast14())
                setStatus(1);
        }
    }

    final void stopRecording()
    {
        if (this.mMediaRecorder != null) {
            Log.v("CameraHolder", "Stop media recorder");
            try {
                this.mMediaRecorder.setOnErrorListener(null);
                this.mMediaRecorder.setOnInfoListener(null);
                this.mMediaRecorder.stop();
            } catch (RuntimeException re) {
                Log.e("CameraHolder", "stop fail: " + re.getMessage());
                re.printStackTrace();
            }
            Log.v("CameraHolder", "Stop media recorder. End");
        }
    }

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
            this.mCameraDevice.reconnect();
            setStatus(1);
            return;
        }
        catch (Throwable localThrowable)
        {
            Log.e("CameraHolder", "lock failed with ex! \n" + localThrowable.toString());
            clearStatusBits(1);
        }
    }

    final synchronized void stopPreview(boolean force)
    {
        try
        {
            Log.d("CameraHolder", "stopPreview " + " , mCurrentStatus = " + this.mCurrentStatus);
            int k = force ? 7 : 3;
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(k))
            {
                return;
            }
            if (!isStatusClear(24))
            {
                return;
            }
            Log.d("CameraHolder", "stopPreview doing");
            this.mCameraDevice.setPreviewCallback(null);
            this.mCameraDevice.setZoomChangeListener(null);
            this.mCameraDevice.stopPreview();
            clearStatusBits(100);
            return;
        }
        catch (Throwable localThrowable)
        {
            Log.e("CameraHolder", "stopPreview failed with ex! \n" + localThrowable.toString());
        }
    }

    final synchronized void setPreviewDisplay(SurfaceHolder paramSurfaceHolder) {
        try {
            Log.d("CameraHolder", "setPreviewDisplay with holder = "
                    + (paramSurfaceHolder != null ? paramSurfaceHolder.toString() : "null")
                    + ", mCurrentStatus = "
                    + this.mCurrentStatus);
            if (this.mCameraDevice == null)
                return;
            if (!isStatusSet(3)) {
                return;
            }
            Log.d("CameraHolder", "setPreviewDisplay doing");
            if (paramSurfaceHolder != null) {
                // 设置预览旋转角度
                int i = CameraUtil.getDisplayOrientation(this.mActivity, this.mCameraId);
                this.mCameraDevice.setDisplayOrientation(i);
            }
            this.mCameraDevice.setPreviewDisplay(paramSurfaceHolder);

            // 为预览显示控件赋值
            this.mSurfaceHolder = paramSurfaceHolder;
            if (paramSurfaceHolder != null)
                setStatus(32);
            return;
        } catch (Throwable localThrowable) {
            Log.e("CameraHolder",
                    "setPreviewDisplay failed with ex! \n"
                            + localThrowable.toString());
        }
    }

    final void setStatus(int paramInt)
    {
        synchronized (this.mStatusLock)
        {
            this.mCurrentStatus = (paramInt & 0x7F | this.mCurrentStatus);
            this.mStatusLock.notifyAll();
            return;
        }
    }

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
            allocatePreviewBuffer();
            this.mCameraDevice.setPreviewCallbackWithBuffer(this.mPreviewCallback);
            this.mCameraDevice.addCallbackBuffer(this.mCallbackBuffer);
            setStatus(4);
            clearStatusBits(80);
            return;
        }
        catch (Throwable localThrowable)
        {
            Log.e("CameraHolder", "startPreview failed with ex! \n" + localThrowable.toString());
            localThrowable.printStackTrace();
        }
    }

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
            return;
        }
        catch (Throwable localThrowable)
        {
            Log.e("CameraHolder", "unlock failed with ex! \n" + localThrowable.toString());
        }
    }

    public boolean isStatusSet(int paramInt)
    {
        int i = paramInt & 0x7F;
        synchronized (this.mStatusLock)
        {
            boolean bool = (this.mCurrentStatus & i) == i;
            return bool;
        }
    }

    public boolean isStatusClear(int paramInt)
    {
        int i = paramInt & 0x7F;
        synchronized (this.mStatusLock)
        {
            boolean bool = (i & this.mCurrentStatus) == 0;
            return bool;
        }
    }

    public synchronized void attach(Context paramContext, Handler paramHandler, StateListener paramStateListener)
    {
        if ((this.mEventHandler != paramHandler) || (this.mActivity != paramContext))
        {
            this.mEventHandler = paramHandler;
            if ((paramContext instanceof Activity))
                this.mActivity = ((Activity)paramContext);
            if (this.mListener != null)
                this.mListener.onStateChanged(false);
            this.mListener = paramStateListener;
        }
        else
        {
            this.mListener = paramStateListener;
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
        boolean bool = (this.mHandler != null) && ((this.mHandler.hasMessages(105)) || (this.mHandler.hasMessages(102)) || (this.mHandler.hasMessages(151)) || (this.mHandler.hasMessages(153))); 
        return (this.releasing) || (bool);
    }

    public CameraInfo[] getCameraInfos()
    {
        synchronized (this)
        {
            return this.mInfo;
        }
    }

    void setCameraOrientation(int paramInt1, int paramInt2)
    {
        synchronized (this)
        {
            if ((this.mInfo != null) && (paramInt1 >= 0) && (paramInt1 < this.mNumberOfCameras) && (paramInt2 >= 0))
                this.mInfo[paramInt1].orientation = paramInt2;
            initCameraOrientations();
            this.mCameraOrientations[paramInt1] = paramInt2;
            return;
        }
    }

    public synchronized void openCamera(int paramInt1, int paramInt2)
    {
        try {
        	 Log.d("CameraHolder", "openCamera with cameraId = " + paramInt1
                     + " mode = " + paramInt2 + ", mCurrentStatus = "
                     + this.mCurrentStatus);
			 openCameraDevice(paramInt1, paramInt2);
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
                mCameraDevice.reconnect();
            } catch (IOException e) {
                String message = "reconnect failed.";
                Log.e("CameraHolder", message);
                throw new CameraHardwareException(e);
            }
        }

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

    public synchronized Camera.Parameters getParameters() {
        Camera.Parameters parameters = null;
        if ((this.mCameraDevice != null) && (isStatusSet(3))) {
            parameters = mCameraDevice.getParameters();
            applyDefaultParameters(parameters);
        }
        return parameters;
    }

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

    public synchronized void setParameters(Camera.Parameters paramParameters)
    {
        if ((this.mCameraDevice != null) && (isStatusSet(3)) && (isStatusClear(24)))
        {
            if ((Compatible.getInstance().isMotorola) && ((Build.MODEL.contains("525")) || (Build.MODEL.contains("526"))))
                this.mCameraDevice.cancelAutoFocus();
            if (Compatible.getInstance().gtI9000)
            {
                String str = paramParameters.get("preview-fps-range");
                if ((str != null) && (str.startsWith("4000")))
                {
                    str = str.replace("4000,", "7000,");
                    paramParameters.set("preview-fps-range", str);
                    str = paramParameters.get("preview-fps-range-values");
                    if (str != null)
                    {
                        str = str.replace("4000,", "7000,");
                        paramParameters.set("preview-fps-range-values", str);
                    }
                }
            }
            this.mCameraDevice.setParameters(paramParameters);
            this.mParameters = this.mCameraDevice.getParameters();
        }
    }

    public boolean isRecording()
    {
        return this.mMediaRecorder != null;
    }
}
