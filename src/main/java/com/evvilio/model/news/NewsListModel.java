/*
 * Carries a page of NewsBean items. The nested holder extends BasicPageModel and adds the list, so
 * whatever that base class declares sits beside result.list.
 */
package com.evvilio.model.news;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class NewsListModel extends BasicDataModel {

	private static final long serialVersionUID = 1L;

	public NewsListInfo result;

    public static class NewsListInfo extends BasicPageModel {
        public ArrayList<NewsBean> list;
    }

}
