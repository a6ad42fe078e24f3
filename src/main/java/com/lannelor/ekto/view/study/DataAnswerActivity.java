/*
 * Runs a multiple-choice quiz for the News item passed in the intent, with one ViewPager page per
 * question. Questions are first read from TabFrameActivity.myDataSource, then fetched again
 * through AsynStudyLoader, and the pages are rebuilt only when the fetched list differs. Tapping
 * an option records that choice for the current page in answerResult and moves to the next page.
 * Page changes and the previous/next links keep currIndex in step and show the submit button only
 * on the last page. Submitting grades the recorded choices, stores each wrong or unanswered
 * question plus a summary row, and swaps the quiz layout for the score layout.
 */
package com.lannelor.ekto.view.study;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannelor.ekto.R;
import com.lannelor.ekto.asyn.AsynStudyLoader;
import com.lannelor.ekto.asyn.PhotoLoader;
import com.lannelor.ekto.bean.Answer;
import com.lannelor.ekto.bean.ErrorData;
import com.lannelor.ekto.bean.ErrorList;
import com.lannelor.ekto.bean.News;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;
import com.lannelor.ekto.view.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DataAnswerActivity extends FinalActivity {
	@ViewInject(id = R.id.ekto_title_back_button, click = "btnTitleBack")
	ImageButton ekto_title_back_button; // 返回按钮

	@ViewInject(id = R.id.ekto_title_text_tv)
	TextView ekto_title_text_tv; // 标题

	/**
	 * Submit button: the page listeners show it only while the last question is shown,
	 * btnTitleItem grades on click, and it is hidden once the result appears.
	 */
	@ViewInject(id = R.id.ekto_title_item_button, click = "btnTitleItem")
	Button ekto_title_item_button;

	/**
	 * Container for the quiz pages; visible while answering and hidden when the result layout is
	 * shown.
	 */
	@ViewInject(id = R.id.dataanswer_relay)
	RelativeLayout dataanswer_relay;

	/**
	 * Score layout, hidden in onCreate and made visible by btnTitleItem after grading.
	 */
	@ViewInject(id = R.id.ekto_dataresult_layout)
	RelativeLayout ekto_dataresult_layout; // 结果

	// 结果
	@ViewInject(id = R.id.dataresult_top_sorce)
	TextView dataresult_top_sorce;
	@ViewInject(id = R.id.dataresult_bottom_left_yes)
	TextView dataresult_bottom_left_yes;
	@ViewInject(id = R.id.dataresult_bottom_right_no)
	TextView dataresult_bottom_right_no;

	/**
	 * Loading overlay, hidden once pages are built from either source or once a fetch ends without
	 * usable data.
	 */
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	/**
	 * Both buttons live on the score layout: back finishes the screen, error opens the stored
	 * wrong answers.
	 */
	@ViewInject(click = "btnTitleBack", id = R.id.dataresult_back_button)
	Button dataresult_back_button;
	@ViewInject(click = "btnErrorData", id = R.id.dataresult_error_button)
	Button dataresult_error_button;

	/**
	 * Replaced with a freshly built list whenever the handler rebuilds the pages.
	 */
	private ViewPager viewPager;// viewPager
	private List<View> views;// 层列表

	/**
	 * Created lazily, on the first question whose title is an image address, and then reused for
	 * all pages.
	 */
	private PhotoLoader mPhotoLoader = null;
	/**
	 * Created once in getAnswerList and reused, always with the same handler.
	 */
	private AsynStudyLoader myAsynStudyLoader = null;

	/**
	 * Its news id drives every lookup, insert and intent in this class, so the launching intent
	 * must carry a "News" extra.
	 */
	public News myNews = null;

	/**
	 * Page whose choice the option listeners record; updated by swipes, option taps and
	 * previous/next links, and reset to 0 when the pages are rebuilt.
	 */
	private int currIndex = 0;// 滑动到的页面
	/**
	 * Number of questions and pages; while it is 0, submitting does nothing.
	 */
	private int currCount = 0;// 分页数
	/**
	 * Choices as "#index=letter" tokens appended in tap order, at most one per index, e.g.
	 * "#0=A#1=B"; empty means nothing chosen.
	 */
	private String answerResult = "";

	/**
	 * Questions behind the current pages; grading matches them to choices by list position.
	 */
	public ArrayList<Answer> answerList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Quiz visible and result hidden first, so a fresh screen always starts in answering mode.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_dataanswer);

		ekto_title_back_button.setVisibility(View.VISIBLE);
		dataanswer_relay.setVisibility(View.VISIBLE);
		ekto_dataresult_layout.setVisibility(View.GONE);

		Intent intent = getIntent();
		// Without extras myNews stays null, which initDate cannot handle, since it reads its news
		// id.
		if (intent != null && intent.getExtras() != null) {
			myNews = intent.getParcelableExtra("News");
		}
		initDate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService page tracking, paired with the onPause call below.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Runs on every pause, including when btnErrorData opens another screen on top of this
		// one.
		TabFrameActivity.myTabIndex = 1;
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back closes the quiz directly and reports the key as handled; choices not yet submitted
		// are not saved anywhere.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Opens DataErrorActivity for this news id; the button that calls it is only on the score
	 * layout, so it runs after grading.
	 */
	public void btnErrorData(View v) {
		Intent intent = new Intent(this, DataErrorActivity.class);
		intent.putExtra("newsid", myNews.getNewsid());
		startActivity(intent);
	}

	public void btnTitleBack(View v) {
		finish();
	}

	/**
	 * Grades the quiz locally: each question in answerList is checked against its token in
	 * answerResult. Wrong and unanswered questions are inserted as ErrorData rows, a summary
	 * ErrorList row is inserted for a score below 100, and the result screen is then shown.
	 */
	public void btnTitleItem(View v) {
		int intresultCount = 0;
		int intresultError = 0;
		// Submitting with no choice at all, or before any questions are loaded, does nothing and
		// leaves the quiz as it is.
		if (currCount > 0 && !answerResult.equals("")) {
			// Drops the leading '#' so splitting on '#' yields no empty first token: "#1=B#0=C"
			// becomes "1=B#0=C", then ["1=B", "0=C"].
			answerResult = answerResult.substring(1);
			// 本地做判断
			if (answerList != null && answerList.size() > 0) {
				// For each question index i, every token is scanned, and the one whose number
				// before '=' equals i holds that question's chosen letter.
				for (int i = 0; i < answerList.size(); i++) {
					boolean blnresultYesData = false;
					for (int j = 0; j < answerResult.split("#").length; j++) {
						int arrayItemIndex = Integer.parseInt(answerResult.split("#")[j].split("=")[0]);
						if (i == arrayItemIndex) {
							String strresultValue = answerResult.split("#")[j].split("=")[1];
							// The chosen letter is compared with the trimmed correct value; a
							// match only counts, nothing is stored for it.
							if (strresultValue.equals(answerList.get(i).getCorrect().trim())) {
								intresultCount += 1;
							} else {
								// Wrong choice: the full question, its correct value and the
								// chosen letter are copied into an ErrorData row for this news id.
								ErrorData model_ErrorData = new ErrorData();
								model_ErrorData.setNewsid(answerList.get(i).getNewsid());
								model_ErrorData.setTitle(answerList.get(i).getTitle());
								model_ErrorData.setCorrect(answerList.get(i).getCorrect().trim());
								model_ErrorData.setExama(answerList.get(i).getExama());
								model_ErrorData.setExamb(answerList.get(i).getExamb());
								model_ErrorData.setExamc(answerList.get(i).getExamc());
								model_ErrorData.setExamd(answerList.get(i).getExamd());
								model_ErrorData.setResult(strresultValue);
								intresultError += 1;
								// 插入错误数据
								TabFrameActivity.myDataSource.insertErrorDataData(model_ErrorData);
							}
							blnresultYesData = true;
						}
					}
					// No token for this question means it was never answered; it is stored with an
					// empty result and counted as wrong.
					if (!blnresultYesData) {
						ErrorData model_ErrorData = new ErrorData();
						model_ErrorData.setNewsid(answerList.get(i).getNewsid());
						model_ErrorData.setTitle(answerList.get(i).getTitle());
						model_ErrorData.setCorrect(answerList.get(i).getCorrect().trim());
						model_ErrorData.setExama(answerList.get(i).getExama());
						model_ErrorData.setExamb(answerList.get(i).getExamb());
						model_ErrorData.setExamc(answerList.get(i).getExamc());
						model_ErrorData.setExamd(answerList.get(i).getExamd());
						model_ErrorData.setResult("");
						intresultError += 1;
						// 插入错误数据
						TabFrameActivity.myDataSource.insertErrorDataData(model_ErrorData);
					}
				}
			}
			// Summary for this attempt, keyed by the news id with the news title.
			ErrorList model_ErrorList = new ErrorList();
			model_ErrorList.setNewsid(myNews.getNewsid());
			model_ErrorList.setErrortitle(myNews.getNewstitle());
			// The summary row is inserted only when some question was missed; a perfect run stores
			// nothing.
			if (intresultCount != currCount) {
				model_ErrorList.setErrorcount(String.valueOf(intresultError));
				// Each correct answer is worth 100/currCount points, e.g. 3 of 4 correct gives 3 *
				// 25.0 = 75.0.
				double sorceCount = intresultCount * (100.000000 / currCount);
				// Keeps the digits before the decimal point, so the score is truncated, not
				// rounded: 2 of 3 gives 66.666… and shows "66".
				String strErrorscore = String.valueOf(sorceCount).split("\\.")[0];
				model_ErrorList.setErrorscore(strErrorscore);
				TabFrameActivity.myDataSource.insertErrorListData(model_ErrorList);// 插入错误总表数据
			} else {
				model_ErrorList.setErrorcount("0");
				model_ErrorList.setErrorscore("100");
				// No wrong rows were added for this attempt, so the link to them is hidden.
				dataresult_error_button.setVisibility(View.GONE);
			}
			// The same text that was set on the summary drives the score display, in both
			// branches.
			dataresult_top_sorce.setText(model_ErrorList.getErrorscore());
			dataresult_bottom_left_yes.setText(intresultCount + "答对");
			dataresult_bottom_right_no.setText(model_ErrorList.getErrorcount() + "答错");

			// Switches to the result screen and hides the submit button so grading cannot run
			// again from the title bar.
			ekto_title_text_tv.setText(R.string.tab_study_result_title);
			dataanswer_relay.setVisibility(View.GONE);
			ekto_dataresult_layout.setVisibility(View.VISIBLE);
			ekto_title_item_button.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds pages from the locally stored questions for this news id, then always starts a fetch
	 * whose result may replace them.
	 */
	private void initDate() {
		ekto_title_text_tv.setText(R.string.tab_study_questions_title);
		viewPager = (ViewPager) findViewById(R.id.vPager);

		// viewPager页面列表
		views = new ArrayList<View>();

		// 创建View从本地数据库获取
		answerList = TabFrameActivity.myDataSource.getAnswerList(myNews.getNewsid());
		LayoutInflater inflater = getLayoutInflater();
		if (answerList != null && answerList.size() > 0) {
			// Set before the pages are built, because each page's footer shows "/currCount" and
			// uses it to decide whether a next link exists.
			currCount = answerList.size();
			for (int i = 0; i < answerList.size(); i++) {
				View newview = inflater.inflate(R.layout.item_dataanswer_pager, null);
				newview = setInflaterPage(newview, answerList.get(i), i);
				views.add(newview);
			}
			viewPager.setAdapter(new MyViewPagerAdapter(views));
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			progress_loading_layout.setVisibility(View.GONE);
		}

		// Runs even when local pages were shown, so the fetched list can replace questions that
		// are out of date.
		getAnswerList();
	}

	// 解析并显示数据
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Common.ektoHttpRequestSuccess:
				// The success message carries the fetched questions in msg.obj.
				ArrayList<Answer> newanswerList = (ArrayList<Answer>) msg.obj;

				// 判断是否和上次数据相同
				boolean blnisUpdateViewPage = false;
				// Change test: a missing current list, an empty new list, different sizes, or any
				// position whose hid or trimmed title, option or correct text differs all set the
				// flag.
				if (answerList != null && answerList.size() > 0) {
					if (newanswerList != null && newanswerList.size() > 0) {
						if (answerList.size() == newanswerList.size()) {
							for (int i = 0; i < newanswerList.size(); i++) {
								Answer model_Answer1 = newanswerList.get(i);
								Answer model_Answer2 = answerList.get(i);
								// Unlike the text fields below, hid is compared without trimming.
								if (!model_Answer1.getHid().equals(model_Answer2.getHid())) {
									blnisUpdateViewPage = true;
								}
								if (!model_Answer1.getTitle().trim().equals(model_Answer2.getTitle().trim())) {
									blnisUpdateViewPage = true;
								}
								if (!model_Answer1.getExama().trim().equals(model_Answer2.getExama().trim())) {
									blnisUpdateViewPage = true;
								}
								if (!model_Answer1.getExamb().trim().equals(model_Answer2.getExamb().trim())) {
									blnisUpdateViewPage = true;
								}
								if (!model_Answer1.getExamc().trim().equals(model_Answer2.getExamc().trim())) {
									blnisUpdateViewPage = true;
								}
								if (!model_Answer1.getExamd().trim().equals(model_Answer2.getExamd().trim())) {
									blnisUpdateViewPage = true;
								}
								if (!model_Answer1.getCorrect().trim().equals(model_Answer2.getCorrect().trim())) {
									blnisUpdateViewPage = true;
								}
							}
						} else {
							blnisUpdateViewPage = true;
						}
					} else {
						blnisUpdateViewPage = true;
					}
				} else {
					blnisUpdateViewPage = true;
				}

				// An empty fetch, or one identical to what is shown, leaves the pages and any
				// choices made so far untouched.
				if (newanswerList != null && newanswerList.size() > 0 && blnisUpdateViewPage) {
					progress_loading_layout.setVisibility(View.VISIBLE);
					views = new ArrayList<View>();
					LayoutInflater inflater = getLayoutInflater();
					// Updated before the pages are built, for the same footer reason as in
					// initDate.
					currCount = newanswerList.size();
					for (int i = 0; i < newanswerList.size(); i++) {
						View newview = inflater.inflate(R.layout.item_dataanswer_pager, null);
						newview = setInflaterPage(newview, newanswerList.get(i), i);
						views.add(newview);
					}
					viewPager.setAdapter(new MyViewPagerAdapter(views));
					viewPager.setCurrentItem(0);
					viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
					// The new pages start at the first question with nothing chosen, so earlier
					// choices are neither graded against them nor recorded for the wrong page.
					currIndex = 0;
					answerResult = "";
					progress_loading_layout.setVisibility(View.GONE);
					// The notice appears only when existing pages were replaced, not when the
					// first questions arrive from the fetch.
					if (answerList != null && answerList.size() > 0) {
						Toast.makeText(DataAnswerActivity.this, "数据有变化，更新画面", Toast.LENGTH_LONG).show();
					}
					// Swapped in after the new pages exist, so grading uses the same list the
					// pages were built from.
					answerList = newanswerList;
				}
				break;
			// Error, warning and no-data results only hide the overlay; whatever pages exist stay
			// in place.
			case Common.ektoHttpRequestError:
				progress_loading_layout.setVisibility(View.GONE);
				break;
			case Common.ektoHttpRequestWarning:
				progress_loading_layout.setVisibility(View.GONE);
				break;
			case Common.ektoHttpRequestNoData:
				progress_loading_layout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Starts the asynchronous question fetch for this news id; results come back through handler.
	 */
	private void getAnswerList() {
		if (myAsynStudyLoader == null) {
			myAsynStudyLoader = new AsynStudyLoader(handler);
		}
		myAsynStudyLoader.getAnswerListMethod(myNews.getNewsid());
	}

	/**
	 * Fills one inflated page for question i. It sets the title as an image or as text, the four
	 * options and their listeners, and the footer position with its previous/next links.
	 */
	private View setInflaterPage(View newview, Answer model_Answer, int i) {
		RelativeLayout item_dataanswer_title_rellay = (RelativeLayout) newview
				.findViewById(R.id.item_dataanswer_title_rellay);
		ImageView item_dataanswer_top_maohao_left = (ImageView) newview
				.findViewById(R.id.item_dataanswer_top_maohao_left);
		ImageView item_dataanswer_top_maohao_right = (ImageView) newview
				.findViewById(R.id.item_dataanswer_top_maohao_right);
		ImageView item_dataanswer_title_img = (ImageView) newview.findViewById(R.id.item_dataanswer_title_img);

		item_dataanswer_title_rellay.setVisibility(View.GONE);
		item_dataanswer_top_maohao_left.setVisibility(View.GONE);
		item_dataanswer_top_maohao_right.setVisibility(View.GONE);
		item_dataanswer_title_img.setVisibility(View.GONE);

		// A title containing "http:" is treated as an image address and loaded into the title
		// image; any other title is shown as text with its surrounding images.
		if (model_Answer.getTitle().indexOf("http:") > -1) {
			if (mPhotoLoader == null) {
				mPhotoLoader = new PhotoLoader();
			}
			mPhotoLoader.loadImagePhoto(model_Answer.getTitle(), item_dataanswer_title_img);
			item_dataanswer_title_img.setVisibility(View.VISIBLE);
		} else {
			TextView item_dataanswer_top_title_text = (TextView) newview
					.findViewById(R.id.item_dataanswer_top_title_text);
			item_dataanswer_top_title_text.setText(model_Answer.getTitle());
			item_dataanswer_title_rellay.setVisibility(View.VISIBLE);
			item_dataanswer_top_maohao_left.setVisibility(View.VISIBLE);
			item_dataanswer_top_maohao_right.setVisibility(View.VISIBLE);
		}

		// Final so the option listeners below can switch all four check images of this same page.
		final ImageView item_dataanswer_center_img1 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_img1);
		final ImageView item_dataanswer_center_img2 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_img2);
		final ImageView item_dataanswer_center_img3 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_img3);
		final ImageView item_dataanswer_center_img4 = (ImageView) newview.findViewById(R.id.item_dataanswer_center_img4);
		TextView item_dataanswer_center_text1 = (TextView) newview.findViewById(R.id.item_dataanswer_center_text1);
		item_dataanswer_center_text1.setText(model_Answer.getExama());
		// Option A: marks its check image, clears the other three, and records "A" for currIndex,
		// not for i, so it relies on currIndex being this page's index.
		item_dataanswer_center_text1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_dataanswer_center_img1.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
				item_dataanswer_center_img2.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img3.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img4.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				// Removes any earlier letter for this index first, so re-answering replaces rather
				// than duplicates: "#0=A#1=B" then C on page 0 gives "#1=B#0=C".
				answerResult = answerResult.replace("#" + currIndex + "=A", "");
				answerResult = answerResult.replace("#" + currIndex + "=B", "");
				answerResult = answerResult.replace("#" + currIndex + "=C", "");
				answerResult = answerResult.replace("#" + currIndex + "=D", "");
				answerResult = answerResult + "#" + currIndex + "=A";
				// Advances to the next page after a choice; on the last page it stays, leaving the
				// submit button to finish.
				if (currIndex < currCount - 1) {
					currIndex += 1;
					viewPager.setCurrentItem(currIndex);
				}
			}
		});
		// Tapping the check image itself behaves exactly like tapping option A's text.
		item_dataanswer_center_img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_dataanswer_center_img1.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
				item_dataanswer_center_img2.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img3.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img4.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				answerResult = answerResult.replace("#" + currIndex + "=A", "");
				answerResult = answerResult.replace("#" + currIndex + "=B", "");
				answerResult = answerResult.replace("#" + currIndex + "=C", "");
				answerResult = answerResult.replace("#" + currIndex + "=D", "");
				answerResult = answerResult + "#" + currIndex + "=A";
				if (currIndex < currCount - 1) {
					currIndex += 1;
					viewPager.setCurrentItem(currIndex);
				}
			}
		});
		TextView item_dataanswer_center_text2 = (TextView) newview.findViewById(R.id.item_dataanswer_center_text2);
		item_dataanswer_center_text2.setText(model_Answer.getExamb());
		// Option B, recorded the same way as A with letter "B".
		item_dataanswer_center_text2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_dataanswer_center_img2.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
				item_dataanswer_center_img1.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img3.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img4.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				answerResult = answerResult.replace("#" + currIndex + "=A", "");
				answerResult = answerResult.replace("#" + currIndex + "=B", "");
				answerResult = answerResult.replace("#" + currIndex + "=C", "");
				answerResult = answerResult.replace("#" + currIndex + "=D", "");
				answerResult = answerResult + "#" + currIndex + "=B";
				if (currIndex < currCount - 1) {
					currIndex += 1;
					viewPager.setCurrentItem(currIndex);
				}
			}
		});
		// Check image for B, same as its text.
		item_dataanswer_center_img2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_dataanswer_center_img2.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
				item_dataanswer_center_img1.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img3.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img4.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				answerResult = answerResult.replace("#" + currIndex + "=A", "");
				answerResult = answerResult.replace("#" + currIndex + "=B", "");
				answerResult = answerResult.replace("#" + currIndex + "=C", "");
				answerResult = answerResult.replace("#" + currIndex + "=D", "");
				answerResult = answerResult + "#" + currIndex + "=B";
				if (currIndex < currCount - 1) {
					currIndex += 1;
					viewPager.setCurrentItem(currIndex);
				}
			}
		});
		TextView item_dataanswer_center_text3 = (TextView) newview.findViewById(R.id.item_dataanswer_center_text3);
		item_dataanswer_center_text3.setText(model_Answer.getExamc());
		// Option C, recorded the same way with letter "C".
		item_dataanswer_center_text3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_dataanswer_center_img3.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
				item_dataanswer_center_img2.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img1.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img4.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				answerResult = answerResult.replace("#" + currIndex + "=A", "");
				answerResult = answerResult.replace("#" + currIndex + "=B", "");
				answerResult = answerResult.replace("#" + currIndex + "=C", "");
				answerResult = answerResult.replace("#" + currIndex + "=D", "");
				answerResult = answerResult + "#" + currIndex + "=C";
				if (currIndex < currCount - 1) {
					currIndex += 1;
					viewPager.setCurrentItem(currIndex);
				}
			}
		});
		// Check image for C, same as its text.
		item_dataanswer_center_img3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_dataanswer_center_img3.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
				item_dataanswer_center_img2.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img1.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img4.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				answerResult = answerResult.replace("#" + currIndex + "=A", "");
				answerResult = answerResult.replace("#" + currIndex + "=B", "");
				answerResult = answerResult.replace("#" + currIndex + "=C", "");
				answerResult = answerResult.replace("#" + currIndex + "=D", "");
				answerResult = answerResult + "#" + currIndex + "=C";
				if (currIndex < currCount - 1) {
					currIndex += 1;
					viewPager.setCurrentItem(currIndex);
				}
			}
		});
		TextView item_dataanswer_center_text4 = (TextView) newview.findViewById(R.id.item_dataanswer_center_text4);
		item_dataanswer_center_text4.setText(model_Answer.getExamd());
		// Option D, recorded the same way with letter "D".
		item_dataanswer_center_text4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_dataanswer_center_img4.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
				item_dataanswer_center_img2.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img3.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img1.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				answerResult = answerResult.replace("#" + currIndex + "=A", "");
				answerResult = answerResult.replace("#" + currIndex + "=B", "");
				answerResult = answerResult.replace("#" + currIndex + "=C", "");
				answerResult = answerResult.replace("#" + currIndex + "=D", "");
				answerResult = answerResult + "#" + currIndex + "=D";
				if (currIndex < currCount - 1) {
					currIndex += 1;
					viewPager.setCurrentItem(currIndex);
				}
			}
		});
		// Check image for D, same as its text.
		item_dataanswer_center_img4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item_dataanswer_center_img4.setBackgroundResource(R.drawable.btn_regedit_checkbox_enable);
				item_dataanswer_center_img2.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img3.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				item_dataanswer_center_img1.setBackgroundResource(R.drawable.btn_regedit_checkbox_disable);
				answerResult = answerResult.replace("#" + currIndex + "=A", "");
				answerResult = answerResult.replace("#" + currIndex + "=B", "");
				answerResult = answerResult.replace("#" + currIndex + "=C", "");
				answerResult = answerResult.replace("#" + currIndex + "=D", "");
				answerResult = answerResult + "#" + currIndex + "=D";
				if (currIndex < currCount - 1) {
					currIndex += 1;
					viewPager.setCurrentItem(currIndex);
				}
			}
		});

		ImageView item_dataanswer_bottom_previous_img = (ImageView) newview
				.findViewById(R.id.item_dataanswer_bottom_previous_img);
		TextView item_dataanswer_bottom_previous_text = (TextView) newview
				.findViewById(R.id.item_dataanswer_bottom_previous_text);
		ImageView item_dataanswer_bottom_next_img = (ImageView) newview
				.findViewById(R.id.item_dataanswer_bottom_next_img);
		TextView item_dataanswer_bottom_next_text = (TextView) newview.findViewById(R.id.item_dataanswer_bottom_next_text);
		TextView item_dataanswer_bottom_index = (TextView) newview.findViewById(R.id.item_dataanswer_bottom_index);
		TextView item_dataanswer_bottom_count = (TextView) newview.findViewById(R.id.item_dataanswer_bottom_count);
		// Footer shows the 1-based position over the total, e.g. "2" and "/5" for i = 1 of 5
		// questions.
		item_dataanswer_bottom_index.setText(String.valueOf(i + 1));
		item_dataanswer_bottom_count.setText("/" + currCount);
		// The first page gets no previous listener and the last page no next listener, so those
		// links do nothing there.
		if (i > 0) {
			item_dataanswer_bottom_previous_img.setOnClickListener(new MyOnClickListener(i - 1));
			item_dataanswer_bottom_previous_text.setOnClickListener(new MyOnClickListener(i - 1));
		}
		if (i < (currCount - 1)) {
			item_dataanswer_bottom_next_img.setOnClickListener(new MyOnClickListener(i + 1));
			item_dataanswer_bottom_next_text.setOnClickListener(new MyOnClickListener(i + 1));
		}

		return newview;
	}

	/**
	 * 自定义ViewPagerd 的 监听器
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Keeps currIndex in step with swipes, so option taps record for the page on screen.
		 */
		@Override
		public void onPageSelected(int arg0) {
			currIndex = arg0;
			// 如果在最后一页显示提交试卷按钮
			if (currIndex == (currCount - 1)) {
				ekto_title_item_button.setVisibility(View.VISIBLE);
			} else {
				ekto_title_item_button.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 自定义ViewPagerd 返回和前进的 监听器
	 */
	private class MyOnClickListener implements OnClickListener {
		/**
		 * Target page, fixed when the listener is built from the page's position.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			currIndex = index;
			viewPager.setCurrentItem(index);

			// 如果在最后一页显示提交试卷按钮
			if (index == (currCount - 1)) {
				ekto_title_item_button.setVisibility(View.VISIBLE);
			} else {
				ekto_title_item_button.setVisibility(View.GONE);
			}
		}
	}
}
