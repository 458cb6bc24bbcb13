/*
 * Inflates the full-size view of one asset image whose path comes from the fragment arguments, and
 * loads it through the shared image loader. It also wires a button that saves that path under the
 * imagebackground key, which UnlockScreenService reads and prefers over a device image.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldavik.pattern.MainMenuActivity;
import com.daldavik.pattern.R;

/**
 * Shows one built-in background full size, with a button that makes it the lock screen's
 * background.
 */
public class ImageFragment extends BaseFragment {
	/** The argument holding the image's path under assets/. */
	public static final String IMAGE_PATH = "com.daldavik.gallery.IMAGE_PATH";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_image, container, false);
		// Callers must set arguments with IMAGE_PATH before the fragment is shown. The value is a
		// path relative to assets/, such as backgrounds/ plus a name from the gallery grid.
		final String path = getArguments().getString(IMAGE_PATH);
		ImageLoaderManager.getInstance().displayImage("assets://" + path,
				(ImageView) view.findViewById(R.id.image));
		view.findViewById(R.id.set_background).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, Context.MODE_PRIVATE)
						.edit().putString("imagebackground", path).commit();
				Toast.makeText(getActivity(), R.string.set_wallpaper, Toast.LENGTH_SHORT).show();
				// Finishing the host activity returns to the screen that started it.
				getActivity().finish();
			}
		});
		return view;
	}
}
