/*
 * Paged hotel search response: page counters plus a list of HotelBean entries, every field a
 * string. toString nests each hotel's own toString through the list's, so logging one response
 * prints every hotel in full.
 */
package com.peltefen.swpk.bean.innerbean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

/**
 * 酒店列表Bean
 */
public class HotelListBean extends BaseBeanRsp {

	/**
	 * totalpage : 总页数
	 * pagenow : 该页页数
	 */
	public String totalpage;
	/**
	 * Current page number, kept as text like totalpage, so any numeric comparison needs parsing
	 * first.
	 */
	public String pagenow;
	/**
	 * If this is null, toString prints it as the text null rather than failing.
	 */
	public List<HotelBean> list;

	@Override
	public String toString() {
		return "HotelListBean{" +
				"totalpage='" + totalpage + '\'' +
				", pagenow='" + pagenow + '\'' +
				", list=" + list +
				'}';
	}

	/**
	 * Inner (non-static) class, so each instance is tied to an enclosing HotelListBean; it holds
	 * one hotel's details, rates and position.
	 */
	public class HotelBean {
		/**
		 * LowRate : 低价
		 * HighRate : 高价
		 */

		public String HotelId;
		public String Address;
		public String Name;
		public String PostalCode;
		public String StarRate;
		public String Phone;
		public String Fax;
		public String EstablishmentDate;
		public String CityId;
		public String District;
		public String IntroEditor;
		public String Description;
		public String Surroundings;
		public String Facilities;
		public String RoomTotalAmount;
		public String HotelStatus;
		public String GeneralAmenities;
		public String RecreationAmenities;
		public String ServiceAmenities;
		public String CoverImage;
		/**
		 * Price range is kept only as text; no numeric form is stored here.
		 */
		public String LowRate;
		public String HighRate;
		/**
		 * Coordinates and Distance are strings too, so distance sorting or map placement must
		 * parse them first.
		 */
		public String Longitude;
		public String Latitude;
		public String Distance;

		@Override
		public String toString() {
			return "HotelBean{" +
					"HotelId='" + HotelId + '\'' +
					", Address='" + Address + '\'' +
					", Name='" + Name + '\'' +
					", PostalCode='" + PostalCode + '\'' +
					", StarRate='" + StarRate + '\'' +
					", Phone='" + Phone + '\'' +
					", Fax='" + Fax + '\'' +
					", EstablishmentDate='" + EstablishmentDate + '\'' +
					", CityId='" + CityId + '\'' +
					", District='" + District + '\'' +
					", IntroEditor='" + IntroEditor + '\'' +
					", Description='" + Description + '\'' +
					", Surroundings='" + Surroundings + '\'' +
					", Facilities='" + Facilities + '\'' +
					", RoomTotalAmount='" + RoomTotalAmount + '\'' +
					", HotelStatus='" + HotelStatus + '\'' +
					", GeneralAmenities='" + GeneralAmenities + '\'' +
					", RecreationAmenities='" + RecreationAmenities + '\'' +
					", ServiceAmenities='" + ServiceAmenities + '\'' +
					", CoverImage='" + CoverImage + '\'' +
					", LowRate='" + LowRate + '\'' +
					", HighRate='" + HighRate + '\'' +
					", Longitude='" + Longitude + '\'' +
					", Latitude='" + Latitude + '\'' +
					", Distance='" + Distance + '\'' +
					'}';
		}
	}
}
