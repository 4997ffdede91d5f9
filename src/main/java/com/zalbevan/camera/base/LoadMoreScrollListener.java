/*
 * Couples a RecyclerView with an AppBarLayout so the app bar can expand again when scrolling
 * stops. attach detaches from any previous pair first, then registers for both scroll and offset
 * callbacks; detach unregisters and resets the tracked state. Offset callbacks record whether the
 * bar is moving up. Scroll callbacks record the last dy and whether dy ever changed, and the
 * idle-state callback reads both to decide.
 */
package com.zalbevan.camera.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Expands the AppBarLayout when the list comes to rest at its top, or when it
 * stopped without scrolling while the bar was not collapsing.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Holds the last dy seen in onScrolled, not a running position; a negative value means the
     * last step moved toward the top.
     */
    private int scrollY = 0;
    private int scrollState = -1;
    /**
     * Becomes true the first time dy differs from the previous dy and stays true until reset.
     */
    boolean hasScrolled = false;
    private int lastOffset = 0;
    /**
     * True while the bar's offset is decreasing. It starts true, so an idle event that arrives
     * before any offset callback does not take the no-scroll expand branch.
     */
    private boolean collapsing = true;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private boolean attached = false;


    private void reset() {
        scrollY = 0;
        scrollState = -1;
        hasScrolled = false;
        lastOffset = 0;
        collapsing = true;

    }


    public void attach(RecyclerView recyclerView, AppBarLayout appBarLayout) {
        // Detaching first clears state left over from the previous pair and removes this listener
        // from the old views before it is added to the new ones.
        detach();
        this.recyclerView = recyclerView;
        this.appBarLayout = appBarLayout;
        this.recyclerView.addOnScrollListener(this);
        this.appBarLayout.addOnOffsetChangedListener(this);
        attached = true;
    }


    public void detach() {
        attached = false;
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(this);
            recyclerView = null;
        }

        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
        reset();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets are 0 when the bar is fully expanded and negative as it collapses. For example,
        // a move from -40 to -60 counts as collapsing, and a move from -60 to -40 does not.
        this.collapsing = verticalOffset < lastOffset;
        this.lastOffset = verticalOffset;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // When the last step scrolled upward, the bar expands only if the first item is fully
            // visible. With a layout manager that is not a LinearLayoutManager the check stays
            // false and nothing happens.
            if (scrollY < 0) {
                RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                boolean scrolledToTop = false;
                if (layoutManager instanceof LinearLayoutManager) {
                    scrolledToTop = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
                }
                if (scrolledToTop) {
                    appBarLayout.setExpanded(true, true);
                }
            } else if (!hasScrolled && !collapsing) {
                // Reached when the last dy was zero or positive: the bar expands only if dy never
                // changed and the bar was last seen expanding or still.
                appBarLayout.setExpanded(true, true);
            }
        }
    }



    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // For example, dy 0 followed by dy 12 sets hasScrolled; an idle state with no onScrolled
        // call at all leaves it false.
        if (this.scrollY != dy) {
            hasScrolled = true;
        }
        this.scrollY = dy;
    }
}
