/*
 * Binds a String list item to the music_item_none layout through the data-binding base class.
 * Clicks on the whole row go to the listener given at construction.
 */
package com.zalbevan.camera.modules.music;

import android.view.View;

import com.zalbevan.camera.R;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.databinding.BaseTextValueBinding;

public class MusicNoneItemBinder extends BindingItemBinder<String, BaseTextValueBinding> {

  private View.OnClickListener clickListener;

  public MusicNoneItemBinder(View.OnClickListener listener) {
    this.clickListener = listener;
  }

  @Override protected void bind(BindingViewHolder<BaseTextValueBinding> holder, String item) {
    super.bind(holder, item);
    // This is set on every bind, so a recycled row view always carries this listener rather than
    // one left by an earlier item.
    holder.itemView.setOnClickListener(clickListener);
  }

  @Override protected int getLayoutId() {
    return R.layout.music_item_none;
  }

  @Override protected int getBindingVariableId() {
    return 51;
  }

}
