/*
 * Drives the contacts, parents' mailbox and chat screens under Robolectric the way a user does,
 * each test logging in through Host against the school API server that the rule starts for it. A
 * home menu touch or a click makes the app start an activity, and Host's loaded starts that
 * activity and waits for its background requests before any assertion reads it. Screens and list
 * rows are compared as strings of their visible TextView texts, each followed by '|', so view
 * order and visibility both matter. Tests that need chat log in through loginWithChat, which runs
 * the started services and moves the clock before chat is used.
 */
package com.evvilio.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evvilio.ac.msg.MsgIndexActivity;
import com.evvilio.ac.msg.item.MsgBeanItem;
import com.evvilio.util.ApplicationUtil;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Contacts (menu 5), the parents' mailbox (menu 8) and chat (menu 13), from home; then the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsChatJobsTest {
	/**
	 * JUnit applies a rule only through a public field, so every test here talks to its own
	 * freshly started server.
	 */
	@Rule
	public final TestRule server = Host.server();

	/**
	 * Sends one event with its down time and event time both set to now, at x 5; only y changes
	 * between calls, because the sidebar test below picks a letter by vertical position.
	 */
	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
	}

	/** The visible texts of the screen, each followed by '|'. */
	private static String screen(Activity a) {
		// Host.texts skips views that are not visible and walks groups depth first, so the string
		// follows view-tree order, not the order on screen.
		return Host.texts(a.getWindow().getDecorView(), "|");
	}

	/**
	 * With a null view, performItemClick passes i as both the position and the id; loaded then
	 * fails with an AssertionError if the tap starts no activity.
	 */
	private static Activity tap(ListView list, int i) throws Exception {
		list.performItemClick(null, i, i);
		return Host.loaded();
	}

	/**
	 * Host.menu finds the home view whose MenuInfoBean tag has this id and sends it a down and
	 * then an up touch.
	 */
	private static Activity open(Activity home, int menu) throws Exception {
		Host.menu(home, menu);
		return Host.loaded();
	}

	/** Clicks the view, then opens and settles the screen it starts. */
	private static Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return Host.loaded();
	}

	/** Logs in, then lets FirstComeService re-login and log into chat. */
	private static Activity loginWithChat() throws Exception {
		Activity home = Host.login("13800000001", "123456");
		// Service intents queued during login are only recorded by Robolectric, so they run here,
		// one create and one startCommand each.
		Host.runServices();
		// Moves the looper clock 2.5 seconds so posts delayed during login fall due; settle then
		// waits for the requests they start.
		Host.pass(2500);
		Host.settle();
		return home;
	}

	@Test
	public void contactsListTeachersThenParentsAndOpenATeacher() throws Exception {
		Activity contacts = open(Host.login("13800000001", "123456"), 5);
		ListView list = Host.list(contacts);
		// A section header shows only in the first row of its section: row 0 carries the teachers'
		// header and row 2 carries both the parents' header and the letter C, while row 3, under
		// the same letter, repeats neither.
		assertEquals("老师|王丽|大班一班班主任|", Host.row(list, 0));
		assertEquals("李强|体育老师|", Host.row(list, 1));
		assertEquals("家长|C|陈小明的妈妈|爱画画|", Host.row(list, 2));
		assertEquals("陈小明的爸爸|爱画画|未使用|", Host.row(list, 3));
		assertEquals("L|刘思思的妈妈|喜欢唱歌|", Host.row(list, 4));
		assertTrue(screen(contacts), screen(contacts).contains("大班一班|中班二班|"));

		String teacher = screen(tap(list, 1));
		assertTrue(teacher, teacher.contains("李强|体育|电话|13800000002|生日|1988-11-02|教师描述:体育老师|"));
	}

	@Test
	public void mailboxListsTalksAndSendsTextAndAPicture() throws Exception {
		// Menu 8 is the mailbox; its first talk row lists the parent, the date of the last
		// message, that message and a trailing count.
		Activity mailbox = open(Host.login("13800000001", "123456"), 8);
		assertTrue(screen(mailbox), screen(mailbox).contains("陈小明的妈妈|2024-04-24|好的,我会提醒他多喝水。|1|"));

		Activity talk = tap(Host.list(mailbox), 0);
		assertTrue(screen(talk).contains("王老师好,小明这两天有点咳嗽,请多关照。|"));
		Host.type(talk, R.id.msgContentView, "明天见");
		talk.findViewById(R.id.msgSendView).performClick();
		// Sending posts in the background, so the toast and the new line are checked only after
		// settle.
		Host.settle();
		assertEquals("发布留言成功", Host.toast());
		assertTrue(screen(talk).contains("|明天见|"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		talk.findViewById(R.id.msgAddPicView).performClick();
		Host.popup().findViewById(R.id.from_camera_view).performClick();
		// The camera is never started; the test reads the output Uri from its intent and writes an
		// 8 by 8 PNG there itself.
		Intent camera = shadowOf(talk).getNextStartedActivityForResult().intent;
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Host.png(photo.getPath(), 8, 8);
		// The result carries no data, since the picture comes back in the file named by
		// EXTRA_OUTPUT.
		shadowOf(talk).receiveResult(camera, Activity.RESULT_OK, null);
		Host.settle();
		ListView messages = Host.list(talk);
		// The picture message is the second-to-last adapter item, so the adapter holds one more
		// item after it; msgtype 2 marks a picture.
		MsgBeanItem last = (MsgBeanItem) messages.getAdapter().getItem(messages.getAdapter().getCount() - 2);
		assertEquals(2, last.getMsgBean().getMsgtype());
		assertTrue(last.getMsgBean().getPicurl(), last.getMsgBean().getPicurl().contains("/up/"));

		// a picture picked through the documents picker, whose provider has no file path column
		int n = messages.getAdapter().getCount();
		talk.findViewById(R.id.msgAddPicView).performClick();
		Host.popup().findViewById(R.id.from_gallery_view).performClick();
		Intent gallery = shadowOf(talk).getNextStartedActivityForResult().intent;
		Uri doc = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		shadowOf(talk.getContentResolver()).setCursor(doc, new BaseCursor() {
			@Override
			public int getColumnIndex(String column) {
				// Every column but DISPLAY_NAME reports -1, so a lookup of a file path column on
				// this document finds none.
				return OpenableColumns.DISPLAY_NAME.equals(column) ? 0 : -1;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			// Overridden to do nothing, so the app can close the cursor when it is done with it.
			@Override
			public void close() {
			}
		});
		// The bytes of the camera picture written earlier serve again as the picked picture.
		shadowOf(talk.getContentResolver()).registerInputStream(doc, new FileInputStream(photo.getPath()));
		shadowOf(talk).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(doc));
		Host.settle();
		assertEquals(n + 1, messages.getAdapter().getCount());
	}

	@Test
	public void theMailboxPollsOnceAPeriodAfterAPauseAndResume() throws Exception {
		// Logs in first so a session exists, then builds MsgIndexActivity directly to hold its
		// lifecycle controller.
		Host.login("13800000001", "123456");
		ActivityController<MsgIndexActivity> mailbox = Robolectric.buildActivity(MsgIndexActivity.class).setup();
		Host.settle();
		// A pause and resume cycle; a resume that added a second polling timer would double the
		// count checked below.
		mailbox.pause().resume();
		Host.settle();
		ThreadPoolExecutor requests = (ThreadPoolExecutor) ApplicationUtil.getExecutor(mailbox.get());
		long before = requests.getTaskCount();
		for (int i = 0; i < 3; i++) {
			Host.pass(20000);
			Host.settle();
		}
		// Three 20-second steps must add exactly three tasks to the executor, one per period; two
		// running timers would add six.
		assertEquals(3, requests.getTaskCount() - before);
	}

	@Test
	public void chatFromAContactSendsTextAndListsTheTalkByName() throws Exception {
		Activity home = loginWithChat();
		assertEquals("t_1", EMChatManager.getInstance().getCurrentUser());
		// Opens the mailbox, its add button opens the contact picker, and row 2 of that picker
		// opens a chat with that contact.
		Activity chat = tap(Host.list(click(open(home, 8), R.id.addMsgView)), 2);
		Host.type(chat, R.id.chat_content_view, "您好");
		chat.findViewById(R.id.chat_send_view).performClick();
		Host.settle();
		assertTrue(screen(chat), screen(chat).contains("|您好|") && screen(chat).contains("陈小明的妈妈|"));

		// Menu 13 lists the talks; the new talk must come first and be titled with the contact's
		// name.
		Activity talks = open(home, 13);
		assertTrue(screen(talks), screen(talks).startsWith("陈小明的妈妈|") && screen(talks).contains("|您好|"));
	}

	// The rules and error paths under these jobs

	@Test
	public void sidebarLetterJumpsToTheFirstParentWhosePinyinStartsWithIt() throws Exception {
		Activity contacts = open(Host.login("13800000001", "123456"), 5);
		ListView list = Host.list(contacts);
		View sidebar = contacts.findViewById(R.id.sidebar);
		String seen = "";
		for (char c : "ZL#A".toCharArray()) {
			// The sidebar is split into 27 equal slots, A to Z at 0 to 25 and '#' at 26, and the
			// touch lands at the centre of one; with a height of 270, L at index 11 gives 270 ×
			// 11.5 / 27 = 115.
			touch(sidebar, MotionEvent.ACTION_DOWN, sidebar.getHeight() * ((c == '#' ? 26 : c - 'A') + .5f) / 27);
			Host.settle();
			// Records the letter followed by the list's selected position after the jump.
			seen += c + "" + list.getSelectedItemPosition();
		}
		// Z: 张乐乐 after 陈 and 刘; '#' is the teachers at the top; no parent under A, so the list stays
		assertEquals("Z5L4#0A0", seen);
	}

	/** The letter overlays the contact pages have put on the window. */
	private static long overlays() {
		// Counts TextViews added directly to the window manager rather than to an activity's
		// views.
		return WindowManagerGlobal.getInstance().getWindowViews().stream().filter(v -> v instanceof TextView).count();
	}

	@Test
	public void sidebarOverlaysGoWithThePagesOfATeacherWithThreeClasses() throws Exception {
		// Copies the second class under id 3 and gives it to the first teacher, so the contacts
		// pager gets three pages.
		JsonObject third = SchoolInfoJobsTest.table("classes").get(1).deepCopy();
		third.addProperty("id", 3);
		SchoolInfoJobsTest.table("classes").add(third);
		SchoolInfoJobsTest.table("teachers").get(0).getAsJsonArray("classIds").add(3);
		ViewPager pager = (ViewPager) open(Host.login("13800000001", "123456"), 5).findViewById(R.id.tab_view_pager);
		long shown = overlays();
		// Going to the third page and back lets the pager take pages down and build them again;
		// the overlay count must end where it started.
		pager.setCurrentItem(2);
		Host.settle();
		pager.setCurrentItem(0);
		Host.settle();
		assertEquals(shown, overlays());
	}

	@Test
	public void detailsShowTheDecryptedMobileAndOpenAChatButNotWithOneself() throws Exception {
		ListView list = Host.list(open(loginWithChat(), 5));
		Activity parent = tap(list, 3);
		assertTrue(screen(parent), screen(parent).contains("陈刚|陈小明的爸爸|电话|13900000002|小孩描述:爱画画|"));
		parent.findViewById(R.id.liuyan_btn).performClick();
		// Host.started takes the chat intent without launching the chat, so its extras can be
		// read.
		Intent chat = Host.started();
		assertEquals("u_2", chat.getStringExtra("arg_username"));
		assertEquals("陈小明的爸爸", chat.getStringExtra("arg_title_text"));

		// Row 0 is the logged-in teacher, so opening a chat from her own details must be refused
		// and start nothing.
		Activity self = tap(list, 0);
		assertTrue(screen(self).contains("王丽|语言、美术|电话|13800000001|"));
		self.findViewById(R.id.liuyan_btn).performClick();
		assertEquals("不能够给自己留言", Host.toast());
		assertNull(Host.started());
	}

	@Test
	public void addStudentNeedsANameAndIsRefusedAUsedMobile() throws Exception {
		Activity home = Host.login("13800000001", "123456");
		Activity add = click(open(home, 5), R.id.addChildView);
		add.findViewById(R.id.genderView).performClick();
		AlertDialog gender = (AlertDialog) ShadowDialog.getLatestDialog();
		// The gender picker opens with its first item checked when nothing has been chosen.
		assertEquals(0, gender.getListView().getCheckedItemPosition());
		gender.dismiss();
		add.findViewById(R.id.save_view).performClick();
		assertEquals("姓名不能够为空!", Host.toast());

		Host.type(add, R.id.nameView, "马小跳");
		// A mobile that an existing parent already uses; the add is refused and the form stays
		// open.
		Host.type(add, R.id.mobile1View, "13900000001");
		add.findViewById(R.id.save_view).performClick();
		Host.settle();
		assertEquals("新增学生失败", Host.toast());
		assertFalse(add.isFinishing());

		Host.type(add, R.id.mobile1View, "13900000099");
		add.findViewById(R.id.save_view).performClick();
		Host.settle();
		assertEquals("新增小孩成功,重新进入联系人可查看新增的学生", Host.toast());
		assertTrue(add.isFinishing());
		// The new parent sorts under M, between L at row 4 and Z, so the new row lands at position
		// 5 and pushes Z down to 6.
		assertEquals("M|马小跳的妈妈||未使用|", Host.row(Host.list(open(home, 5)), 5));
	}

	@Test
	public void emptyMessagesAreRefusedAndChatNamesOutliveTheReLogin() throws Exception {
		Activity home = loginWithChat();
		Activity talk = tap(Host.list(open(home, 8)), 0);
		talk.findViewById(R.id.msgSendView).performClick();
		assertEquals("请输入留言内容", Host.toast());

		ListView contacts = Host.list(click(open(home, 8), R.id.addMsgView));
		// Row 0 of the picker is the logged-in teacher herself.
		contacts.performItemClick(null, 0, 0);
		assertEquals("不能够给自己留言", Host.toast());
		Activity chat = tap(contacts, 1);
		chat.findViewById(R.id.chat_send_view).performClick();
		assertEquals("请输入消息内容", Host.toast());
		// A refused empty send must create no conversation.
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());

		Host.type(chat, R.id.chat_content_view, "下午好");
		chat.findViewById(R.id.chat_send_view).performClick();
		// Moves the clock ten minutes (600000 ms) so delayed work on the looper falls due; the
		// talk must still be titled with the contact's name after it.
		Host.pass(10 * 60 * 1000);
		Host.settle();
		String talks = screen(open(home, 13));
		assertTrue(talks, talks.startsWith("李强老师|") && talks.contains("|下午好|"));
	}
}
