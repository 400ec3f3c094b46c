// Stand-in for the Umeng "xp" ad SDK (no registry serves it): the ad request's settings.
package com.umeng.xp.controller;

public class l {
    // The slot the ads are asked for; the stand-in asks for none.
    public void au(String slot) {
    }
}
