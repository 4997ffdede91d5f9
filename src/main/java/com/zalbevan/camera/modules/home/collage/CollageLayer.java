/*
 * Renders a collage: the layout JSON and base directory given to loadLayout become, on the next
 * draw, an optional background texture and up to four CollageZone cells, each drawn into one
 * quarter of the render target from the same input texture. loadLayout only records the layout and
 * sets the dirty flag; draw initialises the programs on first use, reloads zones when dirty, then
 * clears and draws background and quadrants with additive alpha blending. The zones borrow this
 * layer's photo, blend and output programs, which are destroyed here rather than by the zones.
 * setMirrored chooses the output rotation and the column order of the quadrants.
 */
package com.zalbevan.camera.modules.home.collage;

import android.opengl.GLES20;
import android.widget.ImageView;

import beauty.filter.BaseFilter;
import beauty.filter.LookupFilter;
import app.render.target.RenderTarget;
import app.render.target.TextureHandle;
import app.render.target.TextureObject;
import app.render.target.Viewport;
import app.render.gl.TextureLoader;

import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.modules.home.FilterStore;
import com.zalbevan.camera.utility.UIHelper;

import org.json.JSONObject;

public class CollageLayer extends BaseFilter {

    /**
     * Besides the output rotation, this flag picks the quadrant order in draw; true keeps zone i
     * in slot i.
     */
    private boolean mirrored = true;

    private BaseFilter effectProgram;
    private BaseFilter photoProgram;
    private LookupFilter blendProgram;
    private BaseFilter outputProgram;

    private JSONObject layout;
    private String basePath;
    /**
     * Set by loadLayout and cleared by reloadZones once a non-null layout has been applied, so
     * textures are rebuilt only once per new layout.
     */
    private boolean dirty = false;
    private TextureHandle backgroundTexture = null;
    /**
     * Fixed four slots, filled from the keys zone_0 to zone_3; a null slot is skipped when
     * drawing.
     */
    private CollageZone[] zones = new CollageZone[4];

    public CollageLayer() {
        super();
        effectProgram = new BaseFilter();
        photoProgram = new BaseFilter();
        blendProgram = new LookupFilter();
        outputProgram = new BaseFilter();
        // we do not have content, so we do not want to draw.
        setEnabled(false);
    }

    /**
     * Rebuilds textures from the stored layout; it runs from draw, so all loading happens on the
     * thread that renders and after init. A null layout returns with the flag still set and leaves
     * the current zones in place.
     */
    private void reloadZones() {
        // only process when requested.
        if (!dirty) {
            return;
        }
        JSONObject layout = this.layout;
        if (layout == null) {
            return;
        }
        dirty = false;
        // collage background.
        if (this.backgroundTexture != null) {
            this.backgroundTexture.release();
            this.backgroundTexture = null;
        }
        String filePath = layout.optString("background", null);
        if (filePath != null) {
            // Relative names in the layout are joined to basePath with a slash; a load result of
            // -1 leaves the background absent.
            int texture = TextureLoader.loadTexture(basePath + "/" + filePath);
            if (texture != -1) {
                this.backgroundTexture = new TextureObject(texture);
            }
        }
        // collage zones.
        for (int i = 0; i < zones.length; i += 1) {
            // release old zone.
            CollageZone oldZone = zones[i];
            // Every slot is released and cleared first, so a zone absent from the new layout
            // disappears instead of keeping the previous one.
            if (oldZone != null) {
                oldZone.release();
            }
            zones[i] = null;
            // load zone if needed.
            JSONObject jsonZone = layout.optJSONObject("zone_" + i);
            if (jsonZone != null) {
                CollageZone zone = new CollageZone(photoProgram, blendProgram, outputProgram);
                zone.width = jsonZone.optInt("width");
                zone.height = jsonZone.optInt("height");
                zone.showPhoto = jsonZone.optBoolean("show_photo", true);
                String filterId = jsonZone.optString("filter", null);
                // The filter id is resolved through FilterStore; when no material is found the
                // zone keeps a null filter and draws the plain photo pass.
                MediaItem filterMaterial = FilterStore.getInstance().getMaterial(filterId);
                if (filterMaterial != null) {
                    zone.filter = UIHelper.getFilterApplyPath(filterMaterial.description);
                }
                String fgPath = jsonZone.optString("fg_path", null);
                if (fgPath != null) {
                    zone.fgPath = basePath + "/" + fgPath;
                    zone.fgWidth = jsonZone.optInt("fg_width");
                    zone.fgHeight = jsonZone.optInt("fg_height");
                    String scaleType = jsonZone.optString("fg_scale_type");
                    // Only the exact value center selects CENTER; an absent key, which optString
                    // returns as an empty string, or any other value gives FIT_XY.
                    if ("center".equals(scaleType)) {
                        zone.fgScaleType = ImageView.ScaleType.CENTER;
                    } else {
                        zone.fgScaleType = ImageView.ScaleType.FIT_XY;
                    }
                    // speed is read only for zones with a foreground, defaulting to 1.0, which
                    // shows one photo per draw.
                    zone.speed = jsonZone.optDouble("speed", 1.0);
                }
                // Textures are loaded after all fields are set, because loadPhotos reads fgPath
                // and filter.
                zone.loadPhotos();
                zones[i] = zone;
            }
        }
    }

    /**
     * Zones are released before the programs they borrow are destroyed.
     */
    @Override
    public void destroy() {
        if (backgroundTexture != null) {
            backgroundTexture.release();
            backgroundTexture = null;
        }
        for (int i = 0; i < zones.length; i += 1) {
            if (zones[i] != null) {
                zones[i].release();
                zones[i] = null;
            }
        }
        photoProgram.destroy();
        outputProgram.destroy();
        effectProgram.destroy();
        blendProgram.destroy();
    }

    /**
     * Both branches rotate the output texture coordinates by 270 and differ only in the first flip
     * flag; the same flag also swaps the quadrant columns in draw.
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        if (this.mirrored) {
            outputProgram.setTextureCoordinates(0, TextureLoader.toFloatBuffer(
                    TextureLoader.getRotationCoordinates(270, true, false)));
        } else {
            outputProgram.setTextureCoordinates(0, TextureLoader.toFloatBuffer(
                    TextureLoader.getRotationCoordinates(270, false, false)));
        }
    }

    /**
     * path is the directory that background and fg_path names are resolved against. Only fields
     * change here; textures are rebuilt on the next draw.
     */
    public void loadLayout(String path, JSONObject layout) {
        basePath = path;
        this.layout = layout;
        dirty = true;
        // if there is no layout, we do not want to draw.
        setEnabled(this.layout != null);
    }

    @Override
    public void draw(RenderTarget target) {
        // update and prepare resources
        if (!initialized) {
            init();
        }
        reloadZones();
        target.bind();
        // The target is cleared first because blending adds onto whatever the target already
        // holds.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        // SRC_ALPHA, ONE is additive: each pass adds its colour, weighted by its alpha, onto the
        // background and the earlier passes.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
                GLES20.GL_ONE);
        // draw background.
        if (backgroundTexture != null) {
            outputProgram.setInputTexture(0, backgroundTexture);
            outputProgram.draw(null);
        }
        // Example: a 1080x1920 target gives 540x960 cells at offsets (540,960), (540,0), (0,960)
        // and (0,0) for the four slots in order; integer division drops the odd pixel of an odd
        // size.
        int halfWidth = target.getWidth() / 2;
        int halfHeight = target.getHeight() / 2;
        int[] orders;
        Viewport viewport = new Viewport();
        // Mirrored puts zones 0 and 1 in the cells whose first coordinate is halfWidth and zones 2
        // and 3 at 0; unmirrored swaps the columns.
        if (mirrored) {
            orders = new int[]{0, 1, 2, 3};
        } else {
            orders = new int[]{2, 3, 0, 1};
        }
        CollageZone zone;
        zone = zones[orders[0]];
        if (zone != null) {
            viewport.setBounds(halfWidth, halfHeight, halfWidth, halfHeight);
            // Every zone receives the same input texture, so each quadrant shows the same source
            // through its own effect and foreground.
            zone.draw(inputTextures.get(0), viewport);
        }

        zone = zones[orders[1]];
        if (zone != null) {
            viewport.setBounds(halfWidth, 0, halfWidth, halfHeight);
            zone.draw(inputTextures.get(0), viewport);
        }
        zone = zones[orders[2]];
        if (zone != null) {
            viewport.setBounds(0, halfHeight, halfWidth, halfHeight);
            zone.draw(inputTextures.get(0), viewport);
        }
        zone = zones[orders[3]];
        if (zone != null) {
            viewport.setBounds(0, 0, halfWidth, halfHeight);
            zone.draw(inputTextures.get(0), viewport);
        }
        drawListener.onDrawn(this);
        GLES20.glDisable(GLES20.GL_BLEND);
    }


    /**
     * Called from the first draw; the initialized flag stops draw from running it again.
     */
    @Override
    public void init() {
        photoProgram.init();
        outputProgram.init();
        effectProgram.init();
        blendProgram.init();
        initialized = true;
    }
}
