/*
 * Static helpers for a search-history table in the app-private SQLite database "address.db". Every
 * method opens the database itself and runs its statement, and all but dropTable close it
 * afterwards. createTable must succeed once before inserts or queries; it then sets the preference
 * "isFirstAdd" to 1. Each row holds an address, city, longitude, latitude, subaddress and city
 * code as text, plus an autoincrement _id. Both queries copy every column except _id into
 * AddressInfo objects, in whatever order SQLite returns the rows, since no ORDER BY is given.
 */
package com.tt.travel_and_zhejiang.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tt.travel_and_zhejiang.bean.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库增删改查
 */
public class DBHelper {

	private static final String DBNAME="address.db";
	
	private static final String TABLENAME="SearchHistory";//表名
	//创建表的语句
	private static final String CREATETABLE="CREATE TABLE "+TABLENAME+"(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
			",address TEXT,city TEXT,add_lon TEXT,add_lat TEXT,subaddress TEXT,city_code TEXT)";

	/**创建一张表*/
	public static void createTable(Context context){
		SQLiteDatabase db=context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		// If this throws because the table exists, db.close and the preference write below are
		// skipped.
		db.execSQL(CREATETABLE);
		db.close();
		// The flag is written only after the table was created successfully.
		PrefUtils.putInt("isFirstAdd",1);
	}

	/**添加搜索历史*/
	public static void insertData(Context context, String address, String city, String add_lon, String add_lat, String subaddress, String city_code){
		SQLiteDatabase db=context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		ContentValues values=new ContentValues();//实例化ContentValues
		values.put("address", address);
		values.put("city", city);
		values.put("add_lon", add_lon);
		values.put("add_lat", add_lat);
		values.put("subaddress", subaddress);
		values.put("city_code", city_code);
		// The -1 that insert returns on failure is ignored. Nothing is unique, so saving the same
		// address twice stores two rows; queryDatabyAddress can check for an existing row first.
		db.insert(TABLENAME, null, values);//执行插入方法
		db.close();
	}

	/**查询搜索历史*/
	public static List<AddressInfo> queryAllData(Context context){
		List<AddressInfo> data=new ArrayList<>();
		SQLiteDatabase db=context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		Cursor cursor=db.rawQuery("select * from "+TABLENAME, null);
		// On an empty table, moveToFirst fails and isAfterLast is already true, so the loop never
		// runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AddressInfo addressInfo = new AddressInfo();
			// The column indices are looked up again for every row, though they are the same each
			// time.
			int addressIndex = cursor.getColumnIndex("address");
			int cityIndex = cursor.getColumnIndex("city");
			int addlonIndex = cursor.getColumnIndex("add_lon");
			int addlatIndex = cursor.getColumnIndex("add_lat");
			int subaddress = cursor.getColumnIndex("subaddress");
			int city_code = cursor.getColumnIndex("city_code");
			addressInfo.setAddress(cursor.getString(addressIndex));
			addressInfo.setCity(cursor.getString(cityIndex));
			addressInfo.setAdd_lon(cursor.getString(addlonIndex));
			addressInfo.setAdd_lat(cursor.getString(addlatIndex));
			addressInfo.setSubAddress(cursor.getString(subaddress));
			addressInfo.setCityCode(cursor.getString(city_code));
			data.add(addressInfo);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return data;
	}

	public static List<AddressInfo> queryDatabyAddress(Context context, String address){
		List<AddressInfo> data=new ArrayList<>();
		SQLiteDatabase db=context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		// The address is bound as a parameter and must match exactly (SQLite's default
		// case-sensitive comparison); passing null throws IllegalArgumentException when the
		// argument is bound.
		Cursor cursor=db.rawQuery("select * from "+TABLENAME+" where address=?", new String[]{address});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AddressInfo addressInfo = new AddressInfo();
			int addressIndex = cursor.getColumnIndex("address");
			int cityIndex = cursor.getColumnIndex("city");
			int addlonIndex = cursor.getColumnIndex("add_lon");
			int addlatIndex = cursor.getColumnIndex("add_lat");
			int subaddress = cursor.getColumnIndex("subaddress");
			int city_code = cursor.getColumnIndex("city_code");
			addressInfo.setAddress(cursor.getString(addressIndex));
			addressInfo.setCity(cursor.getString(cityIndex));
			addressInfo.setAdd_lon(cursor.getString(addlonIndex));
			addressInfo.setAdd_lat(cursor.getString(addlatIndex));
			addressInfo.setSubAddress(cursor.getString(subaddress));
			addressInfo.setCityCode(cursor.getString(city_code));
			data.add(addressInfo);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return data;
	}

	/**删除表*/
	public static void dropTable(Context context){
		SQLiteDatabase db=context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		// No IF EXISTS clause, so dropping a table that is already gone throws SQLiteException.
		// The isFirstAdd preference keeps its value.
		String sql="drop table "+TABLENAME;
		db.execSQL(sql);
	}
	
}
