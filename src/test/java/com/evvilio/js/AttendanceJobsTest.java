/*
 * Robolectric tests for the attendance, in-school experience and student evaluation screens, each
 * opened from a home menu after logging in through Host. Requests go to the server behind the
 * Host.server() rule. Each test reads what the answers produced from the joined texts of a screen
 * or pager page, taps views and rows, confirms the newest alert dialog and checks toasts. The
 * helpers here share no state of their own. They keep the order most steps need: act first, then
 * call Host.settle or Host.loaded, so the tap's work and any screen it started are done before the
 * next assertion.
 */
package com.evvilio.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvilio.js.ac.singin.item.SinginRecordBeanItem;
import com.evvilio.model.singin.SingRecordBean;
import com.evvilio.model.studentcp.CPResultBean;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Class work jobs 19 to 21: attendance, in-school experience, student evaluation (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {
	/**
	 * JUnit applies this rule around every test; several tests stop the server partway through to
	 * force failed requests.
	 */
	@Rule
	public final TestRule server = Host.server();

	/** Logs in as 王丽 (classes 1 and 2), touches the home menu of this id and opens its screen. */
	private static Activity menu(int id) throws Exception {
		// The result of Host.login goes straight to Host.menu, so the menu entry is touched on
		// whatever login leaves open. Host.loaded then gives back the screen that entry started.
		Host.menu(Host.login("13800000001", "123456"), id);
		return Host.loaded();
	}

	/** The view of the pager's page pos. */
	private static View page(Activity a, int pos) {
		// FragmentPagerAdapter tags each fragment with "android:switcher:", the pager id and the
		// page position. This lookup only succeeds once the pager has created that page; otherwise
		// f is null and getView throws.
		Fragment f = ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tab_view_pager + ":" + pos);
		return f.getView();
	}

	/** The texts shown in v, in order, each followed by a space. */
	private static String texts(View v) {
		// The single-space joiner is why the assertions spell a row's name, number, class and time
		// as one space-separated string.
		return Host.texts(v, " ");
	}

	private static String texts(Activity a) {
		// Reading from the decor view takes in the title bar and every attached page, which is how
		// the screen-wide summary counts are found.
		return texts(a.getWindow().getDecorView());
	}

	/** Taps the row or cell at pos of the list or grid in a screen or view, then opens what it starts. */
	private static Activity item(Object in, int id, int pos) throws Exception {
		// in must be a screen or a view inside one, such as a pager page; anything else fails the
		// cast.
		View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		AdapterView<?> list = (AdapterView<?>) v.findViewById(id);
		// getChildAt(pos) is the visible child, so it matches adapter position pos only while the
		// list sits at its top; pos serves as both position and id.
		list.performItemClick(list.getChildAt(pos), pos, pos);
		return Host.loaded();
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
	}

	/** Ticks a mark on a form, saves the form and confirms. */
	private static void tickAndSave(View mark) {
		// The order matters: the mark is ticked before saving, because saving with nothing chosen
		// is refused. The save button only opens a confirmation, and confirm() presses its
		// positive button.
		click(mark);
		click(mark.getRootView().findViewById(R.id.save_btn));
		confirm();
	}

	private static void click(View v) {
		v.performClick();
		// Settling after every click lets the work the click posted finish before the next step
		// looks at the screen.
		Host.settle();
	}

	private static void popup(int id) {
		// Host.popup() has to be the popup the previous step opened; id picks one of its entries.
		click(Host.popup().findViewById(id));
	}

	private static String today(String pattern) {
		// Uses the default locale and the current day, so strings built from it match records
		// dated today.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Holds a finger on v past the long-press time, then lifts it. */
	private static void hold(View v) {
		// Both events carry time 0 and position (1,1); only the clock moved between them makes the
		// press long. For example, with a 500 ms timeout the finger stays down for 600 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Host.pass(ViewConfiguration.getLongPressTimeout() + 100);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Host.pass(0);
	}

	/** The image resource an ImageView shows. */
	private static int image(View v) {
		// Robolectric's drawable shadow keeps the resource id the drawable was loaded from, so
		// images can be compared by resource.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** Answers the activity's last start for a result (the app's picker, its crop screen) with data. */
	private static void answer(Activity a, Intent data) {
		// The started Intent is read first because receiveResult matches that same Intent to find
		// the request code the activity expects.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		Host.started();
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
		Host.settle();
	}

	// 19. attendance

	@Test
	public void attendanceTabsRegisterAndHistory() throws Exception {
		// Menu 4 is attendance. The summary counts, 2 signed in, 2 not and 1 on leave, come from
		// the server's data. Page 0 holds a card sign-in row with its morning check.
		Activity a = menu(4);
		assertTrue(texts(a), texts(a).contains("已签到 2 未签到 2 请假 1"));
		assertTrue(texts(page(a, 0)).contains("陈小明 2024101 大班一班 刷卡签到:08:05 未签退 晨检状态:体温正常 周可可"));
		Activity d = item(page(a, 1), R.id.common_listview, 0);
		assertTrue(texts(d), texts(d).contains("未签到 人工签到 未签退 人工签退 联系家长  张乐乐"));
		// A manual sign-in only asks first; the dialog's positive button sends it.
		click(d.findViewById(R.id.singinView).findViewById(R.id.rgsingView));
		confirm();
		assertEquals("操作成功", Host.toast());
		assertTrue(texts(d), texts(d).contains("已签到 签到:"));
		assertTrue(texts(d).contains("方式:学号签到 签到老师：王丽老师 未签退 人工签退"));
		click(d.findViewById(R.id.singoutView).findViewById(R.id.rgsingView));
		confirm();
		assertTrue(texts(d).contains("已签退 签退:"));
		// The main screen updates without being reopened: signed-in goes from 2 to 3 and
		// not-signed-in from 2 to 1. The child also shows on page 0 with the new sign-in method.
		assertTrue(texts(a), texts(a).contains("已签到 3 未签到 1 请假 1"));
		assertTrue(texts(page(a, 0)).contains("张乐乐 2024103 大班一班 学号签到:"));
		((ViewPager) a.findViewById(R.id.tab_view_pager)).setCurrentItem(2);
		Host.settle();
		assertTrue(texts(page(a, 2)).contains("刘思思 大班一班 感冒请假"));

		// The title bar's right button opens history. Its page 0 lists the day's records, and page
		// 1 lists a row of counts for each child.
		a.findViewById(R.id.right_parent_view).performClick();
		Activity h = Host.loaded();
		assertTrue(texts(page(h, 0)).contains("张乐乐 大班一班 签到 "));
		assertTrue(texts(page(h, 1)), texts(page(h, 1)).contains("刘思思 大班一班 0 0 1 张乐乐 大班一班 "));
	}

	@Test
	public void signOutNeedsASignInAndDaysStepBackOnly() throws Exception {
		Activity a = menu(4);
		Activity d = item(page(a, 1), R.id.common_listview, 0);
		click(d.findViewById(R.id.singoutView).findViewById(R.id.rgsingView));
		confirm();
		assertEquals("操作失败", Host.toast());
		assertTrue(texts(d).contains("未签到 人工签到 未签退 人工签退"));
		// Stepping right from today is refused with a toast, and the day stays the same.
		click(d.findViewById(R.id.rightView));
		assertEquals("不能超过当前日期", Host.toast());
		// One step left shows the previous day, where this child already has a card sign-in at
		// 08:30.
		click(d.findViewById(R.id.leftView));
		assertTrue(texts(d), texts(d).contains("已签到 签到:08:30 方式:打卡签到 未签退 联系家长"));

		a.findViewById(R.id.right_parent_view).performClick();
		Activity h = Host.loaded();
		click(page(h, 0).findViewById(R.id.rightView));
		assertEquals("不能超过当前日期", Host.toast());
		click(page(h, 0).findViewById(R.id.leftView));
		// LocalDate's ISO text, year-month-day, is the form of the day label that follows "< " at
		// the top of page 0.
		String yesterday = LocalDate.now().minusDays(1).toString();
		assertTrue(texts(page(h, 0)), texts(page(h, 0)).startsWith("< " + yesterday));
		assertTrue(texts(page(h, 0)).contains("陈小明 大班一班 签到 08:10 签退 17:00 刷卡签到 刷卡签退 刘思思 大班一班 未签到 未签退"));
		click(page(h, 1).findViewById(R.id.rightView));
		assertEquals("不能超过当前月份", Host.toast());
		click(page(h, 1).findViewById(R.id.leftView));
		// YearMonth prints as year-month, the form of the month label on page 1.
		assertTrue(texts(page(h, 1)).startsWith("< " + YearMonth.now().minusMonths(1) + " > 陈小明"));
	}

	@Test
	public void attendanceRowsRetryAndPollingEndsWithTheScreen() throws Exception {
		Activity a = menu(4);
		ListView list = (ListView) page(a, 0).findViewById(R.id.common_listview);
		// A fresh row is built for the first record, then rebound to an empty SingRecordBean. This
		// checks that rebinding clears the morning-check text rather than keeping the old row's
		// text.
		View row = list.getAdapter().getView(0, null, list);
		new SinginRecordBeanItem(new SingRecordBean(), 1).getView(a, null, row);
		assertFalse(texts(row), texts(row).contains("晨检状态"));

		// Port 0 takes any free port. Every path on this server answers with code 0 and a busy
		// message.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", ex -> {
			byte[] b = "{\"code\":0,\"message\":\"系统繁忙\",\"result\":{\"singrecord\":{\"childId\":1,\"type\":1}}}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		busy.start();
		// http.proxyPort points at the busy server only for this one tap, so the detail's first
		// load gets that answer. The property is restored to Host.server's port and the busy
		// server stopped before the retry.
		System.setProperty("http.proxyPort", "" + busy.getAddress().getPort());
		Activity d = item(page(a, 0), R.id.common_listview, 0);
		System.setProperty("http.proxyPort", "" + Host.server.port());
		busy.stop(0);
		assertFalse(texts(d), texts(d).contains("已签到"));
		// After the failed load, tapping load_content loads again from the normal server, which
		// returns the 08:05 card sign-in.
		click(d.findViewById(R.id.load_content));
		assertTrue(texts(d), texts(d).contains("已签到 签到:08:05"));

		d = item(page(a, 1), R.id.common_listview, 0);
		// The main screen is destroyed while the detail stays open, so the later sign-in must
		// leave its summary at the old counts even after more than a minute has passed.
		new Instrumentation().callActivityOnDestroy(a);
		click(d.findViewById(R.id.singinView).findViewById(R.id.rgsingView));
		confirm();
		Host.pass(61000);
		Host.settle();
		assertTrue(texts(a), texts(a).contains("已签到 2 未签到 2"));
	}

	// 20. in-school experience

	@Test
	public void zytyAddEditAndHistory() throws Exception {
		// Menu 9's page 0 is a grid of the class's children.
		View grid = page(menu(9), 0);
		assertTrue(texts(grid).contains("01 陈小明 02 刘思思 03 张乐乐"));
		((AdapterView<?>) grid.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
		assertEquals("小孩还未考勤签到,不能够操作在园体验功能", Host.toast());
		Activity add = item(grid, R.id.gridView, 0);
		assertTrue(texts(add).contains("情绪 午睡 进餐 学习 游戏 运动 保存"));
		// Saving a new record finishes the form.
		tickAndSave(add.findViewById(R.id.view1).findViewById(R.id.resultView2));
		assertEquals("保存在园体验成功", Host.toast());
		assertTrue(add.isFinishing());

		// Reopening the same child loads today's record: the mark saved earlier is drawn with the
		// "down" image.
		Activity ed = item(grid, R.id.gridView, 0);
		assertEquals(R.drawable.icon_type_down_2, image(ed.findViewById(R.id.view1).findViewById(R.id.resultView2)));
		tickAndSave(ed.findViewById(R.id.view2).findViewById(R.id.resultView3));
		assertEquals("保存在园体验成功", Host.toast());
		ed.findViewById(R.id.right_parent_view).performClick();
		Activity h = Host.loaded();
		// History shows today's own record as editable for one day and an older one as past its
		// time limit and not editable.
		assertTrue(texts(h), texts(h).contains("我自己 " + today("yyyy-MM-dd")));
		assertTrue(texts(h).contains("1天有效期内 老师可编辑 李强老师 "));
		assertTrue(texts(h).contains("已过有效期 不可编辑"));
		// Opening today's row from history shows the second edit, on row 2 choice 3.
		Activity again = item(h, R.id.common_listview, 0);
		assertEquals(R.drawable.icon_type_down_3, image(again.findViewById(R.id.view2).findViewById(R.id.resultView3)));
	}

	@Test
	public void zytyOneADayAChoiceAndPastDaysReadOnly() throws Exception {
		View grid = page(menu(9), 0);
		// Both add forms are opened before either one is saved. The second save is refused as a
		// second record for the day, and its form stays open.
		Activity first = item(grid, R.id.gridView, 0), second = item(grid, R.id.gridView, 0);
		for (Activity add : new Activity[] { first, second }) {
			tickAndSave(add.findViewById(R.id.view3).findViewById(R.id.resultView1));
		}
		assertEquals("今天已经记录过该小孩的在园体验了", Host.toast());
		assertFalse(second.isFinishing());

		Activity ed = item(grid, R.id.gridView, 0);
		// Ticking again the mark the saved record already holds ends in the "no choice made"
		// refusal.
		tickAndSave(ed.findViewById(R.id.view3).findViewById(R.id.resultView1));
		assertEquals("您还没有做任何的选择", Host.toast());
		ed.findViewById(R.id.right_parent_view).performClick();
		// History row 1 is a past record. Its form hides save, and a tap leaves the mark on the
		// "up" image, so it stays read-only.
		Activity past = item(Host.loaded(), R.id.common_listview, 1);
		assertEquals(View.GONE, past.findViewById(R.id.save_btn).getVisibility());
		View mark = past.findViewById(R.id.view1).findViewById(R.id.resultView2);
		click(mark);
		assertEquals(R.drawable.icon_type_up_2, image(mark));
	}

	@Test
	public void zytyEditClosesOnBackWhenItsRecordFailedToLoad() throws Exception {
		View grid = page(menu(9), 0);
		tickAndSave(item(grid, R.id.gridView, 0).findViewById(R.id.view1).findViewById(R.id.resultView2));
		// With the server stopped after one save, loading the child's record fails; the back
		// button must still close the form.
		Host.stopServer();
		Activity ed = item(grid, R.id.gridView, 0);
		// The failure arrives asynchronously, so the toast is waited for rather than read at once.
		assertTrue(Host.waitFor(() -> "获取信息失败".equals(Host.toast())));
		ed.findViewById(R.id.left_parent_view).performClick();
		assertTrue(ed.isFinishing());
	}

	// 21. student evaluation

	@Test
	public void studentCpTwoStepAddAndEditWithAPicture() throws Exception {
		View grid = page(menu(10), 0);
		assertTrue(texts(grid).contains("01 陈小明 02 刘思思 03 张乐乐"));
		// The grid cell itself is clicked, not the item, which opens step one with its five areas;
		// a row there opens step two.
		click(((ViewGroup) grid.findViewById(R.id.gridView)).getChildAt(0));
		Activity one = Host.loaded();
		assertTrue(texts(one).contains("健康 语言 社会 科学 艺术"));
		Activity two = item(one, R.id.common_listview, 1);
		assertTrue(texts(two), texts(two).contains("倾听表达 阅读书写 认真听并能懂常用语言 别人说话时能注意听"));
		// The right button opens an area popup, and ysView switches step two to another area's
		// items.
		two.findViewById(R.id.right_parent_view).performClick();
		popup(R.id.ysView);
		assertTrue(texts(two), texts(two).contains("感受欣赏 表现创造 喜欢自然界与生活中美的事物 喜欢看花草和风景"));
		tickAndSave(two.findViewById(R.id.fourView));
		assertEquals("保存成长记录成功", Host.toast());
		// One save finishes both steps.
		assertTrue(two.isFinishing() && one.isFinishing());

		click(((ViewGroup) grid.findViewById(R.id.gridView)).getChildAt(0));
		Activity ed = Host.loaded();
		assertTrue(texts(ed).contains("身心状态 动作发展 习惯能力 具有健康的体态 身高体重适宜"));
		ed.findViewById(R.id.right_parent_view).performClick();
		popup(R.id.ysView);
		// Editing reloads the saved choice, drawn with the checked background.
		assertEquals(R.drawable.login_reg_check_bg, image(ed.findViewById(R.id.fourView)));
		click(ed.findViewById(R.id.picView));
		popup(R.id.from_gallery_view);
		File pic = File.createTempFile("pic", ".png");
		Host.png(pic.getPath(), 8, 8);
		// Two answers are needed: first the gallery pick with a file Uri, then the crop screen
		// returning arg_file_path.
		answer(ed, new Intent().setData(Uri.fromFile(pic)));
		answer(ed, new Intent().putExtra("arg_file_path", pic.getPath()));
		// Holding the picture opens no popup window but a dialog; its negative button keeps the
		// picture.
		hold(ed.findViewById(R.id.picView));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		click(ed.findViewById(R.id.radioView3));
		click(ed.findViewById(R.id.radioView1));
		assertNotEquals(R.drawable.bt_add_pic, image(ed.findViewById(R.id.picView)));
		click(ed.findViewById(R.id.save_btn));
		confirm();
		assertEquals("保存成长记录成功", Host.toast());

		click(((ViewGroup) grid.findViewById(R.id.gridView)).getChildAt(0));
		Activity again = Host.loaded();
		again.findViewById(R.id.right_parent_view).performClick();
		popup(R.id.ysView);
		// After the save the picture's tag carries a non-empty URL for the uploaded file.
		assertTrue(((CPResultBean) again.findViewById(R.id.picView).getTag()).getPicUrl().length() > 0);
		// This time the hold's dialog is confirmed, and save then asks the usual confirmation
		// question.
		hold(again.findViewById(R.id.picView));
		confirm();
		click(again.findViewById(R.id.save_btn));
		assertEquals("是否保存成长记录内容?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((ViewGroup) grid.findViewById(R.id.gridView)).getChildAt(0).performLongClick();
		Activity h = Host.loaded();
		assertTrue(texts(h), texts(h).contains("我自己 " + today("yyyy-MM-dd")));
		assertTrue(texts(h).contains("从" + today("yyyy年MM") + "月开始以来 可编辑"));
	}

	@Test
	public void studentCpOneAMonthAndPastMonthsReadOnly() throws Exception {
		View grid = page(menu(10), 0);
		View cell = ((ViewGroup) grid.findViewById(R.id.gridView)).getChildAt(1);
		click(cell);
		Activity early = item(Host.loaded(), R.id.common_listview, 0);
		// a finger held on the cell, then lifted: the history opens, and nothing else
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Host.pass(1000);
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		Activity h = Host.loaded();
		// A null here shows the touch started nothing besides the history.
		assertNull(Host.started());
		assertTrue(texts(h), texts(h).contains("我自己 2020-01-20 10:00 从2020年01月开始以来 不可编辑"));
		// An old record that can no longer be edited leaves the add entry visible.
		assertEquals(View.VISIBLE, h.findViewById(R.id.add_parent_view).getVisibility());
		Activity past = item(h, R.id.common_listview, 0);
		assertEquals(View.GONE, past.findViewById(R.id.save_btn).getVisibility());

		click(h.findViewById(R.id.add_student_cp));
		Activity two = item(Host.loaded(), R.id.common_listview, 0);
		// The new record is saved first, so the older form is refused as a second record for the
		// month and stays open. History then shows this month's record as editable and hides the
		// add entry.
		for (Activity add : new Activity[] { two, early }) {
			tickAndSave(add.findViewById(R.id.fourView));
		}
		assertEquals("本月已经添加过该小孩的成长档案了", Host.toast());
		assertFalse(early.isFinishing());
		assertTrue(texts(h), texts(h).contains("从" + today("yyyy年MM") + "月开始以来 可编辑"));
		assertEquals(View.GONE, h.findViewById(R.id.add_parent_view).getVisibility());
	}
}
