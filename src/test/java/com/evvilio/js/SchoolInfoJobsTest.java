/*
 * Robolectric tests that open each school-information screen from the home activity by touching a
 * home menu id, and check what it shows against the school API server that the server rule
 * provides. A login before each test gives the home activity. The helpers list, count and failText
 * wait until a screen's first answer is drawn. Where a test needs more rows or none, table reaches
 * into the server's data by reflection and changes it before the screen asks. Conditions are
 * polled through Host.waitFor rather than fixed sleeps, and several tests stop and restart the
 * server to reach failure and retry paths.
 */
package com.evvilio.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.aphidmobile.flip.FlipViewController;
import com.evvilio.IPageAble;
import com.evvilio.ac.perio.item.IPerioBean;
import com.evvilio.ac.picture.PicImageActivity;
import com.evvilio.ac.zip.ZipViewActivity;
import com.evvilio.download.DownloadManager;
import com.evvilio.service.DownPicService;
import com.evvilio.ui.BottomRefreshListView;
import com.evvilio.ui.MyViewPager;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import schoolapi.SchoolApiServer;

/** School information jobs (JOBS.md B, 8-15), each from home through its menu. */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoJobsTest {
	/**
	 * The home activity of the logged-in teacher, replaced before each test; menu touches its
	 * entries.
	 */
	private Activity home;

	@Rule
	public final TestRule server = Host.server();

	@Before
	public void login() throws Exception {
		// The same phone number and password are used by every test here and by StartTest.
		home = Host.login("13800000001", "123456");
	}

	/** Touches the home menu of this id, as the user does, and opens the screen it starts. */
	private Activity menu(int id) throws Exception {
		Host.menu(home, id);
		return Host.next();
	}

	/** The list of the screen once the server's first page is shown (footer not counted). */
	private static BottomRefreshListView list(Activity ac) {
		BottomRefreshListView lv = (BottomRefreshListView) ac.findViewById(R.id.common_listview);
		// The adapter counts the footer as an item, so more than one item means at least one real
		// row has arrived; an empty first page never passes this wait.
		assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
		return lv;
	}

	private static int count(ListView lv) {
		// Drops the footer: 21 adapter items on a first notice page are 20 rows.
		return lv.getAdapter().getCount() - 1;
	}

	/** What the list screen shows in place of its rows once the first answer is in. */
	private static String failText(Activity ac) {
		TextView text = (TextView) ac.findViewById(R.id.loading_layout).findViewById(R.id.load_txt);
		// Waits for the text to become visible before reading it, so the message checked is the
		// one shown after the first answer.
		assertTrue(Host.waitFor(() -> text.getVisibility() == View.VISIBLE));
		return text.getText().toString();
	}

	/** A table of the stand-in's data, to set up what the seed lacks. */
	@SuppressWarnings("unchecked")
	static List<JsonObject> table(String name) throws Exception {
		// Reads the private field db of the server held in Host.server, then calls its private t
		// method with the table name; the tests treat the returned list as the server's own, so
		// rows added or cleared here change the server's later answers.
		Field f = SchoolApiServer.class.getDeclaredField("db");
		f.setAccessible(true);
		Object db = f.get(Host.server);
		Method t = db.getClass().getDeclaredMethod("t", String.class);
		t.setAccessible(true);
		return (List<JsonObject>) t.invoke(db, name);
	}

	/** 20 more notices, so that there are two pages. */
	private static void moreNotices() throws Exception {
		List<JsonObject> notices = table("notices");
		for (int i = 0; i < 20; i++) {
			// Each extra notice is a deep copy of the third one, so the copies share no JSON
			// objects with it; only content differs.
			JsonObject n = notices.get(2).deepCopy();
			n.addProperty("content", "通知" + i);
			notices.add(n);
		}
	}

	@Test
	public void noticesArePagedWithPinnedFirst() throws Exception {
		// With the 20 extra notices there are 23 in all: the first page shows 20, so the second
		// page must bring the remaining 3.
		moreNotices();
		Activity ac = menu(7);
		BottomRefreshListView lv = list(ac);
		assertEquals(20, count(lv));
		// The row's text is the failure message, so a wrong order shows what came first; the
		// pinned notice must lead and the second row must not be pinned.
		assertTrue(Host.row(lv, 0), Host.row(lv, 0).startsWith("置顶|本周五下午三点召开家长会"));
		assertFalse(Host.row(lv, 1).contains("置顶"));
		lv.onLoadMore();
		assertTrue(Host.waitFor(() -> count(lv) == 23));
		// A further load after all 23 rows must leave the page at 2 and the count at 23.
		lv.onLoadMore();
		Host.settle();
		assertEquals(2, page(ac));
		assertEquals(23, count(lv));
	}

	private static int page(Activity ac) {
		// Reads the page number from the notice list's fragment, found by its tag, through
		// IPageAble.
		return ((IPageAble) ((android.support.v4.app.FragmentActivity) ac).getSupportFragmentManager().findFragmentByTag("anno_list_fragment")).getCurrentPage();
	}

	@Test
	public void newsOpensItsDetailWithPictures() throws Exception {
		ListView lv = list(menu(6));
		assertEquals(2, count(lv));
		assertTrue(Host.row(lv, 0), Host.row(lv, 0).startsWith("春季运动会圆满结束|孩子们在运动会上表现出色|"));
		// The detail screen loads on its own, so the title is awaited before its two pictures and
		// the web view's body are checked.
		lv.performItemClick(null, 0, 0);
		Activity detail = Host.next();
		TextView title = (TextView) detail.findViewById(R.id.news_title_view);
		assertTrue(Host.waitFor(() -> title.getText().length() > 0));
		assertEquals("春季运动会圆满结束", title.getText().toString());
		assertEquals(2, ((MyViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("亲子运动会"));
	}

	@Test
	public void failedLaterPageIsRetriedFromTheFooter() throws Exception {
		moreNotices();
		Activity ac = menu(7);
		BottomRefreshListView lv = list(ac);
		// With the server stopped the second page fails: the footer, at adapter position 20 right
		// after the 20 rows, shows the retry text while the page stays 1 and no row is added.
		Host.stopServer();
		lv.onLoadMore();
		View footer = lv.getAdapter().getView(20, null, lv);
		TextView text = (TextView) footer.findViewById(R.id.loading_text);
		assertTrue(Host.waitFor(() -> "加载失败，点击重试".equals(text.getText().toString())));
		assertEquals(1, page(ac));
		assertEquals(20, count(lv));
		Host.startServer();
		// The extra notices are added again before the footer is touched; the retry must then load
		// the second page and reach 23 rows, as in the paging test.
		moreNotices();
		footer.performClick();
		assertTrue(Host.waitFor(() -> count(lv) == 23));
		assertEquals(2, page(ac));
	}

	@Test
	public void firstPageWithoutRowsOrWithRefusalCoversTheList() throws Exception {
		// An empty recipe table gives an empty first page, shown as a no-recipes message; an empty
		// teacher table makes the feed request refused, and the server's refusal text covers the
		// list instead.
		table("recipes").clear();
		assertEquals("暂无食谱信息", failText(menu(2)));
		table("teachers").clear();
		assertEquals("老师不存在,请重新登录", failText(menu(12)));
	}

	@Test
	public void newsGoneSinceTheListShowsTheServersMessage() throws Exception {
		ListView lv = list(menu(6));
		// The news is removed after its row is shown, so opening it asks for an item the server no
		// longer has, and the server's message must come up as a toast.
		table("news").clear();
		lv.performItemClick(null, 0, 0);
		Host.next();
		assertTrue(Host.waitFor(() -> "该新闻不存在".equals(Host.toast())));
	}

	@Test
	public void recipesListShowsTheWeeks() throws Exception {
		ListView lv = list(menu(2));
		assertEquals(2, count(lv));
		assertTrue(Host.row(lv, 0), Host.row(lv, 0).startsWith("本周食谱|周一:番茄鸡蛋面"));
	}

	@Test
	public void schoolFeedShowsPostsWithCounts() throws Exception {
		ListView lv = list(menu(12));
		// The post's date changes with the day, so only a two-digit month and day are matched; the
		// time, text and counts are fixed, with one or more spaces between the like and reply
		// counts.
		assertTrue(Host.row(lv, 0), Host.row(lv, 0).matches("园长\\|\\d\\d-\\d\\d 15:00\\|园所新添了一批户外玩具。\\|点赞 3 +回复 0\\|"));
		assertTrue(Host.row(lv, 1), Host.row(lv, 1).contains("|置顶|教师节快乐!|"));
	}

	@Test
	public void periodicalDownloadsThenFlipsItsPages() throws Exception {
		ListView lv = list(menu(11));
		assertEquals(2, count(lv));
		View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(Host.texts(row, "|"), Host.texts(row, "|").matches("园刊第二期\\|.*\\|高清版下载\\|\\(\\d+\\.\\d\\dKB\\)\\|"));
		TextView mark = (TextView) row.findViewById(R.id.downMarkView);
		// The first touch downloads the file and the mark turns to the open label; the second
		// opens the zip viewer, whose three pages start at 1/3.
		row.findViewById(R.id.downParentView).performClick();
		assertTrue(Host.waitFor(() -> "点击打开".equals(mark.getText().toString())));
		row.findViewById(R.id.downParentView).performClick();
		Activity zip = Host.next();
		FlipViewController flip = (FlipViewController) zip.findViewById(R.id.flipView);
		assertTrue(Host.waitFor(() -> flip.getAdapter() != null));
		assertEquals(3, flip.getAdapter().getCount());
		assertEquals("1/3|", Host.texts(flip, "|"));
		// A drag from y 600 to y 100 moves up 500 pixels, past the touch slop, so the flip view
		// turns forward from page 1 to page 2.
		flip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 600, 0));
		flip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
		assertEquals("2/3|", Host.texts(flip, "|"));
		// The viewer's right button must start the picture screen.
		zip.findViewById(R.id.right_parent_view).performClick();
		assertEquals(PicImageActivity.class.getName(), Host.started().getComponent().getClassName());
	}

	@Test
	public void rowReusedForAnotherPeriodicalDuringADownloadShowsThatOne() throws Exception {
		ListView lv = list(menu(11));
		View row = lv.getAdapter().getView(0, null, lv);
		// Row 0 starts its download, then the same row view is rebound to item 1; once item 0's
		// task is gone from the DownloadManager, the row must still show item 1's download label
		// and not item 0's finished state.
		row.findViewById(R.id.downParentView).performClick();
		lv.getAdapter().getView(1, row, lv);
		String url = ((IPerioBean) lv.getAdapter().getItem(0)).getPerioBean().getDetailFileUrl();
		assertTrue(Host.waitFor(() -> DownloadManager.getInstance().getTask(url) == null));
		assertEquals("高清版下载", ((TextView) row.findViewById(R.id.downMarkView)).getText().toString());
	}

	@Test
	public void periodicalLeftBeforeItsPagesAreReadCloses() throws Exception {
		ListView lv = list(menu(11));
		View row = lv.getAdapter().getView(0, null, lv);
		TextView mark = (TextView) row.findViewById(R.id.downMarkView);
		row.findViewById(R.id.downParentView).performClick();
		assertTrue(Host.waitFor(() -> "点击打开".equals(mark.getText().toString())));
		// the unzip waits in the queue until the screen is gone
		CountDownLatch queue = new CountDownLatch(1);
		// AsyncTask.execute runs on the serial executor, so this task holds the queue until the
		// latch opens, and the unzip queued by the next touch cannot run before the viewer is
		// destroyed.
		AsyncTask.execute(() -> {
			try {
				queue.await();
			} catch (InterruptedException e) {
			}
		});
		row.findViewById(R.id.downParentView).performClick();
		// The viewer is built from the intent the touch started and taken through its whole life
		// to destroy; the test passes when the unzip that then runs raises nothing during settle.
		Robolectric.buildActivity(ZipViewActivity.class, Host.started()).setup().pause().stop().destroy();
		queue.countDown();
		Host.settle();
	}

	@Test
	public void failedDownloadCanBeRetried() throws Exception {
		ListView lv = list(menu(11));
		View row = lv.getAdapter().getView(1, null, lv);
		// With the server stopped the second periodical's download fails with a toast and its mark
		// keeps the download label; after a restart the same row downloads on the next touch.
		Host.stopServer();
		row.findViewById(R.id.downParentView).performClick();
		assertTrue(Host.waitFor(() -> "下载失败,请重试".equals(Host.toast())));
		TextView mark = (TextView) row.findViewById(R.id.downMarkView);
		assertEquals("高清版下载", mark.getText().toString());
		Host.startServer();
		row.findViewById(R.id.downParentView).performClick();
		assertTrue(Host.waitFor(() -> "点击打开".equals(mark.getText().toString())));
	}

	@Test
	public void bookMenuShowsOnceDownloadedAndFlips() throws Exception {
		// the app keeps its folders in statics while the host's storage differs per test: keep the service's
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(DownPicService.BOOK_PATH).getParent().getParent());
		// Menu 20 is hidden at first and must appear once the services have run and 5000 ms have
		// passed; the book it opens has three pages.
		assertEquals(View.GONE, Host.menuView(home, 20).getVisibility());
		Host.runServices();
		Host.pass(5000);
		assertTrue(Host.waitFor(() -> Host.menuView(home, 20).getVisibility() == View.VISIBLE));
		FlipViewController flip = (FlipViewController) menu(20).findViewById(R.id.flipView);
		assertTrue(Host.waitFor(() -> flip.getAdapter() != null));
		assertEquals(3, flip.getAdapter().getCount());
		assertEquals("1/3|", Host.texts(flip, "|"));
	}

	/** The host's web view keeps no posted page; this one keeps the last. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static, so the test reads the posted address and body after menu(14) returns without
		 * holding the shadow instance.
		 */
		static String url;
		static byte[] body;

		@Implementation
		protected void postUrl(String u, byte[] b) {
			url = u;
			body = b;
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void webMenuOpensItsPageForTheTeacher() throws Exception {
		menu(14);
		String url = PostingWebView.url;
		// The posted address must end with the teacher's id number; the test then sends the same
		// body to that address itself and expects the page to greet the teacher by name.
		assertTrue(url, url != null && url.endsWith("&idnum=100001"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(PostingWebView.body);
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("王丽老师,您好"));
		}
	}

	@Test
	public void webPageGetsThePromptsTextAndADialogClosedByBack() throws Exception {
		WebView view = (WebView) menu(14).findViewById(R.id.webView);
		WebChromeClient page = shadowOf(view).getWebChromeClient();
		// After Host.ok the prompt's result must be its default text; the confirm dialog is then
		// dismissed with back, which must cancel its JsResult.
		JsPromptResult prompt = new JsPromptResult(r -> { });
		page.onJsPrompt(view, view.getUrl(), "孩子的小名?", "小明", prompt);
		Host.ok();
		assertEquals("小明", prompt.getStringResult());
		JsResult confirm = new JsResult(r -> { });
		page.onJsConfirm(view, view.getUrl(), "确定离开吗?", confirm);
		ShadowDialog.getLatestDialog().onBackPressed();
		Host.pass(0);
		assertTrue(shadowOf(confirm).wasCancelled());
	}

	@Test
	public void consultationNeedsBothFieldsThenSends() throws Exception {
		Activity ac = menu(16);
		TextView content = (TextView) ac.findViewById(R.id.content_view);
		View send = ac.findViewById(R.id.send_view);
		// Sending checks the content first and the contact second, each with its own toast; with
		// both filled it sends, finishes the screen, and the content lands first in the server's
		// consultations table.
		send.performClick();
		assertEquals("请输入内容", Host.toast());
		content.setText("孩子午睡情况怎么样?");
		send.performClick();
		assertEquals("请输入联系方式", Host.toast());
		Host.type(ac, R.id.contact_view, "13900000001");
		send.performClick();
		assertTrue(Host.waitFor(ac::isFinishing));
		assertEquals("感谢您的咨询，我们会尽快处理", Host.toast());
		assertEquals("孩子午睡情况怎么样?", table("consultations").get(0).get("content").getAsString());
	}
}
