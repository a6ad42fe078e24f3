package com.lannelor.ekto;

import static com.lannelor.ekto.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.ekto.bean.Answer;
import com.lannelor.ekto.bean.Collection;
import com.lannelor.ekto.bean.ErrorData;
import com.lannelor.ekto.bean.ErrorList;
import com.lannelor.ekto.host.AppTest;
import com.lannelor.ekto.host.Host;
import com.lannelor.ekto.ui.XListView;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.study.DataAnswerActivity;
import com.lannelor.ekto.view.study.DataErrorActivity;
import com.lannelor.ekto.view.study.DataInfoActivity;
import com.lannelor.ekto.view.study.DataListActivity;
import com.lannelor.ekto.view.study.StudyActivity;
import com.lannelor.ekto.view.user.CollectionListActivity;
import com.lannelor.ekto.view.user.ErrorListActivity;

import cn.sharesdk.framework.ShareSDK;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The study tab: grid, news lists, news detail and favourites, quizzes and the error book. */
public class StudyTest extends AppTest {
	@Test // each tile opens the news list of its type id
	public void gridTilesOpenTheirTypes() throws Exception {
		StudyActivity study = studyTab(Host.launch());
		StringBuilder ids = new StringBuilder();
		for (int k = 0; k < 9; k++) {
			tile(study, k).performClick();
			Intent intent = shadowOf(study).getNextStartedActivity();
			assertEquals(DataListActivity.class.getName(), intent.getComponent().getClassName());
			ids.append(intent.getStringExtra("typeid"));
		}
		assertEquals("129435678", ids.toString());
	}

	@Test // a type's news: cached rows first, pinned mark, load more, pull to refresh, login prompt
	public void newsListPagesRefreshesAndAsksForLogin() throws Exception {
		StudyActivity study = studyTab(Host.launch());
		tile(study, 0).performClick();
		DataListActivity list = Host.next(study, DataListActivity.class);
		XListView lv = list.findViewById(R.id.study_listview);
		Host.until("page 0", () -> rows(list, lv) == 50);
		View pinned = row(lv, 0);
		assertEquals("艺术院校报考指南（置顶）", text(pinned, R.id.item_data_lv_text_title));
		assertEquals(View.VISIBLE, pinned.findViewById(R.id.item_data_lv_img_mark).getVisibility());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.item_data_lv_img_mark).getVisibility());

		Host.pace();
		loadMore(list, lv);
		Host.until("page 1 appended", () -> rows(list, lv) == 63);

		Host.pace();
		lv.setSelection(0);
		rows(list, lv);
		pull(lv);
		Host.until("page 0 again", () -> rows(list, lv) == 50);

		// a second open shows the rows stored locally before the server answers
		tile(study, 0).performClick();
		ActivityController<DataListActivity> again = Robolectric.buildActivity(DataListActivity.class,
				shadowOf(study).getNextStartedActivity()).create();
		assertEquals(20, again.get().<ListView>findViewById(R.id.study_listview).getAdapter().getCount() - 2);

		row(lv, 0).performClick();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(prompt);
		assertEquals("您还未登录，登录才能查看!", shadowOf(prompt).getMessage().toString());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test // "分类" lists the local subtypes and filters; an empty list shows the no-data view, whose button retries
	public void subtypesFilterAndNoDataRetries() throws Exception {
		TabFrameActivity app = Host.launch();
		Host.until("the local types", () -> TabFrameActivity.myDataSource.getTypesList("1").size() == 3);
		StudyActivity study = studyTab(app);
		tile(study, 1).performClick();
		Host.next(study, DataListActivity.class);
		// opened within the 1 s throttle of the last request: no rows yet, only the spinner
		tile(study, 0).performClick();
		DataListActivity list = Host.next(study, DataListActivity.class);
		XListView lv = list.findViewById(R.id.study_listview);
		assertEquals(0, rows(list, lv));

		Host.pace();
		Host.click(list, R.id.ekto_title_item_button);
		assertEquals(View.VISIBLE, list.findViewById(R.id.ekto_type_layout).getVisibility());
		ListView pop = list.findViewById(R.id.popList);
		rows(list, pop);
		assertEquals("师范类院校", ((TextView) pop.getChildAt(2)).getText().toString());
		pop.performItemClick(pop.getChildAt(2), 2, 2);
		Host.until("no data", () -> list.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);

		Host.pace();
		int toasts = ShadowToast.shownToastCount();
		Host.click(list, R.id.refresh_btn);
		Host.until("the retry's answer", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("查无资料", ShadowToast.getTextOfLatestToast());

		Host.pace();
		Host.click(list, R.id.ekto_title_item_button);
		rows(list, pop);
		pop.performItemClick(pop.getChildAt(1), 1, 1);
		Host.until("subtype 102", () -> rows(list, lv) == 1);
		assertEquals("艺术院校报考指南（置顶）", text(row(lv, 0), R.id.item_data_lv_text_title));
		assertEquals(View.GONE, list.findViewById(R.id.nodata_layout).getVisibility());
	}

	@Test // a news opens its page in the WebView, can be kept in the favourites and shared
	public void newsDetailLoadsPageStoresFavouriteAndShares() throws Exception {
		StudyActivity study = studyTab(Host.login(Host.register().getString("Phone"), "123456"));
		DataListActivity list = openList(study, 1, 3);
		XListView lv = list.findViewById(R.id.study_listview);
		row(lv, 0).performClick();
		DataInfoActivity info = Host.next(list, DataInfoActivity.class);
		WebView web = info.findViewById(R.id.studyWebView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.endsWith("=2001"));
		// a page that fails to load shows the no-data view, whose button loads it again
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
		assertEquals(View.VISIBLE, info.findViewById(R.id.nodata_layout).getVisibility());
		Host.click(info, R.id.refresh_btn);
		assertEquals(View.GONE, info.findViewById(R.id.nodata_layout).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.progress_loading_layout).getVisibility());

		Host.click(info, R.id.ekto_title_right_sourch);
		Host.toast("收藏成功");
		List<Collection> kept = TabFrameActivity.myDataSource.getCollectionList(0);
		assertEquals(1, kept.size());
		assertEquals("本年度艺考时间安排公布", kept.get(0).getNewstitle());

		Host.click(info, R.id.ekto_title_right_img);
		Host.click(info, R.id.setting_share_weichat_rellay);
		assertEquals("学艺APP推荐-本年度艺考时间安排公布", ShareSDK.lastText);
	}

	@Test // a quiz: one page per question, answers move on, "提交" scores, "查看错题" shows the wrong one;
	// questions changed on the server replace the stored ones and the answers start over
	public void quizScoresAndShowsWrongAnswers() throws Exception {
		StudyActivity study = studyTab(Host.login(Host.register().getString("Phone"), "123456"));
		DataListActivity list = openList(study, 2, 3);
		DataAnswerActivity quiz = openQuiz(list, 2);
		questions(quiz, 4);
		String id = quiz.myNews.getNewsid();
		List<Answer> stored = TabFrameActivity.myDataSource.getAnswerList(id);
		// the stored copy lacks a question; the server's answer is held back, as on a slow network,
		// while two answers are given on the stored pages
		SQLiteDatabase db = ReflectionHelpers.getField(TabFrameActivity.myDataSource, "database");
		db.beginTransaction();
		TabFrameActivity.myDataSource.deleteAnswerList(id);
		stored.subList(1, 4).forEach(TabFrameActivity.myDataSource::insertAnswerData);
		quiz = openQuiz(list, 2);
		answer(quiz.findViewById(R.id.vPager), "AB");
		db.setTransactionSuccessful();
		db.endTransaction();
		Host.toast("数据有变化，更新画面");
		answer(questions(quiz, 4), "CBBD");
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.ekto_title_item_button).getVisibility());
		Host.click(quiz, R.id.ekto_title_item_button);
		assertEquals("75", text(quiz, R.id.dataresult_top_sorce));
		assertEquals("3答对", text(quiz, R.id.dataresult_bottom_left_yes));
		assertEquals("1答错", text(quiz, R.id.dataresult_bottom_right_no));

		Host.click(quiz, R.id.dataresult_error_button);
		DataErrorActivity errors = Host.next(quiz, DataErrorActivity.class);
		ViewPager wrong = errors.findViewById(R.id.vPager);
		assertEquals(1, wrong.getAdapter().getCount());
		View p = page(wrong, 0);
		assertEquals("“但愿人长久，千里共婵娟”出自哪位词人？", text(p, R.id.item_dataanswer_top_title_text));
		assertEquals("A", text(p, R.id.item_dataanswer_bottomtop_correct_result));
		assertEquals("0111", wrongMarks(p));
	}

	@Test // scoring: all right is 100 and stores nothing, 2 of 3 is "66", unanswered questions count as wrong
	public void quizScoring() throws Exception {
		StudyActivity study = studyTab(Host.login(Host.register().getString("Phone"), "123456"));
		DataListActivity list = openList(study, 2, 3);

		DataAnswerActivity quiz = openQuiz(list, 1);
		answer(questions(quiz, 3), "BBC");
		Host.click(quiz, R.id.ekto_title_item_button);
		assertEquals("100", text(quiz, R.id.dataresult_top_sorce));
		assertEquals(View.GONE, quiz.findViewById(R.id.dataresult_error_button).getVisibility());
		assertEquals(0, TabFrameActivity.myDataSource.getErrorListList(0).size());
		assertEquals(0, TabFrameActivity.myDataSource.getErrorDataList("9002").size());

		quiz = openQuiz(list, 0);
		answer(questions(quiz, 3), "ABA");
		Host.click(quiz, R.id.ekto_title_item_button);
		assertEquals("66", text(quiz, R.id.dataresult_top_sorce));
		assertEquals("1答错", text(quiz, R.id.dataresult_bottom_right_no));

		quiz = openQuiz(list, 2);
		ViewPager pager = questions(quiz, 4);
		page(pager, 0).findViewById(R.id.item_dataanswer_center_text3).performClick();
		page(pager, 1).findViewById(R.id.item_dataanswer_bottom_next_text).performClick();
		page(pager, 2).findViewById(R.id.item_dataanswer_bottom_next_text).performClick();
		page(pager, 3).findViewById(R.id.item_dataanswer_center_text4).performClick();
		Host.click(quiz, R.id.ekto_title_item_button);
		assertEquals("50", text(quiz, R.id.dataresult_top_sorce));
		assertEquals("2答对", text(quiz, R.id.dataresult_bottom_left_yes));
		assertEquals("2答错", text(quiz, R.id.dataresult_bottom_right_no));
		assertEquals(2, TabFrameActivity.myDataSource.getErrorDataList("9001").size());
	}

	@Test // the me tab's "错题本": stored quizzes with scores, 20 a page; a row opens its wrong answers
	public void errorBookPagesAndOpensWrongAnswers() throws Exception {
		TabFrameActivity app = Host.login(Host.register().getString("Phone"), "123456");
		for (int i = 1; i <= 21; i++) {
			ErrorList e = new ErrorList();
			e.setNewsid(String.valueOf(8000 + i));
			e.setErrortitle("小测验" + i);
			e.setErrorcount("1");
			e.setErrorscore(String.valueOf(i));
			TabFrameActivity.myDataSource.insertErrorListData(e);
		}
		ErrorData d = new ErrorData();
		d.setNewsid("8021");
		d.setCorrect("B");
		d.setResult("C");
		TabFrameActivity.myDataSource.insertErrorDataData(d);

		ErrorListActivity book = Host.next(userTab(app, R.id.user_layout_error), ErrorListActivity.class);
		XListView lv = book.findViewById(R.id.error_listview);
		assertEquals(20, rows(book, lv));
		View first = row(lv, 0);
		assertEquals("小测验21", text(first, R.id.item_error_lv_text_title));
		assertEquals("21", text(first, R.id.item_error_lv_text_score));
		assertEquals("答错1题", text(first, R.id.item_data_lv_text_count));
		first.performClick();
		View p = page(Host.next(book, DataErrorActivity.class).findViewById(R.id.vPager), 0);
		assertEquals("B", text(p, R.id.item_dataanswer_bottomtop_correct_result));
		assertEquals("1011", wrongMarks(p));
		loadMore(book, lv);
		assertEquals(21, rows(book, lv));
	}

	@Test // the me tab's "收藏夹": stored news, newest first, 20 a page
	public void favouritesNewestFirstPaged() throws Exception {
		TabFrameActivity app = Host.login(Host.register().getString("Phone"), "123456");
		for (int i = 1; i <= 21; i++) {
			Collection c = new Collection();
			c.setNewsid(String.valueOf(1000 + i));
			c.setNewstitle("资讯" + i);
			c.setTopstatus(i == 21 ? "1" : "0");
			c.setDatetime(String.valueOf(1700000000 + i));
			TabFrameActivity.myDataSource.insertCollectionData(c);
		}
		CollectionListActivity favourites = Host.next(userTab(app, R.id.user_layout_collection),
				CollectionListActivity.class);
		XListView lv = favourites.findViewById(R.id.collection_listview);
		assertEquals(20, rows(favourites, lv));
		View first = row(lv, 0);
		assertEquals("资讯21", text(first, R.id.item_data_lv_text_title));
		assertEquals(View.VISIBLE, first.findViewById(R.id.item_data_lv_img_mark).getVisibility());
		loadMore(favourites, lv);
		assertEquals(21, rows(favourites, lv));
		assertEquals("资讯1", ((Collection) lv.getItemAtPosition(lv.getHeaderViewsCount() + 20)).getNewstitle());
	}

	/** Opens the list of grid tile k and waits for its n news. */
	private static DataListActivity openList(StudyActivity study, int k, int n) {
		tile(study, k).performClick();
		DataListActivity list = Host.next(study, DataListActivity.class);
		XListView lv = list.findViewById(R.id.study_listview);
		Host.until(n + " news", () -> rows(list, lv) == n);
		return list;
	}

	/** Opens quiz row i of the list, past the throttle of the request before. */
	private static DataAnswerActivity openQuiz(DataListActivity list, int i) {
		Host.pace();
		XListView lv = list.findViewById(R.id.study_listview);
		rows(list, lv);
		row(lv, i).performClick();
		return Host.next(list, DataAnswerActivity.class);
	}

	private static ViewPager questions(DataAnswerActivity quiz, int n) {
		ViewPager pager = quiz.findViewById(R.id.vPager);
		Host.until(n + " questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == n);
		return pager;
	}

	/** Picks the given letters, one a page, each on the page the quiz shows then. */
	private static void answer(ViewPager pager, String letters) {
		int[] options = { R.id.item_dataanswer_center_text1, R.id.item_dataanswer_center_text2,
				R.id.item_dataanswer_center_text3, R.id.item_dataanswer_center_text4 };
		for (int i = 0; i < letters.length(); i++) {
			assertEquals(i, pager.getCurrentItem());
			page(pager, i).findViewById(options[letters.charAt(i) - 'A']).performClick();
		}
	}

	/** The pager's page of question i (its label shows i + 1). */
	private static View page(ViewPager pager, int i) {
		for (int c = 0; c < pager.getChildCount(); c++) {
			View p = pager.getChildAt(c);
			if (text(p, R.id.item_dataanswer_bottom_index).equals(String.valueOf(i + 1))) {
				return p;
			}
		}
		throw new AssertionError("no page " + (i + 1));
	}

	/** For options A-D of an error page: 1 where the option is marked wrong. */
	private static String wrongMarks(View page) {
		String marks = "";
		for (int id : new int[] { R.id.item_dataanswer_center_result1, R.id.item_dataanswer_center_result2,
				R.id.item_dataanswer_center_result3, R.id.item_dataanswer_center_result4 }) {
			Drawable d = page.findViewById(id).getBackground();
			marks += d != null && shadowOf(d).getCreatedFromResId() == R.drawable.ico_cuotiji_wrong ? "1" : "0";
		}
		return marks;
	}

	/** Opens the me tab and taps one of its entries; returns the me tab's screen. */
	private static Activity userTab(TabFrameActivity app, int entry) {
		app.getTabWidget().getChildAt(3).performClick();
		Activity user = app.getLocalActivityManager().getActivity("user");
		Host.click(user, entry);
		return user;
	}

	/** Scrolls to the end of the list and taps its "load more" footer. */
	private static void loadMore(Activity activity, ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		rows(activity, lv);
		lv.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the list out as drawn and returns the number of news rows it shows. */
	private static int rows(Activity activity, ListView lv) {
		lv.requestLayout();
		Host.layout(activity);
		return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The row that shows news i of the list. */
	private static View row(ListView lv, int i) {
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** A finger pulling the list down by 300 px and letting go. */
	private static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 8; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, 100 + i * 50, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	/** Turns to the study tab at a user's pace: past the throttle of the home card's request. */
	private static StudyActivity studyTab(TabFrameActivity app) {
		Host.pace();
		app.getTabHost().setCurrentTab(1);
		return (StudyActivity) app.getLocalActivityManager().getActivity("study");
	}

	/** Tile k (0-8) of the grid, filled row by row into three columns. */
	private static View tile(StudyActivity study, int k) {
		ViewGroup columns = study.findViewById(R.id.study_type_layout);
		return ((ViewGroup) columns.getChildAt(k % 3)).getChildAt(k / 3);
	}
}
