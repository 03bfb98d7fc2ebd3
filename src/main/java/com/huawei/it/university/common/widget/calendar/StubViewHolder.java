/*
 * Does nothing for animation progress or for the end of an expand or collapse.
 */
package com.huawei.it.university.common.widget.calendar;

public class StubViewHolder extends AbstractViewHolder{
  @Override
  protected void onAnimate(float progress) {}
  @Override
  public void onFinish(boolean expanded) {}
}
