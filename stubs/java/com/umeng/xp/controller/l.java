// Stand-in for the Umeng "xp" ad SDK (no registry serves it): the ad request's settings.
package com.umeng.xp.controller;

public class l {
    private String slot;

    // The slot the ads are asked for.
    public void au(String slot) {
        this.slot = slot;
    }
}
