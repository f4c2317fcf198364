/*
 * Holds one translation record in the form greenDAO maps it: the key, the source and target
 * language, the text before and after translation, and a liked flag. LanguageHistoryDao builds
 * objects through the full constructor when reading and writes rows from the getters. The
 * no-argument constructor and the setters let it refill an existing object.
 */
package com.obtatra.xf.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One saved translation (greenDAO table LANGUAGE_HISTORY); the id is the save time in ms.
 */
@Entity
public class LanguageHistory {
    /**
     * The key is a boxed Long so that it can be null before insert; LanguageHistoryDao then writes
     * the SQLite row id back through setId.
     */
    @Id
    private Long id;
    private String fromLanguage;
    private String toLanguage;
    private String fromContent;
    private String toContent;
    /**
     * Stored as 0 or 1 in the NOT NULL column IS_LIKE, so it has no null state.
     */
    private boolean isLike;

    /**
     * The argument order matches the column offsets 0 to 5 that LanguageHistoryDao.readEntity
     * passes by position.
     */
    public LanguageHistory(Long id, String fromLanguage, String toLanguage, String fromContent,
                           String toContent, boolean isLike) {
        this.id = id;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.fromContent = fromContent;
        this.toContent = toContent;
        this.isLike = isLike;
    }

    public LanguageHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public String getFromContent() {
        return fromContent;
    }

    public void setFromContent(String fromContent) {
        this.fromContent = fromContent;
    }

    public String getToContent() {
        return toContent;
    }

    public void setToContent(String toContent) {
        this.toContent = toContent;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
