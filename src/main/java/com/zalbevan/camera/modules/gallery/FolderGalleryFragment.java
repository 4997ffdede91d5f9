/*
 * Shows the media of one or more folders as a date-sectioned photo grid. newInstance stores the
 * folder paths and start bounds in the arguments. loadMedia reads the paths back and observes the
 * shared media list filtered to those folders. When data arrives, it builds a flat list off the
 * caller's path in which DateSection headers precede their media, and passes it to updateItems.
 * getFolderName reads the same argument, so both methods depend on the fragment having been
 * created through newInstance.
 */
package com.zalbevan.camera.modules.gallery;

import android.graphics.Rect;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.zalbevan.camera.R;
import com.zalbevan.camera.base.ResourceObserver;
import com.zalbevan.camera.resource.Resource;
import com.zalbevan.camera.modules.gallery.data.MediaInfoLoader;
import com.zalbevan.camera.modules.gallery.model.DateSection;
import com.zalbevan.camera.modules.gallery.model.MediaInfo;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FolderGalleryFragment extends PhotosFragment {

    /**
     * Passing no paths stores an empty array, which filterByFolders treats as matching every
     * folder, so the fragment then shows all media.
     */
    public static FolderGalleryFragment newInstance(Rect startBounds, String... folderPaths) {
        Bundle args = new Bundle();
        args.putStringArray("EXTRA_FOLDER_PATHS", folderPaths);
        args.putParcelable("EXTRA_SOURCE_BOUNDS", startBounds);
        FolderGalleryFragment fragment = new FolderGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadMedia() {
        String[] folderPaths = getArguments().getStringArray("EXTRA_FOLDER_PATHS");
        // The fragment is the lifecycle owner, so delivery follows its lifecycle. The filtered
        // LiveData maps the shared MediaInfoLoader, so every new value there, including media
        // change notifications, re-runs the filter and this callback.
        MediaInfoLoader.getInstance().filterByFolders(folderPaths).observe(this, new Observer<Resource<List<MediaInfo>>>() {
            @Override
            public void onChanged(Resource<List<MediaInfo>> listResource) {
                // The ResourceObserver is bound to the loading layout, and isEmpty below counts a
                // null or zero-length list as empty.
                Resource.dispatch(listResource, new ResourceObserver<List<MediaInfo>>(binding.loadingLayout) {

                    @Override
                    public boolean isEmpty(List<MediaInfo> mediaInfos) {
                        return mediaInfos == null || mediaInfos.size() == 0;
                    }

                    @Override
                    public void onData(List<MediaInfo> mediaInfos) {
                        // Groups the media by day (current month) or by month (older), inserting a section header before each group
                        RxHelper.subscribeAsyncWithError(Observable.just(mediaInfos).map(new Func1<List<MediaInfo>, List<Object>>() {
                            @Override
                            public List<Object> call(List<MediaInfo> mediaInfos) {
                                // now is read once per pass. left holds the time of the last
                                // header emitted and right the current item, so each decision
                                // compares against the most recent header rather than the previous
                                // item.
                                Calendar now = Calendar.getInstance();
                                Calendar left = Calendar.getInstance();
                                Calendar right = Calendar.getInstance();
                                List<Object> objects = new ArrayList<Object>(mediaInfos.size());
                                int size = mediaInfos.size();
                                for (int i = 0; i < size; i++) {
                                    MediaInfo mediaInfo = mediaInfos.get(i);
                                    long createdTime = mediaInfo.getCreatedTime();
                                    // The first item always opens a header: day-typed when it
                                    // falls in the current month and year, month-typed otherwise.
                                    if (i == 0) {
                                        left.setTimeInMillis(createdTime);
                                        if (now.get(Calendar.YEAR) == left.get(Calendar.YEAR)
                                                && now.get(Calendar.MONTH) == left.get(Calendar.MONTH)) {
                                            objects.add(new DateSection(createdTime, DateSection.TYPE_DAY));
                                        } else {
                                            objects.add(new DateSection(createdTime, DateSection.TYPE_MONTH));
                                        }
                                    } else {
                                        right.setTimeInMillis(createdTime);
                                        if (now.get(Calendar.YEAR) == right.get(Calendar.YEAR)
                                                && now.get(Calendar.MONTH) == right.get(Calendar.MONTH)) {
                                            // Example: current-month items dated the 12th, 12th,
                                            // then 10th get a header before the first and before
                                            // the third. Items of one day must be adjacent, or
                                            // that day gets a second header.
                                            if (left.get(Calendar.DAY_OF_MONTH) != right.get(Calendar.DAY_OF_MONTH)) {
                                                left.setTimeInMillis(createdTime);
                                                objects.add(new DateSection(createdTime, DateSection.TYPE_DAY));
                                            }
                                        } else if (right.get(Calendar.YEAR) != left.get(Calendar.YEAR) ||
                                                right.get(Calendar.MONTH) != left.get(Calendar.MONTH)) {
                                            left.setTimeInMillis(createdTime);
                                            objects.add(new DateSection(createdTime, DateSection.TYPE_MONTH));
                                        }
                                    }
                                    // Each media item follows the header that opened its group, so
                                    // the result length is the media count plus the header count.
                                    objects.add(mediaInfo);
                                }
                                return objects;
                            }
                        }), new Action1<List<Object>>() {
                            @Override
                            public void call(List<Object> objects) {
                                // updateItems receives the mixed list of DateSection and MediaInfo
                                // objects in source order.
                                updateItems(objects);
                            }
                        }, new EmptyErrorAction());
                    }
                });
            }
        });

    }

    /**
     * Returns the last path segment of the first folder only, e.g. "/sdcard/DCIM/Camera" gives
     * "Camera". With no paths it returns null.
     */
    public String getFolderName() {
        String[] folderPaths = getArguments().getStringArray("EXTRA_FOLDER_PATHS");
        if (folderPaths != null && folderPaths.length > 0) {
            return new File(folderPaths[0]).getName();
        }
        return null;
    }

    @Override
    public int getMenuResId() {
        return R.menu.photo_multi_select_menu;
    }

}
