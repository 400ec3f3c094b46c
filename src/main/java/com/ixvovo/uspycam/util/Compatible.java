/*
 * Builds the camera recording settings for the running device once, through a lazily created
 * singleton. The constructor reads a system property and Build fields and folds known alias model
 * names into one canonical name. It then calls the matching initParam_ method by reflection, which
 * sets public flags, fills modelParams with the video sizes offered per camera and may seed the
 * per-camera profile cache with hand-built CamcorderProfile objects. getClosestProfile and
 * getBestProfile read that cache, fill an empty camera slot from the platform's CamcorderProfile
 * table, and return copies rather than cached objects. updateSceneMode records a scene-mode choice
 * per camera, and getSceneMode reads it back.
 */
package com.ixvovo.uspycam.util;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class Compatible {
	private final String TAG = "Compatible";

	/**
	 * Public per-device flags that callers read; the constructor and the initParam_ method it
	 * selects set them, and each one starts false.
	 */
	public boolean forceSound = false;
	public boolean preferSmallPreview = false;
	public boolean needsSceneModeFix = false;
	public boolean isLenovo3GW = false;
	public boolean lenovoAudioQuirk = false;
	public boolean noPreviewCallback = false;
	public boolean fixedFrameRate = false;
	public boolean sensationZ710e = false;
	public boolean glacierMiui = false;
	public boolean htcS710d = false;
	public boolean htcHd2 = false;
	public boolean desireHd = false;
	public boolean desireSNoMiui = false;
	public boolean htcOneX = false;
	public boolean gtI9100Family = false;
	public boolean x10i = false;
	public boolean droidX = false;
	public boolean u8800 = false;
	public boolean sensationXlBeats = false;
	public boolean xt910 = false;
	public boolean me525 = false;
	public boolean mb525 = false;
	public boolean xt928 = false;
	public boolean isHtc = false;
	public boolean isMotorola = false;
	public boolean isSamsung = false;
	public boolean isM9 = false;
	public boolean isMeizuMx = false;
	public boolean isM9OrMeizu = false;
	public boolean galaxyNexus = false;
	public boolean googleNexusS = false;
	public boolean gtI9000 = false;
	public boolean sp6810a = false;
	public boolean gtP1000 = false;
	public boolean gtI9008l = false;
	public boolean lt18i = false;
	public boolean miOnePlus = false;
	public boolean lgP970 = false;
	public boolean device7260 = false;
	public boolean alcatelOneTouch995 = false;
	public boolean iltMx100 = false;
	public boolean lt28i = false;
	public boolean lt28iApi14 = false;
	public boolean lt26i = false;
	public boolean lt26iApi14 = false;
	public boolean im760s = false;
	public boolean x905 = false;
	public boolean is11s = false;
	public boolean is12s = false;
	public boolean is11sApi14 = false;
	public boolean doovD3 = false;
	public boolean zp200Api14 = false;
	public boolean msm7627a = false;
	public boolean specialCodecModel = false;
	public boolean useDefaultProfiles = true;
	public boolean htcGlacierNoMiui = false;
	/**
	 * Together with stereoAudio and devicePlatform, these feed buildCustomProfile's audio,
	 * frame-rate and codec choices, so an initParam_ method must set them before its first
	 * buildCustomProfile call.
	 */
	private boolean hasQualcommProfiles = false;
	private boolean stereoAudio = false;
	private DevicePlatform devicePlatform = DevicePlatform.Unknown;
	/**
	 * Alias groups for resolveModel: a match on any entry, ignoring case, resolves to the group's
	 * first entry, so every alias reaches one initParam_ method.
	 */
	private final String[] legacySamsungModels = { "GT-I9000", "SGH-T959",
			"SGH-T959V", "SGH-I897", "SPH-D700", "SCH-I500", "SCH-I400",
			"SGH-I896", "GT-I9000M", "SGH-T959P", "SGH-T959D", "GT-I9000T",
			"GT-I9000B", "SHW-M110S", "SHW-M130L", "SHW-M130K", "SCH-I909",
			"GT-I9008L", "GT-I9088", "SC-02B", "GT-9003", "GT-9000", "GT-I9001" };
	private final String[] midSamsungModels = { "GT-I9100", "GT-I9100G",
			"GT-I9100T", "SPH-D710", "SGH-T989", "SGH-I777", "SGH-I727",
			"SGH-I927", "SC-02C", "SHW-M250S", "SHW-M250K", "SHW-M250L",
			"SGH-i727R", "GT-I9100M", "SGH-T989D" };
	private final String[] lateSamsungModels = { "GT-I9103", "SGH-T679",
			"GT-I8150" };
	private final String[] nexusModels = { "Google Nexus S", "Nexus S",
			"GT-I9023", "GT-I9020", "GT-I9020T", "GT-I9020A", "SPH-D720" };
	/**
	 * Chosen scene mode per camera id 0 to 3, created on the first updateSceneMode call; a null
	 * slot means none was recorded yet.
	 */
	private String[] sceneModes;
	/**
	 * Two TreeMaps of ProfileKey to CamcorderProfile, at index 0 and index 1 for camera ids 0 and
	 * 1; an empty map is filled from the platform on first lookup.
	 */
	private ArrayList profileCache;
	/**
	 * Stays null when no initParam_ method matched, when the matched one threw, or when it does
	 * not create one.
	 */
	ModelParams modelParams;
	/**
	 * Model name after resolveModel, used both for the reflective method name and by
	 * needsSamsungWorkaround.
	 */
	String deviceModel;

	public static boolean isSdkAtLeast14() {
		return android.os.Build.VERSION.SDK_INT >= 14;
	}

	/**
	 * True only for API levels 11, 12 and 13.
	 */
	public static boolean isSdkApi11To13() {
		return Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 14;
	}

	/**
	 * Returns true only for the three brand/model pairs tested below; every other device gives
	 * false.
	 */
	public static boolean needsSamsungWorkaround() {
		// Dashes and spaces become underscores, so names written with either match the underscore
		// literals below.
		String brand = Build.BRAND.replace('-', '_').replace(' ', '_');
		// Uses the resolved deviceModel rather than Build.MODEL, so each alias in a group counts
		// as the group's first entry; calling this also builds the singleton if it does not exist
		// yet.
		String model = getInstance().deviceModel.replace('-', '_').replace(
				' ', '_');
		if (brand.equalsIgnoreCase("samsung") && model.equals("GT_I9100")) {
			return true;
		}
		if (brand.equalsIgnoreCase("samsung")
				&& model.equals("GT_I9103")) {
			return true;
		}
		if (brand.equalsIgnoreCase("Android")
				&& model.equals("Google_Nexus_S")) {
			return true;
		}
		if (brand.equalsIgnoreCase("samsung") && model.equals("GT_I9000")) {
			return false;
		}
		return false;
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; the first call pays for
	 * all device detection, including the reflective lookup.
	 */
	public static synchronized Compatible getInstance() {
		if (instance == null) {
			instance = new Compatible();
		}
		return instance;
	}

	/**
	 * Order matters: the profile cache is created before anything that calls addProfile, system
	 * profiles are loaded before the model method runs, and the model method runs last so it can
	 * override flags and replace cached entries.
	 */
	private Compatible() {
		forceSound = false;
		// Any non-empty value other than "0" turns forced sound on; an empty or null result leaves
		// it off, and initParam_ methods may later change it either way.
		String forceSoundString = SystemProperties.get("ro.camera.sound.forced");
		if (forceSoundString != null && !forceSoundString.equals(""))
			if (!forceSoundString.equals("0"))
				forceSound = true;
		// Depends only on Build.MODEL; initParam_M9 and initParam_MEIZU_MX may set it to true
		// later as well.
		needsSceneModeFix = isZteU880Model();
		isLenovo3GW = isLenovo3GWModel();
		// Exactly two slots, for camera 0 and camera 1; addProfile, getClosestProfile and
		// getBestProfile all index into this list.
		profileCache = new ArrayList(2);
		profileCache.add(new TreeMap());
		profileCache.add(new TreeMap());
		isHtc = Build.MANUFACTURER.equalsIgnoreCase("HTC");
		isMotorola = Build.MANUFACTURER.equalsIgnoreCase("motorola");
		isSamsung = Build.MANUFACTURER.equalsIgnoreCase("samsung");

		// For this manufacturer, system-property profiles go into both camera slots first, so a
		// later initParam_ addProfile with a key that compares equal replaces them.
		if (isMotorola)
			loadSystemProfiles();
		Class compatibleClass = getClass();

		// Collapses alias model names before the method name is built from them.
		this.deviceModel = resolveModel(Build.MODEL);
		// Device-specific settings live in methods named after the model
		String method = "initParam_"
				+ this.deviceModel.replace('-', '_').replace(' ', '_');
		try {
			// getDeclaredMethod finds this class's package-private initParam_ methods by exact
			// name; for example, a model string "AB-12 X" looks up initParam_AB_12_X, and a model
			// with no such method throws NoSuchMethodException.
			Method methodObject = compatibleClass.getDeclaredMethod(method);
			methodObject.invoke(this);
		} catch (Exception e) {
			// Also reached when the matched method itself throws: flags it already set stay set,
			// but modelParams is cleared, so getSupportedSizes then returns an empty list.
			this.modelParams = null;
			Log.w("Compatible", "brand is" + Build.BRAND + ", model is " + Build.MODEL);
			Log.w("Compatible", "No method defined: " + method);
		}
	}

	/**
	 * Maps one of six fixed size strings to a preset profile through createProfile; any other
	 * string returns the platform's quality-0 profile unchanged.
	 */
	CamcorderProfile buildPresetProfile(String profileSizeStr) {
		CamcorderProfile camcorderProfile = CamcorderProfile.get(0);
		if (profileSizeStr.equalsIgnoreCase("1920x1080")) {
			camcorderProfile = createProfile(6, 1920, 1080, 2, 15000000, 30, 2, 3, 62900, 1, 16000);
		} else if (profileSizeStr.equalsIgnoreCase("1280x720")) {
			camcorderProfile = createProfile(5, 1280, 720, 2, 10000000, 30, 2, 3, 62900, 1, 16000);
		} else if (profileSizeStr.equalsIgnoreCase("720x480")) {
			// gtI9008l must already be set when this runs (initParam_GT_I9000 sets it first),
			// because it switches the video codec from 2 to 3 for the three mid sizes.
			camcorderProfile = createProfile(4, 720, 480, gtI9008l ? 3 : 2, 2834000, 30, 2, 3, 62900, 1, 16000);
		} else if (profileSizeStr.equalsIgnoreCase("640x480")) {
			camcorderProfile = createProfile(4, 640, 480, gtI9008l ? 3 : 2, 2553000, 30, 2, 3, 62900, 1, 16000);
		} else if (profileSizeStr.equalsIgnoreCase("320x240")) {
			camcorderProfile = createProfile(11, 320, 240, gtI9008l ? 3 : 2, 641000, 30, 2, 3, 62900, 1, 16000);
		} else if (profileSizeStr.equalsIgnoreCase("176x144")) {
			// The smallest size gets its own low settings: codec 1, 15 fps, a different file
			// format and audio codec, and mono 12200 bps audio at 8000 Hz.
			camcorderProfile = createProfile(0, 176, 144, 1, 96100, 15, 1, 1, 12200, 1, 8000);
		}
		return camcorderProfile;
	}

	/**
	 * Derives a profile from a "WxH" string and from this instance's hasQualcommProfiles,
	 * stereoAudio and devicePlatform. For example, "800x480" with QCT7x30 and Qualcomm profiles
	 * gives 96000 bps audio at 44100 Hz, 30 fps, codec 2, quality 4 and 3000000 bps video.
	 */
	CamcorderProfile buildCustomProfile(String profileSizeStr) {
		// The input must hold an "x" with an integer on each side; otherwise substring or parseInt
		// throws.
		int xIdx = profileSizeStr.indexOf("x");
		int width = Integer.parseInt(profileSizeStr.substring(0, xIdx));
		int height = Integer.parseInt(profileSizeStr.substring(xIdx + 1));
		CamcorderProfile camcorderProfile = CamcorderProfile.get(0);

		camcorderProfile.fileFormat = 1;// 3gp;
		camcorderProfile.audioCodec = 3;// aac
		if (stereoAudio) {
			camcorderProfile.audioChannels = 2;
		} else {
			camcorderProfile.audioChannels = 1;
		}
		// For sizes of at least 1280x720, the audio depends on hasQualcommProfiles; 960x540 and
		// 800x480 exactly get 96000 bps; every other smaller size gets 64000 bps at 44100 Hz.
		if ((width >= 1280) && (height >= 720)) {
			if (hasQualcommProfiles) {
				camcorderProfile.audioBitRate = 128000;
				camcorderProfile.audioSampleRate = 44100;
			} else {
				camcorderProfile.audioBitRate = 32000;
				camcorderProfile.audioSampleRate = 8000;
			}
		} else if (((width != 960) || (height != 540))
				&& ((width != 800) || (height != 480))) {
			camcorderProfile.audioBitRate = 64000;
			camcorderProfile.audioSampleRate = 44100;
		} else {
			camcorderProfile.audioBitRate = 96000;
			camcorderProfile.audioSampleRate = 44100;
		}
		camcorderProfile.videoFrameWidth = width;
		camcorderProfile.videoFrameHeight = height;
		// Only the QCT8x50 and QCT7x30 platforms get 30 fps; every other platform, including
		// Unknown, records at 20.
		if ((devicePlatform == DevicePlatform.QCT8x50)
				|| (devicePlatform == DevicePlatform.QCT7x30)) {
			camcorderProfile.videoFrameRate = 30;
		} else {
			camcorderProfile.videoFrameRate = 20;
		}
		// 176x144 is matched exactly and bypasses both the codec choice and the bitrate ladder.
		if ((width == 176) && (height == 144)) {
			camcorderProfile.quality = 0;
			camcorderProfile.videoBitRate = 79872;
			camcorderProfile.videoCodec = 1; // h263
		} else {
			// Only exactly 1280x720 on QCT8x50 gets codec 3 here, while every other platform gets
			// codec 2 at that size; among the remaining sizes, codec 3 is used only on QCT7x27.
			if ((width == 1280) && (height == 720)) {
				if (devicePlatform == DevicePlatform.QCT8x50)
					camcorderProfile.videoCodec = 3; // m4v
				else {
					camcorderProfile.videoCodec = 2; // h264
				}
			} else if (devicePlatform == DevicePlatform.QCT7x27)
				camcorderProfile.videoCodec = 3; // m4v
			else {
				camcorderProfile.videoCodec = 2; // h264
			}
			// Bitrate and quality depend on width alone, checked from the top down; for example,
			// width 1280 on QCT8x60 gives quality 5 at 8000000 bps, and any width below 352 falls
			// to quality 3 at 800000.
			if (width >= 1920) {
				camcorderProfile.quality = 6;
				camcorderProfile.videoBitRate = 10000000;
			} else if (width >= 1280) {
				camcorderProfile.quality = 5;
				if (devicePlatform == DevicePlatform.QCT8x60)
					camcorderProfile.videoBitRate = 8000000;
				else {
					camcorderProfile.videoBitRate = 10000000;
				}
			} else if (width >= 960) {
				camcorderProfile.quality = 4;
				camcorderProfile.videoBitRate = 5000000;
			} else if (width >= 800) {
				camcorderProfile.quality = 4;
				camcorderProfile.videoBitRate = 3000000;
			} else if (width >= 720) {
				camcorderProfile.quality = 4;
				camcorderProfile.videoBitRate = 3000000;
			} else if (width >= 640) {
				camcorderProfile.quality = 4;
				camcorderProfile.videoBitRate = 1600000;
			} else if (width >= 480) {
				camcorderProfile.quality = 3;
				camcorderProfile.videoBitRate = 1000000;
			} else if (width >= 352) {
				camcorderProfile.quality = 3; // cif
				camcorderProfile.videoBitRate = 800000;
			} else if (width >= 320) {
				camcorderProfile.quality = 3;
				camcorderProfile.videoBitRate = 800000;
			} else {
				camcorderProfile.quality = 3;
				camcorderProfile.videoBitRate = 800000;
			}
		}
		return camcorderProfile;
	}

	/**
	 * Returns null when the property is unset or empty; otherwise parseProfileString decides, and
	 * it may also return null for a short value.
	 */
	CamcorderProfile loadProfileFromProperty(String propKey) {
		String defaultProfileStr = SystemProperties.get(propKey);
		if (defaultProfileStr != null && !defaultProfileStr.equals("")) {
			return parseProfileString(propKey, defaultProfileStr);
		}
		return null;
	}

	/**
	 * Fixed settings for every size except the bitrate tier: exactly 320x240 gives quality 0 at
	 * 320000 bps, and any other size gives quality 1 at 2000000 bps, all at 30 fps with codec 3.
	 */
	CamcorderProfile buildDefaultProfile(String profileSizeStr) {
		int xIdx = profileSizeStr.indexOf("x");
		int width = Integer.parseInt(profileSizeStr.substring(0, xIdx));
		int height = Integer.parseInt(profileSizeStr.substring(xIdx + 1));
		CamcorderProfile camcorderProfile = CamcorderProfile.get(0);

		camcorderProfile.fileFormat = 1;// 3gp;
		camcorderProfile.audioCodec = 3;// AAC
		camcorderProfile.audioChannels = 1;
		camcorderProfile.audioBitRate = 12200;
		camcorderProfile.audioSampleRate = 8000;
		camcorderProfile.videoFrameWidth = width;
		camcorderProfile.videoFrameHeight = height;
		camcorderProfile.videoFrameRate = 30;
		camcorderProfile.videoCodec = 3;// m4v
		if ((width == 320) && (height == 240)) {
			camcorderProfile.videoBitRate = 320000;
			camcorderProfile.quality = 0;
		} else {
			camcorderProfile.quality = 1;
			camcorderProfile.videoBitRate = 2000000;
		}
		return camcorderProfile;
	}

	/**
	 * The video codec is always 2; the container, audio and frame rate fall into three cases:
	 * 176x144, exactly 1920x1080, and every other size.
	 */
	CamcorderProfile buildHdProfile(String profileSizeStr) {
		int xIdx = profileSizeStr.indexOf("x");
		int width = Integer.parseInt(profileSizeStr.substring(0, xIdx));
		int height = Integer.parseInt(profileSizeStr.substring(xIdx + 1));
		CamcorderProfile camcorderProfile = CamcorderProfile.get(0);

		camcorderProfile.videoFrameWidth = width;
		camcorderProfile.videoFrameHeight = height;
		camcorderProfile.videoCodec = 2;
		if ((width == 176) && (height == 144)) {
			camcorderProfile.fileFormat = 1;
			camcorderProfile.audioCodec = 1;
			camcorderProfile.audioChannels = 1;
			camcorderProfile.videoFrameRate = 30;
			camcorderProfile.audioBitRate = 12200;
			camcorderProfile.audioSampleRate = 8000;
		} else if ((width != 1920) || (height != 1080)) {
			camcorderProfile.fileFormat = 2;
			camcorderProfile.audioCodec = 3;
			camcorderProfile.audioChannels = 2;
			camcorderProfile.videoFrameRate = 15;
			camcorderProfile.audioBitRate = 128000;
			camcorderProfile.audioSampleRate = 48000;
		} else {
			camcorderProfile.fileFormat = 2;
			camcorderProfile.audioCodec = 3;
			camcorderProfile.audioChannels = 2;
			camcorderProfile.videoFrameRate = 30;
			camcorderProfile.audioBitRate = 128000;
			camcorderProfile.audioSampleRate = 48000;
		}

		if ((width == 1920) && (height == 1080)) {
			camcorderProfile.videoBitRate = 14000000;
			camcorderProfile.quality = 6;
		} else if ((width == 1280) && (height == 720)) {
			camcorderProfile.videoBitRate = 8000000;
			camcorderProfile.quality = 5;
		} else if ((width == 640) && (height == 480)) {
			camcorderProfile.videoBitRate = 4000000;
			camcorderProfile.quality = 4;
		} else {
			// Every size other than the three listed ones, including 176x144, ends up with quality
			// 0 and 96000 bps video.
			camcorderProfile.videoBitRate = 96000;
			camcorderProfile.quality = 0;
		}
		return camcorderProfile;
	}

	/**
	 * Fixed codec, audio and 30 fps settings; only exactly 1920x1080 and 1280x720 set the video
	 * bitrate and quality, and other sizes keep whatever the template profile had.
	 */
	CamcorderProfile buildLowBitrateProfile(String profileSizeStr) {
		int xIdx = profileSizeStr.indexOf("x");
		int width = Integer.parseInt(profileSizeStr.substring(0, xIdx));
		int height = Integer.parseInt(profileSizeStr.substring(xIdx + 1));
		CamcorderProfile camcorderProfile = CamcorderProfile.get(0);

		camcorderProfile.videoFrameWidth = width;
		camcorderProfile.videoFrameHeight = height;
		camcorderProfile.videoCodec = 1;// h263;
		camcorderProfile.fileFormat = 1;// 3gp;
		camcorderProfile.audioCodec = 3;// aac
		camcorderProfile.audioChannels = 1;
		camcorderProfile.videoFrameRate = 30;
		camcorderProfile.audioBitRate = 63000;
		camcorderProfile.audioSampleRate = 44000;
		if ((width == 1920) && (height == 1080)) {
			camcorderProfile.videoBitRate = 6800000;
			camcorderProfile.quality = 6;
		} else if ((width == 1280) && (height == 720)) {
			camcorderProfile.videoBitRate = 6000000;
			camcorderProfile.quality = 5;
		}
		return camcorderProfile;
	}

	/**
	 * Stereo 48000 Hz audio at 30 fps for every size; exactly 1920x1080 gets quality 6 at 10000000
	 * bps, and anything else is labelled quality 5 at 9000000 bps.
	 */
	CamcorderProfile buildTwoChannelProfile(String profileSizeStr) {
		int xIdx = profileSizeStr.indexOf("x");
		int width = Integer.parseInt(profileSizeStr.substring(0, xIdx));
		int height = Integer.parseInt(profileSizeStr.substring(xIdx + 1));
		CamcorderProfile camcorderProfile = CamcorderProfile.get(0);

		camcorderProfile.videoFrameWidth = width;
		camcorderProfile.videoFrameHeight = height;
		camcorderProfile.videoCodec = 2;// h264;
		camcorderProfile.fileFormat = 2;// mp4;
		camcorderProfile.audioCodec = 3;// aac
		camcorderProfile.audioChannels = 2;
		camcorderProfile.videoFrameRate = 30;
		camcorderProfile.audioBitRate = 156000;
		camcorderProfile.audioSampleRate = 48000;
		if ((width == 1920) && (height == 1080)) {
			camcorderProfile.videoBitRate = 10000000;
			camcorderProfile.quality = 6;
		} else {
			camcorderProfile.videoBitRate = 9000000;
			camcorderProfile.quality = 5;
		}
		return camcorderProfile;
	}

	/**
	 * Returns a copy of the cached profile for the requested size, or of its nearest neighbour in
	 * the map's key order, or null for a camera id of 2 or more or an empty cache.
	 */
	public synchronized CamcorderProfile getClosestProfile(int cameraId,
			int width, int height) {
		CamcorderProfile lastProfile;
		CamcorderProfile returnedProfile;
		ProfileKey lastProfileKey;
		ProfileKey returnedProfileKey;
		if (cameraId >= 2)
			returnedProfile = null;
		else {
			TreeMap treeMap = (TreeMap) profileCache.get(cameraId);
			// An empty slot, meaning no initParam_ or system-property profiles, is filled from the
			// platform table on first use; a slot that was seeded by hand is never reloaded.
			if (treeMap.isEmpty()) {
				loadProfiles(cameraId);
				treeMap = (TreeMap) profileCache.get(cameraId);
			}
			// The lookup key uses quality 0, so an exact hit depends on how ProfileKey compares
			// keys.
			ProfileKey key = new ProfileKey(this, width, height, 0);
			CamcorderProfile profile = (CamcorderProfile) treeMap.get(key);
			ProfileKey closestProfileKey = null;
			if (profile == null) {
				// headMap gives the nearest key ordered below the request, and tailMap the nearest
				// at or above it.
				SortedMap subMap = treeMap.headMap(key);
				if (!subMap.isEmpty())
					closestProfileKey = (ProfileKey) subMap.lastKey();
				subMap = treeMap.tailMap(key);
				if (!subMap.isEmpty()) {
					lastProfileKey = (ProfileKey) subMap.firstKey();
				} else {
					lastProfileKey = null;
				}
				if (closestProfileKey != null) {
					if (lastProfileKey != null) {
						// Compares width gaps and falls back to height gaps on a tie; for example,
						// a request of 700x480 with neighbours 640x480 and 720x480 gives gaps 60
						// and 20, so 720x480 wins.
						int lowerDiff = key.frameWidth - closestProfileKey.frameWidth;
						int upperDiff = lastProfileKey.frameWidth - key.frameWidth;
						if (lowerDiff == upperDiff) {
							lowerDiff = key.frameHeight - closestProfileKey.frameHeight;
							upperDiff = lastProfileKey.frameHeight - key.frameHeight;
						}
						// The lower neighbour wins only on a strictly smaller gap; equal gaps keep
						// the upper one.
						if (lowerDiff < upperDiff)
							lastProfileKey = closestProfileKey;
					} else {
						lastProfileKey = closestProfileKey;
					}
				}
				if (lastProfileKey == null)
					return null;
				returnedProfileKey = lastProfileKey;
			} else {
				returnedProfileKey = key;
			}
			lastProfile = (CamcorderProfile) treeMap.get(returnedProfileKey);
			// Callers get a copy, so changing it never alters the cached entry.
			returnedProfile = copyProfile(lastProfile);
		}
		return returnedProfile;
	}

	/**
	 * The arguments are positional and several share a type, so a swapped pair compiles silently;
	 * the call sites in buildPresetProfile follow this exact order.
	 */
	public CamcorderProfile createProfile(int quality, int videoFrameWidth,
			int videoFrameHeight, int videoCodec, int videoBitRate,
			int videoFrameRate, int fileFormat, int audioCodec,
			int audioBitRate, int audioChannels, int audioSampleRate) {
		CamcorderProfile camcorderProfile = CamcorderProfile.get(0);

		camcorderProfile.audioBitRate = audioBitRate;
		camcorderProfile.audioChannels = audioChannels;
		camcorderProfile.audioCodec = audioCodec;
		camcorderProfile.audioSampleRate = audioSampleRate;
		camcorderProfile.fileFormat = fileFormat;
		camcorderProfile.quality = quality;
		camcorderProfile.videoBitRate = videoBitRate;
		camcorderProfile.videoCodec = videoCodec;
		camcorderProfile.videoFrameHeight = videoFrameHeight;
		camcorderProfile.videoFrameRate = videoFrameRate;
		camcorderProfile.videoFrameWidth = videoFrameWidth;
		return camcorderProfile;
	}

	/**
	 * Copies the twelve public fields onto a fresh platform quality-0 profile; a null input, or a
	 * null template, gives null.
	 */
	public CamcorderProfile copyProfile(CamcorderProfile profile) {
		CamcorderProfile profileCopy = null;
		if (profile != null) {
			profileCopy = CamcorderProfile.get(0);
			if (profileCopy != null) {
				profileCopy.audioBitRate = profile.audioBitRate;
				profileCopy.audioChannels = profile.audioChannels;
				profileCopy.audioCodec = profile.audioCodec;
				profileCopy.audioSampleRate = profile.audioSampleRate;
				profileCopy.duration = profile.duration;
				profileCopy.fileFormat = profile.fileFormat;
				profileCopy.quality = profile.quality;
				profileCopy.videoBitRate = profile.videoBitRate;
				profileCopy.videoCodec = profile.videoCodec;
				profileCopy.videoFrameHeight = profile.videoFrameHeight;
				profileCopy.videoFrameRate = profile.videoFrameRate;
				profileCopy.videoFrameWidth = profile.videoFrameWidth;
			}
		}
		return profileCopy;
	}

	/**
	 * Records "off" for a camera when its parameters list it as a supported scene mode, otherwise
	 * "auto"; null parameters or an id outside 0 to 3 change nothing.
	 */
	public void updateSceneMode(int cameraId, Camera.Parameters params) {
		if (params == null)
			return;
		if ((cameraId < 0) || (cameraId >= 4))
			return;
		if (sceneModes == null) {
			sceneModes = new String[4];
		}
		sceneModes[cameraId] = "auto";
		List sceneModeList = params.getSupportedSceneModes();
		if ((sceneModeList != null) && (sceneModeList.contains("off")))
			sceneModes[cameraId] = "off";
		return;
	}

	/**
	 * The camera id must be 0 or 1, matching the two cache slots; a later profile whose key
	 * compares equal replaces the earlier one.
	 */
	public void addProfile(int cameraId, CamcorderProfile profile) {
		TreeMap<ProfileKey, CamcorderProfile> profileMap = (TreeMap) profileCache
				.get(cameraId);
		profileMap.put(
				new ProfileKey(this, profile.videoFrameWidth,
						profile.videoFrameHeight, profile.quality), profile);
	}

	/**
	 * Tries seven fixed property names, so at most seven profiles are added, each to both cameras.
	 */
	void loadSystemProfiles() {
		String[] systemProfiles = { "ro.media.camcorder.qvga",
				"ro.media.camcorder.mms", "ro.media.camcorder.cif",
				"ro.media.camcorder.vga", "ro.media.camcorder.d1NTSC",
				"ro.media.camcorder.720p", "ro.media.camcorder.1080p" };

		for (int idx = 0; idx < systemProfiles.length; ++idx) {
			CamcorderProfile profile = loadProfileFromProperty(systemProfiles[idx]);
			if (profile != null) {
				// The same profile object goes into both camera maps; lookups return copies, so
				// the sharing does not show to callers.
				addProfile(0, profile);
				addProfile(1, profile);
			}
		}
	}

	public boolean isSoundForced() {
		return forceSound;
	}

	/**
	 * An exact, case-sensitive match on the raw Build.MODEL.
	 */
	public boolean isZteU880Model() {
		return Build.MODEL.equals("ZTE-T U880");
	}

	/**
	 * Sets lenovoAudioQuirk as a side effect whenever it returns true.
	 */
	public boolean isLenovo3GWModel() {
		if (Build.BRAND.equals("lenovo")) {
			if (Build.MODEL.equals("3GW100")) {
				lenovoAudioQuirk = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the groups in a fixed order and returns the first group head that matches; a model in
	 * no group comes back unchanged.
	 */
	private String resolveModel(String model) {
		for (String legacySamsungModel : legacySamsungModels) {
			if (model.equalsIgnoreCase(legacySamsungModel)) {
				return legacySamsungModels[0];
			}
		}
		for (String midSamsungModel : midSamsungModels) {
			if (model.equalsIgnoreCase(midSamsungModel)) {
				return midSamsungModels[0];
			}
		}
		for (String lateSamsungModel : lateSamsungModels) {
			if (model.equalsIgnoreCase(lateSamsungModel)) {
				return lateSamsungModels[0];
			}
		}
		for (String nexusModel : nexusModels) {
			if (model.equalsIgnoreCase(nexusModel)) {
				return nexusModels[0];
			}
		}

		return model;
	}

	/**
	 * Returns a copy of the highest (isHiCapability true) or lowest entry in ProfileKey order for
	 * camera 0 or 1, loading the slot from the platform first if it is empty; ids of 2 or more
	 * give null.
	 */
	public synchronized CamcorderProfile getBestProfile(int cameraId,
			boolean isHiCapability) {
		if(cameraId >= 2)
		{
			return null;
		}
		TreeMap<ProfileKey, CamcorderProfile> treeMap = (TreeMap) profileCache.get(cameraId);
		if (treeMap.isEmpty()) {
			loadProfiles(cameraId);
			treeMap = (TreeMap) profileCache.get(cameraId);
		}
		Object key = (isHiCapability? treeMap.lastKey() : treeMap.firstKey());
		return copyProfile((CamcorderProfile) treeMap.get(key));
	}

	void initParam_7260() {
		device7260 = true;
	}

	void initParam_ALCATEL_one_touch_995() {
		alcatelOneTouch995 = true;
	}

	/**
	 * Sets sizes only and adds no profiles, so profile lookups for this device fall back to the
	 * platform table.
	 */
	void initParam_DOOV_D3() {
		doovD3 = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("720x480");
		modelParams.primarySizes.add("352x288");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("480x368");
		modelParams.secondarySizes.add("288x240");
		modelParams.secondarySizes.add("224x176");
	}

	void initParam_DROIDX() {
		droidX = true;
	}

	/**
	 * Seeds only camera 0; camera 1 has no sizes and loads its profiles from the platform on first
	 * lookup.
	 */
	void initParam_Desire_HD() {
		desireHd = true;
		this.modelParams = new ModelParams(this);
		this.modelParams.primarySizes = new ArrayList();
		this.modelParams.primarySizes.add("1280x720");
		this.modelParams.primarySizes.add("800x480");
		this.modelParams.primarySizes.add("640x480");
		this.modelParams.primarySizes.add("320x240");
		this.modelParams.primarySizes.add("176x144");
		// A null secondary list makes getSupportedSizes return null for any camera other than 0.
		this.modelParams.secondarySizes = null;

		// Set before the buildCustomProfile calls below, which read them.
		this.hasQualcommProfiles = true;
		this.devicePlatform = DevicePlatform.QCT7x30;

		addProfile(0, buildCustomProfile("176x144"));
		addProfile(0, buildCustomProfile("320x240"));
		addProfile(0, buildCustomProfile("640x480"));
		addProfile(0, buildCustomProfile("800x480"));
		addProfile(0, buildCustomProfile("1280x720"));
	}

	/**
	 * The MIUI check reads Build.ID; the Qualcomm flag and platform are set before any profile is
	 * built so the custom profiles use them.
	 */
	void initParam_Desire_S() {
		if (!Build.ID.contains("MIUI"))
			desireSNoMiui = true;
		hasQualcommProfiles = true;
		devicePlatform = DevicePlatform.QCT7x30;

		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("800x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");

		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");
		modelParams.secondarySizes.add("320x240");
		modelParams.secondarySizes.add("176x144");

		addProfile(1, buildCustomProfile("176x144"));
		addProfile(1, buildCustomProfile("320x240"));
		addProfile(1, buildCustomProfile("640x480"));

		addProfile(0, buildCustomProfile("176x144"));
		addProfile(0, buildCustomProfile("320x240"));
		addProfile(0, buildCustomProfile("640x480"));
		addProfile(0, buildCustomProfile("800x480"));
		addProfile(0, buildCustomProfile("1280x720"));
	}

	/**
	 * Uses buildDefaultProfile, so 320x240 lands in quality 0 and the two larger sizes share
	 * quality 1.
	 */
	void initParam_E800() {
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("800x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.secondarySizes = null;

		addProfile(0, buildDefaultProfile("800x480"));
		addProfile(0, buildDefaultProfile("640x480"));
		addProfile(0, buildDefaultProfile("320x240"));
	}

	/**
	 * Forces sound unless Build.ID mentions MIUI.
	 */
	void initParam_GT_I5508() {
		if (!Build.ID.contains("MIUI"))
			forceSound = true;
	}

	void initParam_GT_I5801() {
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = null;

		addProfile(0, buildPresetProfile("176x144"));
		addProfile(0, buildPresetProfile("320x240"));
	}

	/**
	 * Reached for the whole first alias group, because resolveModel maps every alias here.
	 */
	void initParam_GT_I9000() {
		boolean useHd = true;
		gtI9000 = true;
		// Tests the raw Build.MODEL, since deviceModel is already the group head; this must run
		// before the buildPresetProfile calls, which read gtI9008l.
		if (Build.MODEL.equalsIgnoreCase("GT-I9008L"))
			gtI9008l = true;
		// Below API level 10, 1280x720 is dropped from both the size list and the profiles, and
		// sound is forced.
		if (Build.VERSION.SDK_INT < 10) {
			forceSound = true;
			useHd = false;
		}
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		if (useHd) {
			modelParams.primarySizes.add("1280x720");
		}
		modelParams.primarySizes.add("720x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = null;

		addProfile(0, buildPresetProfile("176x144"));
		addProfile(0, buildPresetProfile("320x240"));
		addProfile(0, buildPresetProfile("640x480"));
		addProfile(0, buildPresetProfile("720x480"));
		if (useHd) {
			addProfile(0, buildPresetProfile("1280x720"));
		}

	}

	/**
	 * Reached for the whole second alias group; the front camera gets a single 640x480 profile.
	 */
	void initParam_GT_I9100() {
		if (!Build.ID.contains("MIUI"))
			forceSound = true;

		gtI9100Family = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1920x1080");
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("720x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");

		addProfile(1, buildPresetProfile("640x480"));

		addProfile(0, buildPresetProfile("176x144"));
		addProfile(0, buildPresetProfile("320x240"));
		addProfile(0, buildPresetProfile("640x480"));
		addProfile(0, buildPresetProfile("720x480"));
		addProfile(0, buildPresetProfile("1280x720"));
		addProfile(0, buildPresetProfile("1920x1080"));
	}

	void initParam_GT_I9103() {
		if (!Build.ID.contains("MIUI"))
			forceSound = true;
		gtI9100Family = true;

		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("720x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");

		addProfile(1, buildPresetProfile("640x480"));

		addProfile(0, buildPresetProfile("176x144"));
		addProfile(0, buildPresetProfile("320x240"));
		addProfile(0, buildPresetProfile("640x480"));
		addProfile(0, buildPresetProfile("720x480"));
		addProfile(0, buildPresetProfile("1280x720"));
	}

	/**
	 * Also run by initParam_GT_N7000 and initParam_SGH_I717, so all three share the same sizes and
	 * profiles.
	 */
	void initParam_GT_I9220() {
		gtI9100Family = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1920x1080");
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("720x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");

		addProfile(1, buildPresetProfile("640x480"));

		addProfile(0, buildPresetProfile("176x144"));
		addProfile(0, buildPresetProfile("320x240"));
		addProfile(0, buildPresetProfile("640x480"));
		addProfile(0, buildPresetProfile("720x480"));
		addProfile(0, buildPresetProfile("1280x720"));
		addProfile(0, buildPresetProfile("1920x1080"));
	}

	void initParam_GT_N7000() {
		initParam_GT_I9220();
	}

	void initParam_GT_P1000() {
		specialCodecModel = true;
		gtP1000 = true;
	}

	/**
	 * Sets sizes only; both cameras load their profiles from the platform table.
	 */
	void initParam_Galaxy_Nexus() {
		galaxyNexus = true;

		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1920x1080");
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("720x480");
		modelParams.primarySizes.add("352x288");
		modelParams.primarySizes.add("320x240");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("1280x720");
		modelParams.secondarySizes.add("720x480");
		modelParams.secondarySizes.add("352x288");
		modelParams.secondarySizes.add("320x240");
	}

	/**
	 * Reached for the whole fourth alias group and through initParam_Nexus_S; it adds no profiles.
	 */
	void initParam_Google_Nexus_S() {
		googleNexusS = true;

		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("720x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");
	}

	void initParam_HTC_Desire_HD_A9191() {
		initParam_Desire_HD();
	}

	void initParam_HTC_Desire_S() {
		initParam_Desire_S();
	}

	/**
	 * Exactly one of the two MIUI-dependent flags is set here.
	 */
	void initParam_HTC_Glacier() {
		if (!Build.ID.contains("MIUI"))
			htcGlacierNoMiui = true;
		else
			glacierMiui = true;

		hasQualcommProfiles = true;
		devicePlatform = DevicePlatform.QCT7x30;

		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("800x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");

		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");
		modelParams.secondarySizes.add("320x240");
		modelParams.secondarySizes.add("176x144");

		addProfile(1, buildCustomProfile("176x144"));
		addProfile(1, buildCustomProfile("320x240"));
		addProfile(1, buildCustomProfile("640x480"));

		addProfile(0, buildCustomProfile("176x144"));
		addProfile(0, buildCustomProfile("320x240"));
		addProfile(0, buildCustomProfile("640x480"));
		addProfile(0, buildCustomProfile("800x480"));
		addProfile(0, buildCustomProfile("1280x720"));
	}

	void initParam_HTC_HD2() {
		htcHd2 = true;
	}

	void initParam_HTC_One_X() {
		htcOneX = true;

		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1920x1080");
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("1280x720");
		modelParams.secondarySizes.add("640x480");
		modelParams.secondarySizes.add("320x240");
		modelParams.secondarySizes.add("176x144");
	}

	/**
	 * modelParams is created before the lists are assigned to it; only the platform fields must
	 * precede the profile builds.
	 */
	void initParam_HTC_S710d() {
		htcS710d = true;

		modelParams = new ModelParams(this);
		hasQualcommProfiles = true;
		devicePlatform = DevicePlatform.QCT7x30;
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("800x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");

		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");
		modelParams.secondarySizes.add("320x240");
		modelParams.secondarySizes.add("176x144");

		addProfile(1, buildCustomProfile("176x144"));
		addProfile(1, buildCustomProfile("320x240"));
		addProfile(1, buildCustomProfile("640x480"));

		addProfile(0, buildCustomProfile("176x144"));
		addProfile(0, buildCustomProfile("320x240"));
		addProfile(0, buildCustomProfile("640x480"));
		addProfile(0, buildCustomProfile("800x480"));
		addProfile(0, buildCustomProfile("1280x720"));
	}

	/**
	 * stereoAudio makes every custom profile here two-channel, and both cameras get a 1280x720
	 * profile.
	 */
	void initParam_HTC_Sensation_XL_with_Beats_Audio_X315e() {
		sensationXlBeats = true;
		modelParams = new ModelParams(this);
		hasQualcommProfiles = true;
		stereoAudio = true;

		devicePlatform = DevicePlatform.QCT7x30;

		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("800x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");

		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("1280x720");
		modelParams.secondarySizes.add("640x480");
		modelParams.secondarySizes.add("320x240");
		modelParams.secondarySizes.add("176x144");

		addProfile(1, buildCustomProfile("176x144"));
		addProfile(1, buildCustomProfile("320x240"));
		addProfile(1, buildCustomProfile("640x480"));
		addProfile(1, buildCustomProfile("1280x720"));

		addProfile(0, buildCustomProfile("176x144"));
		addProfile(0, buildCustomProfile("320x240"));
		addProfile(0, buildCustomProfile("640x480"));
		addProfile(0, buildCustomProfile("800x480"));
		addProfile(0, buildCustomProfile("1280x720"));
	}

	/**
	 * QCT8x60 lowers the 1280x720 bitrate to 8000000 in buildCustomProfile, and 960x540 gets the
	 * 96000 bps audio branch.
	 */
	void initParam_HTC_Sensation_Z710e() {
		sensationZ710e = true;
		hasQualcommProfiles = true;
		stereoAudio = true;
		devicePlatform = DevicePlatform.QCT8x60;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1920x1080");
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("960x540");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");
		modelParams.secondarySizes.add("320x240");
		modelParams.secondarySizes.add("176x144");

		addProfile(1, buildCustomProfile("176x144"));
		addProfile(1, buildCustomProfile("320x240"));
		addProfile(1, buildCustomProfile("640x480"));

		addProfile(0, buildCustomProfile("176x144"));
		addProfile(0, buildCustomProfile("320x240"));
		addProfile(0, buildCustomProfile("640x480"));
		addProfile(0, buildCustomProfile("960x540"));
		addProfile(0, buildCustomProfile("1280x720"));
		addProfile(0, buildCustomProfile("1920x1080"));
	}

	/**
	 * hasQualcommProfiles is cleared and the platform set before building; with QCT7225, the
	 * profiles record at 20 fps.
	 */
	void initParam_HTC_Wildfire() {
		fixedFrameRate = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("352x288");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");

		hasQualcommProfiles = false;
		devicePlatform = DevicePlatform.QCT7225;

		addProfile(0, buildCustomProfile("176x144"));
		addProfile(0, buildCustomProfile("320x240"));
		addProfile(0, buildCustomProfile("352x288"));
	}

	void initParam_ILT_MX100() {
		iltMx100 = true;
	}

	/**
	 * Only the two largest sizes get hand-built profiles; a request for a smaller size in
	 * getClosestProfile resolves to one of these two neighbours, since the slot is no longer
	 * empty.
	 */
	void initParam_IM_A760S() {
		im760s = true;

		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1920x1080");
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("800x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("480x272");
		modelParams.primarySizes.add("320x240");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");

		addProfile(0, buildLowBitrateProfile("1920x1080"));
		addProfile(0, buildLowBitrateProfile("1280x720"));
	}

	/**
	 * Clears forced sound even when the system property turned it on; initParam_SO_02C runs this
	 * too.
	 */
	void initParam_IS11S() {
		is11s = true;
		forceSound = false;
		if (Build.VERSION.SDK_INT >= 14)
			is11sApi14 = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("320x240");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = null;
	}

	void initParam_IS12S() {
		is12s = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1920x1080");
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("640x480");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("1280x720");
		modelParams.secondarySizes.add("640x480");
	}

	void initParam_LG_P970() {
		lgP970 = true;
	}

	/**
	 * Below API level 14 this method changes nothing.
	 */
	void initParam_LT18i() {
		if (Build.VERSION.SDK_INT >= 14)
			lt18i = true;
	}

	/**
	 * Sets its own flags before delegating; initParam_SO_02D runs this too.
	 */
	void initParam_LT26i() {
		lt26i = true;
		if (Build.VERSION.SDK_INT >= 14)
			lt26iApi14 = true;
		initParam_LTxxi();
	}

	void initParam_LT28i() {
		lt28i = true;
		if (Build.VERSION.SDK_INT >= 14)
			lt28iApi14 = true;
		initParam_LTxxi();
	}

	/**
	 * Shared body for the two model methods above; both cameras are seeded through buildHdProfile.
	 */
	void initParam_LTxxi() {
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1920x1080");
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("1280x720");
		modelParams.secondarySizes.add("640x480");
		modelParams.secondarySizes.add("176x144");

		addProfile(0, buildHdProfile("1920x1080"));
		addProfile(0, buildHdProfile("1280x720"));
		addProfile(0, buildHdProfile("640x480"));
		addProfile(0, buildHdProfile("176x144"));
		addProfile(1, buildHdProfile("1280x720"));
		addProfile(1, buildHdProfile("640x480"));
		addProfile(1, buildHdProfile("176x144"));
	}

	void initParam_M030() {
		initParam_MEIZU_MX();
	}

	void initParam_M031() {
		initParam_MEIZU_MX();
	}

	void initParam_M032() {
		initParam_MEIZU_MX();
	}

	/**
	 * Sizes only, with no secondary list, so getSupportedSizes returns null for camera 1.
	 */
	void initParam_M9() {
		isM9OrMeizu = true;
		isM9 = true;
		needsSceneModeFix = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("1088x720");
		modelParams.primarySizes.add("720x480");
		modelParams.secondarySizes = null;
	}

	void initParam_MB525() {
		mb525 = true;
		if (!Build.ID.contains("MIUI"))
			forceSound = true;
		noPreviewCallback = true;
	}

	/**
	 * Sets its own flag, then applies every setting of initParam_MB525.
	 */
	void initParam_ME525() {
		me525 = true;
		initParam_MB525();
	}

	void initParam_ME811() {
		fixedFrameRate = true;
		noPreviewCallback = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("720x480");
		modelParams.primarySizes.add("352x288");
		modelParams.primarySizes.add("320x240");
		modelParams.secondarySizes = null;
	}

	/**
	 * Run directly and through initParam_M030, initParam_M031, initParam_M032 and initParam_MX; it
	 * sets flags only and leaves modelParams null.
	 */
	void initParam_MEIZU_MX() {
		htcGlacierNoMiui = true;
		isM9OrMeizu = true;
		needsSceneModeFix = true;
		isMeizuMx = true;
	}

	/**
	 * Below API level 14, nothing is set and modelParams stays null, so getSupportedSizes returns
	 * an empty list.
	 */
	void initParam_MI_ONE_Plus() {
		if (Build.VERSION.SDK_INT >= 14) {
			miOnePlus = true;
			modelParams = new ModelParams(this);
			modelParams.primarySizes = new ArrayList();
			modelParams.primarySizes.add("1280x720");
			modelParams.primarySizes.add("720x480");
			modelParams.secondarySizes = null;
		}
	}

	void initParam_MX() {
		initParam_MEIZU_MX();
	}

	void initParam_MotoA953() {
		noPreviewCallback = true;
		fixedFrameRate = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("720x480");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("352x288");
		modelParams.primarySizes.add("320x240");
		modelParams.secondarySizes = null;
	}

	void initParam_Nexus_S() {
		initParam_Google_Nexus_S();
	}

	void initParam_SGH_I717() {
		initParam_GT_I9220();
	}

	void initParam_SO_02C() {
		initParam_IS11S();
	}

	void initParam_SO_02D() {
		initParam_LT26i();
	}

	void initParam_SO_03D() {
		initParam_IS12S();
	}

	void initParam_SP6810A() {
		sp6810a = true;
	}

	void initParam_SPHS_on_Hsdroid() {
		sp6810a = true;
		forceSound = true;
	}

	void initParam_X10i() {
		x10i = true;
	}

	/**
	 * Camera 0 gets two-channel profiles for its two sizes, while camera 1 lists 640x480 and loads
	 * its profiles from the platform.
	 */
	void initParam_X905() {
		x905 = true;

		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1920x1080");
		modelParams.primarySizes.add("1280x720");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("640x480");

		addProfile(0, buildTwoChannelProfile("1920x1080"));
		addProfile(0, buildTwoChannelProfile("1280x720"));
	}

	void initParam_XT910() {
		xt910 = true;
	}

	void initParam_XT928() {
		xt928 = true;
	}

	/**
	 * zp200Api14 depends on the API level, but the sizes are set on every version.
	 */
	void initParam_ZP200() {
		if (Build.VERSION.SDK_INT >= 14)
			zp200Api14 = true;
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("1280x720");
		modelParams.primarySizes.add("640x480");
		modelParams.primarySizes.add("480x320");
		modelParams.primarySizes.add("176x144");
		modelParams.secondarySizes = new ArrayList();
		modelParams.secondarySizes.add("480x320");
	}

	void initParam_ZTE_T_U880() {
		specialCodecModel = true;
	}

	void initParam_ZTE_U_V880() {
		modelParams = new ModelParams(this);
		modelParams.primarySizes = new ArrayList();
		modelParams.primarySizes.add("800x480");
		modelParams.primarySizes.add("352x288");
		modelParams.secondarySizes = null;
	}

	void initParam_msm7627a() {
		msm7627a = true;
	}

	void initParam_u8800() {
		u8800 = true;
	}

	/**
	 * Parses "format,videoCodec,fps,videoBitRate,audioCodec,audioBitRate,sampleRate,channels". For
	 * example, "mp4,h264,30,0,aac,0,0,2" gives format 2, codec 2, 30 fps, 8000000 bps video, audio
	 * codec 3, 96000 bps, 8000 Hz and 2 channels.
	 */
	CamcorderProfile parseProfileString(String profileKey,
			String profileValue) {
		CamcorderProfile camProfile = null;
		String[] profileParts = profileValue.split(",");
		// A value with fewer than eight comma-separated fields gives null; a non-numeric numeric
		// field makes parseInt throw.
		if (profileParts.length < 8)
			return camProfile;
		camProfile = CamcorderProfile.get(0);
		if (profileParts[0].equalsIgnoreCase("mp4"))
			camProfile.fileFormat = 2;
		else if (profileParts[0].equalsIgnoreCase("3gp"))
			camProfile.fileFormat = 1;
		else {
			camProfile.fileFormat = 0;
		}
		if (profileParts[1].equalsIgnoreCase("h263"))
			camProfile.videoCodec = 1;
		else if (profileParts[1].equalsIgnoreCase("h264"))
			camProfile.videoCodec = 2;
		else if (profileParts[1].equalsIgnoreCase("m4v"))
			camProfile.videoCodec = 3;
		else {
			camProfile.videoCodec = 2;
		}
		// Zero or negative numbers are replaced by fixed defaults here and in the steps below.
		camProfile.videoFrameRate = Integer.parseInt(profileParts[2]);
		if (camProfile.videoFrameRate <= 0)
			camProfile.videoFrameRate = 15;
		camProfile.videoBitRate = Integer.parseInt(profileParts[3]);
		if (camProfile.videoBitRate <= 0)
			camProfile.videoBitRate = 8000000;
		if (profileParts[4].equalsIgnoreCase("amrnb"))
			camProfile.audioCodec = 1;
		else if (profileParts[4].equalsIgnoreCase("amrwb"))
			camProfile.audioCodec = 2;
		else if (profileParts[4].equalsIgnoreCase("aac"))
			camProfile.audioCodec = 3;
		else if (profileParts[4].equalsIgnoreCase("aacplus"))
			camProfile.audioCodec = 4;
		else if (profileParts[4].equalsIgnoreCase("qcelp"))
			camProfile.audioCodec = 6;
		else {
			camProfile.audioCodec = 1;
		}
		camProfile.audioBitRate = Integer.parseInt(profileParts[5]);
		if (camProfile.audioBitRate <= 0)
			camProfile.audioBitRate = 96000;
		camProfile.audioSampleRate = Integer.parseInt(profileParts[6]);
		if (camProfile.audioSampleRate <= 0)
			camProfile.audioSampleRate = 8000;
		camProfile.audioChannels = Integer.parseInt(profileParts[7]);
		if (camProfile.audioChannels <= 0)
			camProfile.audioChannels = 1;
		// Size and quality come from the property key, not the value; a key that matches none of
		// these checks keeps the template's size.
		if (profileKey.contains("1080p")) {
			camProfile.quality = 6;
			camProfile.videoFrameWidth = 1920;
			camProfile.videoFrameHeight = 1080;
		} else if (profileKey.contains("720p")) {
			camProfile.quality = 5;
			camProfile.videoFrameWidth = 1280;
			camProfile.videoFrameHeight = 720;
		} else if (profileKey.contains("d1NTSC")) {
			camProfile.quality = 4;
			camProfile.videoFrameWidth = 720;
			camProfile.videoFrameHeight = 480;
		} else if (profileKey.contains("vga") && !profileKey.contains("qvga")) {
			camProfile.quality = 4;
			camProfile.videoFrameWidth = 640;
			camProfile.videoFrameHeight = 480;
		} else if (profileKey.contains("cif") && !profileKey.contains("qcif")) {
			camProfile.quality = 3;
			camProfile.videoFrameWidth = 352;
			camProfile.videoFrameHeight = 288;
		} else if (profileKey.contains("qvga")) {
			camProfile.quality = 11;
			camProfile.videoFrameWidth = 320;
			camProfile.videoFrameHeight = 240;
		} else if (profileKey.contains("qcif")) {
			camProfile.quality = 2;
			camProfile.videoFrameWidth = 176;
			camProfile.videoFrameHeight = 144;
		} else if (profileKey.contains("mms")) {
			camProfile.quality = 0;
			camProfile.videoFrameWidth = 320;
			camProfile.videoFrameHeight = 240;
		}
		return camProfile;
	}

	/**
	 * Asks the platform for quality codes 0 to 6 and replaces the whole cache slot with the
	 * results, discarding any hand-added entries.
	 */
	public void loadProfiles(int cameraId) {
		TreeMap treeMap = new TreeMap();
		for (int quality = 0; quality < 7; ++quality) {
			CamcorderProfile camProfile;
			try {
				try {
					// The two-argument form may be missing on older platforms; if it throws, the
					// one-argument form is tried instead.
					camProfile = CamcorderProfile.get(cameraId, quality);
				} catch (Throwable t1) {
					Log.e("Compatible", "do not support the 2.3 api");
					camProfile = CamcorderProfile.get(quality);
				}
			} catch (Throwable t) {
				// If the fallback also throws, this quality and all higher ones are skipped.
				break;
			}
			if (camProfile != null) {
				treeMap.put(new ProfileKey(this, camProfile.videoFrameWidth,
						camProfile.videoFrameHeight, camProfile.quality),
						camProfile);
			}
		}
		profileCache.set(cameraId, treeMap);
	}

	/**
	 * Returns the list held in modelParams itself, not a copy; camera 0 gets the primary list and
	 * any other id the secondary one, which may be null. Without modelParams, it returns a new
	 * empty list.
	 */
	public ArrayList getSupportedSizes(int cameraId) {
		ArrayList sizes = new ArrayList();
		if (modelParams != null) {
			if (cameraId == 0)
				sizes = modelParams.primarySizes;
			else
				sizes = modelParams.secondarySizes;
		}
		return sizes;
	}

	/**
	 * Gives "auto" for an id outside 0 to 3 or for a camera that updateSceneMode has not yet
	 * handled.
	 */
	public String getSceneMode(int cameraId) {
		String sceneMode = "auto";
		if ((cameraId >= 0) && (cameraId < 4))
		{
			if ((sceneModes != null) && (sceneModes[cameraId] != null))
				sceneMode = sceneModes[cameraId];
		}
		return sceneMode;
	}

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static Compatible instance;

}
