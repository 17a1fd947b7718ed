/*
 * Room price response for one hotel and one stay: the arrival and departure dates, a count, and
 * for each room its id, its name and the rate plans offered, each with a total rate and a status.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class HotelRoomPriceListBean extends BaseBeanRsp {


    /**
     * totalcount : 1
     * ArrivalDate : 2015-08-06
     * DepartureDate : 2015-08-08
     * HotelId : 3089
     * list : [{"RoomId":"36177","Name":"轻奢雅阁（有窗）","RatePlans":[{"RatePlanId":"6350959","RatePlanName":"早付款即时确认卡","TotalRate":"427","Status":"ON"}]}]
     */


    public String totalcount;
    /**
     * The dates are strings in year-month-day form, as in the sample; parse them before doing any
     * date arithmetic.
     */
    public String ArrivalDate;
    public String DepartureDate;
    public String HotelId;
    public List<RoomPriceBean> list;

    @Override
    public String toString() {
        // Nested rooms and rate plans print through their own toString methods.
        return "HotelRoomPriceListBean{" +
                "totalcount='" + totalcount + '\'' +
                ", ArrivalDate='" + ArrivalDate + '\'' +
                ", DepartureDate='" + DepartureDate + '\'' +
                ", HotelId='" + HotelId + '\'' +
                ", list=" + list +
                '}';
    }

    /**
         * RoomId : 36177
         * Name : 轻奢雅阁（有窗）
         * RatePlans : [{"RatePlanId":"6350959","RatePlanName":"早付款即时确认卡","TotalRate":"427","Status":"ON"}]
         */
    public class RoomPriceBean {
        /**
         * Plain inner classes without Serializable, unlike the outer bean.
         */
        public String RoomId;
        public String Name;
        public List<RatePlan> RatePlans;

        @Override
        public String toString() {
            return "RoomPriceBean{" +
                    "RoomId='" + RoomId + '\'' +
                    ", Name='" + Name + '\'' +
                    ", RatePlans=" + RatePlans +
                    '}';
        }
    }

    /**
     * RatePlanId : 6350959
     * RatePlanName : 早付款即时确认卡
     * TotalRate : 427
     * Status : ON
     */
    public class RatePlan {
        public String RatePlanId;
        public String RatePlanName;
        /**
         * A string such as "427"; parse it before summing or comparing rates.
         */
        public String TotalRate;
        /**
         * Kept as text; the sample has "ON".
         */
        public String Status;

        @Override
        public String toString() {
            return "RatePlan{" +
                    "RatePlanId='" + RatePlanId + '\'' +
                    ", RatePlanName='" + RatePlanName + '\'' +
                    ", TotalRate='" + TotalRate + '\'' +
                    ", Status='" + Status + '\'' +
                    '}';
        }
    }
}
