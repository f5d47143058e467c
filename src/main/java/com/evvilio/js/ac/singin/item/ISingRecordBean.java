/*
 * Exposes the SingRecordBean behind a list row; the daily, no-sign-in, leave and sign-in row items
 * implement it.
 */
package com.evvilio.js.ac.singin.item;

import com.evvilio.model.singin.SingRecordBean;

public interface ISingRecordBean {
    public SingRecordBean getSingRecordBean();
}
