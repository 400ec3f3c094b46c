// Stand-in for the Umeng "xp" ad SDK (no registry serves it): the ad view. It shows no ads.
package com.umeng.xp.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.xp.controller.l;

public class a {
    public a(Context context, l settings) {
    }

    // Would fill the container and the list with ads; the stand-in leaves both as they are.
    public void a(ViewGroup container, ListView list) {
    }
}
