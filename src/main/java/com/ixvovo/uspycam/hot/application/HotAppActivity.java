/*
 * Shows the hot app screen by building a controller and placing an AppTabFragment, which holds
 * that controller, into the activity's container.
 */
package com.ixvovo.uspycam.hot.application;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixvovo.uspycam.R;

public class HotAppActivity extends FragmentActivity {
    
    private Fragment appFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotapp_activity);
        HotAppController controller = new HotAppController(this);
        appFragment = new AppTabFragment(controller);
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // this one as well would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.hotapp_activity, appFragment).commit();
        }
    }
    
}
