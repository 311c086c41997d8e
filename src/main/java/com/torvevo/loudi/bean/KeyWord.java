/*
 * Wraps a single search word string with a plain getter and setter.
 */
package com.torvevo.loudi.bean;

/**
 * 热门搜索词。
 */
public class KeyWord {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
