/*
 * Tests the growth-record screens reached through home menu 15: the children of each class, a
 * child's grid of records filtered by month from a side menu, and adding, editing and deleting
 * records with a photo, a video, keywords and a theme. These screens load in the background and
 * fill their lists later, so the helpers step with Host.next and poll with Host.waitFor instead of
 * settling. The helpers build on each other: index opens the children list, child opens the first
 * child's grid, add and detail open screens from that grid, and save and oper work the popups that
 * a form or a detail shows. The index field keeps the children screen so that a test can read its
 * record count after an add.
 */
package com.evvilio.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.caltavik.framework.util.Md5Util;
import com.easemob.chat.ac.ShowVideoActivity;
import com.evvilio.ac.growth.AddGrowthActivity;
import com.evvilio.db.Store;
import com.evvilio.model.growth.GrowthDetailBean;
import com.evvilio.service.DownPicService;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GrowthJobsTest {
	/**
	 * JUnit applies a rule only through a public field, so each test starts with a fresh server.
	 */
	@Rule
	public final TestRule server = Host.server();

	/**
	 * Set by index(); JUnit makes a new instance for each test, so it holds only the current
	 * test's children screen.
	 */
	private Activity index;

	/** Home as this teacher, then the growth menu (15) touched as the user does. */
	private Activity index(String mobile, String passw) throws Exception {
		// Host.next starts the screen without settling it; list() then waits for the rows.
		Host.menu(Host.login(mobile, passw), 15);
		return index = Host.next();
	}

	/** The list of the screen's fragment (main) or of its side menu. */
	private static ListView list(Activity a, boolean menu) {
		// The side menu sits in menu_frame and the main content in fragment_container; both hold a
		// list with the id common_listview.
		android.support.v4.app.FragmentManager fm = ((SherlockFragmentActivity) a).getSupportFragmentManager();
		ListView list = (ListView) (menu ? fm.findFragmentById(R.id.menu_frame) : fm.findFragmentById(R.id.fragment_container)).getView()
				.findViewById(R.id.common_listview);
		// Requires more than one row, so a list holding a single row fails here, for example a
		// month list with the whole-range row and no month row.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
		return list;
	}

	private static String text(AdapterView<?> list, int pos, int id) {
		View row = list.getAdapter().getView(pos, null, list);
		// An id of 0 means the row itself is the TextView; no-break spaces become plain spaces so
		// the record count can be compared with two ASCII spaces.
		return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString().replace('\u00a0', ' ');
	}

	/**
	 * The right button of the custom action bar; forms use it to save, the detail to open its
	 * operations, and the children screen before a class is picked.
	 */
	private static void right(Activity a) {
		((SherlockFragmentActivity) a).getSupportActionBar().getCustomView().findViewById(R.id.right_parent_view).performClick();
	}

	private static GridView grid(Activity child) {
		// Unwraps the pull-to-refresh wrapper to reach the GridView inside it.
		return ((PullToRefreshGridView) child.findViewById(R.id.gridView)).getRefreshableView();
	}

	/** The growth grid of the first child (陈小明, who has the seed's record) of the first class. */
	private Activity child(String mobile, String passw) throws Exception {
		list(index(mobile, passw), false).performItemClick(null, 0, 0);
		Activity child = Host.next();
		// The grid gets its adapter only once the records have loaded.
		assertTrue(Host.waitFor(() -> grid(child).getAdapter() != null));
		return child;
	}

	private static Activity detail(Activity child) throws Exception {
		// Position 0 holds the newest record, which after an add is the added one.
		grid(child).performItemClick(null, 0, 0);
		return Host.next();
	}

	@Test
	public void menuShowsChildrenPerClassThenAChildsRecordsPerMonth() throws Exception {
		Activity index = index("13800000001", "123456");
		ListView kids = list(index, false);
		assertEquals("陈小明", text(kids, 0, R.id.childNameView));
		assertEquals("大班一班", text(kids, 0, R.id.classNameView));
		assertEquals("纪录次数  1", text(kids, 0, R.id.recordNumView));
		ListView classes = list(index, true);
		// Side-menu row 1 is the second class, with its head count in brackets.
		assertEquals("中班二班(2人)", text(classes, 1, 0));
		right(index);
		classes.performItemClick(null, 1, 0);
		// Picking a class reloads the children in the background, so the first name is polled
		// until it changes.
		assertTrue(Host.waitFor(() -> text(kids, 0, R.id.childNameView).equals("周可可")));
		classes.performItemClick(null, 0, 0);
		assertTrue(Host.waitFor(() -> text(kids, 0, R.id.childNameView).equals("陈小明")));
		kids.performItemClick(null, 0, 0);
		Activity child = Host.next();
		assertTrue(Host.waitFor(() -> grid(child).getAdapter() != null));
		assertEquals("小明今天主动帮助同学收拾玩具。", text(grid(child), 0, R.id.content1View));
		assertEquals("王丽", text(grid(child), 0, R.id.issueNameView));
		ListView months = list(child, true);
		assertEquals("全部(1篇)", text(months, 0, 0));
		// A month row has four digits, a dash and two digits, followed by its record count in
		// brackets.
		assertTrue(text(months, 1, 0).matches("\\d{4}-\\d{2}\\(1篇\\)"));
		months.performItemClick(null, 1, 0);
		assertTrue(Host.waitFor(() -> grid(child).getAdapter().getCount() == 1));
		Activity detail = detail(child);
		assertEquals("小明今天主动帮助同学收拾玩具。", Host.text(detail, R.id.content_view));
		assertEquals("王丽", Host.text(detail, R.id.name_view));
	}

	@Test
	public void aMonthPickedWhileAnotherIsLoadingShowsOnlyItsOwnRecords() throws Exception {
		Activity child = child("13800000001", "123456");
		ListView months = list(child, true);
		// Picks the month, then waits half a second of real time so its answer arrives before the
		// whole-range pick below.
		months.performItemClick(null, 1, 0);
		// the first answer is in before the second pick, but not yet shown
		Thread.sleep(500);
		months.performItemClick(null, 0, 0);
		assertTrue(Host.waitFor(() -> grid(child).getAdapter().getCount() > 0));
		Host.settle();
		// Both answers hold the same single record, so a grid that appended the month's late
		// answer to the whole-range one would count 2 instead of 1.
		assertEquals(1, grid(child).getAdapter().getCount());
	}

	/** From the child's grid: 添加成长记录, then the theme at pos in the picker, into the add screen. */
	private static Activity add(Activity child, int pos) throws Exception {
		child.findViewById(R.id.addRecordView).performClick();
		// Adding goes through the theme picker first; the position tapped picks the theme for the
		// new record.
		Activity themes = Host.next();
		((GridView) themes.findViewById(R.id.gridView)).performItemClick(null, pos, 0);
		return Host.next();
	}

	/** Taps the picture grid's add cell, then the popup's button; the camera (data null) or the video picker answers. */
	private static void pick(Activity add, int button, Intent data) throws Exception {
		GridView pics = (GridView) add.findViewById(R.id.noScrollgridview);
		// With no picture yet, position 0 is the add cell; the grid is passed as the clicked view.
		pics.performItemClick(pics, 0, 0);
		Host.popup().findViewById(button).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
		// For the camera, the file is the intent's EXTRA_OUTPUT path; for a video, it is the
		// "path" extra of the data intent the test supplies.
		File file = new File(data == null ? ((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath() : data.getStringExtra("path"));
		Host.png(file.getPath(), 40, 30);
		// Takes one started activity off the application's queue, so later Host.next or
		// Host.started calls do not find it.
		Host.started();
		shadowOf(add).receiveResult(asked.intent, Activity.RESULT_OK, data);
	}

	/** Saves the form, then confirms the keyword popup after tapping the keywords at these positions. */
	private static void save(Activity form, int... keywords) {
		right(form);
		// The saved toast comes before the keyword popup, so it is awaited before the popup is
		// read.
		assertTrue(Host.waitFor(() -> "保存成功,请选择记录类别".equals(Host.toast())));
		View dialog = Host.popup();
		GridView kw = (GridView) dialog.findViewById(R.id.gridView);
		for (int k : keywords) {
			// Each keyword is clicked on a row view built fresh by the adapter, which works
			// through the row's own click listener and not through the grid's item click.
			kw.getAdapter().getView(k, null, kw).findViewById(R.id.textView).performClick();
		}
		dialog.findViewById(R.id.sureView).performClick();
		// Confirming the keywords finishes the form; every save caller relies on this before
		// reading the grid.
		assertTrue(Host.waitFor(form::isFinishing));
	}

	@Test
	public void addSavesTextWithAPhotoAndKeywords() throws Exception {
		Activity child = child("13800000001", "123456");
		Activity add = add(child, 0);
		// An empty form is refused with a toast and no request.
		right(add);
		assertEquals("请输入内容", Host.toast());
		Host.type(add, R.id.content_view, "今天学会了自己穿鞋。");
		pick(add, R.id.item_popupwindows_camera, null);
		save(add, 1);
		// Two records: the seed's and the new one, which is at position 0.
		assertEquals(2, grid(child).getAdapter().getCount());
		View row = grid(child).getAdapter().getView(0, null, grid(child));
		assertEquals("今天学会了自己穿鞋。", ((TextView) row.findViewById(R.id.content1View)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgParentView).getVisibility());
		// The children screen kept in the index field now shows a count of 2.
		assertEquals("纪录次数  2", text(list(index, false), 0, R.id.recordNumView));
	}

	@Test
	public void addLeftBeforeItsAnswerStillListsTheRecord() throws Exception {
		Activity child = child("13800000001", "123456");
		child.findViewById(R.id.addRecordView).performClick();
		((GridView) Host.next().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		// A one-element array lets the lambda hand the started intent back out.
		Intent[] asked = new Intent[1];
		assertTrue(Host.waitFor(() -> (asked[0] = Host.started()) != null));
		// Built through a controller so the test can destroy the form before the save's answer
		// returns.
		ActivityController<AddGrowthActivity> add = Robolectric.buildActivity(AddGrowthActivity.class, asked[0]).setup();
		Host.type(add.get(), R.id.content_view, "今天学会了系鞋带。");
		right(add.get());
		// The form is torn down right after save is tapped; the record must still reach the grid.
		add.pause().stop().destroy();
		assertTrue(Host.waitFor(() -> grid(child).getAdapter().getCount() == 2));
	}

	@Test
	public void addWithOneVideoPlaysItFromTheDetail() throws Exception {
		Activity child = child("13800000001", "123456");
		Activity add = add(child, 0);
		Host.type(add, R.id.content_view, "小明的第一段舞蹈。");
		GridView pics = (GridView) add.findViewById(R.id.noScrollgridview);
		pics.performItemClick(pics, 0, 0);
		Host.popup().findViewById(R.id.item_popupwindows_video).performClick();
		// Takes the video picker off the application's queue so the canceled result below is
		// matched to it.
		Host.started();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// A canceled pick leaves the picture grid visible.
		assertEquals(View.VISIBLE, pics.getVisibility());
		String video = new File(add.getCacheDir(), "dance.mp4").getPath();
		pick(add, R.id.item_popupwindows_video, new Intent().putExtra("path", video).putExtra("dur", 12).putExtra("size", 2048));
		// After one video, the picture grid is hidden so nothing else can be added.
		assertEquals(View.GONE, add.findViewById(R.id.noScrollgridview).getVisibility());
		save(add);
		Activity detail = detail(child);
		detail.findViewById(R.id.video_icon).performClick();
		Intent play = Host.started();
		assertEquals(ShowVideoActivity.class.getName(), play.getComponent().getClassName());
		// The player gets the remote path that the upload answer returned, not the local file.
		assertTrue(play.getStringExtra("remotepath").startsWith("http://files.school-app.example/up/"));
	}

	/** 操作 on the detail, then its row (0 edit, 1 delete). */
	private static void oper(Activity detail, int row) {
		// Opens the detail's operations popup and taps its row; delete then asks for confirmation
		// through a dialog.
		right(detail);
		((ListView) Host.popup().findViewById(R.id.common_listview)).performItemClick(null, row, 0);
	}

	@Test
	public void editSavesNewTextShownInTheDetailWithTheRecordsKeywordsPicked() throws Exception {
		Activity detail = detail(child("13800000001", "123456"));
		oper(detail, 0);
		Activity edit = Host.next();
		TextView content = (TextView) edit.findViewById(R.id.content_view);
		// The edit form opens filled with the record's current text.
		assertEquals("小明今天主动帮助同学收拾玩具。", content.getText().toString());
		content.setText("小明今天帮老师分发了餐具。");
		save(edit);
		// Host.popup returns the latest popup, which is the keyword popup that save has already
		// confirmed.
		GridView kw = (GridView) Host.popup().findViewById(R.id.gridView);
		assertEquals(6, kw.getCount());
		for (int k = 0; k < 6; k++) {
			View bg = kw.getAdapter().getView(k, null, kw).findViewById(R.id.textView);
			// Only the keyword at position 3 shows the pressed background, so the form preselects
			// the keyword the record already has.
			assertEquals(k == 3 ? R.drawable.login_reg_input_down_bg : R.drawable.login_reg_input_up_bg, shadowOf(bg.getBackground()).getCreatedFromResId());
		}
		assertEquals("小明今天帮老师分发了餐具。", Host.text(detail, R.id.content_view));
	}

	@Test
	public void deleteAsksThenRemovesTheRecordAndAStaleDetailFails() throws Exception {
		Activity child = child("13800000001", "123456");
		// Two details for the same record; the first becomes stale once the second deletes the
		// record.
		Activity stale = detail(child);
		Activity detail = detail(child);
		oper(detail, 1);
		Host.ok();
		assertTrue(Host.waitFor(detail::isFinishing));
		assertEquals("删除成功!", Host.toast());
		// With its only record gone, the child's grid shows its empty-text view.
		assertEquals("暂时还没有纪录", ((TextView) child.findViewById(R.id.fragment_container).findViewById(R.id.load_txt)).getText().toString());
		oper(stale, 1);
		Host.ok();
		assertTrue(Host.waitFor(() -> "删除失败".equals(Host.toast())));
		// A delete of a record already gone shows the failure toast and keeps the detail open.
		assertFalse(stale.isFinishing());
	}

	@Test
	public void onlyTheAuthorGetsEditAndDelete() throws Exception {
		Activity detail = detail(child("13800000002", "654321"));
		assertEquals("小明今天主动帮助同学收拾玩具。", Host.text(detail, R.id.content_view));
		// A teacher who did not write the record gets no operations button on the detail.
		assertNotEquals(View.VISIBLE, detail.findViewById(R.id.custom_abs_right_title_view).getVisibility());
	}

	@Test
	public void themesDownloadedAtLoginArePickedAsTheRecordsBackground() throws Exception {
		Activity child = child("13800000001", "123456");
		// Runs the services started at login, which download the themes.
		Host.runServices();
		Host.pass(1000);
		// Theme URLs are stored as one '|'-separated value; each downloaded file is named by the
		// MD5 of its URL.
		String[] urls = Store.getVal(child, "themes_url").split("\\|");
		for (String url : urls) {
			File file = new File(DownPicService.THEMES_PATH, Md5Util.md5(url));
			assertTrue(Host.waitFor(file::exists));
		}
		Activity add = add(child, 0);
		View form = add.findViewById(R.id.title_view);
		Drawable first = form.getBackground();
		add.findViewById(R.id.selThemesView).performClick();
		Activity themes = Host.next();
		GridView tg = (GridView) themes.findViewById(R.id.gridView);
		// In the theme picker, the first theme is marked selected and the second is not.
		assertEquals(View.VISIBLE, tg.getAdapter().getView(0, null, tg).findViewById(R.id.selView).getVisibility());
		assertEquals(View.GONE, tg.getAdapter().getView(1, null, tg).findViewById(R.id.selView).getVisibility());
		tg.performItemClick(null, 1, 0);
		// Picking the second theme changes the form's title background.
		assertTrue(Host.waitFor(() -> form.getBackground() != first));
		Host.type(add, R.id.content_view, "夏天的主题。");
		save(add);
		String theme = ((GrowthDetailBean) detail(child).getIntent().getSerializableExtra("arg_bean")).getThemesId();
		// The saved record's theme id is the MD5 of the second theme's URL.
		assertEquals(Md5Util.md5(urls[1]), theme);
		// The downloaded theme file is looked up by the lower-cased theme id.
		assertTrue(new File(DownPicService.THEMES_PATH, theme.toLowerCase()).exists());
	}
}
