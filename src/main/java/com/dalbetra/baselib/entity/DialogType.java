/*
 * Three constants that choose a kind of dialog; the enum holds no data or behaviour.
 */
package com.dalbetra.baselib.entity;

public enum DialogType {
    NORMAL_DIALOG, EDITTEXT_DIALOG, ONLY_BTN_DIALOG
}
