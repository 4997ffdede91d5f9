// Stand-in for the Android Support Library's android.support.v4.app.FragmentManager (see Fragment.java).
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract Fragment findFragmentByTag(String tag);

    public abstract FragmentTransaction beginTransaction();
}
