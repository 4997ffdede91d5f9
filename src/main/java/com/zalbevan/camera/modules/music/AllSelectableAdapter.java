/*
 * Makes every row of the local music list selectable; the fragment is the enclosing instance
 * because LocalMusicAdapter is an inner class.
 */
package com.zalbevan.camera.modules.music;

import java.util.List;

class AllSelectableAdapter
        extends LocalMusicFragment.LocalMusicAdapter {

    final LocalMusicFragment fragment;

    AllSelectableAdapter(LocalMusicFragment f, List<?> data, int mediaTypeCount) {
        f.super(data, mediaTypeCount);
        this.fragment = f;
    }

    @Override
    public boolean canSelect(int position) {
        return true;
    }

}
