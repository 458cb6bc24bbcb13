package com.daldavik.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;

import unnamed.ImageFragment;
import unnamed.ImageLoaderManager;

/**
 * A grid of the built-in backgrounds in assets/backgrounds/; a tap shows one full size.
 */
public class GalleryBackground extends Activity {
	/**
	 * Keep the trailing slash: a listed name such as x.jpg joined to it gives backgrounds/x.jpg,
	 * the path relative to assets/.
	 */
	private static final String FOLDER = "backgrounds/";

	private String[] images;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			images = getAssets().list("backgrounds");
		} catch (IOException e) {
			// If the folder can't be read, the grid is empty instead of crashing, because getCount
			// then returns 0.
			images = new String[0];
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public Object getItem(int position) {
				return images[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = (ImageView) convertView;
				if (view == null) {
					view = new ImageView(GalleryBackground.this);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Rows are half the screen width tall, for example 360 pixels on a
					// 720-pixel-wide display, while each of the three columns is about 240 wide.
					// Cells are therefore taller than wide, and CENTER_CROP trims the sides.
					view.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 2));
				}
				// This also runs for recycled views, so the loader replaces whatever image the
				// view showed last.
				ImageLoaderManager.getInstance().displayImage("assets://" + FOLDER + images[position], view);
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GalleryBackground.this, SimpleImageActivity.class);
				intent.putExtra("com.securesolution.app.lockscreen.gallery.FRAGMENT_INDEX", position);
				intent.putExtra(ImageFragment.IMAGE_PATH, FOLDER + images[position]);
				startActivity(intent);
			}
		});
		setContentView(grid);
	}
}
