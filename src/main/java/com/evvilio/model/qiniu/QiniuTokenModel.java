/*
 * Wraps one QiniuInfoBean, read as result.obj; both levels are null until assigned.
 */
package com.evvilio.model.qiniu;

import com.evvilio.model.BasicDataModel;

public class QiniuTokenModel extends BasicDataModel {

	private static final long serialVersionUID = 1L;

	public QiniuTokenInfo result;

    public static class QiniuTokenInfo {
        public QiniuInfoBean obj;
    }

}
