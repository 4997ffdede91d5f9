// Stand-in for the Android Support Library's android.support.v4.app.Fragment (not served on Maven
// Central). Glide 3.7.0 names these classes in its Glide.with(...) overloads; the app uses AndroidX,
// so they only have to exist: no object of them is ever made.
package android.support.v4.app;

public class Fragment {
    public FragmentActivity getActivity() {
        return null;
    }

    public FragmentManager getChildFragmentManager() {
        return null;
    }
}
