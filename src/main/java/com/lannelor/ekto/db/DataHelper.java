/*
 * Keeps a local SQLite cache behind a SQLiteDatabase handle from SqliteHelper, and gives each of
 * twelve tables the same operations: delete rows, read rows into bean lists (some paged 20 at a
 * time), insert or upsert a bean, and map a cursor row back to a bean. The handle lives in the
 * database field. open() replaces it and close() releases the helper and the handle. The delete,
 * get and insert methods open it lazily when the field is null, and the insert methods also reopen
 * it when it is closed. Per-user tables tie each row to a myuserid taken from Common.get with the
 * static TabFrameActivity.myTabLayoutDemo context and the key commonUserId. ektoschool and
 * ektotypes hold shared rows with an empty myuserid, while ektoprofessional, ektograde and
 * ektotarget are not filtered by user at all. Upserts SELECT on the row's key plus the user, then
 * either UPDATE the row they found or INSERT a new one.
 */
package com.lannelor.ekto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lannelor.ekto.bean.Answer;
import com.lannelor.ekto.bean.Collection;
import com.lannelor.ekto.bean.ErrorData;
import com.lannelor.ekto.bean.ErrorList;
import com.lannelor.ekto.bean.Grade;
import com.lannelor.ekto.bean.LikeComment;
import com.lannelor.ekto.bean.LikeList;
import com.lannelor.ekto.bean.News;
import com.lannelor.ekto.bean.Professional;
import com.lannelor.ekto.bean.School;
import com.lannelor.ekto.bean.Target;
import com.lannelor.ekto.bean.Types;
import com.lannelor.ekto.util.Common;
import com.lannelor.ekto.view.TabFrameActivity;

import java.io.Closeable;
import java.util.ArrayList;

/*
 * 数据库操作类，主要对表中数据进行增删改查操作
 */
public class DataHelper implements Closeable {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// 定义常量
	// dbHelper:数据库SqliteHelper辅助对象
	private SqliteHelper dbHelper;
	// database:SQLiteDatabase对象
	private SQLiteDatabase database;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// 构造器，初始化数据库操作类DataHelper
	/**
	 * 构造器，初始化辅助对象SqliteHelper
	 *
	 * @param context
	 */
	public DataHelper(Context context) {
		// Only builds the helper; no connection exists until open() runs or a table method opens
		// one lazily because the database field is still null.
		dbHelper = new SqliteHelper(context);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// 打开、关闭数据库方法
	/**
	 * 打开数据库连接。
	 * <p>
	 * 如果数据库已经打开则先关闭，然后重新获得数据库实例。
	 *
	 */
	public void open() {
		// Rebuilds the helper from the static TabFrameActivity.myTabLayoutDemo context when none
		// is held, the same context every user-scoped query passes to Common.get.
		if (dbHelper == null) {
			dbHelper = new SqliteHelper(TabFrameActivity.myTabLayoutDemo);
		}
		// 数据库打开 首先关闭
		if (database != null && database.isOpen()) {
			// 关闭数据库
			database.close();
		}
		// 得到SQLiteDatabase对象
		try {
			// If getReadableDatabase throws, the exception is logged and swallowed, so the
			// database field keeps its earlier value: null on a first open, or the handle that was
			// just closed above.
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			// 写入异常log
			Log.e("HDD", "-----------------------------------------------------打开数据库异常");
		}
	}

	/**
	 * 关闭数据库连接
	 */
	public void close() {

		// Closes the helper before the handle and leaves the database field set. Read and delete
		// methods reopen only when that field is null, so after close() the caller must call
		// open() before using them. The insert methods also reopen a closed handle.
		if (dbHelper != null) {
			dbHelper.close();
			if (database != null) {
				// 关闭数据库
				database.close();
			}
		}
	}


	//////////////////////////////表 ektonews/////////////////////////////////
	/**
	 *
	 * 删除数据表ektonews里当前用户的数据
	 */
	public void deleteNewsList() {
		// This lazy open runs only when no handle was ever assigned. A handle closed by close() is
		// not reopened here.
		if (database == null) {
			open();
		}
		// Removes only rows whose myuserid equals the current user's id, so news cached for other
		// user ids in the same database stays in place.
		database.delete("ektonews", "myuserid = ?",
				new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

	}
	/**
	 *
	 * 直接取得数据表ektonews里当前用户的所有数据
	 *
	 * @return NEWSList
	 */
	public ArrayList<News> getNewsList() {
		// Reads every news row cached for the current user in one list, with the highest newsid
		// first and no paging.
		if (database == null) {
			open();
		}
		// 定义保存数据的返回List
		ArrayList<News> newsList = new ArrayList<News>();
		// 查询数据表ektonews得到cursor对象
		Cursor cursor = database.rawQuery(
				"SELECT * FROM ektonews" +
						" WHERE myuserid = ? order by newsid desc",
				new String[]{ Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});


		if (cursor != null) {
			/*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
			cursor.moveToFirst();
			// On an empty result, moveToFirst() fails and the cursor is already past the end, so
			// the loop body never runs and the new empty list goes back to the caller.
			while (!cursor.isAfterLast()) {
				// 将cursor的当前位置的数据转换成News对象
				News news = cursorToNews(cursor);
				// 将当前NEWS对象添加到List中
				newsList.add(news);
				// 将cursor的定位移到下一个位置
				cursor.moveToNext();
			}
			// 关闭游标，防止出现内存泄露
			cursor.close();
			return newsList;
		}
		// 返回数据List，如果Cursor里面没有数据则返回空List
		return newsList;

	}
	/**
	 *
	 * 按类型分页取得数据表ektonews里的数据，每页20条
	 *
	 * @return NEWSList
	 */
	public ArrayList<News> getNewsList(String typeid,String mytypesid,int pageID) {
		if (database == null) {
			open();
		}
		// 定义保存数据的返回List
		ArrayList<News> newsList = new ArrayList<News>();
		// 查询数据表ektonews得到cursor对象，typeid为null时按字符串"null"查询
		Cursor cursor;
		// Chooses the filter. A mytypesid of "" or "0" matches on typeid1 alone, and any other
		// value also requires typeid2 to equal it. For example, typeid "3" with mytypesid "0"
		// returns all of the user's rows under typeid1 3, while with "7" it returns only those
		// whose typeid2 is 7. mytypesid must not be null, because equals is called on it.
		if (!mytypesid.equals("")&&!mytypesid.equals("0")){
			// The offset is concatenated into the SQL as pageID * 20, while the filters stay bound
			// parameters. pageID 0 gives rows 1–20; pageID 2 gives Offset 40, which is rows 41–60.
			// A page past the end comes back as an empty list.
			cursor= database.rawQuery(
					"SELECT * FROM ektonews WHERE myuserid = ?" +
							" AND typeid1 = ? AND typeid2 = ? order by newsid desc Limit 20 Offset " + pageID * 20,
					new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"), String.valueOf(typeid), mytypesid});
		}else {
			cursor= database.rawQuery(
					"SELECT * FROM ektonews WHERE myuserid = ?" +
							" AND typeid1 = ? order by newsid desc Limit 20 Offset " + pageID * 20,
					new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"), String.valueOf(typeid)});
		}


		if (cursor != null) {
			/*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// 将cursor的当前位置的数据转换成News对象
				News news = cursorToNews(cursor);
				// 将当前NEWS对象添加到List中
				newsList.add(news);
				// 将cursor的定位移到下一个位置
				cursor.moveToNext();
			}
			// 关闭游标，防止出现内存泄露
			cursor.close();
			return newsList;
		}
		// 返回数据List，如果Cursor里面没有数据则返回空List
		return newsList;

	}

	/**
	 *
	 * 往db中插入数据，已存在则更新
	 *
	 * @return boolean
	 */
	public boolean insertNewsData(News news) {

		// Stays true unless the lookup below finds an existing row. It chooses between the update
		// branch and the insert branch, so exactly one of them writes.
		boolean isinsert =true;
		if (database == null){
			open();
		}
		// Besides the null case, a handle closed by close() is reopened here, so inserts still
		// work after close() without an explicit open().
		if (!database.isOpen()){
			open();
		}

		// Existence check on newsid plus the current user. String.valueOf means a null newsid is
		// looked up as the text "null". The ORDER BY does not affect the decision, which only asks
		// whether any row came back.
		Cursor cursor = database.rawQuery(
				"SELECT * FROM ektonews WHERE newsid = ?" +
						" and myuserid = ?" + " order by newsid desc",
				new String[]{String.valueOf(news.getNewsid()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});
		if (cursor != null) {
			/*
			 * 将cursor定位到第一行，如果有数据则说明该条目已存在，更新该条目
			 */
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				isinsert = false;
				News newsModel = cursorToNews(cursor);

				ContentValues values = new ContentValues();
				// The key written back is the newsid read from the stored row, so the update never
				// changes the key. The other columns take the new bean's values, and a null getter
				// value overwrites the stored column with NULL.
				values.put("newsid", newsModel.getNewsid());


				values.put("newstitle", news.getNewstitle());
				values.put("topstatus", news.getTopstatus());
				values.put("typeid1", news.getTypeid1());
				values.put("typeid2", news.getTypeid2());
				values.put("typename1", news.getTypename1());
				values.put("typename2", news.getTypename2());
				// myuserid is rewritten with the current id, so the row stays tied to the same
				// user that the update's WHERE clause matches.
				values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
				// 更新已存在的条目
				database.update("ektonews", values, "newsid = ?" +
						" and myuserid = ?",
						new String[]{String.valueOf(news.getNewsid()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

			}
			// 关闭游标，防止出现内存泄露
			cursor.close();
		}
		// Runs when the lookup cursor was empty, and also when rawQuery returned null, so a lookup
		// without a cursor still ends in an insert.
		if (isinsert){
			ContentValues values = new ContentValues();
			values.put("newsid", news.getNewsid());


			values.put("newstitle", news.getNewstitle());
			values.put("topstatus", news.getTopstatus());
			values.put("typeid1", news.getTypeid1());
			values.put("typeid2", news.getTypeid2());
			values.put("typename1", news.getTypename1());
			values.put("typename2", news.getTypename2());
			values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
			database.insert("ektonews", null, values);
		}
		// Returns true whenever the method completes. The results of insert() and update() are not
		// inspected, so the value says only that no exception escaped.
		return true;
	}


	/**
	 * cursor 转  News对象
	 * @param cursor
	 * @return News
	 */
	public News cursorToNews(Cursor cursor) {
		// Reads the seven news columns by name from the row the cursor currently sits on. The
		// cursor must already be positioned on such a row, and moving or closing it stays the
		// caller's job.
		News news = new News();
		news.setNewsid(cursor.getString(cursor.getColumnIndex("newsid")));
		news.setNewstitle(cursor.getString(cursor.getColumnIndex("newstitle")));
		news.setTopstatus(cursor.getString(cursor.getColumnIndex("topstatus")));
		news.setTypeid1(cursor.getString(cursor.getColumnIndex("typeid1")));
		news.setTypeid2(cursor.getString(cursor.getColumnIndex("typeid2")));
		news.setTypename1(cursor.getString(cursor.getColumnIndex("typename1")));
		news.setTypename2(cursor.getString(cursor.getColumnIndex("typename2")));

		return news;
	}

    ///////////////////////////////ANSWER///////////////////////////

    /**
     *
     * 删除数据表ektoanswer里当前用户指定newsid的数据
     */
    public void deleteAnswerList(String strNewsId) {
        if (database == null) {
            open();
        }
        // Clears the current user's answers for one news id only, so answers cached under other
        // news ids remain.
        database.delete("ektoanswer", "myuserid = ? AND newsid = ?",
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"), strNewsId});

    }
    /**
     *
     * 取得数据表ektoanswer里当前用户指定newsid的数据
     *
     * @return ANSWERList
     */
    public ArrayList<Answer> getAnswerList(String strNewsId) {
        // Returns the current user's answers for one news id, with the highest answerid first.
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<Answer> answerList = new ArrayList<Answer>();
        // 查询数据表ektoanswer得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektoanswer" +
                        " WHERE myuserid = ? AND newsid = ? order by answerid desc",
                new String[]{ Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"), strNewsId});


        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成Answer对象
                Answer answer = cursorToAnswer(cursor);
                // 将当前ANSWER对象添加到List中
                answerList.add(answer);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return answerList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return answerList;

    }

    /**
     *
     * 往db中插入数据
     *
     * @return boolean
     */
    public boolean insertAnswerData(Answer answer) {

        if (database == null){
            open();
        }
        if (!database.isOpen()){
            open();
        }

        ContentValues values = new ContentValues();
        // The bean's hid is stored in the answerid column, and cursorToAnswer maps answerid back
        // to hid when reading.
        values.put("answerid", answer.getHid());
        values.put("newsid", answer.getNewsid());
        values.put("title", answer.getTitle());
        values.put("exama", answer.getExama());
        values.put("examb", answer.getExamb());
        values.put("examc", answer.getExamc());
        values.put("examd", answer.getExamd());
        values.put("correct", answer.getCorrect());
        values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"));

        // A plain insert with no existence check, unlike the news upsert, so a second call for the
        // same answer asks SQLite for another row.
        database.insert("ektoanswer", null, values);

        return true;
    }


    /**
     * cursor 转  Answer 对象
     * @param cursor
     * @return Answer
     */
    public Answer cursorToAnswer(Cursor cursor) {
        Answer answer = new Answer();
        answer.setHid(cursor.getString(cursor.getColumnIndex("answerid")));
        answer.setNewsid(cursor.getString(cursor.getColumnIndex("newsid")));
        answer.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        answer.setExama(cursor.getString(cursor.getColumnIndex("exama")));
        answer.setExamb(cursor.getString(cursor.getColumnIndex("examb")));
        answer.setExamc(cursor.getString(cursor.getColumnIndex("examc")));
        answer.setExamd(cursor.getString(cursor.getColumnIndex("examd")));
        answer.setCorrect(cursor.getString(cursor.getColumnIndex("correct")));
        return answer;
    }

    ///////////////////////////////ERRORLIST///////////////////////////

    /**
     *
     * 删除数据表ektoerrorlist里当前用户的数据
     */
    public void deleteErrorListList() {
        if (database == null) {
            open();
        }
        // Deletes every error-list summary of the current user across all news ids, not just one
        // news item.
        database.delete("ektoerrorlist", "myuserid = ?",
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

    }
    /**
     *
     * 直接取得数据表ektoerrorlist里当前用户的所有数据
     *
     * @return ErrorListList
     */
    public ArrayList<ErrorList> getErrorListList() {
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<ErrorList> errorListList = new ArrayList<ErrorList>();
        // 查询数据表ektoerrorlist得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektoerrorlist" +
                        " WHERE myuserid = ? order by newsid desc",
                new String[]{ Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});


        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成ErrorList对象
                ErrorList errorlist = cursorToErrorList(cursor);
                // 将当前ErrorList对象添加到List中
                errorListList.add(errorlist);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return errorListList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return errorListList;

    }
    /**
     *
     * 分页取得数据表ektoerrorlist里当前用户的数据，每页20条
     *
     * @return ErrorListList
     */
    public ArrayList<ErrorList> getErrorListList(int pageID) {
        // Paged form of the query above, with the same filter and order and 20 rows per page. For
        // example, pageID 1 gives Offset 20, which is rows 21–40.
        if (database == null){
            open();
        }
        // 定义保存数据的返回List
        ArrayList<ErrorList> errorListList = new ArrayList<ErrorList>();
        // 查询数据表ektoerrorlist得到cursor对象
        Cursor cursor= database.rawQuery(
                "SELECT * FROM ektoerrorlist WHERE myuserid = ?" +
                    " order by newsid desc Limit 20 Offset " + pageID * 20,
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});


        if (cursor != null) {
			/*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成ErrorList对象
                ErrorList errorList = cursorToErrorList(cursor);
                // 将当前ErrorList对象添加到List中
                errorListList.add(errorList);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return errorListList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return errorListList;

    }
    /**
     *
     * 往db中插入数据，已存在则更新
     *
     * @return boolean
     */
    public boolean insertErrorListData(ErrorList errorList) {

        boolean isinsert =true;
        if (database == null){
            open();
        }
        if (!database.isOpen()){
            open();
        }

        // Error-list entries are kept unique per newsid and user by this lookup. A hit updates
        // errorcount, errorscore and errortitle on the stored row; a miss inserts a new one.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektoerrorlist WHERE newsid = ?" +
                        " and myuserid = ?" +" order by newsid desc",
                new String[]{String.valueOf(errorList.getNewsid()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});
        if (cursor != null) {
			/*
			 * 将cursor定位到第一行，如果有数据则说明该条目已存在，更新该条目
			 */
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                isinsert = false;
                ErrorList errorListModel = cursorToErrorList(cursor);

                ContentValues values = new ContentValues();
                // The stored newsid is reused as the key, and the update below also matches on
                // that stored value, so the key column never changes.
                values.put("newsid", errorListModel.getNewsid());


                values.put("errorcount", errorList.getErrorcount());
                values.put("errorscore", errorList.getErrorscore());
                values.put("errortitle", errorList.getErrortitle());
                values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
                // 更新已存在的条目
                database.update("ektoerrorlist", values, "newsid = ?" +
                        " and myuserid = ?",
                        new String[]{String.valueOf(errorListModel.getNewsid()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
        }
        if (isinsert){
            ContentValues values = new ContentValues();
            values.put("newsid", errorList.getNewsid());


            values.put("errorcount", errorList.getErrorcount());
            values.put("errorscore", errorList.getErrorscore());
            values.put("errortitle", errorList.getErrortitle());
            values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"));
            database.insert("ektoerrorlist", null, values);
        }
        return true;
    }


    /**
     * cursor 转  ErrorList 对象
     * @param cursor
     * @return ErrorList
     */
    public ErrorList cursorToErrorList(Cursor cursor) {
        // Maps the four summary columns by name. myuserid is not read into the bean.
        ErrorList errorList = new ErrorList();
        errorList.setNewsid(cursor.getString(cursor.getColumnIndex("newsid")));
        errorList.setErrorcount(cursor.getString(cursor.getColumnIndex("errorcount")));
        errorList.setErrorscore(cursor.getString(cursor.getColumnIndex("errorscore")));
        errorList.setErrortitle(cursor.getString(cursor.getColumnIndex("errortitle")));
        return errorList;
    }

    ///////////////////////////////////////ERRORDATA//////////////////////////////
    /**
     *
     * 删除数据表ektoerrordata里当前用户的数据
     */
    public void deleteErrorDataList() {
        if (database == null) {
            open();
        }
        // Removes all of the current user's stored wrong answers at once; there is no per-news
        // variant of this delete.
        database.delete("ektoerrordata", "myuserid = ?",
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

    }

    /**
     *
     * 直接取得数据表ektoerrordata里当前用户的所有数据
     *
     * @return ErrorDataList
     */
    public ArrayList<ErrorData> getErrorDataList() {
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<ErrorData> errorDataList = new ArrayList<ErrorData>();
        // 查询数据表ektoerrordata得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektoerrordata WHERE myuserid = ?",
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});


        // This query has no ORDER BY, so unlike most list readers here the row order is whatever
        // SQLite returns.
        if (cursor != null) {
			/*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成ErrorData对象
                ErrorData errordata = cursorToErrorData(cursor);
                // 将当前ErrorData对象添加到List中
                errorDataList.add(errordata);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return errorDataList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return errorDataList;

    }

    /**
     *
     * 取得数据表ektoerrordata里当前用户指定newsid的数据
     *
     * @return ErrorDataList
     */
    public ArrayList<ErrorData> getErrorDataList(String newsId) {
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<ErrorData> errorDataList = new ArrayList<ErrorData>();
        // 查询数据表ektoerrordata得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektoerrordata WHERE myuserid = ? AND newsid =? ",
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"), newsId});


        // Restricted to one news id: with newsId "12", only the current user's wrong answers for
        // news 12 come back, again in no fixed order.
        if (cursor != null) {
			/*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成ErrorData对象
                ErrorData errordata = cursorToErrorData(cursor);
                // 将当前ErrorData对象添加到List中
                errorDataList.add(errordata);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return errorDataList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return errorDataList;

    }

    /**
     *
     * 往db中插入数据
     *
     * @return boolean
     */
    public boolean insertErrorDataData(ErrorData errordata) {

        if (database == null){
            open();
        }
        if (!database.isOpen()){
            open();
        }

        // No existence check, so storing the same question twice yields two entries in both
        // getErrorDataList results.
        ContentValues values = new ContentValues();
        values.put("newsid", errordata.getNewsid());


        values.put("title", errordata.getTitle());
        values.put("exama", errordata.getExama());
        values.put("examb", errordata.getExamb());
        values.put("examc", errordata.getExamc());
        values.put("examd", errordata.getExamd());
        values.put("correct", errordata.getCorrect());
        // result is stored next to the four options and correct, and cursorToErrorData reads it
        // back, so the bean keeps both the correct option and the stored result.
        values.put("result", errordata.getResult());
        values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"));

        database.insert("ektoerrordata", null, values);
        return true;
    }


    /**
     * cursor 转  ErrorData 对象
     * @param cursor
     * @return ErrorData
     */
    public ErrorData cursorToErrorData(Cursor cursor) {
        ErrorData errordata = new ErrorData();
        errordata.setNewsid(cursor.getString(cursor.getColumnIndex("newsid")));
        errordata.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        errordata.setExama(cursor.getString(cursor.getColumnIndex("exama")));
        errordata.setExamb(cursor.getString(cursor.getColumnIndex("examb")));
        errordata.setExamc(cursor.getString(cursor.getColumnIndex("examc")));
        errordata.setExamd(cursor.getString(cursor.getColumnIndex("examd")));
        errordata.setCorrect(cursor.getString(cursor.getColumnIndex("correct")));
        errordata.setResult(cursor.getString(cursor.getColumnIndex("result")));
        return errordata;
    }

    ///////////////////////////////LIKELIST///////////////////////////

    /***
     *
     * 删除数据表ektolikelist里当前用户的数据*/
    public void deleteLikeListList() {
        if (database == null) {
            open();
        }
        // Empties the current user's like-list cache, including both rows that each paired object
        // was built from.
        database.delete("ektolikelist", "myuserid = ?",
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

    }

    /***
     *
     * 直接取得数据表ektolikelist里当前用户的所有数据*
     * @return LikeListList
     */
    public ArrayList<LikeList> getLikeListList() {
        // Returns one object per stored row with only the left half filled by cursorToLikeList,
        // unlike the paged reader below, which pairs rows.
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<LikeList> likeListList= new ArrayList<LikeList>();
        // 查询数据表ektolikelist得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektolikelist" +
                        " WHERE myuserid = ? order by userid desc",
                new String[]{ Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});


        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成LikeList对象
                LikeList likelist = cursorToLikeList(cursor);
                // 将当前LikeList对象添加到List中
                likeListList.add(likelist);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return likeListList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return likeListList;

    }
    /***
     *
     * 取得数据表ektolikelist里指定人员的信息*
     * @return LikeListList(UserID)
     */
    public ArrayList<LikeList> getLikeListList(String strUserId) {
        // Looks up one person by userid within the current user's cache. insertLikeListData's own
        // lookup keeps at most one row per userid and user, but the result is still returned as a
        // list.
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<LikeList> likeListList= new ArrayList<LikeList>();
        // 查询数据表ektolikelist得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektolikelist" +
                        " WHERE myuserid = ? AND userid = ? order by userid desc",
                new String[]{ Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"),strUserId});


        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成LikeList对象
                LikeList likelist = cursorToLikeList(cursor);
                // 将当前LikeList对象添加到List中
                likeListList.add(likelist);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return likeListList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return likeListList;

    }

    /**
     *
     * 按性别和学校分页取得数据表ektolikelist里的数据，每页20条，每个LikeList保存左右两条数据
     *
     * @return LikeListList
     */
    public ArrayList<LikeList> getLikeListList(String strGender, String strUniversity,int pageID) {
        if (database == null){
            open();
        }
        // 定义保存数据的返回List
        ArrayList<LikeList> likeListList = new ArrayList<LikeList>();
        // 查询数据表ektolikelist得到cursor对象，strGender为null时按字符串"null"查询
        Cursor cursor;
        // An empty strUniversity drops the university filter and matches on gender alone;
        // otherwise the university must match exactly. strUniversity must not be null, because
        // equals is called on it.
        if (strUniversity.equals("")){
            // The photourl_a<>'' condition excludes rows whose photourl_a is empty, and in SQL it
            // also excludes rows where it is NULL, so only entries with a first photo are listed.
            cursor = database.rawQuery("SELECT * FROM ektolikelist" +
                            " WHERE myuserid = ? AND gender = ? " +
                            "AND photourl_a<>'' order by userid desc Limit 20 Offset " + pageID * 20,
                    new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"), String.valueOf(strGender)});

        }else {
            cursor = database.rawQuery("SELECT * FROM ektolikelist" +
                            " WHERE myuserid = ? AND gender = ? AND university = ? " +
                            "AND photourl_a<>'' order by userid desc Limit 20 Offset " + pageID * 20,
                    new String[]{Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"), String.valueOf(strGender), strUniversity});
        }

        if (cursor != null) {
			/*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */

            int rowIndex = 0;
            // Paging applies to rows, not pairs: each page of 20 rows becomes at most 10 LikeList
            // objects.
            cursor.moveToFirst();
            // Created before the loop so the variable is never null. The first even row replaces
            // it, and on an empty result the tail check below sees rowIndex 0 and adds nothing.
            LikeList likeList = new LikeList();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成LikeList对象，偶数行存入左边，奇数行存入右边
                if (rowIndex%2==0){

                     // Each even row starts a fresh pair object and fills its left half, the
                     // setters ending in 1.
                     likeList = new LikeList();
                    likeList.setGender1(cursor.getString(cursor.getColumnIndex("gender")));
                    likeList.setLikecount1(cursor.getString(cursor.getColumnIndex("likecount")));
                    likeList.setCommentcount1(cursor.getString(cursor.getColumnIndex("commentcount")));
                    likeList.setPhotoid_a1(cursor.getString(cursor.getColumnIndex("photoid_a")));
                    likeList.setPhotoid_b1(cursor.getString(cursor.getColumnIndex("photoid_b")));
                    likeList.setPhotoid_c1(cursor.getString(cursor.getColumnIndex("photoid_c")));
                    likeList.setPhotourl_a1(cursor.getString(cursor.getColumnIndex("photourl_a")));
                    likeList.setPhotourl_d1 (cursor.getString(cursor.getColumnIndex("photourl_a")));
                    likeList.setPhotourl_b1(cursor.getString(cursor.getColumnIndex("photourl_b")));
                    likeList.setPhotourl_c1(cursor.getString(cursor.getColumnIndex("photourl_c")));
                    likeList.setTitle1(cursor.getString(cursor.getColumnIndex("title")));
                    likeList.setUniversity1(cursor.getString(cursor.getColumnIndex("university")));
                    likeList.setUserid1(cursor.getString(cursor.getColumnIndex("userid")));
                    likeList.setUsername1(cursor.getString(cursor.getColumnIndex("username")));





                } else {

                    // Each odd row fills the right half of the object started on the previous even
                    // row, and only then is that completed pair added to the list.
                    likeList.setGender2(cursor.getString(cursor.getColumnIndex("gender")));
                    likeList.setLikecount2(cursor.getString(cursor.getColumnIndex("likecount")));
                    likeList.setCommentcount2(cursor.getString(cursor.getColumnIndex("commentcount")));
                    likeList.setPhotoid_a2(cursor.getString(cursor.getColumnIndex("photoid_a")));
                    likeList.setPhotoid_b2(cursor.getString(cursor.getColumnIndex("photoid_b")));
                    likeList.setPhotoid_c2(cursor.getString(cursor.getColumnIndex("photoid_c")));
                    likeList.setPhotourl_a2(cursor.getString(cursor.getColumnIndex("photourl_a")));
                    likeList.setPhotourl_d2 (cursor.getString(cursor.getColumnIndex("photourl_a")));
                    likeList.setPhotourl_b2(cursor.getString(cursor.getColumnIndex("photourl_b")));
                    likeList.setPhotourl_c2(cursor.getString(cursor.getColumnIndex("photourl_c")));
                    likeList.setTitle2(cursor.getString(cursor.getColumnIndex("title")));
                    likeList.setUniversity2(cursor.getString(cursor.getColumnIndex("university")));
                    likeList.setUserid2(cursor.getString(cursor.getColumnIndex("userid")));
                    likeList.setUsername2(cursor.getString(cursor.getColumnIndex("username")));

                    // 将当前LIKELIST对象添加到List中
                    likeListList.add(likeList);
                }
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
                // rowIndex counts the rows read from this page and drives the even/odd split. It
                // restarts at 0 on each call, so every page begins with a left half.
                rowIndex++;
            }

            // An odd count leaves a left-only pair pending, and it is added here with its right
            // fields unset. Example: 5 rows give pairs (0,1) and (2,3) inside the loop and a lone
            // row 4 here, 3 objects in all.
            if (rowIndex%2==1){
                likeListList.add(likeList);
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return likeListList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return likeListList;

    }

    /**
     *
     * 往db中插入数据，已存在则更新
     *
     * @return boolean
     */
    public boolean insertLikeListData(LikeList likeList) {

        // Shared by both halves, and set back to true before the right half runs its own lookup.
        boolean isinsert =true;
        if (database == null){
            open();
        }
        if (!database.isOpen()){
            open();
        }
        //左边
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektolikelist WHERE userid = ?" +
                        " and myuserid = ?"+" order by userid desc",
                new String[]{String.valueOf(likeList.getUserid1()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});
        // Left half: the lookup key is userid1 plus the current user. String.valueOf turns a null
        // userid1 into the text "null".
        if (cursor != null) {
			/*
			 * 将cursor定位到第一行，如果有数据则说明该条目已存在，更新该条目
			 */
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                isinsert = false;
                // The stored row is read only for its userid1, which then keys the update below.
                LikeList likeListModel = cursorToLikeList(cursor);

                ContentValues values = new ContentValues();
                values.put("gender", likeList.getGender1());
                values.put("likecount", likeList.getLikecount1());
                values.put("commentcount", likeList.getCommentcount1());
                values.put("photoid_a", likeList.getPhotoid_a1());
                values.put("photoid_b", likeList.getPhotoid_b1());
                values.put("photoid_c", likeList.getPhotoid_c1());
                // Only photourl_a, photourl_b and photourl_c are written. The readers fill
                // photourl_d1 and photourl_d2 from the photourl_a column.
                values.put("photourl_a", likeList.getPhotourl_a1());
                values.put("photourl_b", likeList.getPhotourl_b1());
                values.put("photourl_c", likeList.getPhotourl_c1());
                values.put("title", likeList.getTitle1());
                values.put("university", likeList.getUniversity1());
                values.put("userid", likeList.getUserid1());
                values.put("username", likeList.getUsername1());
                values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
                // 更新已存在的条目
                database.update("ektolikelist", values, "userid = ?" +
                        " and myuserid = ?",
                        new String[]{String.valueOf(likeListModel.getUserid1()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
        }
        // Left-half insert when no row with userid1 exists for this user. The left half is written
        // on every call, even when userid1 is empty.
        if (isinsert){
            ContentValues values = new ContentValues();
            values.put("gender", likeList.getGender1());
            values.put("likecount", likeList.getLikecount1());
            values.put("commentcount", likeList.getCommentcount1());
            values.put("photoid_a", likeList.getPhotoid_a1());
            values.put("photoid_b", likeList.getPhotoid_b1());
            values.put("photoid_c", likeList.getPhotoid_c1());
            values.put("photourl_a", likeList.getPhotourl_a1());
            values.put("photourl_b", likeList.getPhotourl_b1());
            values.put("photourl_c", likeList.getPhotourl_c1());
            values.put("title", likeList.getTitle1());
            values.put("university", likeList.getUniversity1());
            values.put("userid", likeList.getUserid1());
            values.put("username", likeList.getUsername1());
            values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"));
            database.insert("ektolikelist", null, values);
        }
        //右边
        if (likeList.getUserid2()!=null&&!likeList.getUserid2().equals("")){

            // The right half is saved only when userid2 is non-null and non-empty, so a left-only
            // pair, such as the odd tail of the paged reader, writes a single row.
            isinsert =true;
            // Same lookup as the left half but keyed on userid2, using its own cursor. The update
            // below matches on the bean's userid2 directly.
            Cursor cursor2 = database.rawQuery(
                    "SELECT * FROM ektolikelist WHERE userid = ?" +
                            " and myuserid = ?"+" order by userid desc",
                    new String[]{String.valueOf(likeList.getUserid2()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});
            if (cursor2 != null) {
			/*
			 * 将cursor定位到第一行，如果有数据则说明该条目已存在，更新该条目
			 */
                cursor2.moveToFirst();
                if (!cursor2.isAfterLast()) {
                    isinsert = false;
                    LikeList likeListModel = cursorToLikeList(cursor2);

                    ContentValues values = new ContentValues();
                    values.put("gender", likeList.getGender2());
                    values.put("likecount", likeList.getLikecount2());
                    values.put("commentcount", likeList.getCommentcount2());
                    values.put("photoid_a", likeList.getPhotoid_a2());
                    values.put("photoid_b", likeList.getPhotoid_b2());
                    values.put("photoid_c", likeList.getPhotoid_c2());
                    values.put("photourl_a", likeList.getPhotourl_a2());
                    values.put("photourl_b", likeList.getPhotourl_b2());
                    values.put("photourl_c", likeList.getPhotourl_c2());
                    values.put("title", likeList.getTitle2());
                    values.put("university", likeList.getUniversity2());
                    values.put("userid", likeList.getUserid2());
                    values.put("username", likeList.getUsername2());
                    values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
                    // 更新已存在的条目
                    database.update("ektolikelist", values, "userid = ?" +
                            " and myuserid = ?",
                            new String[]{String.valueOf(likeList.getUserid2()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

                }
                // 关闭游标，防止出现内存泄露
                cursor2.close();
            }
            if (isinsert){
                ContentValues values = new ContentValues();
                values.put("gender", likeList.getGender2());
                values.put("likecount", likeList.getLikecount2());
                values.put("commentcount", likeList.getCommentcount2());
                values.put("photoid_a", likeList.getPhotoid_a2());
                values.put("photoid_b", likeList.getPhotoid_b2());
                values.put("photoid_c", likeList.getPhotoid_c2());
                values.put("photourl_a", likeList.getPhotourl_a2());
                values.put("photourl_b", likeList.getPhotourl_b2());
                values.put("photourl_c", likeList.getPhotourl_c2());
                values.put("title", likeList.getTitle2());
                values.put("university", likeList.getUniversity2());
                values.put("userid", likeList.getUserid2());
                values.put("username", likeList.getUsername2());
                values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"));
                database.insert("ektolikelist", null, values);
            }
        }

        // Returns true on every completed path, whether one or two rows were written or updated.
        return true;
    }


    /**
     * cursor 转  likeList 对象
     * @param cursor
     * @return LikeList
     */
    public LikeList cursorToLikeList(Cursor cursor) {
        // Fills only the left half of a LikeList, the setters ending in 1. Its callers here use it
        // for one-per-row lists and for the userid1 read in insertLikeListData.
        LikeList likeList = new LikeList();
        likeList.setGender1(cursor.getString(cursor.getColumnIndex("gender")));
        likeList.setLikecount1(cursor.getString(cursor.getColumnIndex("likecount")));
        likeList.setCommentcount1(cursor.getString(cursor.getColumnIndex("commentcount")));
        likeList.setPhotoid_a1(cursor.getString(cursor.getColumnIndex("photoid_a")));
        likeList.setPhotoid_b1(cursor.getString(cursor.getColumnIndex("photoid_b")));
        likeList.setPhotoid_c1(cursor.getString(cursor.getColumnIndex("photoid_c")));
        likeList.setPhotourl_a1(cursor.getString(cursor.getColumnIndex("photourl_a")));
        likeList.setPhotourl_d1 (cursor.getString(cursor.getColumnIndex("photourl_a")));
        likeList.setPhotourl_b1(cursor.getString(cursor.getColumnIndex("photourl_b")));
        likeList.setPhotourl_c1(cursor.getString(cursor.getColumnIndex("photourl_c")));
        likeList.setTitle1(cursor.getString(cursor.getColumnIndex("title")));
        likeList.setUniversity1(cursor.getString(cursor.getColumnIndex("university")));
        likeList.setUserid1(cursor.getString(cursor.getColumnIndex("userid")));
        likeList.setUsername1(cursor.getString(cursor.getColumnIndex("username")));
        return likeList;
    }

    ///////////////////////////////LIKECOMMENT///////////////////////////

    /**
     *
     * 删除数据表ektolikecomment里当前用户的数据
     */
    public void deleteLikeCommentList() {
        if (database == null) {
            open();
        }
        // Clears every cached comment of the current user, regardless of which touserid the
        // comments were addressed to.
        database.delete("ektolikecomment", "myuserid = ?",
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId")});

    }
    /**
     *
     * 直接取得数据表ektolikecomment里当前用户的所有数据
     *
     * @return LikeCommentList
     */
    public ArrayList<LikeComment> getLikeCommentList() {
        // Reads all of the current user's cached comments, with the highest commentid first and no
        // touserid filter.
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<LikeComment> likeCommentList= new ArrayList<LikeComment>();
        // 查询数据表ektolikecomment得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektolikecomment" +
                        " WHERE myuserid = ? order by commentid desc",
                new String[]{ Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});


        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成LikeComment对象
                LikeComment likecomment = cursorToLikeComment(cursor);
                // 将当前LikeComment对象添加到List中
                likeCommentList.add(likecomment);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return likeCommentList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return likeCommentList;

    }

    /**
     *
     * 分页取得数据表ektolikecomment里指定touserid的数据，每页20条
     *
     * @return LikeCommentList
     */
    public ArrayList<LikeComment> getLikeCommentList(String strToUserid,int pageID) {
        // Comments addressed to strToUserid in the current user's cache, 20 per page. For example,
        // pageID 3 gives Offset 60, which is rows 61–80.
        if (database == null){
            open();
        }
        // 定义保存数据的返回List
        ArrayList<LikeComment> likeCommentList = new ArrayList<LikeComment>();
        // 查询数据表ektolikecomment得到cursor对象
        Cursor cursor= database.rawQuery(
                "SELECT * FROM ektolikecomment WHERE myuserid = ?" +
                        " and touserid = ? order by commentid desc Limit 20 Offset " + pageID * 20,
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"),strToUserid});


        if (cursor != null) {
			/*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成LikeComment对象
                LikeComment likecomment = cursorToLikeComment(cursor);
                // 将当前LikeComment对象添加到List中
                likeCommentList.add(likecomment);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return likeCommentList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return likeCommentList;

    }

    /**
     * 往db中插入数据，已存在则更新
     *
     * @param likeComment
     * @return boolean
     */
    public boolean insertLikeCommentData(LikeComment likeComment) {

        boolean isinsert =true;
        if (database == null){
            open();
        }
        if (!database.isOpen()){
            open();
        }

        // Comments are unique per commentid and user by this lookup. A hit rewrites content,
        // datetime, sender and recipient fields; a miss inserts.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektolikecomment WHERE commentid = ?" +
                        " and myuserid = ?" +" order by commentid desc",
                new String[]{String.valueOf(likeComment.getCommentid()), Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId")});
        if (cursor != null) {
			/*
			 * 将cursor定位到第一行，如果有数据则说明该条目已存在，更新该条目
			 */
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                isinsert = false;
                LikeComment likeCommentModel = cursorToLikeComment(cursor);

                ContentValues values = new ContentValues();
                // The key comes from the stored row and also keys the update's WHERE clause, so
                // commentid itself is never rewritten.
                values.put("commentid", likeCommentModel.getCommentid());


                values.put("content", likeComment.getContent());
                values.put("datetime", likeComment.getDatetime());
                values.put("touserid", likeComment.getTouserid());
                values.put("useravatar", likeComment.getUseravatar());
                // The userid column holds the bean's userid, which is stored apart from myuserid,
                // the id of the user the cache belongs to.
                values.put("userid", likeComment.getUserid());
                values.put("username", likeComment.getUsername());
                values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
                // 更新已存在的条目
                database.update("ektolikecomment", values, "commentid = ?" +
                        " and myuserid = ?",
                        new String[]{String.valueOf(likeCommentModel.getCommentid()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
        }
        if (isinsert){
            ContentValues values = new ContentValues();
            values.put("commentid", likeComment.getCommentid());


            values.put("content", likeComment.getContent());
            values.put("datetime", likeComment.getDatetime());
            values.put("touserid", likeComment.getTouserid());
            values.put("useravatar", likeComment.getUseravatar());
            values.put("userid", likeComment.getUserid());
            values.put("username", likeComment.getUsername());
            values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"));

            // Reached when no stored comment has this commentid for the current user, or when the
            // lookup returned no cursor.
            database.insert("ektolikecomment", null, values);

        }

        return true;
    }

    /**
     * Maps the seven comment columns by name from the current row. myuserid is not read, and the
     * cursor is neither moved nor closed.
     */
    public LikeComment cursorToLikeComment(Cursor cursor) {
        LikeComment likeComment = new LikeComment();
        likeComment.setCommentid(cursor.getString(cursor.getColumnIndex("commentid")));
        likeComment.setContent(cursor.getString(cursor.getColumnIndex("content")));
        likeComment.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));
        likeComment.setTouserid(cursor.getString(cursor.getColumnIndex("touserid")));
        likeComment.setUseravatar(cursor.getString(cursor.getColumnIndex("useravatar")));
        likeComment.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        likeComment.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        return likeComment;
    }


    ////////////////////////////表 ektocollection/////////////////////////////////
    /**
     *
     * 删除数据表ektocollection里当前用户的数据
     */
    public void deleteCollectionList() {
        if (database == null) {
            open();
        }
        // Deletes all of the current user's collection entries at once.
        database.delete("ektocollection", "myuserid = ?",
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId")});

    }
    /**
     *
     * 直接取得数据表ektocollection里当前用户的所有数据
     *
     * @return CollectionList
     */
    public ArrayList<Collection> getCollectionList() {
        // Returns the whole collection of the current user, ordered by the datetime column
        // descending.
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<Collection> collectionList = new ArrayList<Collection>();
        // 查询数据表ektocollection得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektocollection" +
                        " WHERE myuserid = ? order by datetime desc",
                new String[]{ Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId")});


        if (cursor != null) {
			/*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成Collection对象
                Collection collection = cursorToCollection(cursor);
                // 将当前Collection对象添加到List中
                collectionList.add(collection);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return collectionList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return collectionList;

    }
    /**
     *
     * 分页取得数据表ektocollection里当前用户的数据，每页20条
     *
     * @return CollectionList
     */
    public ArrayList<Collection> getCollectionList(int pageID) {
        // Paged collection list, 20 per page in the same datetime order. pageID 0 gives the first
        // 20 entries.
        if (database == null){
            open();
        }
        // 定义保存数据的返回List
        ArrayList<Collection> collectionList = new ArrayList<Collection>();
        // 查询数据表ektocollection得到cursor对象
        Cursor cursor= database.rawQuery(
                "SELECT * FROM ektocollection" +
                        " WHERE myuserid = ? order by datetime desc Limit 20 Offset " + pageID * 20,
                new String[]{Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId")});


        if (cursor != null) {
			/*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成Collection对象
                Collection collection = cursorToCollection(cursor);
                // 将当前Collection对象添加到List中
                collectionList.add(collection);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return collectionList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return collectionList;

    }

    /**
     *
     * 往db中插入数据，已存在则更新
     *
     * @return boolean
     */
    public boolean insertCollectionData(Collection collection) {

        boolean isinsert =true;
        if (database == null){
            open();
        }
        if (!database.isOpen()){
            open();
        }

        // Collecting the same newsid again for this user updates the stored entry instead of
        // adding a second one.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektocollection WHERE newsid = ?" +
                        " and myuserid = ?" + " order by datetime desc",
                new String[]{String.valueOf(collection.getNewsid()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});
        if (cursor != null) {
			/*
			 * 将cursor定位到第一行，如果有数据则说明该条目已存在，更新该条目
			 */
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                isinsert = false;
                Collection collectionModel = cursorToCollection(cursor);

                ContentValues values = new ContentValues();
                values.put("newsid", collectionModel.getNewsid());


                values.put("newstitle", collection.getNewstitle());
                values.put("topstatus", collection.getTopstatus());
                values.put("typename1", collection.getTypename1());
                values.put("typename2", collection.getTypename2());
                // datetime is overwritten with the new bean's value, so an item collected again
                // moves to the new datetime's place in the datetime ordering of the readers.
                values.put("datetime", collection.getDatetime());
                values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId"));
                // 更新已存在的条目
                database.update("ektocollection", values, "newsid = ?" +
                        " and myuserid = ?",
                        new String[]{String.valueOf(collectionModel.getNewsid()), Common.get(TabFrameActivity.myTabLayoutDemo,"commonUserId")});

            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
        }
        if (isinsert){
            ContentValues values = new ContentValues();
            values.put("newsid", collection.getNewsid());


            values.put("newstitle", collection.getNewstitle());
            values.put("topstatus", collection.getTopstatus());
            values.put("typename1", collection.getTypename1());
            values.put("typename2", collection.getTypename2());
            values.put("datetime", collection.getDatetime());
            values.put("myuserid", Common.get(TabFrameActivity.myTabLayoutDemo, "commonUserId"));
            database.insert("ektocollection", null, values);
        }
        return true;
    }


    /**
     * cursor 转  Collection 对象
     * @param cursor
     * @return Collection
     */
    public Collection cursorToCollection(Cursor cursor) {
        // A collection row carries type names but no typeid1 or typeid2, so only the six columns
        // read here exist on the bean when it is loaded from this table.
        Collection collection = new Collection();
        collection.setNewsid(cursor.getString(cursor.getColumnIndex("newsid")));
        collection.setNewstitle(cursor.getString(cursor.getColumnIndex("newstitle")));
        collection.setTopstatus(cursor.getString(cursor.getColumnIndex("topstatus")));
        collection.setTypename1(cursor.getString(cursor.getColumnIndex("typename1")));
        collection.setTypename2(cursor.getString(cursor.getColumnIndex("typename2")));
        collection.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));

        return collection;
    }

    ////////////////////////////ekto_school表/////////////////////////////////
    /**
     * 删除数据表ektoschool里的所有公共数据（myuserid为空）
     */
    public void deleteSchoolList() {
        if (database == null) {
            open();
        }
        // The concatenation yields the clause myuserid ='' with no arguments. It matches the rows
        // insertSchoolData writes and leaves rows whose myuserid is NULL or a user id.
        database.delete("ektoschool", "myuserid ='" + "'"
                , null);
    }

    /**
     *
     * 直接取得数据表ektoschool里的所有公共数据
     *
     * @return SchoolList
     */
    public ArrayList<School> getSchoolList() {
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<School> schoolList = new ArrayList<School>();
        // 查询数据表ektoschool得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektoschool" +
                        " WHERE myuserid = ?",
                new String[]{""});


        // Binds "" as the myuserid argument, the same shared marker used by the delete and insert
        // methods, so user-scoped rows never appear in this list.
        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成School对象
                School school = cursorToSchool(cursor);
                // 将当前School对象添加到List中
                schoolList.add(school);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return schoolList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return schoolList;

    }

    /**
     *
     * 往db中插入数据
     *
     * @return boolean
     */
    public boolean insertSchoolData(School school) {

        if (database == null){
            open();
        }
        if (!database.isOpen()){
            open();
        }

        ContentValues values = new ContentValues();
        values.put("schoolname", school.getSchoolname());
        // myuserid is set to the empty string rather than the current user, which makes the row
        // shared. deleteSchoolList and getSchoolList both select on this marker.
        values.put("myuserid", "");
        // No existence check, so inserting the same school name twice asks SQLite for a second
        // row.
        database.insert("ektoschool", null, values);

        return true;
    }


    /**
     * cursor 转  School对象
     * @param cursor
     * @return School
     */
    public School cursorToSchool(Cursor cursor) {
        // Only schoolname is mapped from the row.
        School school = new School();
        school.setSchoolname(cursor.getString(cursor.getColumnIndex("schoolname")));

        return school;
    }

    ////////////////////////////TYPES表/////////////////////////////////
    /**
     * 删除数据表ektotypes里的所有公共数据（myuserid为空）
     */
    public void deleteTypesList() {
        if (database == null) {
            open();
        }
        // Same empty-marker clause as deleteSchoolList: only shared type rows are removed.
        database.delete("ektotypes", "myuserid ='" + "'"
                , null);
    }

    /**
     * 直接取得数据表ektotypes里的所有公共数据
     *
     * @return TypesList
     */
    public ArrayList<Types> getTypesList() {
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<Types> typesList = new ArrayList<Types>();
        // 查询数据表ektotypes得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektotypes" +
                        " WHERE myuserid = ?",
                new String[]{""});


        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成Types对象
                Types types = cursorToTypes(cursor);
                // 将当前Types对象添加到List中
                typesList.add(types);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return typesList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return typesList;

    }

    /***
     * 取得数据表ektotypes里指定typeid的数据*
     *
     * @return TypesList
     */
    public ArrayList<Types> getTypesList(String strTypeId) {
        // Returns the shared rows under one typeid. For example, strTypeId "2" returns every row
        // with typeid 2 and an empty myuserid, in SQLite's order.
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<Types> typesList = new ArrayList<Types>();
        // 查询数据表ektotypes得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektotypes" +
                        " WHERE myuserid = ? AND typeid= ? ",
                new String[]{"", strTypeId});


        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成Types对象
                Types types = cursorToTypes(cursor);
                // 将当前Types对象添加到List中
                typesList.add(types);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return typesList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return typesList;

    }

    /**
     * 往db中插入数据
     *
     * @return boolean
     */
    public boolean insertTypesData(Types types) {

        if (database == null){
            open();
        }
        if (!database.isOpen()){
            open();
        }

        ContentValues values = new ContentValues();
        values.put("typeid", types.getTypeid());
        values.put("typesid", types.getTypesid());
        values.put("typesname", types.getTypesname());
        // Stored as a shared row with an empty myuserid, which both getTypesList queries require.
        values.put("myuserid", "");

        // A plain insert; a repeated typeid and typesid pair is not looked up first.
        database.insert("ektotypes", null, values);
        return true;
    }


    /**
     * cursor 转  Types对象
     *
     * @return Types
     */
    public Types cursorToTypes(Cursor cursor) {
        // Maps typeid, typesid and typesname by name from the current row.
        Types types = new Types();
        types.setTypeid(cursor.getString(cursor.getColumnIndex("typeid")));
        types.setTypesid(cursor.getString(cursor.getColumnIndex("typesid")));
        types.setTypesname(cursor.getString(cursor.getColumnIndex("typesname")));
        return types;
    }
    ////////////////////////////PROFESSIONAL表//////////////////////
    /**
     * 删除数据表ektoprofessional里的所有数据
     */
    public void deleteProfessionalList() {
        if (database == null) {
            open();
        }
        // A null WHERE clause makes SQLiteDatabase.delete remove every row, whatever user or
        // marker it has.
        database.delete("ektoprofessional", null
                , null);
    }

    /**
     * 直接取得数据表ektoprofessional里的所有数据
     *
     * @return ProfessionalList
     */
    public ArrayList<Professional> getProfessionalList() {
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<Professional> professionalList = new ArrayList<Professional>();
        // 查询数据表ektoprofessional得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektoprofessional",
                null);


        // No user filter and no ORDER BY: every cached professional row, in SQLite's order.
        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成Professional对象
                Professional professional = cursorToProfessional(cursor);
                // 将当前Professional对象添加到List中
                professionalList.add(professional);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return professionalList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return professionalList;

    }

    /***
     * 取得数据表ektoprofessional里的指定数据*
     *
     * @return Professional，没有数据时返回 null
     */
    public Professional getProfessionalData(String professionalId) {
        // Unlike the list readers, this returns a single bean or null, so callers must handle the
        // null case.
        if (database == null) {
            open();
        }
        // 定义返回对象
        Professional professionaldata = null;
        // 查询数据表ektoprofessional得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektoprofessional WHERE professionalid = ? ",
                new String[]{professionalId});


        if (cursor != null) {
            // From the before-first position, moveToNext() lands on the first row, and only that
            // first match is used. When nothing matches, null is returned.
            if (cursor.moveToNext()) {
                professionaldata = cursorToProfessional(cursor);
            }

            // 关闭游标，防止出现内存泄露
            cursor.close();
        }

        return professionaldata;

    }

    /**
     * 往db中插入数据
     *
     * @return boolean
     */
    public boolean insertProfessionalData(Professional professional) {

        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        ContentValues values = new ContentValues();
        // This method does not check for an existing professionalid. If the table accepts a
        // repeat, getProfessionalData then uses only the first match.
        values.put("professionalid", professional.getProfessionalid());
        values.put("professionalname", professional.getProfessionalname());
        database.insert("ektoprofessional", null, values);
        return true;
    }

    /**
     * cursor 转  Professional对象
     *
     * @return Professional
     */
    public Professional cursorToProfessional(Cursor cursor) {
        // Maps professionalid and professionalname by name from the current row.
        Professional professional = new Professional();
        professional.setProfessionalid(cursor.getString(cursor.getColumnIndex("professionalid")));
        professional.setProfessionalname(cursor.getString(cursor.getColumnIndex("professionalname")));
        return professional;
    }

    ////////////////////////////grade表//////////////////////
    /***
     * 删除数据表ektograde里的所有数据
     */
    public void deleteGradeList() {
        if (database == null) {
            open();
        }
        // Deletes all grade rows; the table has no user or marker column in any query here.
        database.delete("ektograde", null
                , null);
    }

    /**
     * 直接取得数据表ektograde里的所有数据
     *
     * @return GradeList
     */
    public ArrayList<Grade> getGradeList() {
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<Grade> gradeList = new ArrayList<Grade>();
        // 查询数据表ektograde得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektograde",
                null);


        // Reads every grade row, in no fixed order, into one list.
        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成Grade对象
                Grade grade = cursorToGrade(cursor);
                // 将当前Grade对象添加到List中
                gradeList.add(grade);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return gradeList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return gradeList;

    }

    /***
     * 取得数据表ektograde里的指定数据*
     *
     * @return Grade，没有数据时返回 null
     */
    public Grade getGradeData(String gradeId) {
        // Returns the first grade whose gradeid matches, or null when none does.
        if (database == null) {
            open();
        }
        // 定义返回对象
        Grade gradedata = null;
        // 查询数据表ektograde得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektograde WHERE gradeid = ? ",
                new String[]{gradeId});


        if (cursor != null) {
            // Only the first matching row is used. When nothing matches, null is returned.
            if (cursor.moveToNext()) {
                gradedata = cursorToGrade(cursor);
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
        }

        return gradedata;

    }

    /**
     * 往db中插入数据
     *
     * @return boolean
     */
    public boolean insertGradeData(Grade grade) {

        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        ContentValues values = new ContentValues();
        // A plain insert with no lookup; getGradeData reads only the first match for a gradeid.
        values.put("gradeid", grade.getGradeid());
        values.put("gradename", grade.getGradename());
        database.insert("ektograde", null, values);
        return true;
    }

    /**
     * cursor 转  Grade对象
     *
     * @return Grade
     */
    public Grade cursorToGrade(Cursor cursor) {
        // Maps gradeid and gradename by name from the current row.
        Grade grade = new Grade();
        grade.setGradeid(cursor.getString(cursor.getColumnIndex("gradeid")));
        grade.setGradename(cursor.getString(cursor.getColumnIndex("gradename")));
        return grade;
    }

    ////////////////////////////target表///////////////////////////////////////////
    /**
     * 删除数据表ektotarget里的所有数据
     */
    public void deleteTargetList() {
        if (database == null) {
            open();
        }
        // Deletes all target rows, regardless of any user.
        database.delete("ektotarget", null
                , null);
    }

    /**
     * 直接取得数据表ektotarget里的所有数据
     *
     * @return TargetList
     */
    public ArrayList<Target> getTargetList() {
        if (database == null) {
            open();
        }
        // 定义保存数据的返回List
        ArrayList<Target> targetList = new ArrayList<Target>();
        // 查询数据表ektotarget得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektotarget",
                null);


        // Reads every target row, in no fixed order, into one list.
        if (cursor != null) {
            /*
			 * 将cursor定位到初始位置（在查询数据库得到cursor对象时，cursor是位于第一行之前的）
			 * 然后用循环，依次将cursor定位到下一个位置，只要cursor没有定位到结尾，那么将循环下去。
			 */
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // 将cursor的当前位置的数据转换成Target对象
                Target target = cursorToTarget(cursor);
                // 将当前Target对象添加到List中
                targetList.add(target);
                // 将cursor的定位移到下一个位置
                cursor.moveToNext();
            }
            // 关闭游标，防止出现内存泄露
            cursor.close();
            return targetList;
        }
        // 返回数据List，如果Cursor里面没有数据则返回空List
        return targetList;

    }

    /***
     * 取得数据表ektotarget里的指定数据*
     *
     * @return Target，没有数据时返回 null
     */
    public Target getTargetData(String targetId) {
        // Returns the first target whose targetid matches, or null when none does.
        if (database == null) {
            open();
        }
        // 定义返回对象
        Target targetdata = null;
        // 查询数据表ektotarget得到cursor对象
        Cursor cursor = database.rawQuery(
                "SELECT * FROM ektotarget WHERE targetid = ? ",
                new String[]{targetId});


        if (cursor != null) {
            // Only the first matching row is used. When nothing matches, null is returned.
            if (cursor.moveToNext()) {
                targetdata = cursorToTarget(cursor);
            }

            // 关闭游标，防止出现内存泄露
            cursor.close();
        }

        return targetdata;

    }

    /**
     * 往db中插入数据
     *
     * @return boolean
     */
    public boolean insertTargetData(Target target) {

        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        ContentValues values = new ContentValues();
        // A plain insert with no lookup; getTargetData reads only the first match for a targetid.
        values.put("targetid", target.getTargetid());
        values.put("targetname", target.getTargetname());
        database.insert("ektotarget", null, values);
        return true;
    }

    /**
     * cursor 转  Target对象
     *
     * @return Target
     */
    public Target cursorToTarget(Cursor cursor) {
        // Maps targetid and targetname by name from the current row.
        Target target = new Target();
        target.setTargetid(cursor.getString(cursor.getColumnIndex("targetid")));
        target.setTargetname(cursor.getString(cursor.getColumnIndex("targetname")));
        return target;
    }
}
