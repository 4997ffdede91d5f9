/*
 * Download pairing whose payload is a media item; the getData override just returns the inherited
 * value and adds no behavior of its own.
 */
package com.zalbevan.camera.model;

import com.zalbevan.camera.download.model.DownloadInfo;
import com.zalbevan.camera.media.MediaItem;

public class MaterialInfo extends DownloadData<MediaItem> {
    public MaterialInfo(MediaItem material, DownloadInfo downloadInfo) {
        super(material, downloadInfo);
    }

    @Override
    public MediaItem getData() {
        return super.getData();
    }
}
