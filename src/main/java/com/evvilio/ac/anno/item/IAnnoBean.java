/*
 * Lets list items expose the announcement bean they wrap.
 */
package com.evvilio.ac.anno.item;

import com.evvilio.model.anno.AnnoBean;

public interface IAnnoBean {

    AnnoBean getAnnoBean();

}
