/*
 * Carries a page of PeriodicalBean items. The nested holder extends BasicPageModel and adds the
 * list, so whatever that base class declares sits beside result.list.
 */
package com.evvilio.model.perio;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class PerioListModel extends BasicDataModel {

	private static final long serialVersionUID = 1L;

	public PerioListInfo result;

    public static class PerioListInfo extends BasicPageModel {

        public ArrayList<PeriodicalBean> list;

    }

}
