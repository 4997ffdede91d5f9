/*
 * Builds a colour-grading filter group from a lookup-table bitmap. The table is rendered through a
 * skin-tone filter into a framebuffer, and that framebuffer becomes input 1 of the lookup filter,
 * which is the only filter added to the group. Parameter changes only mark the table dirty, and it
 * is regenerated on the next draw. onInit runs lazily on the first draw if needed. destroy
 * releases the generated textures.
 */
package beauty.filter;

import android.graphics.Bitmap;

import app.camera.core.util.BitmapLoader;
import app.render.target.Framebuffer;
import app.render.target.RenderTarget;
import app.render.target.TextureHandle;
import app.render.target.TextureObject;
import app.render.gl.TextureLoader;

public class BeautyGroupFilter extends FilterGroup {

    /**
     * Not added to the group, so its init and destroy are called by hand from onInit and destroy.
     */
    private SkinToneFilter lutFilter = new SkinToneFilter();
    private LookupFilter colorFilter = new LookupFilter();
    /**
     * Starts true, but onInit ends with updateLut, so it is false after init until a parameter
     * changes.
     */
    private boolean dirty = true;

    private TextureHandle lutSource = null;
    private Framebuffer lutTarget = null;

    public BeautyGroupFilter() {
        lutFilter.setName("LutGenerator");
        colorFilter.setName("ColorFilter");
        colorFilter.setFlipY(true);
        addFilter(colorFilter);
    }

    // renders the lookup table into lutTarget and feeds it to the color filter
    private void updateLut() {
        lutFilter.setInputTexture(0, lutSource);
        lutFilter.onDraw(lutTarget);
        colorFilter.setInputTexture(1, lutTarget);
        dirty = false;
    }

    @Override
    public void destroy() {
        super.destroy();
        lutFilter.destroy();
        if (lutSource != null) {
            lutSource.release();
            lutSource = null;
        }
        if (lutTarget != null) {
            lutTarget.release();
            lutTarget = null;
        }
    }

    /**
     * Only type codes 1, 4 and 8 are handled; any other value is ignored and leaves the table
     * unchanged.
     */
    public void setBeautyParam(int type, float value) {
        switch (type) {
            case 1:
                lutFilter.setRedden(value);
                dirty = true;
                break;
            case 4:
                lutFilter.setWhitening(value);
                dirty = true;
                break;
            case 8:
                lutFilter.setPinking(value);
                dirty = true;
                break;
        }
    }

    @Override
    public void onDraw(RenderTarget target) {
        if (!initialized) {
            onInit();
        }
        // Regenerated before the group draws, so colorFilter samples the table built from the
        // current parameters.
        if (dirty) {
            updateLut();
        }
        super.onDraw(target);
    }

    @Override
    public void onInit() {
        super.onInit();
        lutFilter.onInit();
        Bitmap bitmap = BitmapLoader.loadBitmap("beauty/beauty");
        // The framebuffer takes the bitmap's size, so the generated table matches the source
        // table's size.
        lutTarget = new Framebuffer(bitmap.getWidth(), bitmap.getHeight());
        lutSource = new TextureObject(TextureLoader.loadTexture(bitmap));
        updateLut();
    }

    @Override
    public boolean isEnabled() {
        // The group counts as disabled whenever the skin-tone filter is disabled.
        return super.isEnabled() && lutFilter.isEnabled();
    }
}
