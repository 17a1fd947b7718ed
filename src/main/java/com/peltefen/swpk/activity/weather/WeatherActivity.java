/*
 * Hosts three weather fragments in a swipeable ViewPager and opens on the page index given by the
 * launching intent. The base class hooks split the setup. loadViewLayout sets the layout and the
 * fragment manager, initViewById finds the pager, and processLogic builds the pages, so
 * processLogic needs both earlier hooks to have run. Resume and pause report the screen to Umeng
 * analytics.
 */
package com.peltefen.swpk.activity.weather;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltefen.swpk.R;
import com.peltefen.swpk.adapter.WeatherPagerAdapter;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.fragment.OneWeatherFragment;
import com.peltefen.swpk.fragment.WeatherThreeFragment;
import com.peltefen.swpk.fragment.WeatherTwoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends BaseActivity {
    private ViewPager weather_viewPager;
    private FragmentManager fragmentManager;
    private WeatherPagerAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_weather);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initViewById() {
        weather_viewPager = (ViewPager) findViewById(R.id.weather_viewPager);
    }

    public ViewPager getViewPager() {
        return weather_viewPager;
    }


    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call below so the analytics agent can time how long this screen
        // is shown.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void processLogic() {
        // Index of the page to open, taken from the starting intent; it is 0 when the caller set
        // no extra.
        int currentItem = getIntent().getIntExtra("currentItem", 0);

        Fragment fragment1 = new OneWeatherFragment();
        Fragment fragment2 = new WeatherTwoFragment();
        Fragment fragment3 = new WeatherThreeFragment();
        // This list fixes the page sequence (one, two, three), and it goes to the adapter together
        // with the manager obtained in loadViewLayout.
        List<Fragment> fragmentsList = new ArrayList<>();
        fragmentsList.add(fragment1);
        fragmentsList.add(fragment2);
        fragmentsList.add(fragment3);
        adapter = new WeatherPagerAdapter(fragmentManager, fragmentsList);
        weather_viewPager.setAdapter(adapter);
        weather_viewPager.setCurrentItem(currentItem);
    }


}
