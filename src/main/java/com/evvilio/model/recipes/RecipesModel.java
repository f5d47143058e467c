/*
 * Wraps one RecipesBean, read as result.obj.
 */
package com.evvilio.model.recipes;

import com.evvilio.model.BasicDataModel;

public class RecipesModel extends BasicDataModel {

	public RecipesInfo result;

	public static class RecipesInfo{
		public RecipesBean obj;
	}
}
