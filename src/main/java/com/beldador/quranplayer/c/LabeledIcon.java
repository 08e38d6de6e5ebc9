/*
 * Pairs a text label with an Iconics icon. Both are set once in the constructor and then only read
 * back.
 */
package com.beldador.quranplayer.c;

public class LabeledIcon {
    private String label;
    private com.mikepenz.iconics.typeface.IIcon icon;

    public LabeledIcon(String label, com.mikepenz.iconics.typeface.IIcon icon) {
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public com.mikepenz.iconics.typeface.IIcon getIcon() {
        return icon;
    }
}
