package com.rs.momrecipes.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rs.momrecipes.data.DataModel;

import java.util.ArrayList;

/**
 * State shared by the screens: the categories that Splash loads, and whether the recipe list shows
 * the favourites.
 */
public class CommonObjects {
	public static ArrayList<DataModel> SideMenuList;
	public static String[] CatNames;
	public static boolean favCheck;

	/**
	 * Sets up ImageLoader once, before the screens call displayImage.
	 */
	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}
}
