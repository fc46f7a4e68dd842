/*
 * A plain data row with no logic. key, term and unit are ints, and the text columns stay Strings,
 * so havemore holds the text "0" or "1" rather than a number or a boolean.
 */
package com.privetia.wordsenior.model;

/**
 * One row of the new-word book (newword.db): its key, term, unit, word, phonetic, Chinese
 * meaning, and havemore ("0" when more dictionary data exists, "1" when not).
 */
public class NewWord {
    /**
     * Read as stored; nothing in this class keeps it unique or checks it.
     */
    private int key;
    private int term;
    private int unit;
    private String word;
    private String yinbiao;
    private String explain;
    /**
     * Being a String, an unset value is null, which matches neither "0" nor "1".
     */
    private String havemore;
    
    public int getKey() {
        return key;
    }
    public void setKey(int key) {
        this.key = key;
    }
    public int getTerm() {
        return term;
    }
    public void setTerm(int term) {
        this.term = term;
    }
    public int getUnit() {
        return unit;
    }
    public void setUnit(int unit) {
        this.unit = unit;
    }
    public String getWord() {
        return word;
    }
    public void setWord(String word) {
        this.word = word;
    }
    public String getYinbiao() {
        return yinbiao;
    }
    public void setYinbiao(String yinbiao) {
        this.yinbiao = yinbiao;
    }
    public String getExplain() {
        return explain;
    }
    public void setExplain(String explain) {
        this.explain = explain;
    }
    public String getHavemore() {
        return havemore;
    }
    public void setHavemore(String havemore) {
        this.havemore = havemore;
    }
}
