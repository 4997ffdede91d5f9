/*
 * Holds final references to the beauty panel's views (root layout, guideline, list, five seek bars
 * and five labels), filled once by the subclass constructor from its mapped bindings array. It
 * only stores them; mapping and rebinding live in the subclass.
 */
package com.zalbevan.camera.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BeautyBindingBase extends ViewDataBinding {
  /**
   * Root of the layout, slot 0 of the bindings array.
   */
  public final ConstraintLayout rootLayout;

  public final Guideline centerHorizontalGuideline;

  /**
   * Mapped from rv_beauty, slot 1.
   */
  public final RecyclerView beautyList;

  /**
   * Seek bars and labels pair by slot: 4 with 3, 6 with 5, up to 12 with 11, each label listed
   * just before its bar in the id table.
   */
  public final SeekBar skinSmoothingSeekBar;

  public final SeekBar whiteningSeekBar;

  public final SeekBar ruddySeekBar;

  public final SeekBar faceSeekBar;

  public final SeekBar eyeSeekBar;

  public final TextView skinSmoothingLabel;

  public final TextView whiteningLabel;

  public final TextView ruddyLabel;

  public final TextView faceLabel;

  public final TextView eyeLabel;

  protected BeautyBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, Guideline centerHorizontalGuideline, RecyclerView beautyList,
      SeekBar skinSmoothingSeekBar, SeekBar whiteningSeekBar, SeekBar ruddySeekBar,
      SeekBar faceSeekBar, SeekBar eyeSeekBar, TextView skinSmoothingLabel,
      TextView whiteningLabel, TextView ruddyLabel, TextView faceLabel, TextView eyeLabel) {
    // The subclass passes a local field count of 0; the view arguments are stored as given, with
    // no null checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.centerHorizontalGuideline = centerHorizontalGuideline;
    this.beautyList = beautyList;
    this.skinSmoothingSeekBar = skinSmoothingSeekBar;
    this.whiteningSeekBar = whiteningSeekBar;
    this.ruddySeekBar = ruddySeekBar;
    this.faceSeekBar = faceSeekBar;
    this.eyeSeekBar = eyeSeekBar;
    this.skinSmoothingLabel = skinSmoothingLabel;
    this.whiteningLabel = whiteningLabel;
    this.ruddyLabel = ruddyLabel;
    this.faceLabel = faceLabel;
    this.eyeLabel = eyeLabel;
  }

}
