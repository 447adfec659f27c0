/*
 * One reply to a topic: content, author name and role, and update time, all strings with getters
 * only.
 */
package com.selnevex.model;

public class TopicReply {
    private String Content;
    private String UserName;
    private String UserRole;
    private String UpdateTime;

    public String getContent() {
        return Content;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserRole() {
        return UserRole;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }
}
