/*
 * Hosts the app's two main pages in a ViewPager and adds an options menu that opens the
 * new-message and new-group screens. The pager is built once in onCreate with a
 * FragmentPagerAdapter: page 0 is a ChatFragment and page 1 a GroupsFragments, and each page
 * reloads its own list when it resumes. Because viewPager is static, it refers to the most
 * recently created StartApp and is null before the first one.
 */
package com.example.balsam.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import fragments.ChatFragment;
import fragments.GroupsFragments;

import mtc.ps.tawasol_jawwal.R;

/**
 * Main screen: the conversations page and the groups page in a ViewPager, kept in the static
 * viewPager so that other screens can choose the page before they bring StartApp back.
 */
public class StartApp extends AppCompatActivity {

    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_app);
        viewPager = findViewById(R.id.viewPager);
        // FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment for
        // that page, so each page's fragment is normally built once and then reused.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the groups page; getCount limits positions to 0
                // and 1.
                if (position == 0) {
                    return new ChatFragment();
                }
                return new GroupsFragments();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.start_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.new_message) {
            // StartApp is not finished, so Back from either new screen returns here.
            startActivity(new Intent(this, New_Activity.class));
            return true;
        } else if (id == R.id.new_group) {
            startActivity(new Intent(this, New_Group.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
