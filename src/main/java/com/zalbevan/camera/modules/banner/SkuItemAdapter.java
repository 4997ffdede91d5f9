/*
 * Binds purchase-option rows in a list and remembers which product id was tapped last. On each
 * bind a row gets a click handler, a selected flag computed by comparing its product id with the
 * stored one, discount visibility and label, title and price. A tap stores the new id, forwards
 * the row view and item to the supplied listener, flushes that row's bindings and reports the
 * product id to analytics.
 */
package com.zalbevan.camera.modules.banner;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.databinding.BillingItemBase;
import com.zalbevan.camera.utility.UIHelper;
import com.zalbevan.camera.utility.ViewBinder;
import com.video.live.chat.billing.model.SkuItem;

class SkuItemAdapter extends BindingItemBinder<SkuItem, BillingItemBase> {

  private ViewBinder<SkuItem> clickListener;
  /**
   * Shared by all rows and null until the first tap, so no row starts out selected.
   */
  private String selectedProductId = null;

  public SkuItemAdapter(ViewBinder<SkuItem> clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Only fractions strictly between 0 and 1 give text. For example, 0.25 becomes 25, which is
   * placed in the string resource with its first two characters at double size. Zero, negatives
   * and values of 1 or more give "".
   */
  private CharSequence formatDiscount(float discount) {
    if (discount <= 0 || discount >= 1) {
      return "";
    } else {
      int discountPercent = (int) (discount * 100);
      SpannableString discountSpannable = new SpannableString(CameraApp.getInstance().getString(R.string.billing_discount_origin, String.valueOf(discountPercent)));
      discountSpannable.setSpan(new RelativeSizeSpan(2), 0, String.valueOf(discountPercent).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      return discountSpannable;
    }
  }

  /**
   * The id is stored before the listener runs, so the selection is already in place during the
   * callback; other rows pick it up on their next bind.
   */
  private void onItemClick(ViewDataBinding binding, SkuItem item) {
    selectedProductId = item.getProductId();
    if (clickListener != null) {
      clickListener.bind(binding.getRoot(), item);
    }
    binding.executePendingBindings();
    AnalyticsEvents.reportBillingClick(item.getProductId());
  }

  private void updateItemState(BindingViewHolder<BillingItemBase> holder, SkuItem item) {
    // Recomputed on every bind from the shared id, so a recycled holder takes the state of its new
    // item.
    item.setSelected(TextUtils.equals(selectedProductId, item.getProductId()));

    // The container shows for any positive discount, while formatDiscount only fills the label
    // below 1.
    if (item.getDiscount() > 0) {
      holder.getBinding().discountContainer.setVisibility(View.VISIBLE);
    } else {
      holder.getBinding().discountContainer.setVisibility(View.GONE);
    }
    holder.getBinding().itemContainer.setBackground(UIHelper.getDrawable(CameraApp.getInstance(), getBackgroundRes(item)));
  }

  @Override
  protected void bind(BindingViewHolder<BillingItemBase> holder, SkuItem item) {
    // The base binder runs first; this method then adds the click handler, state and texts on top.
    super.bind(holder, item);
    ViewDataBinding binding = holder.getBinding();
    binding.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onItemClick(binding, item);
      }
    });
    updateItemState(holder, item);
    holder.getBinding().getRoot().setEnabled(true);

    holder.getBinding().discountLabel.setText(formatDiscount(item.getDiscount()));
    holder.getBinding().skuNameLabel.setText(item.getTitle());
    holder.getBinding().priceLabel.setText(item.getPrice());
  }

  /**
   * Returns the same drawable for every item.
   */
  private int getBackgroundRes(SkuItem item) {
    return R.drawable.btn_hollow_default_bg;
  }

  @Override
  protected int getBindingVariableId() {
    return 0;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.billing_item_layout;
  }
}
