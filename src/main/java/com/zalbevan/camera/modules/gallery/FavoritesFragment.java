/*
 * Reuses PhotosFragment's photo grid for favorites. loadMedia observes VisibleMediaLoader and
 * hands each non-empty list to updateItems. The grid gets spacing for four columns and a
 * favorites-specific multi-select menu.
 */
package com.zalbevan.camera.modules.gallery;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.base.ResourceObserver;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.modules.gallery.data.VisibleMediaLoader;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.widgets.GridSpacingDecoration;

import java.util.List;

import common.util.DensityUtil;

public class FavoritesFragment extends PhotosFragment {

    public static FavoritesFragment newInstance() {
        Bundle args = new Bundle();
        FavoritesFragment fragment = new FavoritesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadMedia() {
        // Observes with this fragment as lifecycle owner. Null and zero-size lists go to the
        // loading layout's empty state instead of updateItems.
        VisibleMediaLoader.getInstance().observe(this, new Observer<Resource<List<MediaInfo>>>() {
            @Override
            public void onChanged(Resource<List<MediaInfo>> listResource) {
                Resource.dispatch(listResource, new ResourceObserver<List<MediaInfo>>(binding.loadingLayout) {

                    @Override
                    public boolean isEmpty(List<MediaInfo> mediaInfos) {
                        return null == mediaInfos || mediaInfos.size() == 0;
                    }

                    @Override
                    public void onData(List<MediaInfo> mediaInfos) {
                        updateItems(mediaInfos);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int spacing = DensityUtil.getDimensionPixelSize(getContext(), R.dimen.photos_grid_item_space);
        // Spacing sized for 4 columns. The inherited gridDecoration is removed first so that only
        // this decoration's offsets apply.
        RecyclerView.ItemDecoration newDecoration = new GridSpacingDecoration(4, spacing, false);
        binding.recyclerView.removeItemDecoration(gridDecoration);
        binding.recyclerView.addItemDecoration(newDecoration);
    }

    @Override
    public int getMenuResId() {
        // Replaces the parent's multi-select menu for this screen.
        return R.menu.favorites_multi_select_menu;
    }
}
