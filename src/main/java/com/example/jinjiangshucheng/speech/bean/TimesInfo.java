/*
 * A plain holder for a display label and a selected flag; nothing here links one instance's flag
 * to another's.
 */
package com.example.jinjiangshucheng.speech.bean;

/**
 * 定时关闭朗读的一个选项（如"15分钟"）及是否被选中
 */
public class TimesInfo {
    private String timeName;
    private boolean select;

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
