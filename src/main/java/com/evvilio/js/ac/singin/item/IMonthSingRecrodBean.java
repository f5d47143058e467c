/*
 * Exposes the monthly record behind a list row, as MonthDaySingRecordBeanItem does.
 */
package com.evvilio.js.ac.singin.item;

import com.evvilio.model.singin.MonthSingRecordBean;

public interface IMonthSingRecrodBean {
    public MonthSingRecordBean getMonthSingRecordBean();
}
