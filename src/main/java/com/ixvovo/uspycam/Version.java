package com.ixvovo.uspycam;

public class Version {
    private int major;
    private int minor;
    private int patch;
    private String suffix;
 
    private Version(int major, int minor, int patch, String suffix) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.suffix = suffix;
    }
 
    /**
     * Non-numeric or empty parts read as 0, so "2b" gives 0.
     */
    private static int getInt(String StringValue) {
        int result = 0;
        
        try{
        	result = Integer.parseInt(StringValue);
        }catch(Exception e){
        	//Nothing to do if it goes wrong here
        }
 
        return result;
    }
 
    /**
     * Splits on literal dots, so "1.4.2.beta" gives 1, 4, 2 and "beta". Missing parts become 0 or
     * "", and parts after the fourth are dropped.
     */
    public static Version parse(String versionNumber) {
        String parts[] = versionNumber.split("\\.");
 
        int major = 0, minor = 0, patch = 0;
        String suffix = "";
 
        if (parts.length > 0)
            major = getInt(parts[0]);
 
        if (parts.length > 1)
            minor = getInt(parts[1]);
 
        if (parts.length > 2)
            patch = getInt(parts[2]);
 
        if (parts.length > 3)
            suffix = parts[3];
 
        return new Version(major, minor, patch, suffix);
    }
    
    /**
     * Major, minor and patch are compared in that order, and the first difference decides. Equal
     * versions count as at least.
     */
    public boolean isAtLeast(Version minimum) {
        if (this.major > minimum.major) {
            return true;
        } else if (this.major < minimum.major) {
            return false;
        }
 
        if (this.minor > minimum.minor) {
            return true;
        } else if (this.minor < minimum.minor) {
            return false;
        }
 
        if (this.patch > minimum.patch) {
            return true;
        } else if (this.patch < minimum.patch) {
            return false;
        }
 
        // Suffixes compare as plain strings, so "" ranks below any suffix and "rc10" ranks below
        // "rc9".
        if (this.suffix.compareTo(minimum.suffix) >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
