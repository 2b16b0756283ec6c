/*
 * Pairs each page background with a font color resource and a background color resource, which
 * PageLoader uses unless night mode is on. ReaderConfig stores constants by ordinal, and the
 * settings swatches follow this order, so reordering constants changes saved choices.
 */
package com.telvalio.books.reader.page;

import com.telvalio.books.R;

/**
 * The page backgrounds, in the order of the settings panel's swatches.
 */
public enum PageStyle {
    BG_0(R.color.read_font_1, R.color.read_bg_1),
    BG_1(R.color.read_font_2, R.color.read_bg_2),
    BG_2(R.color.read_font_3, R.color.read_bg_3),
    BG_3(R.color.read_font_4, R.color.read_bg_4),
    BG_4(R.color.read_font_5, R.color.read_bg_5);

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
