/*
 * Holds one page of news entries, each a NewsList record of string fields, plus paging strings and
 * a total. toString prints totalpage, pagenow and the list, but leaves out total and does not
 * append the base response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

/**
 * 资讯列表响应内容
 */

public class NewsListBean extends BaseBeanRsp {
    public String totalpage;
    public String pagenow;
    public String total;
    public List<NewsList> list;
    /**
     * The explicit no-argument constructor lets the class be created with new NewsListBean(), with
     * every field starting null.
     */
    public NewsListBean(){}

    public class NewsList {
        public String a_id;
        public String CategoryID;
        public String Title;
        public String Author;
        public String Keyword;
        public String PostTime;
        public String DisplayStyle;
        public String PicPath;
        public String SortNo;
        public String Click;
        public String ShortDescript;
        public String CanCommnet;

        /**
         * NewsList is a non-static inner class, so even with this no-argument constructor a new
         * instance needs an enclosing NewsListBean, as in outer.new NewsList().
         */
        public NewsList(){}

        @Override
        public String toString() {
            return "NewsList{" +
                    "a_id='" + a_id + '\'' +
                    ", CategoryID='" + CategoryID + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Author='" + Author + '\'' +
                    ", Keyword='" + Keyword + '\'' +
                    ", PostTime='" + PostTime + '\'' +
                    ", DisplayStyle='" + DisplayStyle + '\'' +
                    ", PicPath='" + PicPath + '\'' +
                    ", SortNo='" + SortNo + '\'' +
                    ", Click='" + Click + '\'' +
                    ", ShortDescript='" + ShortDescript + '\'' +
                    ", CanCommnet='" + CanCommnet + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "NewsListBean{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", list=" + list +
                '}';
    }

}
