/*
 * Sets progress to 1, so the overlay shows at full strength.
 */
package common.core.render.filter;

import lib.core.gl.filter.VideoEndFilter;

/**
 * 水印：输入1的图片（纹理坐标1决定位置）完整地盖在输入0上。
 */
public class ImageFilter extends VideoEndFilter {

    public ImageFilter() {
        setProgress(1f);
    }
}
