/*
 * End-to-end Robolectric tests of the teacher app's account flows, driven through the Host helper
 * and its server rule. They cover the welcome screen with and without the password lock, login
 * checks and the session it stores, the visitor path, home menu routing, unread badges and the
 * double-back exit, settings, the lock screen, profile editing with avatar upload, and the
 * background services that refresh the teacher and download the school's files. Screens are driven
 * by clicks and by time passed through Host, and results are read from Store, toasts and the next
 * started activity or service.
 */
package com.evvilio.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.framework.util.Md5Util;
import com.evvilio.MyBaseApplication;
import com.evvilio.ac.school.MySchoolActivity;
import com.evvilio.ac.school.VisitSchoolActivity;
import com.evvilio.ac.setting.PasswLockActivity;
import com.evvilio.ac.setting.SettingsActivity;
import com.evvilio.db.Store;
import com.evvilio.js.ac.IndexActivity;
import com.evvilio.js.ac.WelcomeActivity;
import com.evvilio.js.ac.teacher.LoginActivity;
import com.evvilio.js.ac.teacher.ProfileActivity;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.service.DownPicService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The rule from Host.server() wraps each test with the server the app's requests reach;
	 * Host.stopServer takes it down mid-test.
	 */
	@Rule
	public final TestRule server = Host.server();

	/**
	 * Launches the welcome screen, lets 3000 ms pass and returns the activity it led to, showing
	 * where a cold start lands.
	 */
	private static Activity start() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Host.pass(3000);
		return Host.next();
	}

	/** Touches the menu and answers the screen it started, or null. */
	private static String open(Activity home, int id) {
		Host.menu(home, id);
		Intent intent = Host.started();
		// Strips the package, leaving a short name such as AnnoListActivity, so routes compare as
		// plain strings.
		return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** Fills the settings dialog's fields (id, text pairs) and presses its positive button. */
	private static void dialog(FragmentActivity a, Object... fields) {
		// The dialog fragment is added by a fragment transaction that may not have run yet, so its
		// tag is awaited before its view is read.
		Host.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("settings_dialog") != null);
		View v = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("settings_dialog")).getView();
		// fields alternate a view id and its text; an odd count throws on fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			((TextView) v.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		v.findViewById(R.id.custom_dialog_button_3).performClick();
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static TeacherBean teacher() {
		// Returns the stored teacher, or null once the session is cleared; IOException becomes
		// AssertionError so the lambdas passed to waitFor can call it.
		try {
			return (TeacherBean) Store.getObject(RuntimeEnvironment.getApplication(), "teacher_info");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void job1StartWithTheLockOnOpensTheLockScreen() throws Exception {
		Host.login("13800000001", "123456");
		Store.puts(RuntimeEnvironment.getApplication(), "passw_lock_flg", "1");
		// Drops services queued by login so the next started service is the one the welcome screen
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName().endsWith("UmengOnlieService"));
		Host.pass(3000);
		assertTrue(Host.next() instanceof PasswLockActivity);
	}

	@Test
	public void job2LoginStoresTheTeacherAndStartsTheRefresh() throws Exception {
		Activity home = Host.login("13800000001", "123456");
		assertTrue(home instanceof IndexActivity);
		assertEquals("王丽", teacher().getName());
		// The teacher's class ids come back joined with |.
		assertEquals("1|2", Store.getVal(home, "class_ids_arr"));
		assertEquals("100001", Store.getVal(home, "id_num"));
		assertEquals("阳光幼儿园", Store.getVal(home, "school_name"));
		assertNotNull(Store.getObject(home, "left_menu_list"));
		assertTrue(Store.getVal(home, "menu_info").contains("13"));
		assertEquals(getString(R.string.login_succ), Host.toast());
		boolean refresh = false;
		Intent s;
		// Drains every queued service intent, since FirstComeService need not be first.
		while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			refresh |= s.getComponent().getClassName().endsWith("FirstComeService");
		}
		assertTrue(refresh);
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServersMessage() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(getString(R.string.mobile_null), Host.toast());
		Host.type(login, R.id.mobile_text, "13800000001");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(getString(R.string.passw_null), Host.toast());
		Host.type(login, R.id.passw_text, "000000");
		login.findViewById(R.id.login_btn).performClick();
		// Server replies arrive later, so waitFor polls for the toast, while the local checks
		// above toast at once.
		assertTrue(Host.waitFor(() -> "密码错误".equals(Host.toast())));
		Host.type(login, R.id.mobile_text, "13899999999");
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(Host.waitFor(() -> "该手机号码还没有注册".equals(Host.toast())));
		assertNull(Host.started());
		assertNull(teacher());
	}

	@Test
	public void visitorPicksASchoolAndSeesOnlyItsVisitorMenus() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.visitView).getVisibility());
		login.findViewById(R.id.visitView).performClick();
		Activity schools = Host.next();
		assertTrue(schools instanceof VisitSchoolActivity);
		ListView list = (ListView) schools.findViewById(R.id.common_listview);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		// populateItems lays out the rows so getChildAt(0) exists.
		shadowOf(list).populateItems();
		assertEquals("阳光幼儿园", ((TextView) list.getChildAt(0).findViewById(R.id.name_view)).getText().toString());
		shadowOf(list).performItemClick(0);
		Activity home = Host.next();
		assertTrue(home instanceof IndexActivity);
		assertTrue(login.isFinishing());
		assertEquals("阳光幼儿园", Host.text(home, R.id.schoolNameView));
		assertNull(open(home, 1));
		assertEquals("您没有权限访问当前内容", Host.toast());
		assertEquals("AnnoListActivity", open(home, 7));
		home.findViewById(R.id.settingView).performClick();
		assertNull(Host.started());
	}

	@Test
	public void job3HomeRoutesEachMenuToItsScreen() throws Exception {
		Activity home = Host.login("13800000001", "123456");
		Map<Integer, String> screens = new HashMap<Integer, String>();
		for (int id : new int[] { 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16, 20 }) {
			screens.put(id, open(home, id));
		}
		// The expected string lists keys in ascending order, which matches HashMap iteration for
		// these small Integer keys.
		assertEquals("{1=DynamicListActivity, 2=RecipesListActivity, 3=HomeworkListActivity, 4=SingRecordActivity, 5=ConcatListActivity,"
				+ " 6=NewsActivity, 7=AnnoListActivity, 9=ZytyIndexActivity, 10=StudentCPIndexActivity, 11=PerioListActivity,"
				+ " 12=SchoolDynamicListActivity, 13=ChatAllHistoryActivity, 14=WebviewActivity, 15=TeacherGrowthIndexActivity,"
				+ " 16=ConsultationActivity, 20=BookActivity}", screens.toString());
		// The school picture opens MySchoolActivity, whose intro text loads from the server; with
		// the stored school data the second picture shows and the third stays invisible.
		home.findViewById(R.id.schoolImageView).performClick();
		Activity school = Host.next();
		assertTrue(school instanceof MySchoolActivity);
		assertTrue(Host.waitFor(() -> Host.text(school, R.id.content_view).startsWith("阳光幼儿园创办于2001年")));
		assertEquals("地址：幸福路88号", Host.text(school, R.id.address_view));
		assertEquals(View.VISIBLE, school.findViewById(R.id.pic2_view).getVisibility());
		assertEquals(View.INVISIBLE, school.findViewById(R.id.pic3_view).getVisibility());
	}

	@Test
	public void homeClosesOnlyOnASecondBackWithinThreeSeconds() throws Exception {
		Activity home = Host.login("13800000001", "123456");
		home.onBackPressed();
		assertEquals(getString(R.string.exit_mark), Host.toast());
		Host.pass(3000);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void job4SettingsLockSuggestionAndPasswordChange() throws Exception {
		Activity home = Host.login("13800000001", "123456");
		home.findViewById(R.id.settingView).performClick();
		FragmentActivity settings = Host.next();
		assertTrue(settings instanceof SettingsActivity);
		settings.findViewById(R.id.lock_view).performClick();
		assertEquals("1", Store.getVal(settings, "passw_lock_flg"));
		settings.findViewById(R.id.sugg_view).performClick();
		dialog(settings, R.id.content_view, "希望多发些活动照片");
		assertTrue(Host.waitFor(() -> "感谢您的反馈".equals(Host.toast())));
		settings.findViewById(R.id.profile_view).performClick();
		assertEquals(ProfileActivity.class.getName(), Host.started().getComponent().getClassName());
		settings.findViewById(R.id.passw_view).performClick();
		// Old, new and confirmation passwords, the last two matching.
		dialog(settings, R.id.old_passw_view, "123456", R.id.new_passw_view, "abcdef", R.id.confirm_passw_view, "abcdef");
		assertTrue(Host.waitFor(() -> settings.isFinishing()));
		assertTrue(Host.next() instanceof LoginActivity);
		assertTrue(home.isFinishing());
		assertNull(teacher());
		// Logging in with the new password shows the server took the change.
		assertTrue(Host.login("13800000001", "abcdef") instanceof IndexActivity);
	}

	@Test
	public void settingsRefuseBadInputAndLogOut() throws Exception {
		Activity home = Host.login("13800000001", "123456");
		home.findViewById(R.id.settingView).performClick();
		FragmentActivity settings = Host.next();
		settings.findViewById(R.id.passw_view).performClick();
		dialog(settings, R.id.old_passw_view, "123456", R.id.new_passw_view, "abcdef", R.id.confirm_passw_view, "abcdeg");
		assertEquals("两次输入的新密码不一致", Host.toast());
		settings.findViewById(R.id.passw_view).performClick();
		dialog(settings, R.id.old_passw_view, "654321", R.id.new_passw_view, "abcdef", R.id.confirm_passw_view, "abcdef");
		assertTrue(Host.waitFor(() -> "原密码错误".equals(Host.toast())));
		settings.findViewById(R.id.sugg_view).performClick();
		// No fields: only confirms the empty dialog.
		dialog(settings);
		assertEquals("请输入内容", Host.toast());
		settings.findViewById(R.id.lock_view).performClick();
		settings.findViewById(R.id.lock_view).performClick();
		assertEquals("0", Store.getVal(settings, "passw_lock_flg"));
		assertNotNull(teacher());
		settings.findViewById(R.id.logout_view).performClick();
		dialog(settings);
		assertTrue(Host.next() instanceof LoginActivity);
		assertTrue(home.isFinishing());
		assertNull(teacher());
	}

	@Test
	public void job5LockScreenRefusesAWrongPasswordAndUnlocksIntoHome() throws Exception {
		PasswLockActivity.startAc(Host.login("13800000001", "123456"), 1);
		Activity lock = Host.next();
		Host.type(lock, R.id.passw_text, "000000");
		lock.findViewById(R.id.unlock_btn).performClick();
		assertEquals("密码错误", Host.toast());
		assertFalse(lock.isFinishing());
		Host.type(lock, R.id.passw_text, "123456");
		lock.findViewById(R.id.unlock_btn).performClick();
		assertTrue(lock.isFinishing());
		assertTrue(Host.next() instanceof IndexActivity);
	}

	@Test
	public void job6ProfileEditsAndUploadsTheAvatar() throws Exception {
		Host.login("13800000001", "123456");
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		assertEquals("王丽", Host.text(profile, R.id.profile_name_view));
		assertEquals("1990-03-12", Host.text(profile, R.id.profile_birtyday_view));
		assertEquals("13800000001", Host.text(profile, R.id.profile_mobile));
		Host.type(profile, R.id.profile_name_view, "王丽华");
		profile.findViewById(R.id.profile_gender_view).performClick();
		AlertDialog gender = (AlertDialog) ShadowDialog.getLatestDialog();
		// The gender list opens checked on the stored value, index 0, and reopens on 1 after item
		// 1 is picked.
		assertEquals(0, gender.getListView().getCheckedItemPosition());
		shadowOf(gender).clickOnItem(1);
		assertEquals("男", Host.text(profile, R.id.profile_gender_view));
		profile.findViewById(R.id.profile_gender_view).performClick();
		gender = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, gender.getListView().getCheckedItemPosition());
		gender.dismiss();
		profile.findViewById(R.id.profile_birtyday_view).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 shows as 05.
		date.updateDate(1991, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals("1991-05-06", Host.text(profile, R.id.profile_birtyday_view));
		profile.findViewById(R.id.profile_avatar_parent_view).performClick();
		Host.popup().findViewById(R.id.from_gallery_view).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// The gallery result carries the bitmap in the data extra.
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		profile.findViewById(R.id.save_view).performClick();
		assertTrue(Host.waitFor(() -> "修改信息成功".equals(Host.toast())));
		TeacherBean t = teacher();
		assertEquals("王丽华", t.getName());
		assertEquals(Integer.valueOf(1), t.getGender());
		// The avatar must now be an uploaded png address, and MyBaseApplication must hold the same
		// value.
		assertTrue(t.getAvatar(), t.getAvatar().matches("http://files.school-app.example/up/.*\\.png"));
		assertEquals(t.getAvatar(), MyBaseApplication.getInstance().getAvatar());
	}

	@Test
	public void profileCropsTheCameraPhotoWhenRecreatedMeanwhile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.login("13800000001", "123456");
		ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class).setup();
		c.get().findViewById(R.id.profile_avatar_parent_view).performClick();
		Host.popup().findViewById(R.id.from_camera_view).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(c.get()).getNextStartedActivityForResult();
		// recreate replaces the instance, so the result is delivered to a new object.
		ProfileActivity profile = c.recreate().get();
		shadowOf(profile).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
	}

	@Test
	public void job7ServicesRefreshTheTeacherAndDownloadTheSchoolsFiles() throws Exception {
		Activity home = Host.login("13800000001", "123456");
		// Menu 20 starts hidden and must be visible once the downloads are in place.
		assertEquals(View.GONE, Host.menuView(home, 20).getVisibility());
		Host.runServices();
		Host.pass(6000);
		File splash = new File(DownPicService.FOLDER_PATH, Md5Util.md5(Store.getVal(home, "guochang_pic")) + ".jpg");
		File book = new File(DownPicService.BOOK_PATH, Md5Util.md5(Store.getVal(home, "book_url")) + ".zip");
		// themes_url holds |-separated parts; the second one names the theme file.
		File theme = new File(DownPicService.THEMES_PATH, Md5Util.md5(Store.getVal(home, "themes_url").split("\\|")[1]));
		assertTrue(Host.waitFor(() -> splash.isFile() && book.isFile() && theme.isFile() && Host.menuView(home, 20).getVisibility() == View.VISIBLE));
		assertNotNull(((ImageView) home.findViewById(R.id.schoolImageView)).getDrawable());
		assertEquals("t_1", MyBaseApplication.getInstance().getUserName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNotNull(((ImageView) welcome.findViewById(R.id.welcome_view)).getDrawable());
		// Renames the teacher directly on the server, so only the app's later refresh can bring
		// the new name into Store.
		post("TeacherAction_uptTeacherInfo", "id=1&name=" + URLEncoder.encode("王老师", "UTF-8"));
		// Ten minutes pass so the refresh runs.
		Host.pass(10 * 60 * 1000);
		assertTrue(Host.waitFor(() -> "王老师".equals(teacher().getName())));
	}

	@Test
	public void refreshAfterAPasswordChangeElsewhereLogsOut() throws Exception {
		Host.login("13800000001", "123456");
		Host.runServices();
		Host.pass(3000);
		assertTrue(Host.waitFor(() -> "t_1".equals(MyBaseApplication.getInstance().getUserName())));
		// The endpoint takes MD5 hashes of the old and new passwords.
		post("TeacherAction_changePassw", "tid=1&oldPassw=" + Md5Util.md5("123456") + "&newPassw=" + Md5Util.md5("999999"));
		Host.pass(10 * 60 * 1000);
		assertTrue(Host.waitFor(() -> teacher() == null));
		assertTrue(start() instanceof LoginActivity);
	}

	@Test
	public void homeShowsStoredUnreadCountsAndOpeningAMenuClearsItsCount() throws Exception {
		Activity home = Host.login("13800000001", "123456");
		Store.puts(home, "anno_not_num", "3");
		Store.puts(home, "dynamic_not_num", "120");
		home.sendBroadcast(new Intent("com.evvilio.action.Notification"));
		// The broadcast may wait for the home's next frame; the counts follow a second after it.
		Host.pass(1100);
		TextView anno = (TextView) Host.menuView(home, 7).findViewById(R.id.notView);
		assertEquals("3", anno.getText().toString());
		assertEquals(View.VISIBLE, anno.getVisibility());
		assertEquals("N", ((TextView) Host.menuView(home, 1).findViewById(R.id.notView)).getText().toString());
		assertEquals(View.INVISIBLE, Host.menuView(home, 2).findViewById(R.id.notView).getVisibility());
		open(home, 7);
		assertEquals("0", Store.getVal(home, "anno_not_num"));
		// Another second passes so the badge refreshes from the cleared count.
		Host.pass(1100);
		assertEquals(View.INVISIBLE, anno.getVisibility());
	}

	@Test
	public void profileRefusesAnEmptyNameAndReportsAFailedUpload() throws Exception {
		Host.login("13800000001", "123456");
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		Host.type(profile, R.id.profile_name_view, "");
		profile.findViewById(R.id.save_view).performClick();
		assertEquals("姓名不能够为空!", Host.toast());
		Host.type(profile, R.id.profile_name_view, "王丽");
		// Hands the bitmap straight to the profile, skipping the picker.
		profile.bitmapCallback(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		Host.stopServer();
		profile.findViewById(R.id.save_view).performClick();
		assertTrue(Host.waitFor(() -> "上传图片失败".equals(Host.toast())));
	}

	/**
	 * Sends a form POST straight to the server's API, as another device would, and asserts a reply
	 * with code 1.
	 */
	private static void post(String action, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.school-app.example/api/" + action).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":1"));
	}
}
