// Stand-in for the Android Support Library's android.support.v4.app.FragmentActivity (see
// Fragment.java). AndroidX activities are not this class, so Glide takes its android.app.Activity path.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
    public FragmentManager getSupportFragmentManager() {
        return null;
    }
}
