package com.elviza.story.bean;

/**
 * Pairs an int res value with a text label, both set once by the constructor.
 */
public class MusicMenuBean {


    public MusicMenuBean(int res, String text) {
        this.res = res;
        this.text = text;
    }
    public int res;
    public String  text;


}
