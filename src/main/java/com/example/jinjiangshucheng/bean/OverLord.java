/*
 * Carries one record of ten String fields: novel and author fields, a ticket count, and date,
 * reader, nickname and ticket-name fields. The four-argument constructor fills only dateLine,
 * readerId, nickName and ticketName, leaving the six novel, author and count fields null until
 * their setters run; the empty constructor leaves all ten null.
 */
package com.example.jinjiangshucheng.bean;

public class OverLord {

    private String novelid;
    private String authorid;
    private String authorname;
    private String toNovelName;
    private String toAuthorName;
    /**
     * tickNum is text; a caller adding or ordering counts must parse it first, since as strings
     * "10" sorts before "9".
     */
    private String tickNum;
    private String dateLine;
    private String readerId;
    private String nickName;
    private String ticketName;

    public String getNovelid() {
        return novelid;
    }

    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getToNovelName() {
        return toNovelName;
    }

    public void setToNovelName(String toNovelName) {
        this.toNovelName = toNovelName;
    }

    public String getToAuthorName() {
        return toAuthorName;
    }

    public void setToAuthorName(String toAuthorName) {
        this.toAuthorName = toAuthorName;
    }

    public String getTickNum() {
        return tickNum;
    }

    public void setTickNum(String tickNum) {
        this.tickNum = tickNum;
    }

    public OverLord() {

    }

    /**
     * Parameter order is dateLine, readerId, nickName, ticketName; all four are Strings, so a
     * swapped argument compiles and lands in the wrong field.
     */
    public OverLord(String dateLine, String readerId, String nickName,
            String ticketName) {
        super();
        this.dateLine = dateLine;
        this.readerId = readerId;
        this.nickName = nickName;
        this.ticketName = ticketName;
    }

    public String getDateLine() {
        return dateLine;
    }

    public void setDateLine(String dateLine) {
        this.dateLine = dateLine;
    }

    public String getReaderId() {
        return readerId;
    }

    public void setReaderId(String readerId) {
        this.readerId = readerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

}
