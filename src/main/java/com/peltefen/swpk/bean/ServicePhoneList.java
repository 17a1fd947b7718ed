/*
 * Holds one page of title and phone-number pairs as PhoneBean records, with paging strings.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class ServicePhoneList extends BaseBeanRsp {
    public String totalpage;
    public String pagenow;
    public List<PhoneBean> list;
    public class PhoneBean{
        public String Title;
        public String PhoneNo;

        @Override
        public String toString() {
            return "PhoneBean{" +
                    "Title='" + Title + '\'' +
                    ", PhoneNo='" + PhoneNo + '\'' +
                    '}';
        }
    }

    /**
     * toString prints the paging strings and the list but not the base response text, unlike
     * ScienceListBean and PromotionListBean.
     */
    @Override
    public String toString() {
        return "ServicePhoneList{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", list=" + list +
                '}';
    }
}
