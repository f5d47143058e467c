/*
 * Lets callers get the ZytyBean an object holds without knowing its concrete type.
 */
package com.evvilio.ac.zyty.item;

import com.evvilio.model.zyty.ZytyBean;

public interface IZytyBean {

    public ZytyBean getZytyBean();

}
