/*
 * Two-level category tree from a response. Each Category has an id, a name and its subcategories,
 * and each SubCategory has a name and an id. In the sample, an entry with id 0 comes first at both
 * levels.
 */
package com.peltefen.swpk.bean;

import java.io.Serializable;
import java.util.List;

public class CategoriesListBean implements Serializable {

    /**
     * errno : 0
     * msg :
     * categories : [{"cat_id":"0","cat_name":"全部","subcategories":[{"subcat_name":"全部分类","subcat_id":"0"}]},{"cat_id":"9","cat_name":"美发","subcategories":[{"subcat_name":"理发/烫发/染发","subcat_id":"114"},{"subcat_name":"美容/SPA/纤体塑身","subcat_id":"115"}]},{"cat_id":"10","cat_name":"美食","subcategories":[{"subcat_name":"中餐厅","subcat_id":"116"},{"subcat_name":"自助餐","subcat_id":"117"},{"subcat_name":"小吃快餐","subcat_id":"118"},{"subcat_name":"西餐厅","subcat_id":"12"},{"subcat_name":"休闲茶馆","subcat_id":"13"},{"subcat_name":"网咖","subcat_id":"110"},{"subcat_name":"甜品/冷饮","subcat_id":"111"}]}]
     */
    public String errno;
    public String msg;
    public List<Category> categories;

    @Override
    public String toString() {
        // The categories list prints through each Category's toString, which prints its
        // subcategories in turn, so the whole tree appears in one string.
        return "CategoriesListBean{" +
                "errno='" + errno + '\'' +
                ", msg='" + msg + '\'' +
                ", categories=" + categories +
                '}';
    }

    /**
     * Inner, non-static and Serializable, so serializing a Category also serializes the
     * CategoriesListBean it is tied to.
     */
    public class Category implements Serializable {
        /**
         * cat_id : 0
         * cat_name : 全部
         * subcategories : [{"subcat_name":"全部分类","subcat_id":"0"}]
         */
        public String cat_id;
        public String cat_name;
        public List<SubCategory> subcategories;

        @Override
        public String toString() {
            return "Category{" +
                    "cat_id='" + cat_id + '\'' +
                    ", cat_name='" + cat_name + '\'' +
                    ", subcategories=" + subcategories +
                    '}';
        }
    }

    public class SubCategory implements Serializable {
        /**
         * subcat_name : 全部分类
         * subcat_id : 0
         */
        public String subcat_name;
        /**
         * Kept as a string such as "114"; compare ids with equals, or parse them with
         * Integer.parseInt where a number is needed.
         */
        public String subcat_id;

        /**
         * Only SubCategory has getters and setters, and they read and write the public fields
         * directly.
         */
        public String getSubcat_name() {
            return subcat_name;
        }

        public void setSubcat_name(String subcat_name) {
            this.subcat_name = subcat_name;
        }

        public String getSubcat_id() {
            return subcat_id;
        }

        public void setSubcat_id(String subcat_id) {
            this.subcat_id = subcat_id;
        }

        @Override
        public String toString() {
            return "SubCategory{" +
                    "subcat_name='" + subcat_name + '\'' +
                    ", subcat_id='" + subcat_id + '\'' +
                    '}';
        }
    }
}
