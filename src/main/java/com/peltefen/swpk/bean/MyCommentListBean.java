/*
 * Holds one page of comment records as MyCommentBean entries, with the paging counters held as
 * ints. toString prints the counters, then the list, then the base response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.Arrays;
import java.util.List;

public class MyCommentListBean extends BaseBeanRsp {
    public int totalpage;
    public int pagenow;
    public List<MyCommentBean> list;

    public class MyCommentBean {
        public String PostTime;
        public String CmContent;
        public String PosterId;
        public String ReplyId;
        public String RelateId;
        public String InfoPic;
        public String UserName;
        public String UserPic;
        /**
         * AttachPic is an array, so toString prints it with Arrays.toString, which gives the
         * element list, or the text null when the array is null.
         */
        public String[] AttachPic;

        @Override
        public String toString() {
            return "MyCommentBean{" +
                    "PostTime='" + PostTime + '\'' +
                    ", CmContent='" + CmContent + '\'' +
                    ", PosterId='" + PosterId + '\'' +
                    ", ReplyId='" + ReplyId + '\'' +
                    ", RelateId='" + RelateId + '\'' +
                    ", InfoPic='" + InfoPic + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", UserPic='" + UserPic + '\'' +
                    ", AttachPic=" + Arrays.toString(AttachPic) +
                    '}';
        }
    }

    /**
     * totalpage and pagenow are ints but are printed inside quotes, so a page count of 3 shows as
     * totalpage='3'.
     */
    @Override
    public String toString() {
        return "MyCommentListBean{" +
                "totalpage='" + totalpage + '\'' +
                ", pagenow='" + pagenow + '\'' +
                ", list=" + list +
                "} " + super.toString();
    }
}
