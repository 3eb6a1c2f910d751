/*
 * Hosts a swipeable pager with one RecepieDetails page per entry of ItemFragment.groupList,
 * opening at ItemFragment.pos and titling the action bar from the side menu. The adapter passes
 * each page its index as "pos", and counts and titles are read straight from the static list, so
 * that list must stay filled and in the same order while the pager is shown.
 */
package com.rs.momrecipes.data.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.rs.momrecipes.MainActivity;
import com.rs.momrecipes.R;
import com.rs.momrecipes.data.ItemFragment;
import com.rs.momrecipes.utils.CommonObjects;

import java.util.ArrayList;

public class ViewPager_Activity extends ActionBarActivity {

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	PagerTabStrip pTab;
	int pos = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_layout);

		// A Menuposition of -1 means the favourites list; any other value indexes
		// CommonObjects.SideMenuList for the title.
		if (MainActivity.Menuposition == -1)
			getSupportActionBar().setTitle("Favourites");
		else
			getSupportActionBar().setTitle(
					CommonObjects.SideMenuList.get(MainActivity.Menuposition).name);

		pTab = (PagerTabStrip) findViewById(R.id.pager_title_strip);

		// Set up the ViewPager with the sections adapter.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager(), ItemFragment.groupList);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Called after setAdapter because the pager can only move to an index once it knows the
		// page count.
		mViewPager.setCurrentItem(ItemFragment.pos);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm,
				ArrayList<DataCategory> catList) {
			super(fm);
		}

		/**
		 * The pager calls this only when it needs a new page; each call builds a fresh
		 * RecepieDetails holding just the index.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new RecepieDetails();
			Bundle args = new Bundle();
			args.putInt("pos", position);
			fragment.setArguments(args);
			return fragment;

		}

		@Override
		public int getCount() {

			return ItemFragment.groupList.size();
		}

		/**
		 * Returning POSITION_NONE makes the pager treat every existing page as gone and recreate
		 * it when the data set changes.
		 */
		@Override
		public int getItemPosition(Object object) {
			mSectionsPagerAdapter.notifyDataSetChanged();
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return ItemFragment.groupList.get(position).name;
		}
	}

}
