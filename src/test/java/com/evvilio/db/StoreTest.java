/*
 * Robolectric test of Store's teacher session storage. saveTeacherInfo must keep the TeacherBean
 * and class list as objects readable through getObject, join the class ids with | under
 * class_ids_arr, and save the school name and the numeric flag as strings. clearTeacherInfo must
 * drop both objects and reset the string keys to empty, including id_num, which was put
 * separately.
 */
package com.evvilio.db;

import static org.junit.Assert.*;

import android.content.Context;

import com.evvilio.model.techer.TeacherBean;
import com.evvilio.model.techer.TeacherClassBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * Builds a class entry with only its id and name set.
	 */
	private static TeacherClassBean cls(int id, String name) {
		TeacherClassBean c = new TeacherClassBean();
		c.setClassId(id);
		c.setClassName(name);
		return c;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void keepsTeacherAndClassesUntilCleared() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TeacherBean t = new TeacherBean();
		t.setId(5);
		t.setName("王老师");
		ArrayList<TeacherClassBean> list = new ArrayList<TeacherClassBean>();
		list.add(cls(3, "大一班"));
		list.add(cls(7, "小二班"));
		Store.puts(ctx, "id_num", "S1");
		// Only the school name and the flag 1, read back as the string 1, are checked among these
		// arguments.
		Store.saveTeacherInfo(ctx, t, list, "阳光幼儿园", "i", "g", "th", 1, null, null, "b");

		TeacherBean back = (TeacherBean) Store.getObject(ctx, "teacher_info");
		assertEquals("王老师", back.getName());
		List<TeacherClassBean> classes = (List<TeacherClassBean>) Store.getObject(ctx, "teacher_class_list");
		assertEquals(2, classes.size());
		assertEquals("小二班", classes.get(1).getClassName());
		// Ids 3 and 7 are joined in list order.
		assertEquals("3|7", Store.gets(ctx, "class_ids_arr", ""));
		assertEquals("阳光幼儿园", Store.gets(ctx, Store.SCHOOL_NAME, ""));
		assertEquals("1", Store.gets(ctx, Store.ISSUE_VIDEO_FLG, ""));

		Store.clearTeacherInfo(ctx);
		assertNull(Store.getObject(ctx, "teacher_info"));
		assertNull(Store.getObject(ctx, "teacher_class_list"));
		// Cleared keys read as empty even with the default x, so they hold an empty value rather
		// than falling back.
		assertEquals("", Store.gets(ctx, "class_ids_arr", "x"));
		assertEquals("", Store.gets(ctx, "id_num", "x"));
		assertEquals("", Store.gets(ctx, Store.SCHOOL_NAME, "x"));
	}
}
