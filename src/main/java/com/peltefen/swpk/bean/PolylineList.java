/*
 * Holds a polyline as an ordered list of coordinate points, each a pair of doubles printed by its
 * own toString.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class PolylineList extends BaseBeanRsp {
    public List<PolylineBean> list;
    public class PolylineBean  {
        /**
         * Unset coordinates stay 0.0, since both fields are primitive doubles.
         */
        public double Longitude;
        public double Latitude;
        @Override
        public String toString() {
            return "PolylineBean{" +
                    "Longitude=" + Longitude +
                    ", Latitude=" + Latitude +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PolylineList{" +
                "list=" + list +
                "} " + super.toString();
    }
}
