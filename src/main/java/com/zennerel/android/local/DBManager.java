/*
 * Keeps the app's local SQLite data: user accounts, seedling fields and their areas, the seedling
 * catalogue, lookup tables, per-user menu permissions, and inventory records staged on the phone
 * with their images. Each public data method opens its own handle through openDatabase(), does its
 * work inside a transaction, and closes the handle before returning, so no connection is held
 * between calls. The database field is used only by getDatabase, setDatabase and closeDatabase.
 * Save methods mostly replace a whole table by deleting and then inserting in one transaction and
 * return 1 or -1, while read methods turn cursor rows into maps keyed by column-like names.
 * Comma-separated id and name lists are turned into bound "in (...)" parameters by splitInList and
 * inPlaceholders.
 */
package com.zennerel.android.local;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 实现对数据库的访问

public class DBManager {
	private final int BUFFER_SIZE = 400000;  //缓存大小
	
	// 保存数据库的目录
	// 本应用的包名
	public static final String PACKAGE_NAME = "com.mx.jxc";
	/**
	 * Built from the platform data directory. On a device where Environment.getDataDirectory() is
	 * "/data", this gives "/data/data/com.mx.jxc", and openDatabase() then appends "/" plus
	 * DB_NAME to it.
	 */
	public static final String DB_PATH = "/data"+ Environment.getDataDirectory().getAbsolutePath() +"/"+ PACKAGE_NAME;  // 在手机里存放数据库的位置
	
	public static final String DB_NAME = "mxjxc.db";  
	private static final int VERSION = 1;

	/**
	 * Used only by getDatabase, setDatabase and closeDatabase. The data methods below never read
	 * or write it and use their own handle from openDatabase() instead.
	 */
	private SQLiteDatabase database;
	private Context context ;
	private SharedPreferences sp;

	/**
	 * Only stores the context. No database is opened here; each data method opens one when it is
	 * called.
	 */
	public DBManager ( Context context ) {
		this.context = context;
	}

	/**
	 * Returns whatever was last passed to setDatabase, and null before any call to it.
	 */
	public SQLiteDatabase getDatabase(){
		return database;
	}

	// 将逗号分隔的列表拆分为各个值（去掉单引号）
	private static String[] splitInList(String list) {
		// A null list is treated as empty, and splitting "" still yields one element, the empty
		// string, so the result always has at least one entry. Trailing empty pieces are dropped
		// by split, so "a,," gives just ["a"].
		String[] items = (list == null ? "" : list).split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			// Only an item with a single quote at both ends is unquoted, and doubled quotes inside
			// it are collapsed, so 'it''s' becomes it's. An item such as 7, or a lone quote, is
			// only trimmed. Example: " '12', 7 " gives ["12", "7"].
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1).replace("''", "'");
			}
			items[i] = item;
		}
		return items;
	}

	// 生成 in 子句的占位符
	private static String inPlaceholders(int count) {
		// Builds count question marks separated by commas, so 3 gives "?,?,?", 1 gives "?", and 0
		// gives the empty string. Callers pass the length of the splitInList result, so
		// placeholders and bind values line up one to one.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}
	
	public void setDatabase (SQLiteDatabase database){
		this.database = database;
	}

	// 打开数据库 得到可写模式的数据库对象
	public SQLiteDatabase openDatabase () {
		// 第一步：返回存放数据库的目录
		String databaseFilename = DB_PATH + "/" + DB_NAME;
		
		// The path is always DB_PATH plus DB_NAME. Every data method below calls this at its start
		// and closes the returned handle itself.
		return this.openDatabase( databaseFilename );
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		return null;
	}
	
	// 关闭数据库
	public void closeDatabase(){
		// Closes only the handle stored by setDatabase, not the handles opened by the data
		// methods, which each close their own.
		database.close();
	}
	
	/**
	 * 保存用户登录信息
	 */
	public int saveAccInfo(ContentValues values){
		long insert = -1;
		// Inserts one sys_user row. The return value is the new row id cast to int, or -1 when the
		// insert fails, and in that case the transaction is still marked successful and ended.
		SQLiteDatabase db = openDatabase();
		
		db.beginTransaction();
		insert = db.insert("sys_user", null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return (int)insert;
	}
	
	/**
	 * 更新用户信息
	 * values
	 */
	public int updateAccInfo(ContentValues values){
		int row = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// The row is chosen by the user_id held in the same values, so values must carry user_id
		// as a String, or the cast throws. That column is also written back with its own value.
		// Returns the number of rows updated.
		String userId = (String) values.get("user_id");
		row = db.update("sys_user", values, "user_id = ?", new String[]{userId});
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return row;
	}
	
	/**
	 * 保存圃场信息
	 * list
	 */
	public int saveFieldInfo(List<ContentValues> list){
		SQLiteDatabase db = openDatabase();
		long result = -1;
		db.beginTransaction();
		// 先删除，再插入
		db.delete("base_seedling_field", null, new String[]{});
		// The whole base_seedling_field table has already been cleared before this loop, so after
		// commit it holds exactly the given rows. A null or empty list leaves the table empty.
		if(list!=null&&list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				result = db.insert("base_seedling_field", null, list.get(i));
				// Ending the transaction without setTransactionSuccessful rolls it back. One
				// failed insert therefore also undoes the delete and every earlier insert, and the
				// table keeps its previous contents.
				if(result==-1){
					db.endTransaction();
					db.close();
					return -1;
				}
			}	
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}
	
	/**
	 * 获取圃场信息
	 * userId
	 */
	public List<Map<String,Object>> getFieldInfo(String userId){
		 SQLiteDatabase db = openDatabase();
		 db.beginTransaction();
		 List<Map<String,Object>> list = null;
		 // Each row becomes a map of user_id, seedling_field_id, name, contact and contact_phone,
		 // all read as strings.
		 Cursor cursor = db.rawQuery("select * from base_seedling_field where user_id = ?;", new String[]{userId});
		 // The list is created only when at least one row exists, so no match returns null rather
		 // than an empty list. Every list-returning read method below follows this same rule.
		 if(cursor.getCount()>0){
		    list = new ArrayList<Map<String,Object>>();
		 }
		 while (cursor.moveToNext()) {
			 Map<String,Object> map = new HashMap<String, Object>();
			 map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
			 map.put("seedling_field_id", cursor.getString(cursor.getColumnIndex("seedling_field_id")));
			 map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			 map.put("contact", cursor.getString(cursor.getColumnIndex("contact")));
			 map.put("contact_phone", cursor.getString(cursor.getColumnIndex("contact_phone")));
			 list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 保存圃场片区信息
	 * list
	 */
	public int saveFieldAreaInfo(List<ContentValues> list){
		SQLiteDatabase db = openDatabase();
		long result = -1;
		db.beginTransaction();
		// Uses the same delete-then-insert replacement as saveFieldInfo, on base_field_area. Areas
		// for all fields are cleared, not only those of one field, and any failed insert rolls
		// back the whole replacement.
		db.delete("base_field_area", null, new String[]{});
		if(list!=null&&list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				result = db.insert("base_field_area", null, list.get(i));
				if(result==-1){
					db.endTransaction();
					db.close();
					return -1;
				}
			}	
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}
	
	/**
	 * 获取片区信息
	 * fieldId
	 */
	public List<Map<String,Object>> getFieldAreaInfo(String fieldId){
		 SQLiteDatabase db = openDatabase();
		 db.beginTransaction();
		 List<Map<String,Object>> list = null;
		 // Areas are selected by seedling_field_id only. The map keys mirror the column names, and
		 // the x_coordinate and y_coordinate values are read as strings.
		 Cursor cursor = db.rawQuery("select * from base_field_area where seedling_field_id = ?;", new String[]{fieldId});
		 if(cursor.getCount()>0){
		    list = new ArrayList<Map<String,Object>>();
		 }
		 while (cursor.moveToNext()) {
			 Map<String,Object> map = new HashMap<String, Object>();
			 map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
			 map.put("seedling_field_id", cursor.getString(cursor.getColumnIndex("seedling_field_id")));
			 map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			 map.put("field_area_id", cursor.getString(cursor.getColumnIndex("field_area_id")));
			 map.put("x_coordinate", cursor.getString(cursor.getColumnIndex("x_coordinate")));
			 map.put("y_coordinate", cursor.getString(cursor.getColumnIndex("y_coordinate")));
			 list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 保存苗木信息
	 * list
	 */
	public int saveSeedlingInfo(List<ContentValues> list,String fieldId){
		SQLiteDatabase db = openDatabase();
		int result = -1;
		// The delete below removes rows only for the given field and for seedling_field_id "0",
		// the same two values that getSeedlingInfo reads back, so rows of other fields survive.
		// New rows are inserted as given, and any with another field id are kept but not returned
		// for this field.
		db.beginTransaction();
		// 先删除，在插入
		db.delete("base_seeding", "seedling_field_id = ? or seedling_field_id = ?", new String[]{fieldId,"0"});
		if(list!=null&&list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				// The row id is cast to int, and only the -1 failure value is checked. On failure
				// the rollback also restores the deleted rows.
				result = (int)db.insert("base_seeding", null, list.get(i));
				if(result==-1){
					db.endTransaction();
					db.close();
					return -1;
				}
			}	
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}

	/**
	 * 获取苗木信息
	 * userId
	 */
	public List<Map<String,Object>> getSeedlingInfo(String userId,String seedlingFieldId){
		 SQLiteDatabase db = openDatabase();
		 db.beginTransaction();
		 List<Map<String,Object>> list = null;
		 // The left join still returns a seedling that has no matching pro_plant_status row, with
		 // status null. Rows of the requested field and rows whose field id is "0" are both
		 // included.
		 String sql = "select s.main_field_id,s.seedling_field_id,s.name,s.seeding_id,s.chest_type,s.chest_fr,s.chest_to,"
		 		+ "s.height_fr,s.height_to,s.crown_fr,s.crown_to,s.stem_fr,s.stem_to,"
		 		+ "s.pole_fr,s.pole_to,s.branch_fr,s.branch_to,s.size_spec,"
		 		+ "p.chinese_name as status from base_seeding s left join pro_plant_status p on "
		 		+ "p.plant_status_id = s.plant_status_id where s.seedling_field_id = ? or s.seedling_field_id = ?";
		 // userId plays no part in the query. It is only copied into each map as both user_id and
		 // storage_user.
		 Cursor cursor = db.rawQuery(sql, new String[]{seedlingFieldId,"0"});
		 if(cursor.getCount()>0){
		    list = new ArrayList<Map<String,Object>>();
		 }
		 while (cursor.moveToNext()) {
			 Map<String,Object> map = new HashMap<String, Object>();
			 map.put("user_id", userId);
			 map.put("main_field_id", cursor.getString(cursor.getColumnIndex("main_field_id")));
			 map.put("seedling_field_id", cursor.getString(cursor.getColumnIndex("seedling_field_id")));
			 map.put("storage_user", userId);
			 map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			 map.put("seeding_id", cursor.getString(cursor.getColumnIndex("seeding_id")));
			 map.put("chest_type", cursor.getString(cursor.getColumnIndex("chest_type")));
			 // Size ranges are read as doubles and branch counts as ints, so callers get boxed
			 // Double and Integer values under these keys, not strings.
			 map.put("chest_fr", cursor.getDouble(cursor.getColumnIndex("chest_fr")));
			 map.put("chest_to", cursor.getDouble(cursor.getColumnIndex("chest_to")));
			 map.put("height_fr", cursor.getDouble(cursor.getColumnIndex("height_fr")));
			 map.put("height_to", cursor.getDouble(cursor.getColumnIndex("height_to")));
			 map.put("crown_fr", cursor.getDouble(cursor.getColumnIndex("crown_fr")));
			 map.put("crown_to", cursor.getDouble(cursor.getColumnIndex("crown_to")));
			 map.put("stem_fr", cursor.getDouble(cursor.getColumnIndex("stem_fr")));
			 map.put("stem_to", cursor.getDouble(cursor.getColumnIndex("stem_to")));
			 map.put("pole_fr", cursor.getDouble(cursor.getColumnIndex("pole_fr")));
			 map.put("pole_to", cursor.getDouble(cursor.getColumnIndex("pole_to")));
			 map.put("branch_fr", cursor.getInt(cursor.getColumnIndex("branch_fr")));
			 map.put("branch_to", cursor.getInt(cursor.getColumnIndex("branch_to")));
			 map.put("size_spec", cursor.getString(cursor.getColumnIndex("size_spec")));
			 map.put("status", cursor.getString(cursor.getColumnIndex("status")));
			 list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 搜索时获取苗木信息
	 * userId
	 */
	public List<Map<String,Object>> getSeedlingInfo1(String userId,String fieldId){
		 SQLiteDatabase db = openDatabase();
		 db.beginTransaction();
		 List<Map<String,Object>> list = null;
		 String sql = "select s.main_field_id,s.seedling_field_id,s.name,s.seeding_id,s.chest_type,s.chest_fr,s.chest_to,"
		 		+ "s.height_fr,s.height_to,s.crown_fr,s.crown_to,s.stem_fr,s.stem_to,"
		 		+ "s.pole_fr,s.pole_to,s.branch_fr,s.branch_to,s.size_spec,"
		 		+ "p.chinese_name as status from base_seeding s left join pro_plant_status p on "
		 		+ "p.plant_status_id = s.plant_status_id where s.seedling_field_id = ? or s.seedling_field_id = ?";
		 // Uses the same query and bindings as getSeedlingInfo. The differences are that the name
		 // is shown with its status and there is no separate status key.
		 Cursor cursor = db.rawQuery(sql, new String[]{fieldId,"0"});
		 if(cursor.getCount()>0){
		    list = new ArrayList<Map<String,Object>>();
		 }
		 while (cursor.moveToNext()) {
			 Map<String,Object> map = new HashMap<String, Object>();
			 map.put("user_id", userId);
			 map.put("main_field_id", cursor.getString(cursor.getColumnIndex("main_field_id")));
			 map.put("seedling_field_id", cursor.getString(cursor.getColumnIndex("seedling_field_id")));
			 map.put("storage_user", userId);
			 // The display name joins name and status, so "Pine" with status "Healthy" gives "Pine
			 // (Healthy)". When the left join finds no status, Java string concatenation yields
			 // "Pine (null)".
			 map.put("name", cursor.getString(cursor.getColumnIndex("name"))+" ("+cursor.getString(cursor.getColumnIndex("status"))+")");
			 map.put("seeding_id", cursor.getString(cursor.getColumnIndex("seeding_id")));
			 map.put("chest_type", cursor.getString(cursor.getColumnIndex("chest_type")));
			 map.put("chest_fr", cursor.getDouble(cursor.getColumnIndex("chest_fr")));
			 map.put("chest_to", cursor.getDouble(cursor.getColumnIndex("chest_to")));
			 map.put("height_fr", cursor.getDouble(cursor.getColumnIndex("height_fr")));
			 map.put("height_to", cursor.getDouble(cursor.getColumnIndex("height_to")));
			 map.put("crown_fr", cursor.getDouble(cursor.getColumnIndex("crown_fr")));
			 map.put("crown_to", cursor.getDouble(cursor.getColumnIndex("crown_to")));
			 map.put("stem_fr", cursor.getDouble(cursor.getColumnIndex("stem_fr")));
			 map.put("stem_to", cursor.getDouble(cursor.getColumnIndex("stem_to")));
			 map.put("pole_fr", cursor.getDouble(cursor.getColumnIndex("pole_fr")));
			 map.put("pole_to", cursor.getDouble(cursor.getColumnIndex("pole_to")));
			 map.put("branch_fr", cursor.getInt(cursor.getColumnIndex("branch_fr")));
			 map.put("branch_to", cursor.getInt(cursor.getColumnIndex("branch_to")));
			 map.put("size_spec", cursor.getString(cursor.getColumnIndex("size_spec")));
			 list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	
	/**
	 * 获取传入品种信息
	 * seedling
	 */
	public Map<String,Object> getTheSeedInfo(String seedling){
		 SQLiteDatabase db = openDatabase();
		 db.beginTransaction();
		 Map<String,Object> map = null;
		 // Unlike the field-based queries, this one selects s.user_id, so the stored owner fills
		 // both user_id and storage_user rather than a caller-supplied id.
		 String sql = "select s.user_id,s.main_field_id,s.seedling_field_id,s.name,s.seeding_id,s.chest_type,s.chest_fr,s.chest_to,"
		 		+ "s.height_fr,s.height_to,s.crown_fr,s.crown_to,s.stem_fr,s.stem_to,"
		 		+ "s.pole_fr,s.pole_to,s.branch_fr,s.branch_to,s.size_spec,"
		 		+ "p.chinese_name as status from base_seeding s left join pro_plant_status p on "
		 		+ "p.plant_status_id = s.plant_status_id where s.seeding_id = ?";
		 Cursor cursor = db.rawQuery(sql, new String[]{seedling});
		 // A new map is made on each row, so when several rows share the seeding_id the last one
		 // wins. No match returns null.
		 while (cursor.moveToNext()) {
			 map = new HashMap<String, Object>();
			 map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
			 map.put("main_field_id", cursor.getString(cursor.getColumnIndex("main_field_id")));
			 map.put("seedling_field_id", cursor.getString(cursor.getColumnIndex("seedling_field_id")));
			 map.put("storage_user", cursor.getString(cursor.getColumnIndex("user_id")));
			 map.put("name", cursor.getString(cursor.getColumnIndex("name"))+" ("+cursor.getString(cursor.getColumnIndex("status"))+")");
			 map.put("seeding_id", cursor.getString(cursor.getColumnIndex("seeding_id")));
			 map.put("chest_type", cursor.getString(cursor.getColumnIndex("chest_type")));
			 map.put("chest_fr", cursor.getDouble(cursor.getColumnIndex("chest_fr")));
			 map.put("chest_to", cursor.getDouble(cursor.getColumnIndex("chest_to")));
			 map.put("height_fr", cursor.getDouble(cursor.getColumnIndex("height_fr")));
			 map.put("height_to", cursor.getDouble(cursor.getColumnIndex("height_to")));
			 map.put("crown_fr", cursor.getDouble(cursor.getColumnIndex("crown_fr")));
			 map.put("crown_to", cursor.getDouble(cursor.getColumnIndex("crown_to")));
			 map.put("stem_fr", cursor.getDouble(cursor.getColumnIndex("stem_fr")));
			 map.put("stem_to", cursor.getDouble(cursor.getColumnIndex("stem_to")));
			 map.put("pole_fr", cursor.getDouble(cursor.getColumnIndex("pole_fr")));
			 map.put("pole_to", cursor.getDouble(cursor.getColumnIndex("pole_to")));
			 map.put("branch_fr", cursor.getInt(cursor.getColumnIndex("branch_fr")));
			 map.put("branch_to", cursor.getInt(cursor.getColumnIndex("branch_to")));
			 map.put("size_spec", cursor.getString(cursor.getColumnIndex("size_spec")));
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return map;
	}
	
	
	/**
	 * 保存苗木类型
	 */
	public int saveProTypeInfo(List<ContentValues> list){
		long result = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// 先删除所有数据
		if(list!=null&&list.size()>0){
			// The table is cleared only when the list has rows, so an empty list keeps the
			// existing pro_type entries instead of wiping them. A failed insert in the loop ends
			// the transaction without commit, which also undoes this delete.
			db.delete("pro_type", null, null);
		}
		for (int i = 0; i < list.size(); i++) {
			result = db.insert("pro_type", null, list.get(i));
			if(result==-1){
				db.endTransaction();
				db.close();
				return -1;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}
	
	/**
	 * 保存生长状态
	 */
	public int savePlantStatusInfo(List<ContentValues> list){
		long result = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// 先删除所有数据
		if(list!=null&&list.size()>0){
			// Uses the same guarded replacement as saveProTypeInfo, for pro_plant_status, the
			// table whose chinese_name the seedling queries join in as status.
			db.delete("pro_plant_status", null, null);
		}
		for (int i = 0; i < list.size(); i++) {
			result = db.insert("pro_plant_status", null, list.get(i));
			if(result==-1){
				db.endTransaction();
				db.close();
				return -1;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}
	
	/**
	 * 获取生长状态
	 */
	public List<Map<String,Object>> getPlantStatusInfo(){
		 SQLiteDatabase db = openDatabase();
		 db.beginTransaction();
		 List<Map<String,Object>> list = null;
		 String sql = "select * from pro_plant_status";
		 Cursor cursor = db.rawQuery(sql, null);
		 if(cursor.getCount()>0){
		    list = new ArrayList<Map<String,Object>>();
		 }
		 while (cursor.moveToNext()) {
			 Map<String,Object> map = new HashMap<String, Object>();
			 // Each lookup row is reduced to two keys: id from plant_status_id and name from
			 // chinese_name. getShapeInfo and getUnitInfo return the same id and name shape for
			 // their own tables.
			 map.put("id", cursor.getString(cursor.getColumnIndex("plant_status_id")));
			 map.put("name", cursor.getString(cursor.getColumnIndex("chinese_name")));
			 list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 获取球形
	 */
	public List<Map<String,Object>> getShapeInfo(){
		 SQLiteDatabase db = openDatabase();
		 db.beginTransaction();
		 List<Map<String,Object>> list = null;
		 String sql = "select * from pro_shape";
		 Cursor cursor = db.rawQuery(sql, null);
		 if(cursor.getCount()>0){
		    list = new ArrayList<Map<String,Object>>();
		 }
		 while (cursor.moveToNext()) {
			 Map<String,Object> map = new HashMap<String, Object>();
			 // The id comes from pro_shape_id. Otherwise this is the same id and name mapping as
			 // getPlantStatusInfo.
			 map.put("id", cursor.getString(cursor.getColumnIndex("pro_shape_id")));
			 map.put("name", cursor.getString(cursor.getColumnIndex("chinese_name")));
			 list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 保存球形
	 * list
	 */
	public int saveShapeInfo(List<ContentValues> list){
		SQLiteDatabase db = openDatabase();
		long result = -1;
		db.beginTransaction();
		// 先删除再插入
		if(list!=null&&list.size()>0){
			// Uses the same guarded replacement: pro_shape is cleared only when new rows are
			// supplied, and any failed insert restores the old rows.
			db.delete("pro_shape", null, null);
		}
		for (int i = 0; i < list.size(); i++) {
			result = db.insert("pro_shape", null, list.get(i));
			if(result==-1){
				db.endTransaction();
				db.close();
				return -1;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}
	
	/**
	 * 获取单位信息
	 */
	public List<Map<String,Object>> getUnitInfo(){
		 SQLiteDatabase db = openDatabase();
		 db.beginTransaction();
		 List<Map<String,Object>> list = null;
		 String sql = "select * from pro_unit";
		 Cursor cursor = db.rawQuery(sql, null);
		 if(cursor.getCount()>0){
		    list = new ArrayList<Map<String,Object>>();
		 }
		 while (cursor.moveToNext()) {
			 Map<String,Object> map = new HashMap<String, Object>();
			 // The id comes from pro_unit_id, with the same id and name mapping as the other
			 // lookup lists.
			 map.put("id", cursor.getString(cursor.getColumnIndex("pro_unit_id")));
			 map.put("name", cursor.getString(cursor.getColumnIndex("chinese_name")));
			 list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 保存单位信息
	 * list
	 */
	public int saveUnitInfo(List<ContentValues> list){
		SQLiteDatabase db = openDatabase();
		long result = -1;
		db.beginTransaction();
		// 先删除再插入
		if(list!=null&&list.size()>0){
			// Uses the same guarded replacement for pro_unit. An empty list leaves the existing
			// units in place.
			db.delete("pro_unit", null, null);
		}
		for (int i = 0; i < list.size(); i++) {
			result = db.insert("pro_unit", null, list.get(i));
			if(result==-1){
				db.endTransaction();
				db.close();
				return -1;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}
	
	/**
	 * 保存商品属性
	 */
	public int saveProAttrInfo(List<ContentValues> list){
		long insert = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// Uses the same guarded replacement for pro_attribute, the rows that getAttrInfo later
		// filters through pro_type_attribute.
		if(list!=null&&list.size()>0){
			db.delete("pro_attribute", null, null);
		}
		for (int i = 0; i < list.size(); i++) {
			insert = db.insert("pro_attribute", null, list.get(i));
			if(insert == -1){
				db.endTransaction();
				db.close();
				return -1;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}
	
	/**
	 * 保存商品
	 * 
	 */
	public int saveProInfo(String inventory_id,String growth_record_id,List<String> path,String userId,List<String> webImages,String tag){
		// A trailing empty path is removed from the caller's own list before inserting, so
		// ["a.jpg", "b.jpg", ""] produces two rows. Only the last entry is checked, and at most
		// one empty entry is removed.
		int insert = -1;
		// 移除原来的最后一个空图片
		if(path.size()>0&&"".equals(path.get(path.size()-1))){
			path.remove(path.size()-1);
		}
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		
		// One ContentValues object is reused. The four shared columns are set once and the two url
		// columns are overwritten for each image, so every inserted row has the same record ids,
		// user and tag.
		ContentValues value = new ContentValues();
			value.put("growth_record_id", growth_record_id);
			value.put("inventory_id", inventory_id);
			value.put("user_id", userId);
			value.put("image_type", tag);
		for (int i = 0; i < path.size(); i++) {
			value.put("local_image_url", path.get(i));
			// webImages is indexed in step with path, so it needs at least as many entries as path
			// has after the trim.
			value.put("web_image_url", webImages.get(i));
			insert = (int)db.insert("seedling_image", null, value);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		// The result is the row id of the last insert cast to int, or -1 when there was nothing to
		// insert. Earlier inserts are not checked, and the transaction is committed in either
		// case.
		return insert;
	}
	
	/***
	 * 获取需要上传的图片数
	 */
	public int getPicCount(String userId){
		int count = 0;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// count(*) returns exactly one row, so the loop runs once. The result is the number of
		// seedling_image rows for the user, and 0 when there are none.
		String sql = "select count(*) as count from seedling_image where user_id = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{userId});
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return count;
	}
	
	/***
	 * 获取商品图片信息
	 */
	public List<Map<String,Object>> getPicInfo(String userId){
		List<Map<String,Object>> list = null;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		String sql = "select * from seedling_image where user_id = ? limit ?,?";
		// The bound offset "0" and row count "3" mean each call returns at most the first three of
		// the user's seedling_image rows.
		Cursor cursor = db.rawQuery(sql, new String[]{userId,"0","3"});
		if(cursor.getCount()>0){
			list = new ArrayList<Map<String,Object>>();
		}
		while (cursor.moveToNext()) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("image_id", cursor.getString(cursor.getColumnIndex("_id")));
			map.put("growth_record_id", cursor.getString(cursor.getColumnIndex("growth_record_id")));
			map.put("inventory_id", cursor.getString(cursor.getColumnIndex("inventory_id")));
			map.put("local_image_url", cursor.getString(cursor.getColumnIndex("local_image_url")));
			map.put("web_image_url", cursor.getString(cursor.getColumnIndex("web_image_url")));
			map.put("image_type", cursor.getString(cursor.getColumnIndex("image_type")));
			map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
			list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 删除已上传的图片
	 */
	public int deletePicInfo(String name){
		int count = 0;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// name is a comma-separated list whose items may be quoted. For example, "'a.jpg','b.jpg'"
		// gives two names and the marks string "?,?".
		String[] names = splitInList(name);
		String marks = inPlaceholders(names.length);
		// The where clause uses the same list three times, so the names are copied into three
		// consecutive blocks. For two names, nameArgs is [a, b, a, b, a, b], matching the six
		// placeholders in order.
		String[] nameArgs = new String[names.length * 3];
		for (int i = 0; i < 3; i++) {
			System.arraycopy(names, 0, nameArgs, i * names.length, names.length);
		}
		// Removes pro_image rows where any of the three picture-name columns matches one of the
		// names, and returns the number of rows deleted.
		count = db.delete("pro_image", "pic_first_name in("+marks+") or pic_second_name in("+marks+") or pic_third_name in("+marks+")" , nameArgs);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return count;
	}
	
	/**
	 * 获取所有商品类型
	 */
	public List<Map<String,Object>> getSeedlingType(String parentId){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		 List<Map<String,Object>> list = null;
		 // Types are fetched one level at a time by parent_id. The name key carries chinese_name.
		 Cursor cursor = db.rawQuery("select * from pro_type where parent_id = ?;", new String[]{parentId});
		 if(cursor.getCount()>0){
		    list = new ArrayList<Map<String,Object>>();
		 }
		 while (cursor.moveToNext()) {
			 Map<String,Object> map = new HashMap<String, Object>();
			 map.put("pro_type_id", cursor.getString(cursor.getColumnIndex("pro_type_id")));
			 map.put("name", cursor.getString(cursor.getColumnIndex("chinese_name")));
			 list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 删除商品
	 */
	public void deleteProduct( String producHeadId ){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// Ids arrive as a comma-separated list, quoted or not, and each is bound to its own
		// placeholder. For example, "3,7" gives "in (?,?)" with ["3", "7"].
		String[] headIds = splitInList(producHeadId);
		String deleteSql = "delete from c_product_header where _id in (" + inPlaceholders(headIds.length) + ");";
		db.execSQL( deleteSql, headIds );
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * 保存当前用户权限
	 * list
	 */
	public int savePower(List<ContentValues> list){
		SQLiteDatabase db = openDatabase();
		long result = -1;
		db.beginTransaction();
		try {
			if(list!=null&&list.size()>0){
				// The user whose menus are replaced is taken from the first entry only, so only
				// that user's sys_menu rows are cleared. Every entry is then inserted as given,
				// whatever its own user_id.
				String userId = (String)list.get(0).get("user_id");
				db.delete("sys_menu", "user_id = ?",new String[]{userId});
			}
			for (int i = 0; i < list.size(); i++) {
				result = db.insert("sys_menu", null, list.get(i));
				// A failed insert ends the transaction without commit, which undoes the delete,
				// and returns -1 from inside the try.
				if(result==-1){
					db.endTransaction();
					db.close();
					return -1;
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			// On an exception, any transaction still open is ended and the handle is closed. The
			// method returns -1 when the handle was still open at that point.
			if (db.inTransaction()) {
				db.endTransaction();
			}
			if (db.isOpen()) {
				db.close();
				return -1;
			}
		}

		return 1;
	}
	
	/**
	 * 获取当前用户权限
	 */
	public List<Map<String,Object>> getPower(String userId){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		List<Map<String,Object>> list = null;
		// Each of the user's sys_menu rows becomes a map of menu_id, menu_name and menu_code.
		Cursor cursor = db.rawQuery("select * from sys_menu where user_id = ?;", new String[]{userId});
		if(cursor.getCount()>0){
			list = new ArrayList<Map<String, Object>>();
		}
		while (cursor.moveToNext()) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("menu_id", cursor.getString(cursor.getColumnIndex("menu_id")));
			map.put("menu_name", cursor.getString(cursor.getColumnIndex("menu_name")));
			map.put("menu_code", cursor.getString(cursor.getColumnIndex("menu_code")));
			list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	
	/**
	 * 删除苗木信息
	 */
	public int deleteSeedlingInfo(String userId){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// Removes every base_seeding row owned by the user, across all fields, and returns how
		// many rows were deleted.
		int result = db.delete("base_seeding","user_id = ?",new String[]{userId});
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result;
	}
	
	
	/**
	 * 获取商品属性
	 */
	public List<Map<String,Object>> getAttrInfo(String typeId){
		 SQLiteDatabase db = openDatabase();
		 db.beginTransaction();
		 List<Map<String,Object>> list = null;
		 // The subquery goes through the pro_type_attribute link table, so only attributes linked
		 // to the given type are returned. Here id is read as an int, unlike the string ids of the
		 // other lookup lists.
		 String sql = "select * from pro_attribute where pro_attribute_id in (select pro_attribute_id from pro_type_attribute where pro_type_id = ?)";
		 Cursor cursor = db.rawQuery(sql, new String[]{typeId});
		 if(cursor.getCount()>0){
		    list = new ArrayList<Map<String,Object>>();
		 }
		 while (cursor.moveToNext()) {
			 Map<String,Object> map = new HashMap<String, Object>();
			 map.put("id", cursor.getInt(cursor.getColumnIndex("pro_attribute_id")));
			 map.put("name", cursor.getString(cursor.getColumnIndex("chinese_name")));
			 map.put("code", cursor.getString(cursor.getColumnIndex("code")));
			 list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 保存盘点信息
	 */
	public int saveProToPhone(ContentValues values,ContentValues imageValues){
		long insert = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// The new local_pro_info row id becomes pro_id of the image row. This is how
		// getNewPicInfo, motifyPro and deleteProForPhone pair a record with its images.
		// imageValues is changed in place to hold it.
		insert = db.insert("local_pro_info", null, values);
		if(insert!=-1){
			imageValues.put("pro_id", insert);
			int image = (int)db.insert("pro_image", null, imageValues);
			// Either both rows are committed and 1 is returned, or the transaction ends without
			// commit and -1 is returned. A record is therefore never left without its image row.
			if(image == -1){
				db.endTransaction();
				db.close();
				return -1;
			}else{
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
				return 1;
			}
		}
		db.endTransaction();
		db.close();
		return -1;
	}
	
	/**
	 * 加载手机暂存数据
	 */
	public List<Map<String,Object>> getProForPhone(Map<String,Object> map,String userId,String flag){
		List<Map<String,Object>> list = null;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		int c = 0;
		int s = 0;
		// c counts the user's records in this field, and s sums their count column, excluding
		// records with flag 'F'. These totals ignore the other filters and paging below, and are
		// copied into every returned map as tal_count and tal_num.
		String c_sql = "select count(*) c,sum(l.count) s from local_pro_info l where user_id = ? and seedling_field_id = ? and flag != 'F'";
		Cursor c_cursor = db.rawQuery(c_sql, new String[]{userId, ""+map.get("seedling_field_id")});
		while (c_cursor.moveToNext()) {
			c = c_cursor.getInt(c_cursor.getColumnIndex("c"));
			s = c_cursor.getInt(c_cursor.getColumnIndex("s"));
		}
		// 查询条件的参数按顺序收集
		List<String> args = new ArrayList<String>();
		// Bind values are appended in the same order that placeholders are added to sql. The
		// offset and page size go last, for the limit clause.
		args.add(userId);
		String sql = "select * from local_pro_info where user_id = ?";
		if(flag!=null&&!"".equals(flag)){
			// Flag "A" selects every record except those flagged 'F'. Any other non-empty flag
			// must match exactly, and a null or empty flag applies no flag filter.
			if("A".equals(flag)){
				sql = sql+" and flag != 'F'";
			}else{
				sql = sql+" and flag = ?";
				args.add(flag);
			}
		}
		// Each optional filter applies only when its map value is non-null and not the empty
		// string. The value is bound as its string form.
		if(map.get("seedling_field_id")!=null&&!"".equals(map.get("seedling_field_id"))){
			sql = sql + " and seedling_field_id = ?";
			args.add(""+map.get("seedling_field_id"));
		}
		if(map.get("s_level")!=null&&!"".equals(map.get("s_level"))){
			sql = sql + " and s_level = ?";
			args.add(""+map.get("s_level"));
		}
		if(map.get("seeding_id")!=null&&!"".equals(map.get("seeding_id"))){
			sql = sql + " and seeding_id = ?";
			args.add(""+map.get("seeding_id"));
		}
		if(map.get("pic_count")!=null&&!"".equals(map.get("pic_count"))){
			sql = sql + " and pic_count = ?";
			args.add(""+map.get("pic_count"));
		}
		// current is the row offset and page_count the page size. Example: flag "Y",
		// seedling_field_id 12, current 0 and page_count 10 give "... user_id = ? and flag = ? and
		// seedling_field_id = ? limit ?,?" with [userId, "Y", "12", "0", "10"].
		sql = sql + " limit ?,?";
		args.add(map.get("current")+"");
		args.add(map.get("page_count")+"");
		Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
		if(cursor.getCount()>0){
			list = new ArrayList<Map<String,Object>>();
		}
		while (cursor.moveToNext()) {
			Map<String,Object> m = new HashMap<String, Object>();
			m.put("id", cursor.getInt(cursor.getColumnIndex("_id")));
			m.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
			m.put("main_field_id", cursor.getString(cursor.getColumnIndex("main_field_id")));
			m.put("seeding_name", cursor.getString(cursor.getColumnIndex("seeding_name")));
			m.put("plant_status_name", cursor.getString(cursor.getColumnIndex("plant_status_name")));
			m.put("seedling_field_id", cursor.getString(cursor.getColumnIndex("seedling_field_id")));
			m.put("field_area_id", cursor.getString(cursor.getColumnIndex("field_area_id")));
			m.put("storage_user", cursor.getString(cursor.getColumnIndex("storage_user")));
			m.put("seeding_id", cursor.getString(cursor.getColumnIndex("seeding_id")));
			m.put("chest_type", cursor.getString(cursor.getColumnIndex("chest_type")));
			m.put("chest", cursor.getDouble(cursor.getColumnIndex("chest")));
			m.put("height", cursor.getDouble(cursor.getColumnIndex("height")));
			m.put("crown", cursor.getDouble(cursor.getColumnIndex("crown")));
			m.put("stem", cursor.getDouble(cursor.getColumnIndex("stem")));
			m.put("pole", cursor.getDouble(cursor.getColumnIndex("pole")));
			m.put("branch", cursor.getInt(cursor.getColumnIndex("branch")));
			m.put("size_spec", cursor.getString(cursor.getColumnIndex("size_spec")));
			m.put("qr_code", cursor.getString(cursor.getColumnIndex("qr_code")));
			m.put("count", cursor.getInt(cursor.getColumnIndex("count")));
			m.put("s_level", cursor.getString(cursor.getColumnIndex("s_level")));
			m.put("unit_price", cursor.getDouble(cursor.getColumnIndex("unit_price")));
			m.put("pic_count", cursor.getInt(cursor.getColumnIndex("pic_count")));
			m.put("seedling_field_name", cursor.getString(cursor.getColumnIndex("seedling_field_name")));
			m.put("flag", cursor.getString(cursor.getColumnIndex("flag")));
			m.put("error", cursor.getString(cursor.getColumnIndex("error")));
			m.put("tal_count", c);
			m.put("tal_num", s);
			list.add(m);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 根据_id获取商品
	 */
	public List<Map<String,Object>> getProById(String id){
		List<Map<String,Object>> list = null;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// Reads the same columns as getProForPhone, without flag, error and the totals, for the
		// record with this _id.
		String sql = "select * from local_pro_info where _id = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{id});
		if(cursor.getCount()>0){
			list = new ArrayList<Map<String,Object>>();
		}
		while (cursor.moveToNext()) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(cursor.getColumnIndex("_id")));
			map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
			map.put("main_field_id", cursor.getString(cursor.getColumnIndex("main_field_id")));
			map.put("seeding_name", cursor.getString(cursor.getColumnIndex("seeding_name")));
			map.put("plant_status_name", cursor.getString(cursor.getColumnIndex("plant_status_name")));
			map.put("seedling_field_id", cursor.getString(cursor.getColumnIndex("seedling_field_id")));
			map.put("field_area_id", cursor.getString(cursor.getColumnIndex("field_area_id")));
			map.put("storage_user", cursor.getString(cursor.getColumnIndex("storage_user")));
			map.put("seeding_id", cursor.getString(cursor.getColumnIndex("seeding_id")));
			map.put("chest_type", cursor.getString(cursor.getColumnIndex("chest_type")));
			map.put("chest", cursor.getDouble(cursor.getColumnIndex("chest")));
			map.put("height", cursor.getDouble(cursor.getColumnIndex("height")));
			map.put("crown", cursor.getDouble(cursor.getColumnIndex("crown")));
			map.put("stem", cursor.getDouble(cursor.getColumnIndex("stem")));
			map.put("pole", cursor.getDouble(cursor.getColumnIndex("pole")));
			map.put("branch", cursor.getInt(cursor.getColumnIndex("branch")));
			map.put("size_spec", cursor.getString(cursor.getColumnIndex("size_spec")));
			map.put("qr_code", cursor.getString(cursor.getColumnIndex("qr_code")));
			map.put("count", cursor.getInt(cursor.getColumnIndex("count")));
			map.put("s_level", cursor.getString(cursor.getColumnIndex("s_level")));
			map.put("unit_price", cursor.getDouble(cursor.getColumnIndex("unit_price")));
			map.put("pic_count", cursor.getInt(cursor.getColumnIndex("pic_count")));
			map.put("seedling_field_name", cursor.getString(cursor.getColumnIndex("seedling_field_name")));
			list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 保存图片信息
	 */
	public int savePicInfo(List<ContentValues> list){
		int update = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		
		// Each entry updates the pro_image rows whose pro_id equals its own pro_id, so every entry
		// must carry pro_id. The columns the entry holds overwrite the stored ones.
		for (int i = 0; i < list.size(); i++) {
			String id = ""+list.get(i).get("pro_id");
			update = db.update("pro_image", list.get(i), "pro_id = ?", new String[]{id});
			if(update==-1){
				db.endTransaction();
				db.close();
				return -1;
			}
		}
			
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		// Returns the number of entries processed, not the number of rows changed, so an entry
		// that matches no row still counts.
		return list==null?-1:list.size();
	}
	
	/**
	 * 更新图片
	 */
	public int updataFinshPic(List<String> name){
		int update = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		ContentValues v = new ContentValues();
			  // Every pro_image row where any of the three picture-name columns equals one of the
			  // names gets iscan set to 'F'. This is the same value clearData later deletes by.
			  v.put("iscan", "F");
		for (int i = 0; i < name.size(); i++) {
			String whereCaues = "pic_first_name = ? or pic_second_name = ? or pic_third_name = ?";
			update = db.update("pro_image", v,whereCaues , new String[]{name.get(i),name.get(i),name.get(i)});
			if(update==-1){
				db.endTransaction();
				db.close();
				return -1;
			}
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}
	
	/**
	 * 判断二维码
	 * @param qcode 二维码
	 * @param userId 用户ID
	 */
	public boolean verfyQCode(String qcode,String userId){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		String sql = "select * from local_pro_info where user_id = ? and qr_code = ?";
		// Returns true when the user already has a local record with this QR code, and false
		// otherwise. Only the row count is used.
		Cursor cursor = db.rawQuery(sql, new String[]{userId , qcode});
		if(cursor.getCount()>0){
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return true;
		}
		db.endTransaction();
		db.close();
		return false;
	}
	
	/**
	 * 获取为上传的图片信息
	 */
	public List<Map<String,Object>> getPicInfo(String userId,String iscan){
		List<Map<String,Object>> list = null;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		String sql = "select * from pro_image where user_id = ? and iscan = ? limit ?,?";
		String current = "0";
		String pagecount = "2";
		// Offset 0 and page size 2 limit each call to the first two pro_image rows with the given
		// iscan value. The id key holds pro_id, which links back to local_pro_info.
		Cursor cursor = db.rawQuery(sql, new String[]{userId,iscan,current,pagecount});
		if(cursor.getCount()>0){
			list = new ArrayList<Map<String,Object>>();
		}
		while (cursor.moveToNext()) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(cursor.getColumnIndex("pro_id")));
			map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
			map.put("main_field_id", cursor.getString(cursor.getColumnIndex("main_field_id")));
			map.put("seedling_field_id", cursor.getString(cursor.getColumnIndex("seedling_field_id")));
			map.put("inventory_id", cursor.getString(cursor.getColumnIndex("inventory_id")));
			map.put("growth_record_id", cursor.getString(cursor.getColumnIndex("growth_record_id")));
			map.put("image_type", cursor.getString(cursor.getColumnIndex("image_type")));
			map.put("pic_first_name", cursor.getString(cursor.getColumnIndex("pic_first_name")));
			map.put("pic_second_name", cursor.getString(cursor.getColumnIndex("pic_second_name")));
			map.put("pic_third_name", cursor.getString(cursor.getColumnIndex("pic_third_name")));
			map.put("local_first_pic", cursor.getString(cursor.getColumnIndex("local_first_pic")));
			map.put("local_second_pic", cursor.getString(cursor.getColumnIndex("local_second_pic")));
			map.put("local_third_pic", cursor.getString(cursor.getColumnIndex("local_third_pic")));
			list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 根据pro_id获取图片路径信息
	 */
	public List<Map<String,Object>> getNewPicInfo(int id){
		List<Map<String,Object>> list = null;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		String sql = "select * from pro_image where pro_id = ?";
		// The int id is bound as its decimal string, so 15 becomes "15".
		Cursor cursor = db.rawQuery(sql, new String[]{ id + "" });
		if(cursor.getCount()>0){
			list = new ArrayList<Map<String,Object>>();
		}
		while (cursor.moveToNext()) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(cursor.getColumnIndex("pro_id")));
			map.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
			map.put("main_field_id", cursor.getString(cursor.getColumnIndex("main_field_id")));
			map.put("seedling_field_id", cursor.getString(cursor.getColumnIndex("seedling_field_id")));
			map.put("inventory_id", cursor.getString(cursor.getColumnIndex("inventory_id")));
			map.put("growth_record_id", cursor.getString(cursor.getColumnIndex("growth_record_id")));
			map.put("image_type", cursor.getString(cursor.getColumnIndex("image_type")));
			map.put("pic_first_name", cursor.getString(cursor.getColumnIndex("pic_first_name")));
			map.put("pic_second_name", cursor.getString(cursor.getColumnIndex("pic_second_name")));
			map.put("pic_third_name", cursor.getString(cursor.getColumnIndex("pic_third_name")));
			map.put("local_first_pic", cursor.getString(cursor.getColumnIndex("local_first_pic")));
			map.put("local_second_pic", cursor.getString(cursor.getColumnIndex("local_second_pic")));
			map.put("local_third_pic", cursor.getString(cursor.getColumnIndex("local_third_pic")));
			list.add(map);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 更新商品上传状态
	 */
	public void updataProForphone(String ids,String flag){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// Bind values have the flag first and the ids after it, matching the placeholder order.
		// Ids "'3','7'" with flag "F" give "in (?,?)" and ["F", "3", "7"].
		String[] idList = splitInList(ids);
		String sql = "UPDATE local_pro_info SET flag = ? where _id in ("+inPlaceholders(idList.length)+")";
		Object[] sqlArgs = new Object[idList.length + 1];
		sqlArgs[0] = ""+flag;
		System.arraycopy(idList, 0, sqlArgs, 1, idList.length);
		db.execSQL(sql, sqlArgs);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * 更新商品错误信息
	 */
	public void updataProForphone(List<ContentValues> errors,String flag){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		for (int i = 0; i < errors.size(); i++) {
			// _id is read and then removed from the caller's ContentValues, so only the remaining
			// columns are written to the record. Each record's image rows then get iscan 'E'.
			String id = ""+errors.get(i).get("_id");
			errors.get(i).remove("_id");
			db.update("local_pro_info", errors.get(i), "_id = ?", new String[]{id});
			String sql = "UPDATE pro_image SET iscan = 'E' where pro_id = ?";
			db.execSQL(sql, new Object[]{id});
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * 修改盘点信息
	 */
	public int motifyPro(ContentValues values,String id,ContentValues imgV){
		int proUpdate = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		 // The image update runs only if the record update changed a row, and the commit happens
		 // only when both updates changed at least one row; otherwise both are rolled back. The
		 // returned value is the record update count in either case.
		 proUpdate = db.update("local_pro_info", values , "_id = ?" , new String[]{id});
		if(proUpdate > 0){
			int imgUpate = db.update("pro_image", imgV, "pro_id = ?", new String[]{id});
			if(imgUpate > 0){
				db.setTransactionSuccessful();
			}
		}
		db.endTransaction();
		db.close();
		return proUpdate;
	}
	
	/**
	 * 根据id删除商品信息
	 */
	public int deleteProForPhone(String id){
		int result = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		// Commits only when both the record and at least one of its image rows were deleted. The
		// result is the number of image rows removed, or -1 after a rollback.
		int proResult = db.delete("local_pro_info", "_id = ?", new String[]{id});
		if(proResult>0){
			int imgResult = db.delete("pro_image", "pro_id = ?", new String[]{id});
			if(imgResult>0){
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
				result = imgResult;
			}else{
				db.endTransaction();
				db.close();
			}
		}else{
			db.endTransaction();
			db.close();
		}
		return result;
	}
	
	/**
	 * 查询当前有多少未上传的商品和图片
	 */
	public Map<String,Integer> getCanUploadCount(String userId){
		int proCount = 0;
		int picCount = 0;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		
		// proCount is the number of the user's records whose flag is 'Y'.
		String proSql = "select count(*) c from local_pro_info where user_id = ? and flag = 'Y'";
		Cursor proCursor = db.rawQuery(proSql, new String[]{userId});
		while (proCursor.moveToNext()) {
			proCount = proCursor.getInt(proCursor.getColumnIndex("c"));
		}
		// picCount counts image paths, not rows. For each image row with iscan 'N' or 'Y', each
		// non-null, non-empty local path adds one, so a row with only the first and third paths
		// set adds 2.
		String picSql = "select * from pro_image where user_id = ?"
				+ " and iscan in ('N','Y')";
		Cursor picCursor = db.rawQuery(picSql, new String[]{userId});
		while (picCursor.moveToNext()) {
			String pic1 = picCursor.getString(picCursor.getColumnIndex("local_first_pic"));
			String pic2 = picCursor.getString(picCursor.getColumnIndex("local_second_pic"));
			String pic3 = picCursor.getString(picCursor.getColumnIndex("local_third_pic"));
			if(pic1!=null&&!"".equals(pic1)){
				picCount++;
			}
			if(pic2!=null&&!"".equals(pic2)){
				picCount++;
			}
			if(pic3!=null&&!"".equals(pic3)){
				picCount++;
			}
		}
		Map<String,Integer> map = new HashMap<String, Integer>();
		map.put("proCount", proCount);
		map.put("picCount", picCount);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return map;
	}
	
	/**
	 * 清除本地已上传的记录
	 */
	public int clearData(String userId){
		int proResult = -1;
		int result = -1;
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		
		// Removes the user's records flagged 'F' and images with iscan 'F' in one transaction. The
		// result is the number of records removed.
		proResult = db.delete("local_pro_info", "user_id = ? and flag = 'F'", new String[]{userId});
		if(proResult<0){
			db.endTransaction();
			db.close();
			result = -1;
		}else{
			int picResult = db.delete("pro_image", "user_id = ? and iscan = 'F'", new String[]{userId});
			if(picResult<0){
				db.endTransaction();
				db.close();
				result = -1;
			}else{
				result = proResult;
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
			}
		}
		
		return result;
	}

}
