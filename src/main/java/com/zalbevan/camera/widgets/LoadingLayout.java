/*
 * Switches a FrameLayout between its content child and separate empty, error and loading views,
 * one at a time. The constructor reads texts, images, the error text style and the three layout
 * ids from styled attributes. The non-content views are inflated lazily on first show, filled from
 * those values, and cached in views by layout id. showView hides every cached view and then shows
 * the requested one. The show methods also update the isLoading, isContent and isError flags. The
 * content view is the first XML child, registered in onFinishInflate.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevan.camera.R;

import java.util.HashMap;
import java.util.Map;

import common.util.DensityUtil;

/**
 * 自定义加载视图的FrameLayout
 */
public class LoadingLayout extends FrameLayout {
    public enum LoadingDirection {
        TOP,
        RIGHT,
        BOTTOM,
        LEFT,
        CENTER
    }

    public interface ViewShownListener {
        void onViewShown(View view);
    }


    /**
     * -1 means unset. inflateView applies an image only when the id is positive.
     */
    int emptyImageRes;
    int errorImageRes;
    CharSequence emptyText;
    CharSequence errorText;
    CharSequence loadingText;

    LayoutInflater inflater;

    /**
     * Each listener is called with its view when that layout is first inflated, not on every show.
     */
    ViewShownListener emptyListener, errorListener;

    int emptyLayoutId = -1;
    int loadingLayoutId = -1;
    int errorLayoutId = -1;
    /**
     * Holds the content child's view id, not a layout id. It stays -1 until onFinishInflate finds
     * a child.
     */
    int contentLayoutId = -1;
    int errorTextColor;
    int errorTextSize;

    boolean isContent = false;
    boolean isLoading = false;
    boolean isError = false;

    View.OnClickListener externalClickListener;
    /**
     * Retry clicks go through this proxy, which reads externalClickListener at click time. That is
     * why setRetryListener still works after the error view was inflated. With no listener set, a
     * click does nothing.
     */
    View.OnClickListener clickProxy = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (externalClickListener != null) {
                externalClickListener.onClick(v);
            }
        }
    };

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.styleLoadingLayout);
    }


    /**
     * Cache of shown views, keyed by layout id or by the content child's id. Only views in here
     * are hidden by showView.
     */
    Map<Integer, View> views = new HashMap<>();
    private LoadingDirection loadingDirection = LoadingDirection.CENTER;

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
        // The numeric indexes are positions in R.styleable.LoadingLayout and must follow its
        // order.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.LoadingLayout,
                defStyleAttr,
                R.style.LoadingLayoutDefaultStyle
        );
        //空视图
        emptyImageRes = a.getResourceId(3, -1);
        emptyText = a.getString(5);

        //错误视图
        errorImageRes = a.getResourceId(6, -1);
        errorText = a.getString(8);

        //正在加载
        loadingText = a.getString(10);

        errorTextColor = a.getColor(11, 0xff999999);
        // The default error text size is 16dp converted to pixels, e.g. 32px at density 2.
        errorTextSize = a.getDimensionPixelSize(12, dpToPx(16));

        // Each layout falls back to its bundled default when the attribute is absent.
        emptyLayoutId = a.getResourceId(4, R.layout.loading_layout_empty);
        loadingLayoutId = a.getResourceId(9, R.layout.loading_layout_loading);
        errorLayoutId = a.getResourceId(7, R.layout.loading_layout_error);
        a.recycle();
    }

    private View inflateView(int targetLayoutId) {
        // Cached views are returned as-is, so texts, images and listener callbacks are applied
        // only once.
        if (views.containsKey(targetLayoutId)) {
            return views.get(targetLayoutId);
        }

        // Inflated with this as parent so layout params resolve, but not attached. It is then
        // hidden before addView so it never shows before showView decides.
        View inflated = inflater.inflate(targetLayoutId, this, false);
        inflated.setVisibility(View.GONE);
        // Direction is read only here, at first inflation. Directions other than CENTER are laid
        // out as TOP for the loading view.
        if (targetLayoutId == loadingLayoutId) {
            if (loadingDirection == LoadingDirection.CENTER) {
                addView(inflated, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                lp.topMargin = (int) DensityUtil.dpToPx(getContext(), 50);
                addView(inflated, lp);
            }
        } else {
            // Empty and error views follow the same placement rule as the loading view.
            if (loadingDirection == LoadingDirection.CENTER) {
                addView(inflated, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                lp.topMargin = (int) DensityUtil.dpToPx(getContext(), 50);
                addView(inflated, lp);
            }
        }

        // Cached before the empty/error setup below. The content view is never inflated here; it
        // only arrives through setContentView.
        views.put(targetLayoutId, inflated);

        if (targetLayoutId == emptyLayoutId) {
            ImageView emptyImageView = inflated.findViewById(R.id.empty_image);
            if (emptyImageView != null && emptyImageRes > 0) {
                emptyImageView.setImageResource(emptyImageRes);
            }
            TextView emptyTextView = inflated.findViewById(R.id.empty_text);
            if (emptyTextView != null) {
                emptyTextView.setText(emptyText);
            }
            if (emptyListener != null) {
                emptyListener.onViewShown(inflated);
            }
        } else if (targetLayoutId == errorLayoutId) {
            ImageView image = inflated.findViewById(R.id.error_image);
            if (image != null && errorImageRes > 0) {
                image.setImageResource(errorImageRes);
            }
            TextView textView = inflated.findViewById(R.id.error_text);
            if (textView != null) {
                textView.setText(errorText);
                textView.setTextColor(errorTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTextSize);
            }
            // retry_button is optional in a custom error layout. If present, its clicks go to
            // clickProxy.
            View btn = inflated.findViewById(R.id.retry_button);
            if (btn != null) {
                btn.setOnClickListener(clickProxy);
            }
            if (errorListener != null) {
                errorListener.onViewShown(inflated);
            }
        }
        return inflated;
    }


    private void setContentView(View view) {
        contentLayoutId = view.getId();
        views.put(contentLayoutId, view);
    }

    int dpToPx(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Truncates, e.g. 16dp at density 2.75 gives 44px.
        return (int) (dipValue * scale);
    }


    public LoadingLayout setEmptyListener(ViewShownListener listener) {
        this.emptyListener = listener;
        // If the empty view already exists, the new listener is called at once, since inflateView
        // will not call it again.
        if (listener != null && views.containsKey(emptyLayoutId)) {
            listener.onViewShown(views.get(emptyLayoutId));
        }
        return this;
    }

    public LoadingLayout setRetryListener(OnClickListener listener) {
        this.externalClickListener = listener;
        return this;
    }


    public void showView(int id) {
        // Hides every cached view first, including the content view, and then shows only the
        // target.
        for (View each : views.values()) {
            if (each.getVisibility() != GONE) {
                each.setVisibility(GONE);
            }
        }
        View targetView = inflateView(id);
        if (targetView.getVisibility() != VISIBLE) {
            targetView.setVisibility(VISIBLE);
        }

    }

    public void showContent() {
        showView(contentLayoutId);
        isLoading = false;
        isContent = true;
        isError = false;
    }


    public void showEmpty() {
        // Unlike the other show methods, this leaves the state flags unchanged.
        showView(emptyLayoutId);
    }


    public void showError() {
        showView(errorLayoutId);
        isError = true;
        isLoading = false;
        isContent = false;
    }

    public void showLoading() {
        isLoading = true;
        isContent = false;
        isError = false;
        showLoading(loadingDirection);
    }

    public void showLoading(LoadingDirection loadingDirection) {
        isLoading = true;
        isContent = false;
        isError = false;
        // Stored for later calls. It changes placement only if the loading view has not been
        // inflated yet.
        this.loadingDirection = loadingDirection;
        showView(loadingLayoutId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no XML child there is no content view, and contentLayoutId stays -1.
        if (getChildCount() == 0) return;
        if (getChildCount() > 1) {//如果有多个子布局 移除多余子布局
            removeViews(1, getChildCount() - 1);
        }
        // The kept child is cached under its view id, so showView hides it along with the others.
        setContentView(getChildAt(0));
    }

    public void setLoadingDirection(LoadingDirection loadingDirection) {
        this.loadingDirection = loadingDirection;
    }
}
