/*
 * A plain question record. Its one piece of logic is getOptionRight, which maps answerIndex 0
 * through 3 onto option1 through option4. answerIndex must therefore be zero-based, and a value
 * outside that range gives null rather than an exception.
 */
package com.privetia.wordsenior.practice;

import android.content.Context;

/**
 * One multiple-choice question: its row id, term and unit, the question, up to four options (an
 * empty option4 makes a three-choice question), the zero-based index of the right option, the
 * explanation and the error flag (1 = answered wrong, 2 = in the recycle bin).
 */
public class Practice {
    private int id;
    private int termIndex;
    private int unitIndex;
    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * Zero-based: 0 means option1, so a one-based value would point at the option after the right
     * one.
     */
    private int answerIndex;
    private String explain;
    /**
     * An int that defaults to 0 when never set. Only 1 and 2 are given a meaning in the class
     * comment.
     */
    private int error;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getTermIndex() {
        return termIndex;
    }
    public void setTermIndex(int termIndex) {
        this.termIndex = termIndex;
    }
    public int getUnitIndex() {
        return unitIndex;
    }
    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }
    public String getQuestion() {
        return question;
    }
    public void setQuestion(String question) {
        this.question = question;
    }
    public String getOption1() {
        return option1;
    }
    public void setOption1(String option1) {
        this.option1 = option1;
    }
    public String getOption2() {
        return option2;
    }
    public void setOption2(String option2) {
        this.option2 = option2;
    }
    public String getOption3() {
        return option3;
    }
    public void setOption3(String option3) {
        this.option3 = option3;
    }
    public String getOption4() {
        return option4;
    }
    public void setOption4(String option4) {
        this.option4 = option4;
    }
    public int getAnswerIndex() {
        return answerIndex;
    }
    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }
    public String getExplain() {
        return explain;
    }
    public void setExplain(String explain) {
        this.explain = explain;
    }
    public int getError() {
        return error;
    }
    public void setError(int error) {
        this.error = error;
    }

    /**
     * Returns the text of the right option (the one answerIndex points at), or null when that
     * option is unset or the index is out of range. The context is not used.
     */
    public String getOptionRight(Context context) {
        // Example: answerIndex 2 returns option3, while 4 or -1 falls through to default and
        // returns null.
        switch (answerIndex) {
        case 0:
            return option1;
        case 1:
            return option2;
        case 2:
            return option3;
        case 3:
            return option4;
        default:
            return null;
        }
    }
}
