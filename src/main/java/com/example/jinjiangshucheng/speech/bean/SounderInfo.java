/*
 * Mutable holder for one voice option: a name, a nick name shown in the chooser list, and a
 * selection marker kept as text.
 */
package com.example.jinjiangshucheng.speech.bean;

public class SounderInfo {
    private String sounderName;
    private String sounderNickName;
    /**
     * Stored as a String; Sounder_Choose_Adapter highlights an entry only when this equals "1", so
     * null or "0" both mean unselected.
     */
    private String sounderSelected;
    public String getSounderName() {
        return sounderName;
    }

    public void setSounderName(String sounderName) {
        this.sounderName = sounderName;
    }

    public String getSounderNickName() {
        return sounderNickName;
    }

    public void setSounderNickName(String sounderNickName) {
        this.sounderNickName = sounderNickName;
    }

    public String getSounderSelected() {
        return sounderSelected;
    }

    public void setSounderSelected(String sounderSelected) {
        this.sounderSelected = sounderSelected;
    }


    public SounderInfo(String sounderName, String sounderNickName, String sounderSelected) {
        this.sounderName = sounderName;
        this.sounderNickName = sounderNickName;
        this.sounderSelected = sounderSelected;
    }

    /**
     * Leaves all three fields null, so the entry shows as unselected until the setters fill it.
     */
    public SounderInfo(){

    }
}
