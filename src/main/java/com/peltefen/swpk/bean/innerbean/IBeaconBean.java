/*
 * iBeacon record with UUID, Major and Minor as strings, plus an integer ActionType with its
 * parameter and an entry message.
 */
package com.peltefen.swpk.bean.innerbean;

/**
 * IBeacon Bean
 */
public class IBeaconBean {
	public String ActionParam;
	public int ActionType;
	public String BeaId;
	public String CategoryId;
	public String EnterMsg;
	public String Major;
	public String Minor;
	public String UUID;
}
