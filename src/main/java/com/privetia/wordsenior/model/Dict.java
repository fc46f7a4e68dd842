/*
 * Plain data holder for one word entry, with string fields for the word's text and two ints for
 * term index and version. Every accessor returns or stores its field as is, except getUseMethod,
 * which reformats the usage text when it is read.
 */
package com.privetia.wordsenior.model;

import android.text.TextUtils;

public class Dict {
    /**
     * The text fields start as a single space, while useMethod starts as an empty string and the
     * two ints start at 0.
     */
    private String id = " ";
    // word
    private String english = " ";
    // 中文
    private String chinese = " ";
    // 用法
    private String useMethod = "";
    // 例句
    private String example = " ";

    private int termIndex;

    private int version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getUseMethod() {
        // Null or empty usage yields an empty string. Otherwise each "---" separator becomes two
        // line breaks, so "a---b" reads as a, a blank line, then b.
        if (TextUtils.isEmpty(useMethod))
            return "";
        String useMethodTemp="";
        try {
            useMethodTemp = useMethod.replaceAll("---", "\n\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useMethodTemp;
    }

    public void setUseMethod(String useMethod) {
        this.useMethod = useMethod;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public int getTermIndex() {
        return termIndex;
    }

    public void setTermIndex(int termIndex) {
        this.termIndex = termIndex;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
