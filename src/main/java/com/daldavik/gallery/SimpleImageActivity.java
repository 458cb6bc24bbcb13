/*
 * Shows one image fragment full-screen. The existing fragment is looked up by tag and reused, and
 * a new one gets the launching intent's extras as its arguments.
 */
package com.daldavik.gallery;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.BaseFragment;
import unnamed.ImageFragment;

public class SimpleImageActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getIntent().getIntExtra("com.securesolution.app.lockscreen.gallery.FRAGMENT_INDEX", 0);

		String tag = ImageFragment.class.getSimpleName();
		// A fragment already registered under this tag is reused. This avoids stacking a second
		// copy when the activity is recreated.
		BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
		if (f == null) {
			f = new ImageFragment();
			// Only a newly created fragment receives the intent extras. A reused fragment keeps
			// the arguments it already had.
			f.setArguments(getIntent().getExtras());
		}

		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f, tag).commit();
	}

}
