/*
 * Holds one page of QuerySecondBean records, each a set of string fields, with paging counters
 * held as ints that are 0 when unset.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class QuerySecondListBean extends BaseBeanRsp {
    public int totalpage;
    public int pagenow;
    public List<QuerySecondBean> list;
    public class QuerySecondBean{
        public String PbId;
        public String CategoryId;
        public String ItemID;
        public String Title;
        public String ShortDesc;
        public String LogoPic;
        public String BannerPic;
        public String Websit;
        public String PhoneNo;
        public String PhoneNo2;

    }
}
