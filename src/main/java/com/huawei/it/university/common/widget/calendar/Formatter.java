package com.huawei.it.university.common.widget.calendar;

import org.joda.time.LocalDate;

/**
 * Supplies the day-name and header text that the calendar displays.
 */
public interface Formatter{
  /** Returns short day name */
  String getDayName(LocalDate date);
  /** Returns header text for currently shown date (both dates are inclusive) */
  String getHeaderText(int viewType, LocalDate firstDate, LocalDate lastDate);
}
