/*
 * Draws one collage cell: the input texture, plain or blended with a lookup effect texture,
 * followed by an optional foreground image sequence loaded from a file or a directory.
 * CollageLayer sets the public fields from the layout and then calls loadPhotos once; each draw
 * advances the foreground sequence through nextPhoto. The three programs are borrowed from the
 * layer and are not released here; release frees only the textures this zone loaded.
 */
package com.zalbevan.camera.modules.home.collage;

import android.opengl.GLES20;
import android.widget.ImageView;

import beauty.filter.BaseFilter;
import beauty.filter.LookupFilter;
import app.render.target.TextureHandle;
import app.render.target.TextureObject;
import app.render.target.Viewport;
import app.render.gl.TextureLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CollageZone {

    // compose shader.
    private BaseFilter photoProgram;
    private LookupFilter blendProgram;
    private BaseFilter outputProgram;

    /**
     * Zone size in layout units; draw scales the foreground by the viewport width divided by
     * width.
     */
    public int width;
    public int height;
    // effect image.
    public boolean showPhoto = true;
    /**
     * File path of the lookup image; once loaded, draw uses the blend pass instead of the plain
     * photo pass.
     */
    public String filter = null;
    private TextureHandle effectTexture = null;
    // photos.
    public String fgPath = null;
    /**
     * Foreground size in the same layout units as width.
     */
    public int fgWidth;
    public int fgHeight;
    public ImageView.ScaleType fgScaleType = ImageView.ScaleType.CENTER;
    /**
     * Counts nextPhoto calls; multiplied by speed to pick the photo.
     */
    private int photoIndex = 0;
    /**
     * Playback rate of the sequence: values below 1 repeat each photo over several draws, values
     * above 1 skip photos.
     */
    public double speed = 1;
    /**
     * Foreground textures in file-name order; empty when nothing was loaded.
     */
    private List<TextureHandle> photos = new ArrayList<>();

    public CollageZone(BaseFilter photoProgram, LookupFilter blendProgram, BaseFilter outputProgram) {
        this.photoProgram = photoProgram;
        this.blendProgram = blendProgram;
        this.outputProgram = outputProgram;

    }

    public void draw(TextureHandle texture, Viewport viewport) {
        // draw photo.
        if (showPhoto) {
            // With an effect texture, the blend program takes the input at slot 0 and the effect
            // at slot 1.
            if (effectTexture != null) {
                blendProgram.setInputTexture(0, texture);
                blendProgram.setInputTexture(1, effectTexture);
                blendProgram.draw(viewport);
            } else {
                photoProgram.setInputTexture(0, texture);
                photoProgram.draw(viewport);
            }
        }
        // draw foreground.
        TextureHandle foreground = nextPhoto();
        if (foreground == null) {
            return;
        }
        int tmpX = viewport.getX() + viewport.getWidth() / 2;
        int tmpY = viewport.getY() + viewport.getHeight() / 2;
        // Example: a 540-wide viewport and a zone width of 1080 give scale 0.5, so an 800x600
        // foreground becomes 400x300.
        float scale = viewport.getWidth() * 1f / width;
        float tmpWidth = fgWidth * scale;
        float tmpHeight = fgHeight * scale;
        // CENTER shrinks the scaled size to fit the cell keeping the aspect ratio, then centres
        // it; e.g. 800x400 in a 540x960 cell becomes 540x270.
        if (fgScaleType == ImageView.ScaleType.CENTER) {
            if (tmpWidth > viewport.getWidth()) {
                tmpHeight = tmpHeight * viewport.getWidth() / tmpWidth;
                tmpWidth = viewport.getWidth();
            }
            if (tmpHeight > viewport.getHeight()) {
                tmpWidth = tmpWidth * viewport.getHeight() / tmpHeight;
                tmpHeight = viewport.getHeight();
            }
            int viewWidth = (int) tmpWidth;
            int viewHeight = (int) tmpHeight;
            // The GL viewport is set directly around the cell centre, and the output pass is then
            // drawn without a Viewport.
            GLES20.glViewport(
                    tmpX - viewWidth / 2,
                    tmpY - viewHeight / 2,
                    viewWidth,
                    viewHeight);
        } else {
            // FIT_XY stretches the foreground over the whole cell.
            viewport.bind();
        }
        outputProgram.setInputTexture(0, foreground);
        outputProgram.draw(null);
    }

    /**
     * Example with four photos and speed 0.5: calls 0 to 7 return photos 0,0,1,1,2,2,3,3 and call
     * 8 wraps to photo 0; with speed 2 the calls return 0, 2, 0, 2.
     */
    public TextureHandle nextPhoto() {
        if (photos.isEmpty()) {
            return null;
        }
        // The wrap is checked before reading, so the computed index stays below the list size.
        if ((photoIndex * speed) >= photos.size()) {
            photoIndex = 0;
        }
        TextureHandle photo = photos.get((int) (photoIndex * speed));
        photoIndex += 1;
        return photo;
    }

    /**
     * Appends to photos without clearing them; CollageLayer calls it once on each newly built
     * zone.
     */
    public void loadPhotos() {
        photoIndex = 0;
        if (fgPath != null) {
            File file = new File(fgPath);
            if (file.isFile()) {
                int texture = TextureLoader.loadTexture(file.getAbsolutePath());
                if (texture != -1) {
                    photos.add(new TextureObject(texture));
                }
            } else if (file.isDirectory()) {
                File[] photoFiles = file.listFiles();
                // listFiles can return null, for example on an I/O error; that is treated as an
                // empty directory.
                if (photoFiles == null) {
                    photoFiles = new File[0];
                }
                // Name order fixes the playback order; it is lexicographic, so frame_10 sorts
                // before frame_2.
                Arrays.sort(photoFiles, new Comparator<File>() {
                    @Override
                    public int compare(File first, File second) {
                        return first.getName().compareTo(second.getName());
                    }
                });
                for (File photoFile : photoFiles) {
                    // Subdirectories are skipped, not descended into.
                    if (!photoFile.isFile()) {
                        continue;
                    }
                    int texture = TextureLoader.loadTexture(photoFile.getAbsolutePath());
                    // Files that fail to load are left out, so the sequence can be shorter than
                    // the file count.
                    if (texture != -1) {
                        photos.add(new TextureObject(texture));
                    }
                }
            }
        }
        // load effect texture.
        if (this.filter != null) {
            int texture = TextureLoader.loadTexture(this.filter);
            if (texture != -1) {
                // An earlier effect texture is released only when the new one loads; on failure
                // the old one stays.
                if (this.effectTexture != null) {
                    this.effectTexture.release();
                }
                this.effectTexture = new TextureObject(texture);
            }
        }
    }

    /**
     * Frees the textures and clears fgPath and filter, so a later loadPhotos loads nothing until
     * those fields are set again; the borrowed programs are untouched.
     */
    public void release() {
        for (TextureHandle texture : photos) {
            texture.release();
        }
        photos.clear();
        photoIndex = 0;
        fgPath = null;
        if (effectTexture != null) {
            effectTexture.release();
            effectTexture = null;
        }
        filter = null;
    }

}
