/*
 * Robolectric tests of the like tab. Users are registered and photos uploaded through Host's API
 * on the test server. The tests then drive the wall list, the album screen, the photo picker and
 * the album editor as a user would. Each wall row is a LikeList holding two albums, left and
 * right. The helpers row, half and cell find a user's row, pick that user's side, and fetch the
 * matching view after scrolling it into view. Native graphics mode lets Bitmap encode and decode
 * real JPEGs, and the Gallery provider answers MediaStore's image query with files the test lists.
 * Host.pace separates loads the app would otherwise throttle.
 */
package com.lannelor.ekto;

import static com.lannelor.ekto.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.ekto.bean.LikeComment;
import com.lannelor.ekto.bean.LikeList;
import com.lannelor.ekto.bean.Professional;
import com.lannelor.ekto.host.AppTest;
import com.lannelor.ekto.host.Host;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.like.BigPhotoActivity;
import com.lannelor.ekto.view.like.LikeActivity;
import com.lannelor.ekto.view.like.SystemPhotoListActivity;
import com.lannelor.ekto.view.like.UploadImageActivity;
import com.lannelor.ekto.view.like.ViewImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The like tab: the wall, likes, an album with comments, and editing one's own album. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LikeTest extends AppTest {
	/**
	 * Each array holds the view id for the row's left album at index 0 and for the right album at
	 * index 1: the picture, the like button and the like count.
	 */
	private static final int[] PICTURE = { R.id.item_like_list_lv_userimg_left, R.id.item_like_list_lv_userimg_right },
			LOVE = { R.id.item_like_lv_love_img_bottom_left, R.id.item_like_lv_love_img_bottom_right },
			LOVES = { R.id.item_like_lv_love_text_bottom_left, R.id.item_like_lv_love_text_bottom_right };

	// The wall: girls first, boys, the school filter, refresh, load more, and the rotating pictures.
	// (Host.pace(): list loads within 1 s of another are dropped by the app's throttle.)
	@Test
	public void wallListsAlbumsBySexAndSchoolAndRotatesPictures() throws Exception {
		// Sex "1" is the side the wall opens on and "0" is the other side. Both users are in
		// professional 5, so both stay visible after the school filter below.
		String[] girl = register("1", "5"), boy = register("0", "5");
		// Two photos give the girl's cell something to rotate between.
		upload(girl, 0xffff0000);
		upload(girl, 0xff00ff00);
		upload(boy, 0xff0000ff);
		LikeActivity like = wall(Host.launch());
		ListView list = like.findViewById(R.id.like_listview);
		// Before switching, only gender 1 may appear on either half of any row.
		assertEquals(Set.of("1"), column(list, LikeList::getGender1, LikeList::getGender2));

		// her two photos take turns in her cell, one random cell every 2.5 s
		Function<LikeList, String> left = LikeList::getPhotourl_d1, right = LikeList::getPhotourl_d2;
		// The accessor is chosen by which half holds her, so first is the photo URL her cell holds
		// now.
		String first = half(list, girl[0], left, right);
		// Each 2.5 s tick rotates one random cell, so the test advances the main looper up to 2000
		// ticks until her cell changes.
		for (int tick = 0; tick < 2000 && first.equals(half(list, girl[0], left, right)); tick++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		}
		assertNotEquals(first, half(list, girl[0], left, right));
		// The picture view's tag follows the URL the row now holds.
		assertEquals(half(list, girl[0], left, right), cell(list, girl[0], PICTURE).getTag());

		Host.pace();
		// The boy button reloads the wall for sex 0.
		Host.click(like, R.id.ekto_title_boy_buttion);
		Host.until("the boys", () -> users(list).contains(boy[0]));
		assertEquals(Set.of("0"), column(list, LikeList::getGender1, LikeList::getGender2));

		Host.pace();
		// The school title opens a popup that lists each local professional plus a leading all
		// entry.
		Host.click(like, R.id.ekto_title_school_text);
		assertEquals(View.VISIBLE, like.findViewById(R.id.ekto_school_layout).getVisibility());
		ListView schools = like.findViewById(R.id.popList);
		// The adapter has one more entry than the local professional list, for that leading entry.
		assertEquals(TabFrameActivity.myDataSource.getProfessionalList().size() + 1, schools.getAdapter().getCount());
		assertEquals("全部", ((Professional) schools.getAdapter().getItem(0)).getProfessionalname());
		assertEquals("音乐", ((Professional) schools.getAdapter().getItem(5)).getProfessionalname());
		// Choosing position 5 puts its name in the title and reloads the list. The wait below
		// requires both school 5 alone and the boy still present.
		schools.performItemClick(null, 5, 5);
		assertEquals("音乐", text(like, R.id.ekto_title_school_text));
		// seed user 2, a boy of 播音主持 with a photo, drops out
		Host.until("the music boys", () -> column(list, LikeList::getUniversity1, LikeList::getUniversity2)
				.equals(Set.of("5")) && users(list).contains(boy[0]));

		// pull to refresh brings a new album; load more (the footer) appends page 1
		String[] newcomer = register("0", "5");
		// An album added after the wall has loaded appears only once onRefresh reloads the list.
		upload(newcomer, 0xff00ffff);
		Host.pace();
		like.onRefresh();
		Host.until("the newcomer", () -> users(list).contains(newcomer[0]));
		int rows = items(list, LikeList.class).size();
		// The server's page 1 for boys of school 5, with a page size of 50, fixes how many albums
		// load-more should add.
		int more = Host.api("getqueryuserphoto", "sexid", 0, "school", 5, "page", 1, "count", 50).getJSONArray("content").length();
		Host.pace();
		// Clicking the footer is how the list asks for its next page.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// The footer hint returning to its normal text marks the end of the load.
		Host.until("page 1", () -> text(like, R.id.xlistview_footer_hint_textview)
				.equals(like.getString(R.string.xlistview_footer_hint_normal)));
		// Two albums share a row, so n albums take (n + 1) / 2 rows; for example, 3 albums add 2
		// rows.
		assertEquals(rows + (more + 1) / 2, items(list, LikeList.class).size());
		assertTrue(users(list).contains(newcomer[0]));
	}

	// A like on the wall: the login prompt without a login, then one more, then the server's refusal.
	@Test
	public void likeOnWallCountsOnceAndNeedsLogin() throws Exception {
		// star needs a photo to get a cell on the wall; fan is the user who likes it.
		String[] star = register("1", "3"), fan = register("0", "1");
		upload(star, 0xffff00ff);
		ListView list = wall(Host.launch()).findViewById(R.id.like_listview);
		// While logged out, the like button shows the login prompt with this message.
		cell(list, star[0], LOVE).performClick();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未登录，登录才能查看!", shadowOf(prompt).getMessage().toString());

		// Logging in returns the tab frame, and wall switches it to the like tab again.
		ListView mine = wall(Host.login(fan[2], "123456")).findViewById(R.id.like_listview);
		// A new album starts at zero likes, so these counts are exact.
		assertEquals("0", ((TextView) cell(mine, star[0], LOVES)).getText().toString());
		cell(mine, star[0], LOVE).performClick();
		Host.toast("喜欢成功");
		assertEquals("1", ((TextView) cell(mine, star[0], LOVES)).getText().toString());
		// Pacing keeps the second click from being dropped by the throttle. The server refuses it
		// and the count stays at 1.
		Host.pace();
		cell(mine, star[0], LOVE).performClick();
		Host.toast("您已经喜欢过了");
		assertEquals("1", ((TextView) cell(mine, star[0], LOVES)).getText().toString());
	}

	// The album screen: photos, title, name, likes and comments; a like, a new comment, the big photos.
	@Test
	public void albumShowsCommentsTakesLikeAndComment() throws Exception {
		String[] star = register("1", "6"), fan = register("0", "1");
		upload(star, 0xffffff00);
		upload(star, 0xff00ff00);
		// The title includes the phone number, so it differs on every run.
		String title = "相册" + star[2];
		// setalbum names star's album. setcomments then posts the opening comment that the album
		// screen must list.
		Host.api("setalbum", "accesstoken", star[1], "userid", star[0], "albumtitle", title);
		Host.api("setcomments", "accesstoken", star[1], "userid", star[0], "userphotoid", "", "struserid", star[0],
				"commentscontent", "先来一句");
		LikeActivity like = wall(Host.login(fan[2], "123456"));
		Host.pace();  // the album's comment search shares the wall's 1 s throttle
		// Tapping her picture opens ViewImageActivity, which Host.next returns.
		cell(like.findViewById(R.id.like_listview), star[0], PICTURE).performClick();
		ViewImageActivity album = Host.next(like, ViewImageActivity.class);
		assertEquals(title, text(album, R.id.top_title_text));
		// The expected name is a fixed prefix followed by the phone number from index 7 onward.
		assertEquals("测试" + star[2].substring(7), text(album, R.id.top_name_text));
		assertEquals("0", text(album, R.id.top_love_text));
		// The two uploads become two pages in the indicator pager.
		assertEquals(2, ((ViewPager) album.findViewById(R.id.image_indicator_pager)).getAdapter().getCount());
		ListView comments = album.findViewById(R.id.comment_listview);
		// Comments load asynchronously, and the list must hold exactly the seeded comment.
		Host.until("the comments", () -> comments(comments).equals(List.of("先来一句")));

		Host.click(album, R.id.top_love_img);
		Host.toast("喜欢成功");
		assertEquals("1", text(album, R.id.top_love_text));

		// The comment icon opens the comment panel.
		Host.click(album, R.id.top_comment_img);
		assertEquals(View.VISIBLE, album.findViewById(R.id.setting_dialog_comment).getVisibility());
		Host.type(album, R.id.setting_comment_edit, "好看" + fan[2]);
		Thread.sleep(3100);  // sending waits 3 s past the opening comment search
		Host.click(album, R.id.setting_comment_btn);
		Host.toast("评论成功");
		assertEquals(View.GONE, album.findViewById(R.id.setting_dialog_comment).getVisibility());
		// Newest comments come first, as the expected order shows.
		Host.until("the new comment", () -> comments(comments).equals(List.of("好看" + fan[2], "先来一句")));

		// The image area opens the big-photo viewer, which must page both album photos.
		Host.click(album, R.id.top_img_layout);
		BigPhotoActivity big = Host.next(album, BigPhotoActivity.class);
		ViewPager pager = big.findViewById(R.id.view_pager);
		Host.until("the big photos", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
	}

	// Editing one's album: the server's title and photos; drop one, add a gallery and a camera picture, submit.
	@Test
	public void editAlbumSavesTitleDropsAndUploadsPhotos() throws Exception {
		String[] me = register("1", "4");
		upload(me, 0xffff0000);
		upload(me, 0xff00ff00);
		// The server-side title old is what the editor must load.
		Host.api("setalbum", "accesstoken", me[1], "userid", me[0], "albumtitle", "old");
		// before holds the photo ids in server order. The first is dropped later, and the second
		// must survive.
		JSONArray before = Host.api("getuserphoto", "choiceuserid", me[0]).getJSONArray("content");
		// a.jpg is large enough that the upload must scale it down; b.jpg is small.
		Gallery.files = new String[] { picture("DCIM/a.jpg", 2000, 1500), picture("DCIM/b.jpg", 300, 200) };
		// Registering Gallery under the media authority makes the picker's image query return
		// these two files.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// without a list the picker starts with none chosen
		SystemPhotoListActivity bare = Robolectric.buildActivity(SystemPhotoListActivity.class).setup().get();
		GridView all = bare.findViewById(R.id.ekto_images_select_gv);
		Host.until("the phone's pictures", () -> all.getChildCount() == 2);
		all.getChildAt(0).findViewById(R.id.image_view).performClick();
		assertEquals(1, ((LinearLayout) bare.findViewById(R.id.selected_image_layout)).getChildCount());

		LikeActivity like = wall(Host.login(me[2], "123456"));
		Host.click(like, R.id.ekto_title_right_add);
		UploadImageActivity edit = Host.next(like, UploadImageActivity.class);
		EditText title = edit.findViewById(R.id.content);
		GridView grid = edit.findViewById(R.id.images_send_gv);
		// The two saved photos plus the add tile make three grid items.
		Host.until("the album", () -> title.getText().toString().equals("old") && grid.getAdapter().getCount() == 3);
		// Tapping a saved photo opens a dialog whose first item removes that photo.
		grid.performItemClick(null, 0, 0);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(2, grid.getAdapter().getCount());

		// "+": the phone's pictures (the kept photo, then the gallery's); pick a.jpg, then take a picture
		// while the system drops the picker
		grid.performItemClick(null, 1, 1);
		// The add tile started the picker for a result, and the test builds the picker from that
		// same intent.
		Intent pick = shadowOf(edit).getNextStartedActivity();
		ActivityController<SystemPhotoListActivity> picker = Robolectric.buildActivity(SystemPhotoListActivity.class, pick).setup();
		SystemPhotoListActivity phone = picker.get();
		GridView pictures = phone.findViewById(R.id.ekto_images_select_gv);
		// The kept photo comes first, then the gallery's two files, so index 1 is a.jpg.
		Host.until("the phone's pictures", () -> pictures.getChildCount() == 3);
		pictures.getChildAt(1).findViewById(R.id.image_view).performClick();
		// The title's right button starts the camera, with EXTRA_OUTPUT naming the file to fill.
		Host.click(phone, R.id.ekto_title_right_img);
		Intent camera = shadowOf(phone).getNextStartedActivity();
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes the shot into that file itself.
		Files.write(new File(shot.getPath()).toPath(), jpeg(0xff0000ff, 640, 480));
		// Recreating the picker imitates the system destroying it while the camera is open, so the
		// camera result reaches a new instance.
		phone = picker.recreate().get();
		shadowOf(phone).receiveResult(camera, Activity.RESULT_OK, null);
		LinearLayout chosen = phone.findViewById(R.id.selected_image_layout);
		// The kept photo, a.jpg and the camera shot make three chosen pictures.
		Host.until("the camera picture", () -> chosen.getChildCount() == 3);
		Host.click(phone, R.id.ok_button);
		// The picker answers with result code 1. That result is passed back to the editor together
		// with the original pick intent.
		assertEquals(1, shadowOf(phone).getResultCode());
		shadowOf(edit).receiveResult(pick, 1, shadowOf(phone).getResultIntent());
		assertEquals(3, grid.getAdapter().getCount());

		// An empty title is refused with a toast, and nothing is uploaded.
		title.setText("");
		Host.click(edit, R.id.ekto_title_item_button);
		Host.toast(edit.getString(R.string.tab_image_add_empty));
		String name = "新" + me[2];
		title.setText(name);
		Host.pace();
		// With a title the upload succeeds and the editor finishes.
		Host.click(edit, R.id.ekto_title_item_button);
		Host.toast("上传成功");
		assertTrue(edit.isFinishing());
		List<String> ids = new ArrayList<>(), paths = new ArrayList<>();
		// The server reflects the edit asynchronously. The test polls until three photos remain
		// and the dropped one is gone, each of them carrying the new title.
		Host.until("the server's album", () -> {
			JSONArray after = Host.api("getuserphoto", "choiceuserid", me[0]).getJSONArray("content");
			ids.clear();
			paths.clear();
			for (int i = 0; i < after.length(); i++) {
				assertEquals(name, after.getJSONObject(i).getString("AlbumTitle"));
				ids.add(after.getJSONObject(i).getString("UserPhotoID"));
				paths.add(after.getJSONObject(i).getString("UserPhotoPath"));
			}
			return ids.size() == 3 && !ids.contains(before.getJSONObject(0).getString("UserPhotoID"));
		});
		// The kept photo stays first, ahead of the new uploads.
		assertEquals(before.getJSONObject(1).getString("UserPhotoID"), ids.get(0));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		byte[] sent = Host.download(paths.get(1));  // a.jpg, 2000 px wide on the phone
		BitmapFactory.decodeByteArray(sent, 0, sent.length, size);
		assertEquals("image/jpeg", size.outMimeType);
		// The 2000 px wide a.jpg reached the server as a JPEG no wider than 1024 px.
		assertTrue(size.outWidth <= 1024);
		ListView list = like.findViewById(R.id.like_listview);
		// Each side of a wall row exposes three photo URLs, a, b and c, which must equal the
		// server's new paths in order.
		Host.until("the wall's new photos", () -> paths.equals(half(list, me[0],
				r -> Arrays.asList(r.getPhotourl_a1(), r.getPhotourl_b1(), r.getPhotourl_c1()),
				r -> Arrays.asList(r.getPhotourl_a2(), r.getPhotourl_b2(), r.getPhotourl_c2()))));
	}

	// A like marks that album alone (q ends in "1", like seed user 1's id), and the cache of a
	// right-hand album takes its new count; saved photos dropped in the picker or on the edit
	// screen are the ones deleted, and a camera picture is not selected past three.
	@Test
	public void likeMarksAndCachesTheRightAlbumAndEditDeletesThePhotosDropped() throws Exception {
		// Registration repeats until q's id ends in 1, the same last character as seed user 1's
		// id.
		String[] fan = register("0", "1"), q;
		do {
			q = register("1", "6");
		} while (!q[0].endsWith("1"));
		upload(q, 0xff808000);
		upload(register("1", "6"), 0xff008080);  // newer: q is the right half of its row
		upload(fan, 0xffff0000);
		upload(fan, 0xff00ff00);
		// saved holds fan's two photo ids, and both must be gone by the end.
		JSONArray saved = Host.api("getuserphoto", "choiceuserid", fan[0]).getJSONArray("content");
		LikeActivity like = wall(Host.login(fan[2], "123456"));
		ListView list = like.findViewById(R.id.like_listview);
		// The newer upload takes the left half, so q is on the right.
		assertEquals(q[0], ((LikeList) list.getAdapter().getItem(row(list, q[0]))).getUserid2());
		cell(list, q[0], LOVE).performClick();
		Host.toast("喜欢成功");
		// Only q's like button turns pressed; seed user 1's button does not.
		assertEquals(R.drawable.ico_likes_pressed, shadowOf(cell(list, q[0], LOVE).getBackground()).getCreatedFromResId());
		assertNotEquals(R.drawable.ico_likes_pressed, shadowOf(cell(list, "1", LOVE).getBackground()).getCreatedFromResId());
		// The current adapter is kept so that the wait can tell when the refresh installs a new
		// one.
		Object shown = list.getAdapter();
		Host.pace();
		like.onRefresh();
		Host.until("the refreshed wall", () -> list.getAdapter() != shown);
		// A new launch shows the wall again, and q's right-hand album must carry the new count 1.
		LikeActivity again = wall(Host.launch());
		assertEquals("1", ((TextView) cell(again.findViewById(R.id.like_listview), q[0], LOVES)).getText().toString());

		// A single gallery file for the picker.
		Gallery.files = new String[] { picture("DCIM/c.jpg", 300, 200) };
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Host.click(again, R.id.ekto_title_right_add);
		UploadImageActivity edit = Host.next(again, UploadImageActivity.class);
		GridView grid = edit.findViewById(R.id.images_send_gv);
		// Fan's two saved photos plus the add tile.
		Host.until("the album", () -> grid.getAdapter().getCount() == 3);
		// Position 2 is the add tile, which opens the picker.
		grid.performItemClick(null, 2, 2);
		Intent pick = shadowOf(edit).getNextStartedActivity();
		SystemPhotoListActivity phone = Robolectric.buildActivity(SystemPhotoListActivity.class, pick).setup().get();
		GridView pictures = phone.findViewById(R.id.ekto_images_select_gv);
		// The two saved photos and c.jpg are listed, and tapping index 2 chooses c.jpg, for three
		// chosen.
		Host.until("the phone's pictures", () -> pictures.getChildCount() == 3);
		pictures.getChildAt(2).findViewById(R.id.image_view).performClick();
		Host.click(phone, R.id.ekto_title_right_img);
		Intent camera = shadowOf(phone).getNextStartedActivity();
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
				jpeg(0xff0000ff, 640, 480));
		// With three pictures already chosen, the camera shot is refused with the limit toast and
		// the chosen row stays at three.
		shadowOf(phone).receiveResult(camera, Activity.RESULT_OK, null);
		Host.toast(phone.getString(R.string.tab_image_only_choose9));
		LinearLayout chosen = phone.findViewById(R.id.selected_image_layout);
		assertEquals(3, chosen.getChildCount());
		chosen.getChildAt(0).performClick();  // the first saved photo
		Host.click(phone, R.id.ok_button);
		// The picker's result, without the dropped photo, goes back to the editor.
		shadowOf(edit).receiveResult(pick, 1, shadowOf(phone).getResultIntent());
		grid.performItemClick(null, 0, 0);  // the second saved photo
		// The dialog's first item removes that photo too, leaving only c.jpg.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) edit.findViewById(R.id.content)).setText("只留新图");
		Host.pace();
		Host.click(edit, R.id.ekto_title_item_button);
		Host.toast("上传成功");
		// The poll succeeds when exactly one photo remains and it matches neither saved id.
		Host.until("the album of the new picture alone", () -> {
			JSONArray after = Host.api("getuserphoto", "choiceuserid", fan[0]).getJSONArray("content");
			String kept = after.getJSONObject(0).getString("UserPhotoID");
			return after.length() == 1 && !kept.equals(saved.getJSONObject(0).getString("UserPhotoID"))
					&& !kept.equals(saved.getJSONObject(1).getString("UserPhotoID"));
		});
	}

	// ---- the screens as the user sees them

	/** Opens the like tab once the local lists are there (and the home card's throttle has passed). */
	static LikeActivity wall(TabFrameActivity app) {
		// The professional list feeds the school popup, and pacing clears the home card's load.
		// Tab index 2 holds the like activity under the id like. The wait ends once the list holds
		// a LikeList row.
		Host.until("the local lists", () -> TabFrameActivity.myDataSource.getProfessionalList().size() > 0);
		Host.pace();
		app.getTabHost().setCurrentTab(2);
		LikeActivity like = (LikeActivity) app.getLocalActivityManager().getActivity("like");
		Host.until("the wall", () -> items(like.findViewById(R.id.like_listview), LikeList.class).size() > 0);
		return like;
	}

	/**
	 * Keeps only the adapter items of the given class; a list with no adapter yields an empty
	 * result.
	 */
	static <T> List<T> items(ListView list, Class<T> type) {
		List<T> items = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				items.add(type.cast(list.getAdapter().getItem(i)));
			}
		}
		return items;
	}

	/**
	 * A row whose right user id is empty holds a single album, so its right value is skipped.
	 * TreeSet drops duplicates and sorts the values.
	 */
	static Set<String> column(ListView list, Function<LikeList, String> left, Function<LikeList, String> right) {
		Set<String> values = new TreeSet<>();
		for (LikeList row : items(list, LikeList.class)) {
			values.add(left.apply(row));
			if (!row.getUserid2().isEmpty()) {
				values.add(right.apply(row));
			}
		}
		return values;
	}

	static Set<String> users(ListView list) {
		return column(list, LikeList::getUserid1, LikeList::getUserid2);
	}

	/** The list position of this user's row. */
	static int row(ListView list, String user) {
		// The first position whose left or right user matches wins; if none matches, the test
		// fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof LikeList && (user.equals(((LikeList) row).getUserid1()) || user.equals(((LikeList) row).getUserid2()))) {
				return i;
			}
		}
		throw new AssertionError("user " + user + " is not on the wall");
	}

	/** A value of this user's half of its row. */
	static <T> T half(ListView list, String user, Function<LikeList, T> left, Function<LikeList, T> right) {
		LikeList row = (LikeList) list.getAdapter().getItem(row(list, user));
		// Applies the left accessor when the user holds the left half, and the right one
		// otherwise.
		return (user.equals(row.getUserid1()) ? left : right).apply(row);
	}

	/** The view of this user's half of its row (ids {left, right}), scrolled into sight. */
	static View cell(ListView list, String user, int[] ids) {
		int i = row(list, user);
		// setSelection followed by idling the main looper lays the row out, so its child index is
		// the position minus the first visible position.
		list.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i - list.getFirstVisiblePosition())
				.findViewById(ids[user.equals(((LikeList) list.getAdapter().getItem(i)).getUserid1()) ? 0 : 1]);
	}

	static List<String> comments(ListView list) {
		// Comment texts in adapter order.
		return items(list, LikeComment.class).stream().map(LikeComment::getContent).collect(Collectors.toList());
	}

	// ---- the host's side: users and photos over HTTP, the phone's gallery

	/** Registers a new user (sex "0"/"1", a professional id); returns {id, token, phone}. */
	static String[] register(String sex, String professional) throws Exception {
		// Birthdate and grade are fixed; callers vary only sex and professional.
		JSONObject user = Host.register("userbirthdate", "2000-01-01", "userprofessional", professional,
				"usergrade", "1", "usersex", sex);
		return new String[] { user.getString("UserID"), user.getString("Accesstoken"), user.getString("Phone") };
	}

	/** Adds a photo of one colour to the user's album. */
	static void upload(String[] user, int color) throws Exception {
		// Each upload is a 64x48 JPEG of a single colour, which is enough to tell photos apart.
		Host.api("upuserphoto", "accesstoken", user[1], "userid", user[0], "userphoto", jpeg(color, 64, 48));
	}

	static byte[] jpeg(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// In native graphics mode, compress produces real JPEG bytes at quality 90.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** A JPEG in the phone's storage. */
	static String picture(String name, int width, int height) throws Exception {
		// The file is placed under the external storage root, and the picker reaches it through
		// Gallery's DATA column.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), jpeg(0xff336699, width, height));
		return file.getPath();
	}

	/** The phone's gallery: the media provider's answer to MediaStore's images query. */
	public static class Gallery extends ContentProvider {
		/**
		 * Each test sets this before registering the provider, and every query reads it afresh.
		 */
		static String[] files;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE });
			// Ids start at 1. Each row gives the file's name, its full path and its size on disk.
			for (int i = 0; i < files.length; i++) {
				cursor.addRow(new Object[] { i + 1, new File(files[i]).getName(), files[i], new File(files[i]).length() });
			}
			return cursor;
		}

		/**
		 * onCreate returns true so the provider can be used; the write methods change nothing.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
