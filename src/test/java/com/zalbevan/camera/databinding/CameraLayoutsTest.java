/*
 * Feeds the camera screen and preview layouts to LayoutBindingCheck, one parameterized run per
 * row. Each run checks the exact binding class, the non-null public views, and that one variable
 * can be set and bound.
 */
package com.zalbevan.camera.databinding;

import android.app.Application;

import com.zalbevan.camera.R;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Layouts of the camera screen, its panels and list cells, and the preview screens.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraLayoutsTest extends LayoutBindingCheck {

    /**
     * Runs are named after the first column, so a failure points at its layout.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> layouts() {
        // The value column must fit the variable's type: most rows pass Boolean.TRUE or null,
        // fix_image_item passes the Integer 3, and video_cut_layout passes the String "title".
        // filter_item and sticker_item share id 31 but expect different classes,
        // FilterItemBindingImpl and FilterItemBinding, and assertSame tells them apart.
        return Arrays.asList(new Object[][]{
                {"camera_layout", R.layout.camera_layout, CameraHomeBinding.class, 32, Boolean.TRUE},
                {"beauty_layout", R.layout.beauty_layout, BeautyPanelBinding.class, 17, null},
                {"sticker_layout", R.layout.sticker_layout, StickerPanelBinding.class, 47, Boolean.TRUE},
                {"camera_more_layout", R.layout.camera_more_layout, SwitchLayoutBindingImpl.class, 0, null},
                {"more_item", R.layout.more_item, SwitchItemBinding.class, 35, null},
                {"promotion_layout", R.layout.promotion_layout, PromotionImageBinding.class, 13, null},
                {"sticker_category_item", R.layout.sticker_category_item, RoundedImageBinding.class, 48, Boolean.TRUE},
                {"filter_layout", R.layout.filter_layout, FilterStrengthBinding.class, 38, Boolean.TRUE},
                {"filter_item", R.layout.filter_item, FilterItemBindingImpl.class, 31, Boolean.TRUE},
                {"sticker_detail_layout", R.layout.sticker_detail_layout, GridListBinding.class, 0, null},
                {"sticker_item", R.layout.sticker_item, FilterItemBinding.class, 31, Boolean.TRUE},
                {"fix_image_item", R.layout.fix_image_item, ControlButtonBinding.class, 49, 3},
                {"home_pages", R.layout.home_pages, FrameBinding2.class, 0, null},
                {"camera_preview_layout", R.layout.camera_preview_layout, CameraPreviewBinding2.class, 38, Boolean.TRUE},
                {"video_preview_layout", R.layout.video_preview_layout, CameraVideoPreviewBinding.class, 20, Boolean.TRUE},
                {"video_cut_layout", R.layout.video_cut_layout, VideoCutBinding.class, 43, "title"},
                {"camera_save_layout", R.layout.camera_save_layout, ShareResultBinding.class, 0, null}
        });
    }

    /**
     * The first argument serves only for naming; the rest go unchanged to LayoutBindingCheck.
     */
    public CameraLayoutsTest(String name, int layoutId, Class<?> bindingClass, int variableId, Object value) {
        super(layoutId, bindingClass, variableId, value);
    }
}
