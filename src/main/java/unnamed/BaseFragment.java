package unnamed;

import android.support.v4.app.Fragment;

/**
 * The gallery's fragments.
 */
public abstract class BaseFragment extends Fragment {
}
