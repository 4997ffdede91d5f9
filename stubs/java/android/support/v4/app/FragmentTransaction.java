// Stand-in for the Android Support Library's android.support.v4.app.FragmentTransaction (see Fragment.java).
package android.support.v4.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction add(Fragment fragment, String tag);

    public abstract int commitAllowingStateLoss();
}
