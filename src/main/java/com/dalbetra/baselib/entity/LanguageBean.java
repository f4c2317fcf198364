/*
 * Holds one language choice. Its id, name and code are set once in the constructor, and the
 * checked flag is the only value that can change afterwards; LanguageAdapter reads the name and
 * that flag to draw a row.
 */
package com.dalbetra.baselib.entity;

/**
 * A translation language: name as shown, code as the translation request takes it.
 */
public class LanguageBean {
    private int id;
    private String name;
    private String code;
    private boolean icChecked;

    public LanguageBean(int id, String name, String code, boolean icChecked) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.icChecked = icChecked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isIcChecked() {
        return icChecked;
    }

    public void setIcChecked(boolean icChecked) {
        this.icChecked = icChecked;
    }
}
