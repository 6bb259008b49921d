/*
 * A static facade over DBManager for the app's local SQLite data: products and their pictures for
 * resumable upload, field, area and seedling records, and lookup lists such as plant status,
 * shape, unit and product attributes. Every method builds a new DBManager from the given Context
 * and passes its arguments on, so nothing is kept between calls. Each result is whatever DBManager
 * returns. Only deletePicInfo does work of its own: it turns an id list into a quoted,
 * comma-separated string before handing it over.
 */
package com.zennerel.android.local;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 本地数据库管理类
 * 
 */
public class SqliteDao {

	/**
	 * The arguments are reordered for DBManager: inventory_id and growth_record_id go first, then
	 * images, so callers must keep the images and webImages lists apart.
	 */
	public static int savePicPath(Context context, List<String> images,
			String inventory_id, String growth_record_id, String userId,
			List<String> webImages, String tag) {
		DBManager dbManager = new DBManager(context);
		return dbManager.saveProInfo(inventory_id, growth_record_id, images, userId, webImages, tag);
	}

	/**
	 * 通过userId获取 “种植库存” 本地的断点续传图片
	 * 
	 * @param userId
	 * @return
	 */
	public static List<Map<String, Object>> getPicInfo(Context context,
			String userId) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getPicInfo(userId);
	}

	/**
	 * Reads the field records stored for this userId through DBManager.getFieldInfo.
	 */
	public static List<Map<String, Object>> getField(Context context,
			String userId) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getFieldInfo(userId);
	}
	
	/**
	 * Each ContentValues in the list is one field row to store. The int result is whatever
	 * saveFieldInfo reports.
	 */
	public static int saveFieldInfoToPhone(Context context,
			List<ContentValues> contentValues) {
		DBManager dbManager = new DBManager(context);
		return dbManager.saveFieldInfo(contentValues);
	}
	
	public static int saveFieldAreaInfoToPhone(Context context,
			List<ContentValues> contentValues) {
		DBManager dbManager = new DBManager(context);
		return dbManager.saveFieldAreaInfo(contentValues);
	}
	

	/**
	 * Writes fieldId to standard output before passing the seedling rows and that field id to
	 * DBManager.
	 */
	public static int saveSeedlingInfoToPhone(Context context,
			List<ContentValues> contentValues,String fieldId) {
		System.out.println("fieldId ::"+fieldId);
		DBManager dbManager = new DBManager(context);
		return dbManager.saveSeedlingInfo(contentValues,fieldId);
	}
	
	
	/**
	 * Removes the locally stored seedling data for one field id and returns DBManager's count.
	 */
	public static int deleteSeedlingInfoForPhone(Context context,
			String seedlingFieldID) {
		DBManager dbManager = new DBManager(context);
		return dbManager.deleteSeedlingInfo(seedlingFieldID);
	}
	
	
	
	/**
	 * 获取表中记录的数量
	 * 
	 * @param context
	 * @param userId
	 * @return
	 */
	public static int getPicCount(Context context, String userId) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getPicCount(userId);
	}

	/**
	 * 通过Ids批量、删除指定的产品信息，上传成功后，调用此方法
	 * 
	 * @param context
	 * @param ids
	 * @return
	 */
	public static int deletePicInfo(Context context, List<String> ids) {
		// A DBManager is created even when the id list turns out to be null or empty.
		DBManager dbManager = new DBManager(context);
		int colums = 0;
		// A null or empty list skips the database call, and the method returns 0.
		if (ids != null && ids.size() > 0) {
			String idsStr = "";
			// Each id is wrapped in single quotes and joined with commas; ids ["a","b","c"] become
			// 'a','b','c'.
			for (int i = 0; i < ids.size(); i++) {
				if (i == 0) {
					idsStr = "'" + ids.get(i) + "'";
				} else {
					idsStr = idsStr + "," + "'" + ids.get(i) + "'";
				}
			}
			colums = dbManager.deletePicInfo(idsStr);
		}
		return colums;
	}
	
	/**
	 * 用来批量保存产品大种类
	 * @param context
	 * @param contentValues
	 * @return
	 */
	public static int saveProTypeInfoToPhone(Context context,List<ContentValues> contentValues) {
		DBManager dbManager = new DBManager(context);
		return dbManager.saveProTypeInfo(contentValues);
	}
	/**
	 * Stores the plant status rows that getPlantStatusInfoForPhone reads back.
	 */
	public static int savePlantStatusInfoToPhone(Context context,List<ContentValues> contentValues) {
		DBManager dbManager = new DBManager(context);
		return dbManager.savePlantStatusInfo(contentValues);
	}
	/**
	 * 获取产品类别中的 “植株长势”  的所有数据
	 * @param context
	 * @return
	 */
	public static List<Map<String,Object>> getPlantStatusInfoForPhone(Context context) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getPlantStatusInfo();
	}
	
	
	/**
	 * Stores the shape rows that getShapeInfoForPhone returns.
	 */
	public static int saveShapeInfoToPhone(Context context,List<ContentValues> contentValues) {
		DBManager dbManager = new DBManager(context);
		return dbManager.saveShapeInfo(contentValues);
	}
	
	/**
	 * 获取所有的 “植株形态” 数据
	 * @param context
	 * @return
	 */
	public static List<Map<String,Object>> getShapeInfoForPhone(Context context) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getShapeInfo();
	}
	
	
	
	/**
	 * Stores the unit rows that getUnitInfoForPhone returns.
	 */
	public static int saveUnitInfoToPhone(Context context,List<ContentValues> contentValues) {
		DBManager dbManager = new DBManager(context);
		return dbManager.saveUnitInfo(contentValues);
	}
	
	/**
	 * 获取所有的 “计价单位” 数据
	 * @param context
	 * @return
	 */
	public static List<Map<String,Object>> getUnitInfoForPhone(Context context) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getUnitInfo();
	}
	
	
	/**
	 * 批量保存产品属性
	 * @param context
	 * @param contentValues
	 * @return
	 */
	public static int saveProAttrInfoToPhone(Context context,List<ContentValues> contentValues) {
		DBManager dbManager = new DBManager(context);
		return dbManager.saveProAttrInfo(contentValues);
	}
	
	
	
	/**
	 * Seedling rows are filtered by both the user and the field id.
	 */
	public static List<Map<String, Object>> getSeedlingInfos(Context context,
			String userId,String seedlingFieldId) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getSeedlingInfo(userId,seedlingFieldId);
	}
	
	/**
	 * Area rows are looked up by field id only, with no user filter.
	 */
	public static List<Map<String, Object>> getFieldAreaInfos(Context context,
			String seedlingFieldId) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getFieldAreaInfo(seedlingFieldId);
	}

	

	
	/**
	 * Returns the attribute rows that DBManager matches to the given proSubTwo value.
	 */
	public static List<Map<String, Object>> getAttrInfo(Context context,
			String proSubTwo) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getAttrInfo(proSubTwo);
	}
	/**
	 * The two ContentValues are passed to DBManager in the same order: the first, then
	 * productContentValues.
	 */
	public static int saveProToPhone(Context context, ContentValues contentValues,ContentValues productContentValues) {
		DBManager dbManager = new DBManager(context);
		return dbManager.saveProToPhone(contentValues,productContentValues);
	}
	
	
	
	
	/**
	 *  获取产品基础信息
	 * @param context
	 * @param userId
	 * @param where
	 * @param productFlag
	 * @return
	 */
	public static List<Map<String, Object>> getProForPhone(Context context,
			String userId, Map<String, Object> where,String productFlag) {
		// DBManager takes the arguments in a different order than this method: where, then userId,
		// then productFlag.
		DBManager dbManager = new DBManager(context);
		return dbManager.getProForPhone(where,userId,productFlag);
	}
	
	
	 
	public static List<Map<String, Object>>  getProById(Context context, String productId) {
		DBManager dbManager = new DBManager(context);
		return dbManager.getProById(productId);
	}

	/**
	 * Saves picture rows from ContentValues, unlike savePicPath, which takes path lists and ids.
	 */
	public static int savePicInfo(Context context, List<ContentValues> contentValues) {
		DBManager dbManager = new DBManager(context);
		return dbManager.savePicInfo(contentValues);
	}

	/**
	 * 检查此二维码 后台 有不有 发布过
	 * @param context
	 * @param qCode  
	 * @param uid
	 * @return  
	 */
	public static boolean verfyQCode(Context context,String qCode,String uid) {
		// The result is DBManager's answer for this qCode and uid pair.
		DBManager dbManager = new DBManager(context);
		return dbManager.verfyQCode(qCode,uid);
	}
	/**
	 * 根据产品的状态（是否上传完毕）来  决定显示哪些产品的图片
	 * @param context
	 * @param proId
	 * @param proState 
	 * @return  
	 */
	public static List<Map<String, Object>> getPicForPhone(Context context,String proId,String proState) {
		DBManager dbManager = new DBManager(context);
		// This calls the two-String getPicInfo(proId, proState), not the single-argument
		// getPicInfo(userId) used by getPicInfo above.
		return dbManager.getPicInfo(proId,proState);
	}
	
/**
 * 获取本地新创建图片
 * @param context
 * @param productId
 * @return
 */
	public static List<Map<String, Object>> getNewPicForPhone(
			Context context,int productId) {
		DBManager dbManager = new DBManager(context);
		// Unlike the other product lookups, this one takes the product id as an int.
		return dbManager.getNewPicInfo(productId);
	}
	
	
	
	/**
	 * 更新产品状态
	 * @param context
	 * @param productId
	 * @param productFlag
	 */
	public static void  updataPro(Context context,String productId,String productFlag) {
		DBManager dbManager = new DBManager(context);
		// Uses the single-id overload of updataProForphone; updataProE uses the list overload.
		dbManager.updataProForphone(productId,productFlag);
	}
	
	/**
	 * 更新产品状态
	 * @param context
	 * @param contentValues
	 * @param productFlag
	 */
	public static void  updataProE(Context context,List<ContentValues> contentValues,String productFlag) {
		DBManager dbManager = new DBManager(context);
		// Passes a whole list of ContentValues with one productFlag to the list overload of
		// updataProForphone.
		dbManager.updataProForphone(contentValues,productFlag);
	}
	public static int motifyPro(Context context, ContentValues contentValues, String productId,ContentValues productContentValues) {
		DBManager dbManager = new DBManager(context);
		// The productId is passed between the two ContentValues, matching DBManager's parameter
		// order.
		return dbManager.motifyPro(contentValues,productId,productContentValues);
	}
	public static void updataFinshPic(Context context, List<String> path) {
		DBManager dbManager = new DBManager(context);
		// Passes the path list to DBManager unchanged; nothing is returned.
		dbManager.updataFinshPic(path);
	}
	public static int deleteProForPhone(Context context, String productId) {
		DBManager dbManager = new DBManager(context);
		// Returns DBManager's count for deleting one product by its id.
		return dbManager.deleteProForPhone(productId);
	}
	
	/**
	 * 获取可以上传的数量
	 * @param context
	 * @param uId
	 * @return
	 */
	public static Map<String, Integer> getCanUploadCount(Context context,String uId) {
		DBManager dbManager = new DBManager(context);
		// The map's keys and counts come from DBManager for this user.
		return dbManager.getCanUploadCount(uId);
	}

	
	public static int clearData(Context context,String uId) {
		DBManager dbManager = new DBManager(context);
		// Returns DBManager's count for clearing this user's local data.
		return dbManager.clearData(uId);
	}
}
