/*
 * One recommended deal as delivered in JSON: id, image links, title, description, three prices,
 * sales and comment counts, a score and two deal links. Every value is stored as a string,
 * including prices such as 8.0 and counts such as 1, so any arithmetic needs explicit parsing.
 */
package com.peltefen.swpk.bean;

import java.io.Serializable;

/**
 * 推荐商品信息
 */
public class Deals implements Serializable{
    /**
     * deal_id : 14c2e1929656b5fb4686dba9f392331d
     * image :
     * tiny_image :
     * title : 爽身粉 (孕产婴儿祛痱 可用于公货 尤尔佳痱子粉50g)
     * description :
     * market_price : 8.0
     * current_price : 8.0
     * promotion_price : 8.0
     * sale_num : 1
     * score : 0.0
     * comment_num : 0
     * deal_url :
     * deal_murl :
     */

    public String deal_id;
    public String image;
    public String tiny_image;
    public String title;
    public String description;
    /**
     * Three separate price fields; the sample has all of them at 8.0, so a price difference cannot
     * be assumed.
     */
    public String market_price;
    public String current_price;
    public String promotion_price;
    public String sale_num;
    public String score;
    public String comment_num;
    public String deal_url;
    public String deal_murl;

    @Override
    public String toString() {
        // Prints every field in declaration order.
        return "Deals{" +
                "deal_id='" + deal_id + '\'' +
                ", image='" + image + '\'' +
                ", tiny_image='" + tiny_image + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", market_price='" + market_price + '\'' +
                ", current_price='" + current_price + '\'' +
                ", promotion_price='" + promotion_price + '\'' +
                ", sale_num='" + sale_num + '\'' +
                ", score='" + score + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", deal_url='" + deal_url + '\'' +
                ", deal_murl='" + deal_murl + '\'' +
                '}';
    }
}
