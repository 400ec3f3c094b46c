// Stand-in for the Umeng "xp" ad SDK (no registry serves it): its global switches.
package com.umeng.xp.c;

public class b {
    public static boolean re;
}
