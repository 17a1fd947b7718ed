/*
 * Holds one page of notifications, each a Notify record of string fields. toString prints the
 * paging strings, then the list through each Notify's toString, then the base response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class MessageBean extends BaseBeanRsp {
    public String totalpage;
    public String pagenow;
    public List<Notify> notify;
    /**
     * Notify is a non-static inner class, so each instance is tied to a MessageBean instance and
     * cannot be created on its own from outside.
     */
    public class Notify {
        public String InfoId;
        public String InfoType;
        public String StoreName;
        public String PostTime;
        public String NotifyContent;

        @Override
        public String toString() {
            return "Notify{" +
                    "InfoId='" + InfoId + '\'' +
                    ", InfoType='" + InfoType + '\'' +
                    ", StoreName='" + StoreName + '\'' +
                    ", PostTime='" + PostTime + '\'' +
                    ", NotifyContent='" + NotifyContent + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", notify=" + notify +
                "} " + super.toString();
    }
}
