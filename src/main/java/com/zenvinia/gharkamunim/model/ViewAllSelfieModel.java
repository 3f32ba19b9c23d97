/*
 * Carries one selfie post from a feed to the list that shows it. Every field is a string set once
 * in the constructor, and only the like count and the like flag have setters, so a like can be
 * shown in place without building a new object.
 */
package com.zenvinia.gharkamunim.model;

/**
 * A selfie post as the signed-in user sees it: isLiked is "Y" when that user likes it.
 */
public class ViewAllSelfieModel {

    private String postId;
    private String userImage;
    private String userName;
    private String uploadedTime;
    private String description;
    private String selfieImage;
    /**
     * Kept as a string, so a caller changing the count must parse it and format it again.
     */
    private String totalLikes;
    private String totalComment;
    /**
     * The class doc gives "Y" as the liked value; nothing here checks it, so any other value is
     * stored as given.
     */
    private String isLiked;

    public ViewAllSelfieModel(String postId, String userImage, String userName, String uploadedTime, String description, String selfieImage, String totalLikes, String totalComment, String isLiked) {
        this.postId = postId;
        this.userImage = userImage;
        this.userName = userName;
        this.uploadedTime = uploadedTime;
        this.description = description;
        this.selfieImage = selfieImage;
        this.totalLikes = totalLikes;
        this.totalComment = totalComment;
        this.isLiked = isLiked;
    }

    public String getPostId() {
        return postId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getUploadedTime() {
        return uploadedTime;
    }

    public String getDescription() {
        return description;
    }

    public String getSelfieImage() {
        return selfieImage;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(String totalLikes) {
        this.totalLikes = totalLikes;
    }

    public String getTotalComment() {
        return totalComment;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }
}
