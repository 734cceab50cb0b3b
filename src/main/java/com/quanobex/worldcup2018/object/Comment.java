package com.quanobex.worldcup2018.object;

/**
 * One comment on a match, read from the comment tree by field name (datePost in seconds).
 * numberLike and liked are not stored: the list fills them from the comment's "userLiked" children.
 */
public class Comment {
    private String commentId;
    private String content;
    private String datePost;
    private String senderId;
    private String senderName;
    private String numberLike;
    private int liked;

    public Comment() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatePost() {
        return datePost;
    }

    public void setDatePost(String datePost) {
        this.datePost = datePost;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getNumberLike() {
        return numberLike;
    }

    public void setNumberLike(String numberLike) {
        this.numberLike = numberLike;
    }

    /**
     * 1 when this device's user liked the comment, 0 otherwise.
     */
    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }
}
