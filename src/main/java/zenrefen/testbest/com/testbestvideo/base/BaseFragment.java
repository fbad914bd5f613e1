/*
 * Fragment typed by a presenter parameter that adds no members of its own.
 */
package zenrefen.testbest.com.testbestvideo.base;

import android.support.v4.app.Fragment;

public class BaseFragment<P extends BasePresenter> extends Fragment{
}
