package com.huawei.it.university.common.widget.calendar;

import org.joda.time.LocalDate;

/**
 * Keeps the month the calendar shows and the selected day, and pages between months within the
 * min and max dates (both inclusive). Only the month view is laid out, so the state is not kept.
 */
public class CalendarManager {

  public enum State {
    MONTH
  }

  private LocalDate mSelected;
  private LocalDate mActiveMonth;
  private final LocalDate mMinDate;
  private final LocalDate mMaxDate;

  public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
    mSelected = selected;
    mMinDate = minDate;
    mMaxDate = maxDate;
    mActiveMonth = selected.withDayOfMonth(1);
  }

  /** First day of the month shown */
  public LocalDate getActiveMonth() {
    return mActiveMonth;
  }

  public LocalDate getSelectedDay() {
    return mSelected;
  }

  public void selectDay(LocalDate date) {
    mSelected = date;
  }

  public boolean hasNext() {
    return mMaxDate == null || !mActiveMonth.plusMonths(1).isAfter(mMaxDate);
  }

  public boolean hasPrev() {
    return mMinDate == null || !mActiveMonth.minusDays(1).isBefore(mMinDate);
  }

  public boolean next() {
    if (hasNext()) {
      mActiveMonth = mActiveMonth.plusMonths(1);
      return true;
    }
    return false;
  }

  public boolean prev() {
    if (hasPrev()) {
      mActiveMonth = mActiveMonth.minusMonths(1);
      return true;
    }
    return false;
  }
}
