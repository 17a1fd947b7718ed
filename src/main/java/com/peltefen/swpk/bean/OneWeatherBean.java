/*
 * Models a weather response as a tree of nested records: a status string and a list of Weather
 * entries. Each Weather holds a Basic location block, a list of DailyForecast days, a Now block
 * and a Suggestion block. DailyForecast and Now share Cond, Tmp sits under DailyForecast, and Uv
 * and Drsg sit under Suggestion. Every leaf value is a String, so numbers arrive as text. Unlike
 * the other response beans here, this one does not extend BaseBeanRsp.
 */
package com.peltefen.swpk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一日天气响应内容
 */

public class OneWeatherBean implements Serializable {
    public String status;
    public List<Weather> list ;

    /**
     * Each Weather prints its four parts through their own toString, so a null part shows as null,
     * and a null daily_forecast shows as null rather than [].
     */
    public class Weather{
        public Basic basic;
        public List<DailyForecast> daily_forecast;
        public Now now;
        public Suggestion suggestion;


        @Override
        public String toString() {
            return "Weather{" +
                    "basic=" + basic +
                    ", daily_forecast=" + daily_forecast +
                    ", now=" + now +
                    ", suggestion=" + suggestion +
                    '}';
        }
    }

    public class Basic {
        public String city;
        public String cnty;
        public String id;
        /**
         * lat and lon are strings here, unlike the double coordinates in MapModeBean, so they must
         * be parsed before any arithmetic.
         */
        public String lat;
        public String lon;

        @Override
        public String toString() {
            return "Basic{" +
                    "city='" + city + '\'' +
                    ", cnty='" + cnty + '\'' +
                    ", id='" + id + '\'' +
                    ", lat='" + lat + '\'' +
                    ", lon='" + lon + '\'' +
                    '}';
        }
    }

    public class DailyForecast{
        public Cond cond;
        public Tmp tmp;
        public String date;
        public String hum;
        public String pcpn;
        public String pop;
        public String pres;
        public String vis;

        @Override
        public String toString() {
            return "DailyForecast{" +
                    "cond=" + cond +
                    ", tmp=" + tmp +
                    ", date='" + date + '\'' +
                    ", hum='" + hum + '\'' +
                    ", pcpn='" + pcpn + '\'' +
                    ", pop='" + pop + '\'' +
                    ", pres='" + pres + '\'' +
                    ", vis='" + vis + '\'' +
                    '}';
        }
    }

    /**
     * Now reuses Cond for its condition and keeps tmp as a single string, where DailyForecast uses
     * a Tmp pair.
     */
    public class Now {
        public Cond cond;
        public String tmp;

        @Override
        public String toString() {
            return "Now{" +
                    "tmp='" + tmp + '\'' +
                    ", cond=" + cond +
                    '}';
        }
    }

    public class Suggestion {
        public Uv uv;
        public Drsg drsg;

        @Override
        public String toString() {
            return "Suggestion{" +
                    "uv=" + uv +
                    ", drsg=" + drsg +
                    '}';
        }
    }

    public class Uv{
        public String brf;
        public String txt;

        @Override
        public String toString() {
            return "Uv{" +
                    "brf='" + brf + '\'' +
                    ", txt='" + txt + '\'' +
                    '}';
        }
    }

    public class Drsg{
        public String brf;
        public String txt;

        @Override
        public String toString() {
            return "Drsg{" +
                    "brf='" + brf + '\'' +
                    ", txt='" + txt + '\'' +
                    '}';
        }
    }

    /**
     * One class carries both the paired _d/_n fields and the single code/txt fields, and any field
     * not set on a given instance stays null.
     */
    public class Cond{
        public String code_d;
        public String code_n;
        public String txt_d;
        public String txt_n;
        public String code;
        public String txt;

        @Override
        public String toString() {
            return "Cond{" +
                    "code_d='" + code_d + '\'' +
                    ", code_n='" + code_n + '\'' +
                    ", txt_d='" + txt_d + '\'' +
                    ", txt_n='" + txt_n + '\'' +
                    ", code='" + code + '\'' +
                    ", txt='" + txt + '\'' +
                    '}';
        }
    }
    /**
     * max and min are strings, so comparing them as text orders '9' after '10'; they need parsing
     * before any numeric comparison.
     */
    public class Tmp{
        public String max;
        public String min;

        @Override
        public String toString() {
            return "Tmp{" +
                    "max='" + max + '\'' +
                    ", min='" + min + '\'' +
                    '}';
        }
    }

    /**
     * toString prints list before status, the reverse of their declaration order.
     */
    @Override
    public String toString() {
        return "OneWeatherBean{" +
                "list=" + list +
                ", status='" + status + '\'' +
                '}';
    }
}
