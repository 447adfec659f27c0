/*
 * Describes a discussion topic: text fields for the ID, title, content, author identity and update
 * time, counts of follows and replies, a follow flag, and lists of images and replies. Most scalar
 * fields have a getter and a setter. PitProjectID can only be set, and the two lists can only be
 * read. The getters return the stored list references, so changes made through them alter this
 * object.
 */
package com.selnevex.model;

import java.util.List;

public class ProjectTopic {
    private String ID;
    private String Title;
    private String Content;
    private String LoginName;
    private String PitProjectID;
    private String UserID;
    private String UserName;
    private String UserRole;
    private String UpdateTime;
    /**
     * Both counts are plain ints that default to 0. Nothing here keeps them in step with the size
     * of Replys or with IsFollow.
     */
    private int FollowCount;
    private int ReplyCount;
    private boolean IsFollow;
    private List<SKWorkingConditionImage> Images;
    private List<TopicReply> Replys;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    /**
     * There is no getter for this field, so code holding the object cannot read the value back.
     */
    public void setPitProjectID(String pitProjectID) {
        PitProjectID = pitProjectID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserRole() {
        return UserRole;
    }

    public void setUserRole(String userRole) {
        UserRole = userRole;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public int getFollowCount() {
        return FollowCount;
    }

    public void setFollowCount(int followCount) {
        FollowCount = followCount;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    /**
     * Named isIsFollow because the field itself is IsFollow and the bean prefix "is" is added in
     * front of it.
     */
    public boolean isIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(boolean isFollow) {
        IsFollow = isFollow;
    }

    public List<SKWorkingConditionImage> getImages() {
        return Images;
    }

    public List<TopicReply> getReplys() {
        return Replys;
    }
}
