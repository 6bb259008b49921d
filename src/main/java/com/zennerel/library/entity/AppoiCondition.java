/*
 * Serializable holder for one appointment's selections: shop, technician, service, add-on, time,
 * user, contact, price and images. It offers plain getters and setters with no validation or
 * logic, so whatever a caller stores is returned unchanged, including null.
 */
package com.zennerel.library.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppoiCondition implements Serializable {

	/**
	 * Fixed serialization id: changing it makes instances serialized with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 111512454L;

	private int beautyId;
	private int beauticianId;// 技师id
	private int serviceId;// 服务项目id
	private int upackageId;//项目加项id
	private String appoData;// 预约时间
	private String beautyName;// 门店名称
	/**
	 * Stored as int, but getScrose widens it to double, so a stored 4 reads back as 4.0 and
	 * fractional scores cannot be stored.
	 */
	private int scrose;// 评论分数
	private String addr;// 门店地址
	private String serviceName;// 服务名称
	private String btcName;// 技师名称
	private String uid;// 用户id
	private String userName;// 用户名称
	private String phone;// 手机号码
	private int serviceTime;//服务时长
	private String price;
	private String imageUrl;
	private String btcImageUrl;
	/**
	 * Serializing this object also serializes mapSer, so a non-null value whose class is not
	 * Serializable makes writing throw NotSerializableException.
	 */
	private MapSer mapSer;
	private boolean isPrjNeedChange;
    /**
     * The field name starts with a capital letter, and setIdList's parameter idList differs in
     * case, so that setter can assign it without this.
     */
    private List<String> IdList;//多服务的项目id集合
	private int type;
    /**
     * Map values are plain Objects, so serialization succeeds only if every stored value is itself
     * serializable.
     */
    private ArrayList<HashMap<String, Object>> moreServiceList;//更多服务-----服务项目

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object.
	 */
	public ArrayList<HashMap<String, Object>> getMoreServiceList() {
		return moreServiceList;
	}

	public void setMoreServiceList(ArrayList<HashMap<String, Object>> moreServiceList) {
		this.moreServiceList = moreServiceList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBtcImageUrl() {
		return btcImageUrl;
	}

	public void setBtcImageUrl(String btcImageUrl) {
		this.btcImageUrl = btcImageUrl;
	}

	public double getScrose() {
		return scrose;
	}

	public void setScrose(int scrose) {
		this.scrose = scrose;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(int serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getUpackageId() {
		return upackageId;
	}

	public void setUpackageId(int upackageId) {
		this.upackageId = upackageId;
	}

	public String getBtcName() {
		return btcName;
	}

	public void setBtcName(String btcName) {
		this.btcName = btcName;
	}

	public String getBeautyName() {
		return beautyName;
	}

	public void setBeautyName(String beautyName) {
		this.beautyName = beautyName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAppoData() {
		return appoData;
	}

	public void setAppoData(String appoData) {
		this.appoData = appoData;
	}

	public int getBeauticianId() {
		return beauticianId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setBeauticianId(int beauticianId) {
		this.beauticianId = beauticianId;
	}

	public int getBeautyId() {
		return beautyId;
	}

	public void setBeautyId(int beautyId) {
		this.beautyId = beautyId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public MapSer getMapSer() {
		return mapSer;
	}

	public void setMapSer(MapSer mapSer) {
		this.mapSer = mapSer;
	}

	/**
	 * The accessor names drop the is prefix: setPrjNeedChange writes the isPrjNeedChange field.
	 */
	public boolean isPrjNeedChange() {
		return isPrjNeedChange;
	}

	public void setPrjNeedChange(boolean isPrjNeedChange) {
		this.isPrjNeedChange = isPrjNeedChange;
	}

	public List<String> getIdList() {
		return IdList;
	}

	public void setIdList(List<String> idList) {
		IdList = idList;
	}

}
