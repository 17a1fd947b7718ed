/*
 * Describes one photo with ids, counters and image paths, and implements Serializable. It is also
 * the element type of the PhotoList fields in PromotionDetails and StoreBean. Its fields are
 * public, and the getters and setters only read and write those same fields.
 */
package com.peltefen.swpk.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable {
    public int PhotoId;
    public int AlbumId;
    public int AlbumType;
    public String PicPath;
    /**
     * AspectRatio is a float and is 0 when unset, so a size computed as width / AspectRatio comes
     * out as Infinity for such a photo.
     */
    public float AspectRatio;//长宽比
    public String Title;
    public String Comment;
    public int CmtNum;
    public int LikeNum;
    public int ViewNum;
    public int PosterId;
    /**
     * PicPathSmall has no accessors and PicPathBig has only a setter, so both are read through the
     * public fields.
     */
    public String PicPathSmall;
    public String PicPathBig;

    public int getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(int photoId) {
        PhotoId = photoId;
    }

    public int getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(int albumId) {
        AlbumId = albumId;
    }

    public int getAlbumType() {
        return AlbumType;
    }

    public void setAlbumType(int albumType) {
        AlbumType = albumType;
    }

    public void setPicPathBig(String picPathBig) {
        PicPathBig = picPathBig;
    }

    public float getAspectRatio() {
        return AspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        AspectRatio = aspectRatio;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public int getCmtNum() {
        return CmtNum;
    }

    public void setCmtNum(int cmtNum) {
        CmtNum = cmtNum;
    }

    public int getLikeNum() {
        return LikeNum;
    }

    public void setLikeNum(int likeNum) {
        LikeNum = likeNum;
    }

    public int getViewNum() {
        return ViewNum;
    }

    public void setViewNum(int viewNum) {
        ViewNum = viewNum;
    }

    public int getPosterId() {
        return PosterId;
    }

    public void setPosterId(int posterId) {
        PosterId = posterId;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }
}
