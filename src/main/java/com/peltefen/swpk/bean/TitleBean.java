/*
 * Holds a server list of category entries, each pairing an item id with its display name.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

/**
 * 分类标题（景点、资讯、商店分类）
 */
public class TitleBean extends BaseBeanRsp {
    public List<Title> list;

    public class Title {
        public String ItemID;
        public String ItemName;
    }
}
