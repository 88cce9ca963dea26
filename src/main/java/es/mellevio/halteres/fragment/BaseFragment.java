/*
 * A common Fragment superclass for the screens that adds only an empty constructor.
 */
package es.mellevio.halteres.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {
    }
}
