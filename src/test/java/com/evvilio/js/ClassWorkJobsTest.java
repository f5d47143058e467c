/*
 * Robolectric tests that log in through Host, open a menu screen and walk its forms. They cover
 * liking, replying to, editing, deleting and posting news, publishing homework, and picking,
 * previewing, uploading, viewing, rotating and cropping pictures. Pictures are MediaStore rows
 * inserted by pictures() with real PNG files behind them, reached through a form's picture grid
 * and the album folder screen. Server answers arrive asynchronously, so checks on them go through
 * eq, which waits before asserting. The static Bimp.bmp is read as the count of picked pictures.
 */
package com.evvilio.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltavik.framework.widget.UIGallery;
import com.evvilio.ac.dynamic.item.DynamicBeanItem;
import com.evvilio.ac.homework.HomeworkListActivity;
import com.evvilio.ac.homework.item.HomeworkBeanItem;
import com.evvilio.ac.picture.PicHandleActivity;
import com.evvilio.model.dynamic.DynamicBean;
import com.evvilio.util.Bimp;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Class news (menu 1), homework (menu 3) and the pictures behind their "add pictures", from home. */
@RunWith(RobolectricTestRunner.class)
public class ClassWorkJobsTest {
	@Rule
	public final TestRule server = Host.server();

	@Before
	public void storage() {
		// Set before every test, so any storage check the picture screens make sees mounted
		// external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Logs in as 王丽 (classes 1 and 2) and touches the home menu of that id. */
	private static Activity open(int menuId) throws Exception {
		Host.menu(Host.login("13800000001", "123456"), menuId);
		return Host.loaded();
	}

	private static void click(AdapterView<?> v, int pos) {
		// A fresh view is built for pos instead of using a laid-out child, so rows out of view can
		// be tapped; the id passed is 0.
		v.performItemClick(v.getAdapter().getView(pos, null, v), pos, 0);
	}

	/** Waits until actual gives expected (the server's answer shown), then asserts it. */
	private static void eq(Object expected, Supplier<Object> actual) {
		// waitFor's result is ignored: if the wait runs out, the assertEquals that follows fails
		// and reports both values.
		Host.waitFor(() -> expected.equals(actual.get()));
		assertEquals(expected, actual.get());
	}

	/** The title bar's right button (send, save, operations). */
	private static void right(Activity a) {
		a.findViewById(R.id.right_parent_view).performClick();
		Host.pass(0);
	}

	/** Puts n small pictures into the device's MediaStore (Robolectric's media provider) with their files; the first one's path. */
	private static String pictures(int n) throws Exception {
		// Every picture is a solid 60 by 40 bitmap, wider than tall, which lets the rotate test
		// detect a quarter turn.
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		String first = null;
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			// The inserted row's DATA column gives the path the file is written to; its folder is
			// created first since it may not exist yet.
			Cursor c = r.query(r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			c.moveToFirst();
			File f = new File(c.getString(0));
			c.close();
			f.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			first = first == null ? f.getPath() : first;
		}
		return first;
	}

	/** On a form's picture grid: the add cell, "from the album", the first folder; the picker's grid. */
	private static GridView album(Activity form) throws Exception {
		GridView grid = (GridView) form.findViewById(R.id.noScrollgridview);
		// The add cell is the grid's last item, hence count - 1.
		click(grid, grid.getAdapter().getCount() - 1);
		Host.popup().findViewById(R.id.item_popupwindows_Photo).performClick();
		Activity folder = Host.next();
		// The first folder row fills pic_grid on the same folder screen, so the grid is taken from
		// there.
		click((ListView) folder.findViewById(R.id.folder_list), 0);
		return (GridView) folder.findViewById(R.id.pic_grid);
	}

	/** The add form of class news. */
	private static Activity add(Activity news) throws Exception {
		news.findViewById(R.id.add_class_dynamic_btn).performClick();
		return Host.next();
	}

	/** Ticks the first n pictures of the album and finishes; the form's grid then holds them. */
	private static void pick(Activity form, int n) throws Exception {
		GridView pics = album(form);
		for (int i = 0; i < n; i++)
			click(pics, i);
		// The picker screen is the grid's context; its right button ends picking. The form's grid
		// then holds n pictures plus the add cell, so 3 picks give 4 cells.
		right((Activity) pics.getContext());
	}

	@Test
	public void classNews() throws Exception {
		Activity news = open(1);
		ListView lv = Host.list(news);
		// The footer is subtracted so that only the 2 posts from the server are counted.
		eq(2, () -> lv.getAdapter().getCount() - lv.getFooterViewsCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("今天我们一起种下了向日葵。", ((TextView) row.findViewById(R.id.content_view)).getText().toString());
		// share_parent_view is the like button. Rebinding the same row shows the count now at 2.
		row.findViewById(R.id.share_parent_view).performClick();
		eq("点赞成功", Host::toast);
		assertEquals("点赞 2", ((TextView) lv.getAdapter().getView(0, row, lv).findViewById(R.id.share_cnt_view)).getText().toString());

		click(lv, 0);
		Activity detail = Host.next();
		// The detail starts with 1 comment; a reply then raises it to 2 without the detail being
		// reopened.
		eq("1 评论", () -> Host.text(detail, R.id.back_cnt_view));
		detail.findViewById(R.id.back_class_dynamic_btn).performClick();
		Activity back = Host.next();
		Host.type(back, R.id.content_view, "谢谢家长");
		right(back);
		eq("回复成功", Host::toast);
		assertTrue(back.isFinishing());
		assertEquals("2 评论", Host.text(detail, R.id.back_cnt_view));

		// Popup row 0 is edit. A text edit changes the list's bean too but keeps its picture URL.
		right(detail);
		click((ListView) Host.popup().findViewById(R.id.common_listview), 0);
		Activity edit = Host.next();
		assertEquals("今天我们一起种下了向日葵。", Host.text(edit, R.id.content_view));
		Host.type(edit, R.id.content_view, "向日葵发芽了");
		right(edit);
		eq("保存成功", Host::toast);
		assertEquals("向日葵发芽了", Host.text(detail, R.id.content_view));
		DynamicBean edited = ((DynamicBeanItem) lv.getAdapter().getItem(0)).getDynamicBean();
		assertEquals("向日葵发芽了", edited.getContent());
		assertEquals("http://files.school-app.example/pic/d1.png", edited.getMorepicurl());

		// Popup row 1 is delete. After Host.ok confirms, the detail closes and the next post moves
		// to the top.
		right(detail);
		click((ListView) Host.popup().findViewById(R.id.common_listview), 1);
		Host.ok();
		eq("删除成功!", Host::toast);
		assertTrue(detail.isFinishing());
		assertEquals("谢谢老师们的照顾!", ((DynamicBeanItem) lv.getAdapter().getItem(0)).getDynamicBean().getContent());

		Activity add = add(news);
		Host.type(add, R.id.content_view, "明天穿运动鞋");
		right(add);
		eq("发布动态成功", Host::toast);
		assertEquals("明天穿运动鞋", ((DynamicBeanItem) lv.getAdapter().getItem(0)).getDynamicBean().getContent());
	}

	@Test
	public void homework() throws Exception {
		// The picture is inserted before the screen opens, so the album finds it.
		pictures(1);
		Activity works = open(3);
		// The pager's second child view is taken as the history tab.
		ListView history = (ListView) ((ViewGroup) works.findViewById(R.id.tab_view_pager)).getChildAt(1).findViewById(R.id.common_listview);
		assertEquals("观察向日葵", ((HomeworkBeanItem) history.getAdapter().getItem(0)).getHomeworkBean().getTitle());
		works.findViewById(R.id.add_homework_btn).performClick();
		Activity add = Host.next();
		((Spinner) add.findViewById(R.id.class_view)).setSelection(1);
		add.findViewById(R.id.endtime_view).performClick();
		// The date dialog is confirmed as it opens, so the end date is today in yyyy-MM-dd, as
		// checked on the detail.
		Host.ok();
		Host.type(add, R.id.title_view, "画画");
		Host.type(add, R.id.content_view, "画一棵向日葵");
		pick(add, 1);
		right(add);
		Host.ok();
		eq("发布成功", Host::toast);

		ListView today = Host.list(works);
		assertEquals("画画", ((HomeworkBeanItem) today.getAdapter().getItem(0)).getHomeworkBean().getTitle());
		click(today, 0);
		Activity detail = Host.next();
		assertEquals("大班一班", Host.text(detail, R.id.class_view));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Host.text(detail, R.id.endtime_view));
		// One picked picture makes the first picture slot visible.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pic1_view).getVisibility());
	}

	@Test
	public void aClassTabWhoseViewIsRebuiltAddsANewPostOnce() throws Exception {
		Activity news = open(1);
		// the pager detaches a class tab two pages away and attaches it on return (three classes or more)
		FragmentManager fm = ((FragmentActivity) news).getSupportFragmentManager();
		Fragment tab = fm.findFragmentByTag("android:switcher:" + R.id.tab_view_pager + ":0");
		fm.beginTransaction().detach(tab).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(tab).commit();
		fm.executePendingTransactions();
		tab.getView().findViewById(R.id.add_class_dynamic_btn).performClick();
		Activity add = Host.next();
		Host.type(add, R.id.content_view, "明天穿运动鞋");
		right(add);
		eq("发布动态成功", Host::toast);
		Host.settle();
		ListView lv = (ListView) tab.getView().findViewById(R.id.common_listview);
		assertEquals(3, lv.getAdapter().getCount() - lv.getFooterViewsCount());
	}

	@Test
	public void homeworkKeepsItsTabWhenTheScreenIsRecreated() throws Exception {
		Host.menu(Host.login("13800000001", "123456"), 3);
		Intent[] intent = new Intent[1];
		// The started Intent is captured so the screen can be rebuilt by a controller, which can
		// recreate it.
		assertTrue(Host.waitFor(() -> (intent[0] = Host.started()) != null));
		ActivityController<HomeworkListActivity> works = Robolectric.buildActivity(HomeworkListActivity.class, intent[0]).setup();
		((ViewPager) works.get().findViewById(R.id.tab_view_pager)).setCurrentItem(1);
		works.recreate();
		// The tab chosen by paging to 1 survives recreation as the action bar's selected index.
		assertEquals(1, works.get().getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void picturesArePickedUploadedAndViewed() throws Exception {
		pictures(3);
		Activity news = open(1);
		Activity add = add(news);
		pick(add, 3);
		GridView grid = (GridView) add.findViewById(R.id.noScrollgridview);
		// 3 pictures plus the add cell make 4.
		assertEquals(4, grid.getAdapter().getCount());
		click(grid, 1);
		Activity photo = Host.next();
		// Deleting the second picture in the preview leaves 2, with the second selected, hence
		// "2/2".
		right(photo);
		assertEquals("2/2", ((TextView) ((UIGallery) photo.findViewById(R.id.image_gallery)).getSelectedView().findViewById(R.id.num_view)).getText());
		photo.finish();
		// The preview is ended with a cancelled result; the form's grid shrinks to 2 pictures plus
		// the add cell.
		shadowOf(add).receiveResult(photo.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals(3, grid.getAdapter().getCount());

		Host.type(add, R.id.content_view, "今天的手工");
		right(add);
		eq("发布动态成功", Host::toast);
		ListView lv = Host.list(news);
		String urls = ((DynamicBeanItem) lv.getAdapter().getItem(0)).getDynamicBean().getMorepicurl();
		// Two uploaded picture URLs, each ending in .jpg, joined by a single '|'.
		assertTrue(urls, urls.matches("http://files.school-app.example/up/[^|]+\\.jpg\\|http://files.school-app.example/up/[^|]+\\.jpg"));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.pic2_view).performClick();
		Activity viewer = Host.next();
		eq("[图片2/2]", () -> Host.text(viewer, R.id.custom_abs_title_view));
		UIGallery gallery = (UIGallery) viewer.findViewById(R.id.image_gallery);
		// The viewer loads the picture asynchronously, so the bitmap is waited for before its
		// right button saves it.
		assertTrue(Host.waitFor(() -> ((BitmapDrawable) ((ImageView) gallery.getSelectedView().findViewById(R.id.image_view)).getDrawable()).getBitmap() != null));
		right(viewer);
		// The toast carries the saved path after its prefix, and the file must not be empty.
		assertTrue(Host.toast(), new File(Host.toast().replace("图片已保存到", "")).length() > 0);
	}

	@Test
	public void formsRefuseEmptyText() throws Exception {
		Activity news = open(1);
		Activity add = add(news);
		right(add);
		eq("请输入动态内容", Host::toast);
		assertFalse(add.isFinishing());
		click(Host.list(news), 0);
		Activity detail = Host.next();
		detail.findViewById(R.id.back_class_dynamic_btn).performClick();
		Activity back = Host.next();
		right(back);
		eq("请输入内容", Host::toast);
		assertFalse(back.isFinishing());
	}

	@Test
	public void homeworkIsCheckedClassTitleContentThenEndDate() throws Exception {
		open(3).findViewById(R.id.add_homework_btn).performClick();
		Activity add = Host.next();
		String[] refusals = { "班级不能够为空", "标题不能够为空", "内容不能够为空", "截止日期不能早于今天" };
		// Each step fixes only the field just refused, so the next check comes into view: a class,
		// then the title, then the content. The end date is never picked, so the last refusal is
		// about the end date.
		for (int i = 0; i < refusals.length; i++) {
			right(add);
			Host.ok();
			eq(refusals[i], Host::toast);
			if (i == 0)
				((Spinner) add.findViewById(R.id.class_view)).setSelection(2);
			else
				Host.type(add, i == 1 ? R.id.title_view : R.id.content_view, "画画");
		}
		assertFalse(add.isFinishing());
	}

	@Test
	public void aPostIsLikedOnceAndOnlyItsTeacherMayEditIt() throws Exception {
		Activity news = open(1);
		ListView lv = Host.list(news);
		eq(2, () -> lv.getAdapter().getCount() - lv.getFooterViewsCount());
		View row = lv.getAdapter().getView(0, null, lv);
		row.findViewById(R.id.share_parent_view).performClick();
		eq("点赞成功", Host::toast);
		row.findViewById(R.id.share_parent_view).performClick();
		eq("您已经赞过了", Host::toast);
		// A second like is refused, so the count stays at 2.
		assertEquals(2, ((DynamicBeanItem) lv.getAdapter().getItem(0)).getDynamicBean().getShareCnt().intValue());
		click(lv, 0);
		// Only the logged-in teacher's own post shows the title bar's right button.
		assertTrue(Host.next().findViewById(R.id.custom_abs_right_title_view).isShown());
		click(lv, 1);
		assertFalse(Host.next().findViewById(R.id.custom_abs_right_title_view).isShown());
	}

	@Test
	public void atMostNinePicturesArePicked() throws Exception {
		pictures(10);
		Activity add = add(open(1));
		GridView pics = album(add);
		// The tenth tap is refused with the nine-picture limit. With nine pictures the grid has no
		// add cell, so it holds 9 cells.
		for (int i = 0; i < 10; i++)
			click(pics, i);
		eq("最多只能选择9张图片", Host::toast);
		right((Activity) pics.getContext());
		assertEquals(9, Bimp.bmp.size());
		assertEquals(9, ((GridView) add.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
	}

	@Test
	public void aFailedUploadKeepsTheForm() throws Exception {
		pictures(1);
		Activity add = add(open(1));
		pick(add, 1);
		Host.type(add, R.id.content_view, "有图");
		// With the server stopped, the upload fails; the form stays open and the picked picture is
		// kept.
		Host.stopServer();
		right(add);
		eq("上传图片失败", Host::toast);
		assertFalse(add.isFinishing());
		assertEquals(1, Bimp.bmp.size());
	}

	@Test
	public void rotateCropAndSaveAPicture() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicHandleActivity.class).putExtra("arg_file_path", pictures(1));
		Activity handle = Robolectric.buildActivity(PicHandleActivity.class, intent).setup().get();
		Host.pass(0);
		// refresh_view turns the 60 by 40 picture into a taller-than-wide result, returned through
		// the result Intent's file path.
		handle.findViewById(R.id.refresh_view).performClick();
		handle.findViewById(R.id.pic_save_view).performClick();
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(handle).getResultIntent().getStringExtra("arg_file_path"));
		assertEquals(Activity.RESULT_OK, shadowOf(handle).getResultCode());
		assertTrue(saved.getHeight() > saved.getWidth());
		// cat_view crops, and the saved result comes back square.
		handle.findViewById(R.id.cat_view).performClick();
		handle.findViewById(R.id.pic_save_view).performClick();
		saved = BitmapFactory.decodeFile(shadowOf(handle).getResultIntent().getStringExtra("arg_file_path"));
		assertEquals(saved.getWidth(), saved.getHeight());
	}
}
