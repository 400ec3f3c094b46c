/*
 * Hosts the two-tab hot app screen and drives the shared HotAppController. onAttach makes sure a
 * controller exists and gives it the activity. onCreateView then binds the download list to the
 * controller's adapter, wires item clicks and builds both tabs, and onActivityCreated attaches the
 * tab listener and wires the first tab's list and container. Switching tabs recolors the labels
 * and slides the indicator icon; choosing the second tab also shows progress and starts a loader
 * thread with the controller.
 */
package com.ixvovo.uspycam.hot.application;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvovo.uspycam.R;

public class AppTabFragment extends Fragment implements
        TabHost.OnTabChangeListener {

    private TabHost tabHost;
    private ViewGroup adContainer;
    private View rootView;

    private TextView tabOneLabel, tabTwoLabel;
    /**
     * Package-visible so the item click listener can reach the adapter and the context through it.
     */
    HotAppController controller;

    // The fragment manager brings the fragment back with this one; onAttach then makes its controller.
    public AppTabFragment() {
    }

    public AppTabFragment(HotAppController controller) {
        this.controller = controller;
    }

    /**
     * setup must run before addTab because this TabHost comes from a layout rather than from a tab
     * activity. Each tab's tag is its title, which onTabChanged compares against, and tab one
     * starts in the highlight color.
     */
    private void setupTabs() {
        tabHost.setup();

        View tabOne = LayoutInflater.from(controller.mContext).inflate(R.layout.hot_app_tab_item, null);
        tabOneLabel = (TextView)tabOne.findViewById(R.id.tab_item_label);
        tabOneLabel.setText(controller.tabOneTitle);
        tabOneLabel.setTextColor(controller.mContext.getResources().getColor(R.color.tab_one_color));
        View tabTwo = LayoutInflater.from(controller.mContext).inflate(R.layout.hot_app_tab_item, null);
        tabTwoLabel = (TextView) tabTwo.findViewById(R.id.tab_item_label);
        tabTwoLabel.setText(controller.tabTwoTitle);
        tabTwoLabel.setTextColor(controller.mContext.getResources().getColor(R.color.tab_text_color));
        tabHost.addTab(tabHost.newTabSpec(controller.tabOneTitle).setIndicator(tabOne)
                .setContent(R.id.tab_recommend));
        tabHost.addTab(tabHost.newTabSpec(controller.tabTwoTitle)
                .setIndicator(tabTwo)
                .setContent(R.id.tab_gallery_list));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, and with it the controller, across configuration changes.
        setRetainInstance(true);
        tabHost.setOnTabChangedListener(this);
        ListView adListView = 
                (ListView) rootView.findViewById(R.id.tab_recommend);
        adContainer = (ViewGroup) rootView.findViewById(R.id.tab_recommend_family);
        com.umeng.xp.controller.l params = new com.umeng.xp.controller.l();
        params.au(controller.tabOneTitle);
        new com.umeng.xp.view.a(controller.mContext, params).a(adContainer, adListView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment restored through the no-argument constructor has no controller yet, so one is
        // built from the activity. The activity is stored either way because it changes on
        // recreation.
        if (controller == null) {
            controller = new HotAppController(activity);
        }
        controller.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hot_app_list_panel, container,
                false);
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        
        controller.listView = (ListView) rootView.findViewById(R.id.tab_gallery_list);
        controller.listView.setAdapter(controller.adapter);
        controller.listView.setClickable(true);
        controller.listView.setOnItemClickListener(new TabItemClickListener(this));
        controller.appIconView = (ImageView) rootView.findViewById(R.id.app_icon);
        // Index 0 slides the indicator from the left edge to the centre of the first tab.
        controller.moveIndicator(0);
        setupTabs();
        return rootView;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (controller.tabOneTitle.equals(tabId)) {
            tabOneLabel.setTextColor(controller.mContext.getResources().getColor(R.color.tab_one_color));
            tabTwoLabel.setTextColor(controller.mContext.getResources().getColor(R.color.tab_text_color));
            // Index 2 slides the indicator back from the second tab's centre to the first tab's
            // centre.
            controller.moveIndicator(2);
        } else if (controller.tabTwoTitle.equals(tabId)) {
            tabOneLabel.setTextColor(controller.mContext.getResources().getColor(R.color.tab_text_color));
            tabTwoLabel.setTextColor(controller.mContext.getResources().getColor(R.color.tab_one_color));
            controller.moveIndicator(1);
            controller.showProgress();
            new AppListLoadThread(controller).start();
        }
    }

}
