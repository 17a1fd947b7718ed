/*
 * One page of a product list: the page count, the current page number and the products on that
 * page, added to the common response fields.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.innerbean.GoodsBean;

import java.util.List;

/**
 * 智慧购物 商品列表
 */
public class GoodsListBean extends BaseBeanRsp {

    /**
     * totalpage : 2
     * pagenow : 2
     * list : [{"ProId":"16","ProductName":"美的电子血压计电子血压计血压仪","Price":"89","PicPath":"2015073017185710825.jpg","PicPathSmall":"2015073017190310825.jpg"},{"ProId":"15","ProductName":"家宝蓝花布艺加厚保温马桶垫套 坐便垫家居10","Price":"25","PicPath":"2015073017202203070.jpg","PicPathSmall":"2015073017203003070.jpg"}]
     */

    public int totalpage;
    /**
     * The paging values are ints, unlike most fields in these beans, so the JSON must give whole
     * numbers; in the sample pagenow and totalpage are both 2.
     */
    public int pagenow;
    public List<GoodsBean> list;

    @Override
    public String toString() {
        // The ints are printed inside quotes, in the same style as the string fields.
        return "GoodsListBean{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", list=" + list +
                '}';
    }
}
