/*
 * Holds the fields common to the server's JSON responses: a result, a message, the picture server
 * prefix and an extra data string. Most response beans extend it and add their own payload fields.
 */
package com.peltefen.swpk.base;

import java.io.Serializable;

/**
 * Json 基类
 */
public class BaseBeanRsp implements Serializable {
    /**
     * 服务器请求返回结果
     */
    public String result;
    /**
     * 返回信息
     */
    public String msg;
    /**
     * 图片前缀
     */
    public  String picserver;
    /**
     * 追加data返回的数据
     */
    public String data;

    @Override
    public String toString() {
        return "BaseBeanRsp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", picserver='" + picserver + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
