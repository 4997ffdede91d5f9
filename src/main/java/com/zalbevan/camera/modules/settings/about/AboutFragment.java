/*
 * About screen that lists privacy policy and terms of service rows in a RecyclerView, along with
 * an address text. onCreateView builds the AboutItem list in a fixed order and hands it to
 * AboutItemAdapter, which binds each row and attaches a click handler chosen by the row's
 * position. Each handler opens the matching web page with an ACTION_VIEW intent. Only the privacy
 * row falls back to the in-app PolicyActivity when that fails.
 */
package com.zalbevan.camera.modules.settings.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.zalbevan.camera.R;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.binding.recycler.SimpleBindingAdapter;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.databinding.BaseAboutItemBinding;
import com.zalbevan.camera.databinding.RecyclerBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们
 */
public class AboutFragment extends BaseDialogFragment {

    /**
     * Row model bound into the settings_about_item layout. Only its title is ever set.
     */
    public static class AboutItem {
        private String title = null;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Non-static so that its click handlers can call the fragment's startActivity and getActivity.
     */
    public class AboutItemAdapter extends SimpleBindingAdapter {

        public AboutItemAdapter(int layoutId, int brId, List data) {
            super(layoutId, brId, data);
        }

        @Override
        public void onBindViewHolder(BindingViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            BaseAboutItemBinding binding = (BaseAboutItemBinding)holder.getBinding();
            // Rows are identified by position, so positions 0 and 1 must stay in the order in
            // which onCreateView adds the policy and service items.
            if (position == 0) {
                binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // startActivity throws ActivityNotFoundException when no app can view the
                        // link. That exception, and any other, opens PolicyActivity, which shows
                        // the policy page in a WebFragments page.
                        try {
                            String url = "https://photo.example/privacy-policy";
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            getActivity().startActivity(new Intent(getActivity(), PolicyActivity.class));
                        }
                    }
                });
            } else if (position == 1) {
                binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String url = "https://photo.example/terms-of-service";
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            // Unlike the policy row, a failure here is only printed, so the tap
                            // does nothing visible.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.settings_aboutus, null);
        RecyclerBinding recyclerBinding = DataBindingUtil.bind(root);

        // The empty-view text is reused to show the our_address string.
        recyclerBinding.emptyTextView.setText(getString(R.string.our_address));

        List<AboutItem> items = new ArrayList<>();
        AboutItem policy = new AboutItem();
        policy.setTitle(getString(R.string.settings_privacy_policy));
        items.add(policy);
        AboutItem service = new AboutItem();
        service.setTitle(getString(R.string.settings_term_service));
        items.add(service);
        // 1 is passed as the adapter's brId, the binding variable that each item is set into.
        recyclerBinding.recyclerView.setAdapter(new AboutItemAdapter(R.layout.settings_about_item, 1, items));

        return root;
    }
}
