/*
 * Lets list code read the reply bean held by an item.
 */
package com.evvilio.ac.dynamic.item;

import com.evvilio.model.dynamic.DynamicBackBean;

public interface IDynamicBackBean {
    DynamicBackBean getBackBean();
}
