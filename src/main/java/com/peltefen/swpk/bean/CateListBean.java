/*
 * Response with an error number, a message and a Data block holding a total and a list of Shop
 * entries. All scalar values are strings.
 */
package com.peltefen.swpk.bean;

import java.io.Serializable;
import java.util.List;

public class CateListBean implements Serializable{

    /**
     * errno : 0
     * msg :
     */
    public String errno;
    public String msg;
    public Data data;

    @Override
    public String toString() {
        return "CateListBean{" +
                "errno='" + errno + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so every Data instance holds a reference to an enclosing
     * CateListBean and cannot be created without one.
     */
    public class Data {

        public String total;
        public List<Shop> shops;

        @Override
        public String toString() {
            return "Data{" +
                    "total='" + total + '\'' +
                    ", shops=" + shops +
                    '}';
        }
    }
}
