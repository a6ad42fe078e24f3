/*
 * Creates and versions the app's local SQLite database file ektodb.db through Android's
 * SQLiteOpenHelper. The first time the database is opened and the file does not exist, the
 * framework calls onCreate, which runs twelve create table statements. When DATABASE_VERSION is
 * raised above the version stored in an existing file, it calls onUpgrade instead, which drops and
 * recreates every table and discards all stored rows. Table names are public constants here while
 * column names live in DbField, so both must change together with the create strings.
 */
package com.lannelor.ekto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

//定义表结构
public class SqliteHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ektodb.db";
	/**
	 * Raising this number makes the next open of an existing file run onUpgrade. Setting it below
	 * the stored version makes the open throw, since SQLiteOpenHelper's default onDowngrade raises
	 * an exception.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * 表名定义
	 */
	public static final String TABLE_EKTO_NEWS = "ektonews";
	public static final String TABLE_EKTO_ANSWER = "ektoanswer";
	public static final String TABLE_EKTO_ERRORLIST = "ektoerrorlist";
	public static final String TABLE_EKTO_ERRORDATA = "ektoerrordata";
	public static final String TABLE_EKTO_LIKELIST = "ektolikelist";
	public static final String TABLE_EKTO_LIKECOMMENT = "ektolikecomment";
	public static final String TABLE_EKTO_COLLECTION = "ektocollection";
	public static final String TABLE_EKTO_SCHOOL = "ektoschool";
	public static final String TABLE_EKTO_TYPES = "ektotypes";
	public static final String TABLE_EKTO_PROFESSIONAL = "ektoprofessional";
	public static final String TABLE_EKTO_GRADE = "ektograde";
	public static final String TABLE_EKTO_TARGET = "ektotarget";

	/**
	 * Ready-made orderBy strings that sort on a column named time, ascending or descending.
	 */
	public static final String DEFAULT_SORT_ORDER = "time asc";
	public static final String DEFAULT_SORT_ORDER_DESC = "time desc";
	// Database creation sql statement
	private static final String DATABASE_EKTO_NEWS = "create table "
			+ TABLE_EKTO_NEWS + "(newsid integer, newstitle varchar(250), topstatus varchar(10), typeid1 varchar(20), typeid2 varchar(20), typename1 varchar(150), typename2 varchar(150), myuserid varchar(20));";

	/**
	 * None of these statements declares a primary key or a unique constraint, so inserting the
	 * same row twice keeps both copies. SQLite gives varchar(n) text affinity and does not enforce
	 * n, so longer strings are stored whole.
	 */
	private static final String DATABASE_EKTO_ANSWER = "create table "
			+ TABLE_EKTO_ANSWER
			+ "(answerid integer, title varchar(250), newsid varchar(20), exama varchar(150), examb varchar(150), examc varchar(150), examd varchar(150), correct varchar(150), myuserid varchar(20));";

	private static final String DATABASE_EKTO_ERRORLIST = "create table "
			+ TABLE_EKTO_ERRORLIST
			+ "(errortitle varchar(250), newsid varchar(20), errorcount varchar(20), errorscore varchar(20), myuserid varchar(20));";

	private static final String DATABASE_EKTO_ERRORDATA = "create table "
			+ TABLE_EKTO_ERRORDATA
			+ "(title varchar(250), newsid varchar(20), exama varchar(150), examb varchar(150), examc varchar(150), examd varchar(150), correct varchar(150), result varchar(150), myuserid varchar(20));";

	private static final String DATABASE_EKTO_LIKELIST = "create table "
			+ TABLE_EKTO_LIKELIST
			+ "(title varchar(250), userid varchar(20), username varchar(50), university varchar(20), gender varchar(20), likecount varchar(20), commentcount varchar(20), photoid_a varchar(150), photoid_b varchar(150), photoid_c varchar(150), photourl_a varchar(250), photourl_b varchar(250), photourl_c varchar(250), myuserid varchar(20));";

	private static final String DATABASE_EKTO_LIKECOMMENT = "create table "
			+ TABLE_EKTO_LIKECOMMENT
			+ "(commentid integer, content varchar(250), datetime varchar(30), touserid varchar(20), useravatar varchar(250), userid varchar(20), username varchar(50), myuserid varchar(20));";

	private static final String DATABASE_EKTO_COLLECTION = "create table "
			+ TABLE_EKTO_COLLECTION
			+ "(newsid integer, newstitle varchar(250), topstatus varchar(20), typename1 varchar(250), typename2 varchar(250), datetime varchar(30), myuserid varchar(20));";

	private static final String DATABASE_EKTO_SCHOOL = "create table "
			+ TABLE_EKTO_SCHOOL
			+ "(schoolname varchar(50), myuserid varchar(20));";

	private static final String DATABASE_EKTO_TYPES = "create table "
			+ TABLE_EKTO_TYPES
			+ "(typesid integer, typeid integer, typesname varchar(50), myuserid varchar(20));";

	private static final String DATABASE_EKTO_PROFESSIONAL = "create table "
			+ TABLE_EKTO_PROFESSIONAL
			+ "(professionalid integer, professionalname varchar(50) );";

	private static final String DATABASE_EKTO_GRADE = "create table "
			+ TABLE_EKTO_GRADE + "(gradeid integer, gradename varchar(50) );";

	private static final String DATABASE_EKTO_TARGET = "create table "
			+ TABLE_EKTO_TARGET + "(targetid integer, targetname varchar(50));";

	/**
	 * Package-private, so only classes in com.lannelor.ekto.db can create the helper.
	 */
	SqliteHelper(Context context) {
		// A null CursorFactory selects the default cursor. The file is opened or created only on
		// the first getReadableDatabase or getWritableDatabase call, not here.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Method is called during creation of the database
	@Override
	public void onCreate(SQLiteDatabase database) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any statement throws, no
		// table remains and the next open tries again. The order of these statements does not
		// matter, because no table refers to another.
		database.execSQL(DATABASE_EKTO_NEWS);
		database.execSQL(DATABASE_EKTO_ANSWER);
		database.execSQL(DATABASE_EKTO_ERRORLIST);
		database.execSQL(DATABASE_EKTO_ERRORDATA);
		database.execSQL(DATABASE_EKTO_LIKELIST);
		database.execSQL(DATABASE_EKTO_LIKECOMMENT);
		database.execSQL(DATABASE_EKTO_COLLECTION);
		database.execSQL(DATABASE_EKTO_SCHOOL);
		database.execSQL(DATABASE_EKTO_TYPES);
		database.execSQL(DATABASE_EKTO_PROFESSIONAL);
		database.execSQL(DATABASE_EKTO_GRADE);
		database.execSQL(DATABASE_EKTO_TARGET);
	}

	// Method is called during an upgrade of the database
	// Drops all tables and creates them again
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are only logged. They never choose what gets dropped, so every
		// upgrade wipes all tables regardless of the versions involved.
		Log.w(SqliteHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS keeps the drop from failing when an existing file lacks one of these tables,
		// for example a table first added in a later version.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_NEWS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_ANSWER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_ERRORLIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_ERRORDATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_LIKELIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_LIKECOMMENT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_COLLECTION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_SCHOOL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_TYPES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_PROFESSIONAL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_GRADE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EKTO_TARGET);
		// Recreation repeats onCreate's statements in the same order. A table added to onCreate
		// must also be added to both the drop list and this list.
		db.execSQL(DATABASE_EKTO_NEWS);
		db.execSQL(DATABASE_EKTO_ANSWER);
		db.execSQL(DATABASE_EKTO_ERRORLIST);
		db.execSQL(DATABASE_EKTO_ERRORDATA);
		db.execSQL(DATABASE_EKTO_LIKELIST);
		db.execSQL(DATABASE_EKTO_LIKECOMMENT);
		db.execSQL(DATABASE_EKTO_COLLECTION);
		db.execSQL(DATABASE_EKTO_SCHOOL);
		db.execSQL(DATABASE_EKTO_TYPES);
		db.execSQL(DATABASE_EKTO_PROFESSIONAL);
		db.execSQL(DATABASE_EKTO_GRADE);
		db.execSQL(DATABASE_EKTO_TARGET);
	}
}
