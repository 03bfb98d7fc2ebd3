package com.huawei.it.university.common.widget.calendar;

/**
 * Holder of a calendar part that animates while the calendar expands or collapses.
 */
public abstract class AbstractViewHolder {

  /** progress runs from 0 to 1 */
  protected abstract void onAnimate(float progress);

  public abstract void onFinish(boolean expanded);
}
