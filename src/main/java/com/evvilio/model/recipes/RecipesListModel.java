/*
 * Carries a page of RecipesBean items. The nested holder extends BasicPageModel and adds the list,
 * so whatever that base class declares sits beside result.list.
 */
package com.evvilio.model.recipes;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.BasicPageModel;

import java.util.ArrayList;

public class RecipesListModel extends BasicDataModel {

	private static final long serialVersionUID = 1L;

	public RecipesListInfo result;

    public static class RecipesListInfo extends BasicPageModel {
        public ArrayList<RecipesBean> list;
    }

}
