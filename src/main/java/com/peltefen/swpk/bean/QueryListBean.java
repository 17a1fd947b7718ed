/*
 * Holds a list of QueryBean items with a total count kept as a string; the inner QueryBean does
 * not override toString.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

/**
 * 查询版块
 */

public class QueryListBean extends BaseBeanRsp {
    public String totalcount;
    public List<QueryBean> list;
    public QueryListBean(){}

    public class QueryBean {
        public String ItemID;
        public String ItemName;
        public String Pic;

        public String Memo;

    }

}
