/*
 * Robolectric tests of the home tab, run against the test server through the Host helpers. These
 * tests launch the app, poll with Host.until for asynchronous loads, click views, check toasts,
 * and register or log in users. Before each test, noShareYet clears the static fields in which the
 * ShareSDK and WeiboShareSDK classes record the last share. The openShare and assertClosed helpers
 * check that the share panel and the tab bar swap visibility. awaitPictures polls the pager's
 * pages by URL tag, and home() finds the home tab's activity in the tab frame.
 */
package com.lannelor.ekto;

import static com.lannelor.ekto.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lannelor.ekto.host.AppTest;
import com.lannelor.ekto.host.Host;
import com.lannelor.ekto.ui.HackyViewPager;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.home.HomeActivity;
import com.lannelor.ekto.view.like.BigPhotoActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.senab.photoview.PhotoView;

/** The home tab: the daily card and its cache, its like, sharing, and the big-photo viewer. */
public class HomeTest extends AppTest {
	/**
	 * Every share target must receive exactly this text; Weibo and WeChat Moments are compared
	 * against it.
	 */
	private static final String SHARED = "轻松参加艺考，用心热爱艺术，下载学艺APP！圈内人都知道！";

	@Before
	public void noShareYet() {
		// These static fields hold the last share. Clearing them keeps one test's share from
		// satisfying another test's assertions.
		ShareSDK.lastPlatform = null;
		ShareSDK.lastText = null;
		WeiboShareSDK.lastSentText = null;
	}

	// The tab shows the server's card; the next start shows the cached card at once, then the fresh one.
	@Test
	public void cardFromServerThenFromCacheAtNextStart() throws Exception {
		// Host.launch brings up the tab frame, and the home tab's activity is taken from it.
		HomeActivity home = home(Host.launch());
		TextView title = home.findViewById(R.id.home_top_title_text);
		TextView day = home.findViewById(R.id.home_top_day_text_count);
		ImageView image = home.findViewById(R.id.home_bottom_image);
		// The card arrives asynchronously, so the test waits until the title is filled before
		// checking any field.
		Host.until("the card", () -> title.getText().length() > 0);
		assertEquals("台上一分钟，台下十年功", title.getText().toString());
		assertEquals("Every minute on stage takes years of practice", text(home, R.id.home_top_subtitle_text));
		assertEquals("128", day.getText().toString());
		assertNotNull(day.getTypeface());
		// The day counter must use a custom typeface rather than the default.
		assertNotEquals(Typeface.DEFAULT, day.getTypeface());
		assertEquals("陈晓", text(home, R.id.home_bottom_grapher_text));
		// Other tests may already have liked this card, so only a lower bound is fixed for the
		// count.
		int likes = Integer.parseInt(text(home, R.id.home_bottom_love_text));
		assertTrue(likes >= 36);
		// Once the card is shown, the loading overlay is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.progress_loading_layout).getVisibility());
		// home.png is 640x400, the placeholder 48x32
		Host.until("the picture", () -> 640 * Host.bitmap(image).getHeight() == 400 * Host.bitmap(image).getWidth());

		// Yesterday's card was cached and liked: the next start shows it before the server answers.
		Common.setParam(home, home.COMMON_HOME_DAYCOUNT, "127");
		// These three stored values stand for a cached earlier card: an older day count, a
		// different card id, and a like flag keyed to that id.
		Common.setParam(home, home.COMMON_HOME_ID, "yesterday");
		Common.setParam(home, home.COMMON_HOME_ISMYLOVE, "yesterday#1");
		// The next launch starts over and can see only what was stored.
		Host.freshProcess();
		// The controller stops short of visible(). The assertions that follow see the cached card,
		// and the later visible() call lets the server's card replace it.
		ActivityController<TabFrameActivity> next = Robolectric.buildActivity(TabFrameActivity.class,
				new Intent(Intent.ACTION_MAIN)).create().start().postCreate(null).resume();
		HomeActivity again = home(next.get());
		assertEquals(View.GONE, again.findViewById(R.id.progress_loading_layout).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.home_top_rellay).getVisibility());
		assertEquals("台上一分钟，台下十年功", text(again, R.id.home_top_title_text));
		assertEquals("127", text(again, R.id.home_top_day_text_count));
		assertNotNull(((TextView) again.findViewById(R.id.home_top_day_text_count)).getTypeface());
		assertEquals("陈晓", text(again, R.id.home_bottom_grapher_text));
		// The cached like flag for that id shows the heart as pressed.
		assertEquals(R.drawable.ico_likes_pressed, Host.background(again, R.id.home_bottom_love_img));
		next.visible();
		Host.until("the fresh card", () -> "128".equals(text(again, R.id.home_top_day_text_count)));
		// The fresh card has a different id, so the pressed heart goes back to normal.
		assertEquals(R.drawable.ico_likes_normal, Host.background(again, R.id.home_bottom_love_img));
	}

	// Liking: not logged in the login prompt shows; logged in the count grows by one, then the server refuses a repeat.
	@Test
	public void likeNeedsLoginThenCountsOnce() throws Exception {
		// A freshly registered user has not liked the card yet, so the first like must succeed.
		String phone = Host.register().getString("Phone");
		TabFrameActivity app = Host.launch();
		// A like while logged out raises the login prompt, and the test logs in through it.
		Host.click(home(app), R.id.home_bottom_love_img);
		HomeActivity home = home(Host.login(Host.loginPrompt(app), phone, "123456"));

		TextView count = home.findViewById(R.id.home_bottom_love_text);
		Host.until("the card", () -> text(home, R.id.home_top_title_text).length() > 0);
		// The count is read only after the card loads, because other tests may have changed it.
		int before = Integer.parseInt(count.getText().toString());
		assertEquals(R.drawable.ico_likes_normal, Host.background(home, R.id.home_bottom_love_img));
		Host.click(home, R.id.home_bottom_love_img);
		Host.toast("喜欢成功");
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		// After a successful like, the count rises by exactly one and the heart turns pressed.
		assertEquals(R.drawable.ico_likes_pressed, Host.background(home, R.id.home_bottom_love_img));

		Host.pace(); // past the app's 1 s like throttle
		// The count text also triggers a like. The server refuses the repeat and the count stays
		// where it was.
		Host.click(home, R.id.home_bottom_love_text);
		Host.toast("您已经喜欢过了");
		assertEquals(String.valueOf(before + 1), count.getText().toString());
	}

	// Sharing: not logged in the login prompt shows; logged in the panel sends to Weibo and both WeChat targets, or cancels.
	@Test
	public void sharePanelSendsThroughEachTarget() throws Exception {
		// While logged out, the share button opens the login prompt, and its negative button
		// dismisses it.
		Host.click(home(Host.launch()), R.id.home_bottom_share_img);
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the login prompt", prompt);
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Here Host.login takes credentials directly and returns the tab frame.
		HomeActivity home = home(Host.login(Host.register().getString("Phone"), "123456"));
		View panel = home.findViewById(R.id.setting_dialog_share);
		// The tab bar is hidden whenever the share panel is open.
		View tabs = TabFrameActivity.myTabHost.getTabWidget();
		assertEquals(View.GONE, panel.getVisibility());

		openShare(home, panel, tabs);
		Host.click(home, R.id.setting_share_sina_rellay);
		// Weibo goes through WeiboShareSDK, while both WeChat targets go through ShareSDK under
		// their own platform names.
		assertEquals(SHARED, WeiboShareSDK.lastSentText);
		assertClosed(panel, tabs);

		openShare(home, panel, tabs);
		Host.click(home, R.id.setting_share_weixin_rellay);
		assertEquals("WechatMoments", ShareSDK.lastPlatform);
		assertEquals(SHARED, ShareSDK.lastText);
		assertClosed(panel, tabs);

		openShare(home, panel, tabs);
		Host.click(home, R.id.setting_share_weichat_rellay);
		assertEquals("Wechat", ShareSDK.lastPlatform);
		// For this target only the platform name is checked.
		assertClosed(panel, tabs);

		// Cleared so that the null check after cancel shows nothing was shared.
		ShareSDK.lastPlatform = null;
		openShare(home, panel, tabs);
		Host.click(home, R.id.setting_cancel);
		assertClosed(panel, tabs);
		assertNull(ShareSDK.lastPlatform);
	}

	// The card's picture opens the big-photo pager; several photos page; closing it frees the loader.
	@Test
	public void bigPhotoShowsOneOrSeveralPictures() throws Exception {
		HomeActivity home = home(Host.launch());
		Host.until("the card", () -> text(home, R.id.home_top_title_text).length() > 0);
		// Tapping the picture starts BigPhotoActivity. Robolectric only records that intent, so
		// the test builds the activity from it.
		Host.click(home, R.id.home_bottom_image);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(BigPhotoActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<BigPhotoActivity> one = Robolectric.buildActivity(BigPhotoActivity.class, intent).setup();
		HackyViewPager pager = one.get().findViewById(R.id.view_pager);
		// The pager gets its adapter only once loading is done.
		Host.until("the page", () -> pager.getAdapter() != null);
		assertEquals(1, pager.getAdapter().getCount());
		// The single page is tagged with the card's image URL.
		awaitPictures(pager, "http://api.service.example/files/home.png");
		one.pause().stop().destroy();

		// The Photos extra is a JSON-style array of picurl entries. The second entry carries a
		// !small suffix.
		Intent photos = new Intent(home, BigPhotoActivity.class).putExtra("Photos",
				"[{picurl=\"http://api.service.example/files/photo1.png\"},{picurl=\"http://api.service.example/files/photo2.png!small\"}]");
		ActivityController<BigPhotoActivity> two = Robolectric.buildActivity(BigPhotoActivity.class, photos).setup();
		HackyViewPager pages = two.get().findViewById(R.id.view_pager);
		Host.until("the pages", () -> pages.getAdapter() != null);
		assertEquals(2, pages.getAdapter().getCount());
		// The second page is tagged with the URL without its suffix.
		awaitPictures(pages, "http://api.service.example/files/photo1.png", "http://api.service.example/files/photo2.png");
		two.pause().stop().destroy();
	}

	private static void openShare(HomeActivity home, View panel, View tabs) {
		// Opens the panel and checks that it took the tab bar's place; this runs before each
		// target.
		Host.click(home, R.id.home_bottom_share_img);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, tabs.getVisibility());
	}

	private static void assertClosed(View panel, View tabs) {
		// After any choice, cancel included, the panel hides and the tab bar returns.
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, tabs.getVisibility());
	}

	/** Waits until the pager shows a PhotoView with a bitmap for each URL. */
	private static void awaitPictures(HackyViewPager pager, String... urls) {
		for (String url : urls) {
			Host.until("the picture " + url, () -> {
				// Pages are found by their URL tag. A BitmapDrawable on the page counts as the
				// picture having loaded.
				PhotoView page = (PhotoView) pager.findViewWithTag(url);
				return page != null && page.getDrawable() instanceof BitmapDrawable;
			});
		}
	}

	private static HomeActivity home(TabFrameActivity app) {
		// The tab frame keeps each tab's activity under the tab's id in its local activity
		// manager.
		return (HomeActivity) app.getLocalActivityManager().getActivity("home");
	}
}
