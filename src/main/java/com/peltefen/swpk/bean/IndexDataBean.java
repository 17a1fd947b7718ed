/*
 * Home-page data: announcement and news lists with their totals, plus six recommended-category
 * lists, added to the common response fields.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.innerbean.NewsBean;
import com.peltefen.swpk.bean.innerbean.RecommendCategoryBean;

import java.util.List;

/**
 * 首页数据
 *
 */
public class IndexDataBean extends BaseBeanRsp {

    public String announce_total;
    public String new_total;
    public List<NewsBean> announce_list;
    public List<NewsBean> new_list;
    /**
     * list1 to list6 share one element type and are told apart only by their field names.
     */
    public List<RecommendCategoryBean> list1;
    public List<RecommendCategoryBean> list2;
    public List<RecommendCategoryBean> list3;
    public List<RecommendCategoryBean> list4;
    public List<RecommendCategoryBean> list5;
    public List<RecommendCategoryBean> list6;

}
