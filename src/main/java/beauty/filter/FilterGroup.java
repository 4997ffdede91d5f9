/*
 * Runs a chain of child filters. Each draw collects the children enabled at that moment and feeds
 * the group's input texture 0 to the first of them. Every child but the last draws into a
 * framebuffer from the shared pool, and that framebuffer becomes the next child's input 0; the
 * last child draws straight into the target. Size changes are pushed to every child, and init and
 * destroy are forwarded to each child.
 */
package beauty.filter;

import app.render.target.Framebuffer;
import app.render.target.FramebufferPool;
import app.render.target.RenderTarget;
import app.render.target.TextureHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滤镜组：按顺序执行其中启用的滤镜，前一个的输出是后一个的输入0，最后一个画到目标上。
 * The group is enabled while it and at least one of its filters are.
 */
public class FilterGroup extends BaseFilter {
    /**
     * List order is drawing order; setFilters replaces the list with a copy of the given array.
     */
    private List<BaseFilter> filters = new ArrayList<>();

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
        // The new child gets the group's current size at once rather than at the next setSize.
        filter.setSize(width, height);
    }

    public void setFilters(BaseFilter[] filters) {
        this.filters = new ArrayList<>(Arrays.asList(filters));
        // Re-applying the current size pushes it to all the replacing children.
        setSize(width, height);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        for (BaseFilter filter : filters) {
            filter.setSize(width, height);
        }
    }

    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        for (BaseFilter filter : filters) {
            if (filter.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInit() {
        for (BaseFilter filter : filters) {
            filter.init();
        }
        // Marking the group ready here keeps onDraw from initialising the children a second time.
        initialized = true;
    }

    @Override
    public void onDraw(RenderTarget target) {
        if (!initialized) {
            init();
        }
        // Enabled state is checked once per draw; with no child enabled the loop does nothing and
        // the target is left untouched.
        List<BaseFilter> active = new ArrayList<>();
        for (BaseFilter filter : filters) {
            if (filter.isEnabled()) {
                active.add(filter);
            }
        }
        TextureHandle input = getInputTexture(0);
        for (int i = 0; i < active.size(); i++) {
            BaseFilter filter = active.get(i);
            filter.setInputTexture(0, input);
            // For example, with active children A, B and C, A draws into one pooled framebuffer, B
            // reads it and draws into another, and C reads that and draws to the target.
            if (i == active.size() - 1) {
                filter.draw(target);
            } else {
                // When the group has no size, the target's size is used, so the target must be
                // non-null whenever more than one child is active.
                Framebuffer framebuffer = FramebufferPool.getInstance().obtain(
                        width > 0 ? width : target.getWidth(), height > 0 ? height : target.getHeight());
                framebuffer.addListener(active.get(i + 1));
                filter.draw(framebuffer);
                input = framebuffer;
            }
        }
    }

    @Override
    public void destroy() {
        for (BaseFilter filter : filters) {
            filter.destroy();
        }
        super.destroy();
    }
}
