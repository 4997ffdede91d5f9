/*
 * Opens the help page in a hosted web fragment under the Q&A title and records each visit together
 * with the caller's source.
 */
package com.zalbevan.camera.modules.settings;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.FragmentHostActivity;
import com.zalbevan.camera.base.WebFragments;

import java.util.Locale;

public class FaqActivity extends FragmentHostActivity {
	public static void start(Context context, String source) {
		Intent intent = new Intent(context, FaqActivity.class);
		// NEW_TASK lets callers pass a context that is not an activity; CLEAR_TOP returns to an
		// instance already in the task instead of stacking another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXTRA_BY_SOURCE", source);
		context.startActivity(intent);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.settings_qanda);
	}


	@Override
	protected Fragment createFragment() {
		// The launch intent, which carries the source extra, goes to analytics every time the
		// fragment is created.
		AnalyticsEvents.reportShowFaq(getIntent());
		Locale.getDefault().getLanguage();
		return WebFragments.newInstance("https://faq.example/view/camera-faq", true);
	}
}
