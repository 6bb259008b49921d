/*
 * Pairs a string pack id with an int position, both set by the constructor.
 */
package com.zennerel.appoion;

public class PackPositionBean {
	
	public String upPackId;
	public int position;
	
	public PackPositionBean(String upPackId,int position) {
		this.upPackId = upPackId;
		this.position = position;
	}
}
