/*
 * Lets list code read the post bean held by an item.
 */
package com.evvilio.ac.dynamic.item;

import com.evvilio.model.dynamic.DynamicBean;

public interface IDynamicBean {
    DynamicBean getDynamicBean();
}
