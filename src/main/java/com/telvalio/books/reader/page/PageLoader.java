/*
 * Turns the open chapter's text into pages of lines sized to the PageView and the text size,
 * tracks the current page, and draws it on a canvas the PageView supplies. openChapter stores the
 * text and paginates. prepareDisplay, called by PageView when its size changes, paginates again,
 * because until the first size is known no lines can be laid out. next and prev move within the
 * chapter; at an edge they call onRequestChapter instead, and the host answers with another
 * openChapter. Mode, style, night and text size setters save to ReaderConfig as well as applying
 * the change here.
 */
package com.telvalio.books.reader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.telvalio.books.R;
import com.telvalio.books.reader.ReaderConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Splits the open chapter into pages for the PageView's size and the text size, draws a page and
 * moves between pages. Past either end of the chapter it asks its listener for the next or
 * previous chapter, which the host loads and hands back with openChapter.
 */
public class PageLoader {

    public interface OnPageChangeListener {
        void onPageChange(int chapterPos, int pagePos, int pageCount);

        /** fromEnd: open that chapter on its last page (turning back). */
        void onRequestChapter(int chapterPos, boolean fromEnd);
    }

    private final PageView pageView;
    private final ReaderConfig config = ReaderConfig.getInstance();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private OnPageChangeListener listener;

    private PageMode pageMode;
    private PageStyle pageStyle;
    private boolean nightMode;
    private int textSize;
    private final int marginWidth;
    private final int marginHeight;
    private final int tipHeight;
    private int displayWidth;
    private int displayHeight;

    private int chapterCount;
    /**
     * -1 until a chapter is opened; chapterText stays null until then too, which next, prev and
     * drawPage treat as nothing to show.
     */
    private int chapterPos = -1;
    private String chapterTitle = "";
    private String chapterText;
    /**
     * Each page is a subList view of one line list built in buildPages; that list is never changed
     * after the views are taken, which keeps them usable.
     */
    private final List<List<String>> pages = new ArrayList<>();
    /**
     * Number of lines at the top of page 0 that hold the chapter title; drawPage draws them with
     * the bold paint.
     */
    private int titleLines;
    private int pagePos;

    public PageLoader(PageView pageView) {
        this.pageView = pageView;
        pageView.setPageLoader(this);
        pageMode = config.getPageMode();
        pageStyle = config.getPageStyle();
        nightMode = config.isNightMode();
        marginWidth = dp(15);
        marginHeight = dp(10);
        tipPaint.setTextSize(dp(12));
        // Each tip band is 12 dp of tip text plus 8 dp of spacing; one band sits above the text
        // and one below.
        tipHeight = dp(12) + dp(8);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        applyTextSize(config.getTextSize());
        applyColors();
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                pageView.getResources().getDisplayMetrics());
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setChapterCount(int count) {
        chapterCount = count;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public int getPagePos() {
        return pagePos;
    }

    public int getPageCount() {
        return pages.size();
    }

    public List<String> getPageLines(int pos) {
        // No bounds check: pos must be from 0 to getPageCount() - 1.
        return pages.get(pos);
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    /** Shows a chapter; pagePos below 0 means its last page. */
    public void openChapter(int chapterPos, String title, String text, int pagePos) {
        this.chapterPos = chapterPos;
        chapterTitle = title == null ? "" : title;
        // Null text becomes an empty string, so an opened chapter never leaves chapterText null
        // and paging is enabled.
        chapterText = text == null ? "" : text;
        paginate(pagePos);
    }

    public boolean next() {
        if (chapterText == null) return false;
        // Example: with 5 pages and pagePos 4, the chapter end is reached and the next chapter is
        // requested; pagePos is left unchanged until openChapter arrives.
        if (pagePos < pages.size() - 1) {
            pagePos++;
            notifyPageChange();
            return true;
        }
        // On the last chapter, or while chapterCount is still 0, nothing happens, and false tells
        // the caller no turn took place.
        if (chapterPos < chapterCount - 1) {
            if (listener != null) listener.onRequestChapter(chapterPos + 1, false);
            return true;
        }
        return false;
    }

    public boolean prev() {
        if (chapterText == null) return false;
        if (pagePos > 0) {
            pagePos--;
            notifyPageChange();
            return true;
        }
        if (chapterPos > 0) {
            // fromEnd is true, so the host opens the previous chapter on its last page by passing
            // a negative pagePos to openChapter.
            if (listener != null) listener.onRequestChapter(chapterPos - 1, true);
            return true;
        }
        return false;
    }

    public void setTextSize(int size) {
        config.setTextSize(size);
        applyTextSize(size);
        if (chapterText != null && !pages.isEmpty()) {
            // keeps the reading position at the same share of the chapter
            int oldCount = pages.size();
            // A negative pagePos left over from before layout counts as the first page here.
            int oldPos = Math.max(pagePos, 0);
            buildPages();
            // Example: index 5 of 10 pages, with a new text size that gives 20 pages, becomes 5 *
            // 20 / 10 = 10; integer division rounds down.
            showPage(oldPos * pages.size() / oldCount);
        }
    }

    public void setPageMode(PageMode mode) {
        pageMode = mode;
        config.setPageMode(mode);
        pageView.invalidate();
    }

    public void setPageStyle(PageStyle style) {
        pageStyle = style;
        config.setPageStyle(style);
        applyColors();
    }

    public void setNightMode(boolean night) {
        nightMode = night;
        config.setNightMode(night);
        applyColors();
    }

    /**
     * Package-private; called from PageView.onSizeChanged. pagePos may still hold the wanted page
     * that showPage stored before layout, including a negative value meaning the last page.
     */
    void prepareDisplay(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        if (chapterText != null) paginate(pagePos);
    }

    private void applyTextSize(int size) {
        textSize = size;
        textPaint.setTextSize(size);
        titlePaint.setTextSize(size);
    }

    private void applyColors() {
        Context context = pageView.getContext();
        // Night mode overrides the style's colors; otherwise the colors are the resource ids held
        // by the PageStyle.
        int font = ContextCompat.getColor(context, nightMode ? R.color.read_night_font : pageStyle.getFontColor());
        textPaint.setColor(font);
        titlePaint.setColor(font);
        tipPaint.setColor(font);
        pageView.setBackgroundColor(ContextCompat.getColor(context, nightMode ? R.color.read_night_bg : pageStyle.getBgColor()));
        pageView.invalidate();
    }

    private void paginate(int wantedPage) {
        buildPages();
        showPage(wantedPage);
    }

    private void buildPages() {
        pages.clear();
        titleLines = 0;
        // The text area is the view width minus both side margins, and the view height minus both
        // vertical margins and both tip bands; if either is 0 or less, as before the first size,
        // no pages are built.
        int width = displayWidth - 2 * marginWidth;
        int height = displayHeight - 2 * marginHeight - 2 * tipHeight;
        if (width > 0 && height > 0) {
            // Example: 60 px text gives 90 px lines, so a 1000 px tall area holds 11 lines; a page
            // always holds at least one line.
            int linesPerPage = Math.max(1, height / lineHeight());
            List<String> lines = new ArrayList<>();
            addLines(lines, chapterTitle, width, titlePaint);
            titleLines = lines.size();
            // An empty line separates the title from the body text.
            lines.add("");
            // Carriage returns are removed so CRLF text splits into the same paragraphs; blank
            // paragraphs are dropped, and each kept paragraph is indented with two ideographic
            // spaces.
            for (String para : chapterText.replace("\r", "").split("\n")) {
                para = para.trim();
                if (!para.isEmpty()) addLines(lines, "\u3000\u3000" + para, width, textPaint);
            }
            // Pages are consecutive runs of linesPerPage lines; for example, 25 lines at 11 per
            // page give pages of 11, 11 and 3 lines.
            for (int i = 0; i < lines.size(); i += linesPerPage) {
                pages.add(lines.subList(i, Math.min(lines.size(), i + linesPerPage)));
            }
        }
    }

    private void showPage(int wantedPage) {
        if (pages.isEmpty()) {
            // not laid out yet: keep the wanted page until prepareDisplay
            pagePos = wantedPage;
            // The empty placeholder page makes getPageCount return 1 and keeps pages non-empty
            // before layout.
            pages.add(Collections.emptyList());
        } else {
            // A negative or too-large wanted page goes to the last page. So -1 opens the last
            // page, and a position past the end after repagination lands on the last page.
            pagePos = wantedPage < 0 || wantedPage >= pages.size() ? pages.size() - 1 : wantedPage;
        }
        notifyPageChange();
    }

    private void addLines(List<String> lines, String para, int width, TextPaint paint) {
        while (!para.isEmpty()) {
            // breakText returns how many leading characters fit in width. Forcing at least 1 keeps
            // the loop moving when even one character is wider than the line.
            int n = Math.max(1, paint.breakText(para, true, width, null));
            lines.add(para.substring(0, n));
            para = para.substring(n);
        }
    }

    private int lineHeight() {
        // 1.5 times the text size in integer math: 30 px text gives 45 px lines.
        return textSize + textSize / 2;
    }

    private void notifyPageChange() {
        pageView.invalidate();
        // Skipped until the view has a width, so the placeholder page is never reported. pagePos
        // is clamped because it can still hold a negative wanted page.
        if (listener != null && displayWidth > 0) listener.onPageChange(chapterPos, Math.max(pagePos, 0), pages.size());
    }

    /** Draws the current page: chapter title above, page number below. */
    void drawPage(Canvas canvas) {
        // Painted on every call, so a snapshot bitmap gets the page background too, not only the
        // view itself.
        canvas.drawColor(ContextCompat.getColor(pageView.getContext(), nightMode ? R.color.read_night_bg : pageStyle.getBgColor()));
        // Draws only the background when no chapter is open or pagePos is outside the built pages.
        if (chapterText == null || pagePos < 0 || pagePos >= pages.size()) return;
        // The chapter title is repeated in the small tip paint in the top band, with its baseline
        // 8 dp above the end of that band.
        canvas.drawText(chapterTitle, marginWidth, marginHeight + tipHeight - dp(8), tipPaint);
        float y = marginHeight + tipHeight;
        List<String> page = pages.get(pagePos);
        for (int i = 0; i < page.size(); i++) {
            // y advances before each draw because drawText places the baseline at y; the first
            // baseline is one line height below the top band.
            y += lineHeight();
            canvas.drawText(page.get(i), marginWidth, y, pagePos == 0 && i < titleLines ? titlePaint : textPaint);
        }
        String tip = (pagePos + 1) + "/" + pages.size();
        // Right-aligned by subtracting the measured text width; the baseline sits on the bottom
        // margin, inside the lower tip band.
        canvas.drawText(tip, displayWidth - marginWidth - tipPaint.measureText(tip), displayHeight - marginHeight, tipPaint);
    }
}
