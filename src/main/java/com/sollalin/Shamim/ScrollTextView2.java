/*
 * Draws long text right-aligned and wrapped, scrolls it by drag and fling, and lets the user mark
 * whole lines to save, copy or share. setText stores rawText; onMeasure records the size and calls
 * relayout, which marks search matches into text, fills lineBreaks and lineIsWide through
 * wrapLines and lineOffsets through computeLineOffsets, sets totalHeight and returns to the top.
 * onDraw paints the header, selection band, lines (through drawLines), handles and scrollbar from
 * that state. Touches go through gestureDetector to TextGestureListener2, which edits scrollOffset
 * and the selection fields and drives FlingRunnable5 on handler.
 */
package com.sollalin.Shamim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Vector;

public class ScrollTextView2 extends View implements
        View.OnTouchListener
{

    /**
     * Sets up three right-aligned paints, so every drawText x is a glyph's right edge, which
     * drawLines relies on as it walks leftward. The main and selected paints take one of two asset
     * typefaces depending on MainForm.fontFile. Bitmaps decode with inScaled false, so they keep
     * their pixel size whatever the screen density.
     */
    public ScrollTextView2(Context context_in)
    {
        super(context_in);
        context = context_in;
        PageView.setLayerType(this);
        textPaint.setColor(textColor);
        textPaint.setTextSize(MultiRes.textSize);
        textPaint.setAntiAlias(true);
        annotationPaint.setColor(Color.GRAY);
        annotationPaint.setTextSize(MultiRes.smallTextSize);
        annotationPaint.setAntiAlias(true);
        selectedPaint.setColor(Color.RED);
        selectedPaint.setTextSize(MultiRes.textSize);
        selectedPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setFilterBitmap(true);

        if (MainForm.fontFile.equals("t2.shm"))
        {
            textPaint.setTypeface(Typeface.createFromAsset(context_in.getAssets(), "t6.shm"));
        } else
        {
            textPaint.setTypeface(Typeface.createFromAsset(context_in.getAssets(), "t7.shm"));
        }
        annotationPaint.setTextAlign(Paint.Align.RIGHT);
        annotationPaint.setFilterBitmap(true);
        annotationPaint.setTypeface(Typeface.createFromAsset(context_in.getAssets(), "t4.shm"));
        selectedPaint.setTextAlign(Paint.Align.RIGHT);
        selectedPaint.setFilterBitmap(true);
        if (MainForm.fontFile.equals("t2.shm"))
        {
            selectedPaint.setTypeface(Typeface.createFromAsset(context_in.getAssets(), "t6.shm"));
        } else
        {
            selectedPaint.setTypeface(Typeface.createFromAsset(context_in.getAssets(), "t7.shm"));
        }
        // Recomputed here because the field initialiser ran before textPaint got its size; the
        // result is 0.8 of MultiRes.lineSpacing times the text size.
        lineHeight = MultiRes.lineSpacing * textPaint.getTextSize() * 0.8f;
        Resources resources = context_in.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        screenWidth = resources.getDisplayMetrics().widthPixels;
        screenHeight = resources.getDisplayMetrics().heightPixels;
        // Both come from the screen width, not the view width: a 1080-pixel screen gives margin 21
        // and scrollbarWidth 36 after integer division.
        margin = screenWidth / 50;
        scrollbarWidth = screenWidth / 30;
        selectionPaint.setColor(Color.GRAY);
        scrollDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scrolldown, options);
        scrollTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scrolltop, options);
        scrollButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.srcollbutton, options);
        cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cursor, options);
        gestureDetector = new GestureDetector(context_in, new TextGestureListener2(this));
    }

    /**
     * Sets scrollOffset and keeps it between 0, the top, and viewHeight − totalHeight, the bottom;
     * hitting either bound drops any queued fling frame. Example: totalHeight 3000 and viewHeight
     * 1000 turn −2100 into −2000. Callers scroll only when scrollbarLength is not −1, which after
     * relayout means totalHeight ≥ viewHeight.
     */
    void clampScroll(float offset)
    {
        scrollOffset = offset;
        if (scrollOffset > 0.0f)
        {
            handler.removeCallbacks(flingRunnable);
            scrollOffset = 0.0f;
        } else
        if (scrollOffset < (-totalHeight) + (float)viewHeight)
        {
            handler.removeCallbacks(flingRunnable);
            scrollOffset = (-totalHeight) + (float)viewHeight;
        }
    }

    /**
     * Puts s on the clipboard after TextFormatter.convert(s, false), the same conversion that save
     * and share use; an exception from either step is caught and passed to Log.d under "Copy".
     */
    void copyText(String s)
    {
        android.text.ClipboardManager clipboardmanager = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        TextFormatter textformatter = new TextFormatter();
        try
        {
            clipboardmanager.setText(textformatter.convert(s, false));
        }
        catch (Exception exception)
        {
            Log.d("Copy", exception.getMessage());
        }
    }

    /**
     * Rebuilds the layout from rawText. It marks matches when searchKey is set, wraps to
     * the usable width, computes per-line offsets and total height, and scrolls back to the top.
     * Runs on every measure.
     */
    void relayout()
    {
        char pattern[];
        String s;
        // A null searchKey skips marking; markMatches also returns its input untouched for an
        // empty pattern.
        if (searchKey != null && searchKey != "")
        {
            pattern = searchKey.toCharArray();
        } else
        {
            pattern = null;
        }
        if (pattern != null)
        {
            s = markMatches(rawText, pattern);
        } else
        {
            s = rawText;
        }
        text = s;
        // The wrap width leaves room for margin, scrollbar and scrollBarSpace: view 1080, margin
        // 21, scrollbar 36 and space 5 leave 1018. computeLineOffsets below centres each line in
        // this same width.
        wrapLines(text, (viewWidth - margin - scrollbarWidth) - scrollBarSpace, textPaint, true);
        Log.d("WIDTH", "" + viewWidth);
        // The sentinel break at -1 makes the last line run down to index 0. lineIsWide gets two
        // entries so it is one longer than lineBreaks, because drawLines reads lineIsWide at line +
        // 2, up to lineBreaks.size().
        lineBreaks.add(Integer.valueOf(-1));
        lineIsWide.add(Boolean.valueOf(true));
        lineIsWide.add(Boolean.valueOf(true));
        computeLineOffsets((viewWidth - margin - scrollbarWidth) - scrollBarSpace);
        // Counts the sentinel, so lineCount is one more than the number of lines drawLines draws.
        lineCount = lineBreaks.size();
        // Every measure returns the view to the top, discarding the reader's position.
        scrollOffset = 0.0f;
        totalHeight = computeTotalHeight();
        if (totalHeight < (float)viewHeight)
        {
            scrollbarLength = -1f;
        } else
        {
            // Example: viewHeight 1000 over totalHeight 4000 gives 250. onDraw and the gesture
            // listener only compare this against −1, the value meaning the text fits.
            scrollbarLength = ((float)viewHeight * (float)viewHeight) / totalHeight;
        }
        invalidate();
    }

    /**
     * Copies s, wrapping each complete run that fits pattern in matchMarker on both sides. Only
     * character codes 200 to 480 and the space take part: the i-th such character fits when its
     * code divided by 8 equals pattern[i]'s; other characters are copied without advancing or
     * breaking a run. Example: pattern codes 200, 210 and input 203, 'x', 215 give marker, 203,
     * 'x', 215, marker, since 203 / 8 = 25 = 200 / 8 and 215 / 8 = 26 = 210 / 8.
     */
    String markMatches(String s, char pattern[]) {
        if (pattern.length < 1)
            return s;
        StringBuilder sb = new StringBuilder();
        int candidatePos = -1;
        int groupLen = 0;
        int i = 0;

        while (i < s.length()) {
            boolean symbol = s.charAt(i) >= '\u00c8' && s.charAt(i) <= '\u01e0'
                    || s.charAt(i) == ' ';

            // handle non-special characters first
            if (!symbol) {
                sb.append(s.charAt(i));
                i++;
                continue;
            }

            // check if this symbol matches the group
            boolean sameGroup = (s.charAt(i) / 8 == pattern[groupLen] / 8);

            if (sameGroup) {
                groupLen++;

                if (groupLen == 1) {
                    sb.append(matchMarker);
                    // Remembers where the opening marker went so it can be deleted if the run
                    // does not complete.
                    candidatePos = sb.length() - 1;
                }

                sb.append(s.charAt(i));

                // A full run closes with a second marker and restarts at pattern[0], so matches
                // never overlap.
                if (groupLen == pattern.length) {
                    sb.append(matchMarker);
                    groupLen = 0;
                    candidatePos = -1;
                }

                i++;
            } else {
                // group broken
                sb.append(s.charAt(i));

                if (candidatePos != -1)
                    sb.deleteCharAt(candidatePos);

                groupLen = 0;
                candidatePos = -1;
                i++;
            }
        }

        // A run still open at the end of s also loses its opening marker.
        if (candidatePos != -1)
            sb.deleteCharAt(candidatePos);

        return sb.toString();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the sizes are read, whatever the spec modes, so the view takes all the space it is
        // offered.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        totalHeight = (float)lineCount * lineHeight;
        if (totalHeight < (float)viewHeight)
        {
            scrollbarLength = -1f;
        } else
        {
            scrollbarLength = ((float)viewHeight * (float)viewHeight) / totalHeight;
        }
        // relayout runs on every measure, re-wrapping for the new width and recomputing
        // totalHeight and scrollbarLength from the new lines.
        relayout();
    }

    // -----------------------------
    // Selection helpers
    // -----------------------------

    void resetSelection() {
        // Leaves selection mode and ends any handle drag. The line defaults lie before the first
        // line and past the last, which lineBreak would clamp to the whole text.
        draggingStart = false;
        draggingEnd = false;
        selectionMode = false;

        // Coordinates in screen (touch points)
        touchStartX = 100;
        touchEndX = 200;

        // Coordinates as line indices in text
        selectionEndLine = 10000;
        selectionStartLine = -1;
    }

    /**
     * Handle touch events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting the finger ends a handle drag; the event still reaches gestureDetector so flings
        // and taps are detected, and its result is returned.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            draggingStart = false;
            draggingEnd = false;
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Builds a column of three HintView rows, save, copy and share, each wired to a listener
     * holding this view, and shows it in a new AlertDialog kept in actionDialog, which each
     * listener dismisses after acting. Sizes come from 40 dp: the column is six times that wide
     * and each row 40 dp tall, so at density 2 that is 480 by 80 pixels.
     */
    void showActionMenu() {
        // Compute DP for size
        int sizePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        sizePx = sizePx * 6;

        LinearLayout layout1 = new LinearLayout(context);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.setGravity(Gravity.CENTER);
        layout1.setLayoutParams(new ViewGroup.LayoutParams(sizePx,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout layout2 = new LinearLayout(context);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        layout2.setPadding(10, 10, 10, 10);
        layout2.setGravity(Gravity.CENTER);
        HintView hintViewSave = new HintView(context);
        hintViewSave.setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx / 6));
        hintViewSave.setText("S{HjjI\u00c4 \u00beM \u00cfI\u00a3T\u00baH");
        hintViewSave.setOnClickListener(new SaveSelectionListener2(this));
        layout2.addView(hintViewSave);
        layout1.addView(layout2);

        LinearLayout layout3 = new LinearLayout(context);
        layout3.setOrientation(LinearLayout.HORIZONTAL);
        layout3.setPadding(10, 10, 10, 10);
        layout3.setGravity(Gravity.CENTER);
        HintView hintViewCopy = new HintView(context);
        hintViewCopy.setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx / 6));
        hintViewCopy.setText("\u00c2P\u00a8");
        hintViewCopy.setOnClickListener(new CopySelectionListener2(this));
        layout3.addView(hintViewCopy);
        layout1.addView(layout3);

        LinearLayout layout4 = new LinearLayout(context);
        layout4.setOrientation(LinearLayout.HORIZONTAL);
        layout4.setPadding(10, 10, 10, 10);
        layout4.setGravity(Gravity.CENTER);
        HintView hintViewShare = new HintView(context);
        hintViewShare.setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx / 6));
        hintViewShare.setText("\u00c1nHm\u00ac \u00a5HoT{H");
        hintViewShare.setOnClickListener(new ShareSelectionListener2(this));
        layout4.addView(hintViewShare);
        layout1.addView(layout4);

// Now use it in the dialog
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setView(layout1);
        actionDialog = dlgAlert.create();
        actionDialog.show();
    }

    void shareText() {
        // Sends the converted selection as plain text through a system chooser; with no context
        // nothing is started.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        TextFormatter textFormatter = new TextFormatter();
        intent.putExtra(Intent.EXTRA_TEXT, textFormatter.convert(getSelectedText(), false));
        if(context != null)
            context.startActivity(Intent.createChooser(intent, "اشتراک گذاری"));
    }

    /**
     * Return the currently selected text
     */
    String getSelectedText() {
        // The selected lines give the range: line k runs from lineBreaks[k] down to just above
        // lineBreaks[k + 1], and the top line holds the highest indices.
        selectionStart = lineBreak(Math.min(selectionStartLine, selectionEndLine));
        selectionEnd = lineBreak(Math.max(selectionStartLine, selectionEndLine) + 1) + 1;
        // selectionEnd is the lower index and selectionStart the higher, inclusive. A negative end
        // clamps to 0 and a start past the text clamps to the last index. At most 1001 characters
        // come back: a span of 1001 or more returns the 1001 characters before selectionStart, not
        // including it. Example: end 0, start 2000 gives indices 999 to 1999.
        if (selectionEnd < 0) {
            selectionEnd = 0;
        }
        if (selectionStart + 1 > text.length()) {
            selectionStart = text.length() - 1;
        }
        if (selectionStart - selectionEnd < 1001) {
            return text.substring(selectionEnd, selectionStart + 1);
        } else {
            return text.substring(selectionStart - 1001, selectionStart);
        }
    }

    /** lineBreaks[line], for a line past either end the first or last entry. */
    int lineBreak(int line) {
        return (Integer) lineBreaks.get(Math.max(0, Math.min(lineBreaks.size() - 1, line)));
    }

    /** A selection handle on that line at x, where TextGestureListener2 takes a touch as a drag. */
    void drawHandle(Canvas canvas, RectF handle, float x, int line) {
        float y = scrollOffset + (line + 1) * lineHeight;
        handle.set(x - handleRadius, y - handleRadius, x + handleRadius, y + handleRadius);
        canvas.drawBitmap(cursorBitmap, null, handle, null);
    }

    @Override
    public void onDraw(Canvas canvas_in)
    {
        // Paint order sets overlap: background, header bar, selection band, text, handles, then
        // scrollbar, each over the earlier ones.
        canvas_in.drawColor(backgroundColor);
        Rect rect = new Rect();
        // The header bar is as tall as the header's text bounds; since textPaint is right-aligned,
        // x = centre + half the text width centres it. Without a header rect stays empty and adds
        // 0 to y below.
        if (header != null && header.length() > 0)
        {
            textPaint.getTextBounds(header, 0, header.length(), rect);
            Paint paint = new Paint();
            paint.setColor(Color.argb(100, 0, 0, 0));
            canvas_in.drawRect(0.0f, 0.0f, viewWidth, rect.height(), paint);
            canvas_in.drawText(header, (viewWidth / 2) + (int)(rect.width() / 2), rect.height() / 2, textPaint);
        }
        // The first baseline sits one lineHeight below the header, shifted by scrollOffset.
        float y = scrollOffset + lineHeight + (float)rect.height();
        drawingFlag = false;
        // In selection mode the selected lines are marked behind the text, with the start handle
        // at touchStartX on selectionEndLine and the end handle at touchEndX on selectionStartLine.
        if (selectionMode)
            canvas_in.drawRect(0, scrollOffset + (Math.min(selectionStartLine, selectionEndLine) + 0.5f) * lineHeight, viewWidth,
                    scrollOffset + (Math.max(selectionStartLine, selectionEndLine) + 1.5f) * lineHeight, selectionPaint);
        if (text != null)
        {
            drawLines(text, canvas_in, textPaint, (float)canvas_in.getWidth() - margin, y);
        }
        // Handles are drawn after the text so they stay on top, and their rects are refreshed for
        // the next touch.
        if (selectionMode) {
            drawHandle(canvas_in, startHandleRect, touchStartX, selectionEndLine);
            drawHandle(canvas_in, endHandleRect, touchEndX, selectionStartLine);
        }
        if (scrollbarLength != -1.0f)
        {
            // The track is two thirds of the view height, centred vertically, with the top and
            // down bitmaps just above and below it. The thumb moves over the track minus its own
            // height in proportion to |scrollOffset| / (totalHeight − viewHeight). Example:
            // viewHeight 1200 gives a track from 200 to 1000; a 60-pixel thumb at offset −1000 of
            // 2000 sits 370 down, at 570.
            float trackLength = (float)((2 * viewHeight) / 3);
            canvas_in.setDensity(scrollButtonBitmap.getDensity());
            canvas_in.drawBitmap(scrollTopBitmap, -5f + scrollbarWidth / 2.0f, ((float)(viewHeight / 2) - trackLength / 2.0f) - (float)scrollTopBitmap.getHeight(), textPaint);
            canvas_in.drawBitmap(scrollDownBitmap, -5f + scrollbarWidth / 2.0f, (float)(viewHeight / 2) + trackLength / 2.0f, textPaint);
            Paint paint1 = new Paint();
            paint1.setColor(Color.rgb(225, 199, 146));
            canvas_in.drawRect(scrollbarWidth / 2.0f, (float)(viewHeight / 2) - trackLength / 2.0f, (float) scrollButtonBitmap.getWidth() + scrollbarWidth / 2.0f, trackLength / 2.0f + (float)(viewHeight / 2), paint1);
            float thumbTop = (Math.abs(scrollOffset) * (trackLength - scrollButtonBitmap.getHeight())) / (totalHeight - (float)viewHeight);
            canvas_in.drawBitmap(scrollButtonBitmap, scrollbarWidth / 2.0f, thumbTop + ((float)(viewHeight / 2) - trackLength / 2.0f), textPaint);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The same detector serves when this view is registered as an OnTouchListener; drag flags
        // are cleared only in onTouchEvent.
        return gestureDetector.onTouchEvent(motionEvent);

    }

    // -----------------------------
    // Text management
    // -----------------------------

    void setText(String newText) {
        // Selection is reset even when newText is null, which keeps the previous rawText. Nothing
        // is re-wrapped here; relayout reads rawText.
        resetSelection();
        if (newText != "" && newText != null) {
            rawText = newText;
        }
    }

    /**
     * Each lineIsWide entry adds lineHeight, or lineHeight × wideFactor when wide, and one
     * lineHeight comes off the sum. Example: three plain lines plus relayout's two wide entries
     * give 3 × 50 + 2 × 30 − 50 = 160 for lineHeight 50.
     */
    float computeTotalHeight() {
        float total = 0f;
        for (int i = 0 ; i < lineIsWide.size(); i++) {
            if ((boolean)lineIsWide.get(i)) {
                total = total + lineHeight * wideFactor;
            } else {
                total = total + lineHeight;
            }
        }
        total = total - lineHeight;
        return total;
    }

    /**
     * Finds, for each wrapped line, the x where its right-aligned drawing starts, centring the
     * line in wrapWidth. The value is stored at index i
     * for the line between lineBreaks[i] and lineBreaks[i - 1], matching drawLines' use of
     * lineOffsets[line + 1].
     */
    void computeLineOffsets(float wrapWidth) {
        // Index 0 stays 0; drawLines never reads it.
        lineOffsets = new float[lineBreaks.size()];
        int end;
        float width = 0f;
        StringBuilder sb = new StringBuilder(text);
        Boolean enabled = false;

        // Starts at size - 1, the line that ends at the -1 sentinel; charAt cannot take -1, so that
        // line is read from index 0. Stops at 1 because each step also reads entry i - 1.
        for (int i = lineBreaks.size() - 1; i > 0; i--) {
            // The same lineIsWide[i] flag that drawLines reads for this line picks the width
            // table, so measured and drawn widths agree.
            enabled = (Boolean) lineIsWide.get(i);
            end = Math.max(0, (int)lineBreaks.get(i)) ;

            // Sums from the lower break up to the upper break inclusive, skipping '#' and
            // joinerChar, which drawLines never draws. The lower break's own character belongs to
            // the line below, hence the corrections that follow.
            while(end <= (int)lineBreaks.get(i - 1)  ) {

                if(sb.charAt(end) == '#' || sb.charAt(end) == joinerChar) {
                } else {
                    if (enabled) {
                        width += MainForm.wideCharWidths[sb.charAt(end)];
                    } else {
                        width += MainForm.charWidths[sb.charAt(end)];
                    }
                }
                end ++;
            }

            // A space at either bound is blank at the line's edge, so one space width comes off
            // for each.
            if(sb.charAt((int)lineBreaks.get(i - 1)) == ' ') {
                if (enabled) {
                width -= MainForm.wideCharWidths[' '];
                } else {
                    width -= MainForm.charWidths[' '];
                }
            }
            if(sb.charAt(  Math.max(0, (int)lineBreaks.get(i))   ) == ' ') {
                if (enabled) {
                    width -= MainForm.wideCharWidths[' '];
                } else {
                    width -= MainForm.charWidths[' '];
                }
            }

            // This is the right edge of a centred line plus 1.5 margins. Example: wrapWidth 1000,
            // line width 600 and margin 20 give 1000 − 200 + 30 = 830.
            lineOffsets[i] = ((wrapWidth  - (wrapWidth - (float)width) / 2   )) + margin + margin /2;
            width = 0;
        }
    }

    /**
     * Breaks one_line into lines by scanning word by word from its end toward index 0. lineBreaks
     * gets descending indices: line k draws from lineBreaks[k] down to just above lineBreaks[k +
     * 1]. lineIsWide gets one flag per break. Since the scan runs backward, a joinerChar turns on
     * wide widths for the characters before it and '#' turns them off, so in forward order a wide
     * span reads '#' … joinerChar. An empty string, or one of line breaks alone, leaves both lists
     * empty.
     */
    public void wrapLines(String one_line, float width, Paint paint2, boolean isPersian) {
        boolean isWideFlag, isSpaceFlag;
        int trimend;
        float curLineWidth, charWidth;

        // Both lists grow in step: every add to lineBreaks below is paired with an add to
        // lineIsWide.
        lineBreaks = new Vector();
        lineIsWide.clear();
        if(one_line.length() > 0) {
            // trim trailing line breaks
            trimend = one_line.length() - 1;
            while (trimend >= 0 && one_line.charAt(trimend) == '\n') {
                trimend--;
            }
            if (trimend < 0) {
                return;
            }
            // The last visible character opens the first line; its flag is false because the scan
            // has not yet passed a marker.
            lineBreaks.add(trimend);
            lineIsWide.add(false);
            curLineWidth = 0f;
            isWideFlag = false;

            // Each pass measures one word, scanning back from trimend to a space, a newline or
            // index 0, in the width table the markers select.
            while (true) {
                charWidth = 0f;
                int end = trimend;

                // go to beginning of word
                while (true) {
                    if (one_line.charAt(end) == ' ') {
                        isSpaceFlag = true;
                        break;
                    }

                    if (one_line.charAt(end) != '\n') {
                        // count this part of the word
                        if (isWideFlag) {
                            charWidth = charWidth + MainForm.wideCharWidths[one_line.charAt(end)];
                        } else {
                            charWidth = charWidth + MainForm.charWidths[one_line.charAt(end)];
                        }

                        end--;

                        if (end < 0) {
                            // At the start of the text, a last word that overflows gets its own
                            // line starting at trimend; the sentinel relayout adds closes it.
                            if (curLineWidth + charWidth > width) {
                                lineBreaks.add(trimend);
                                lineIsWide.add(isWideFlag);
                            }
                            return;
                        }

                        if (one_line.charAt(end) == joinerChar) {
                            isWideFlag = true;
                        } else if (one_line.charAt(end) == '#') {
                            isWideFlag = false;
                        }
                        continue;
                    }

                    // explicit line break
                    if (charWidth != 0f && end != trimend && curLineWidth + charWidth > width) {
                        // wrap line
                        lineBreaks.add(trimend);
                        lineIsWide.add(isWideFlag);
                    }
                    // The line ends at the newline itself, which drawLines skips. If the word
                    // before it overflowed, a wrap was added first. A newline at index 0 needs no
                    // break: the -1 sentinel that relayout adds ends that line.
                    if (end == 0) {
                        return;
                    }
                    lineBreaks.add(end - 1);
                    lineIsWide.add(isWideFlag);

                    end--;

                    if (end < 0) {
                        return;
                    }
                    if (one_line.charAt(end) == joinerChar)
                        isWideFlag = true;
                    else if (one_line.charAt(end) == '#')
                        isWideFlag = false;
                    // The line after a newline starts at width 0 and the scan continues from end.
                    curLineWidth = 0f;
                    isSpaceFlag = false;
                    break;
                }

                if(isSpaceFlag) {
                    if (charWidth + curLineWidth > width) {
                        // we have to wrap line
                        lineBreaks.add(trimend);
                        lineIsWide.add(isWideFlag);

                        // end − 1 skips the space; a space at index 0 ends the scan.
                        trimend = end - 1;
                        if (trimend >= 0) {
                            if (one_line.charAt(trimend) == joinerChar) {
                                isWideFlag = true;
                            } else if (one_line.charAt(trimend) == '#') {
                                isWideFlag = false;
                            }

                            if (isWideFlag) {
                                curLineWidth = MainForm.wideCharWidths[' '] + charWidth;
                            } else {
                                curLineWidth = MainForm.charWidths[' '] + charWidth;
                            }
                        } else {
                            return;
                        }
                    } else {
                        if (isWideFlag) {
                            curLineWidth += MainForm.wideCharWidths[' '] + charWidth;
                        } else {
                            curLineWidth += MainForm.charWidths[' '] + charWidth;
                        }

                        trimend = end - 1;
                        if (trimend >= 0) {
                            if (one_line.charAt(trimend) == joinerChar) {
                                isWideFlag = true;
                            } else if (one_line.charAt(trimend) == '#') {
                                isWideFlag = false;
                            }
                        } else {
                            return;
                        }
                    }
                } else {
                    // After a newline, end already points below it, so the next word starts there.
                    trimend = end;
                }
            }
        }
    }

    /**
     * Draws each line from its top index down, right to left: x starts at lineOffsets[line + 1]
     * and moves left by each drawn glyph's width, and y starts at floatYStart and steps down line
     * by line. Some codes are placed relative to the previous glyph without moving x. Any
     * exception is caught and logged, ending the frame's text where it failed.
     */
    public void drawLines(String one_line, Canvas canvas2, Paint paint2, float floatXStart, float floatYStart) {
        try {
            cursorBitmap.setDensity(canvas2.getDensity());

            char joiner = joinerChar;
            paint2.setColor(textColor);
            char charBeingDrawn = 0;
            Rect textRect = new Rect();
            Rect diacriticRect = new Rect();
            // Bounds of two reference characters, used below to place characters above or below
            // the previous glyph.
            paint2.getTextBounds("\u0090", 0, 1, diacriticRect);
            Rect diacriticRect1 = new Rect();
            paint2.getTextBounds("\u0088", 0, 1, diacriticRect1);
            Paint paint3;
            paint3 = new Paint();
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setColor(Color.RED);
            // Keeps the width of the most recent glyph coded 424 to 432 for the rest of the call,
            // 0 until one is drawn; codes 160 to 191 are shifted right by it.
            float leftRightInside = 0;
            drawnAny = false;
            Point star1Pos;
            star1Pos = new Point(-1, -1);
            Point star2Pos;
            star2Pos = new Point(-1, -1);
            float lineLeft;
            for(int line = 0; line < lineBreaks.size() - 1; line++) {
                lineLeft = lineOffsets[line + 1];
                final boolean isWide;
                if((boolean)lineIsWide.get(line + 1)) {
                isWide = true;
                    // Wide lines draw glyphs with annotationPaint and make selectedPaint fully
                    // transparent, so characters drawn with selectedPaint vanish there; plain
                    // lines draw them opaque red.
                    selectedPaint.setAlpha(0);
                } else {
                    isWide = false;
                    selectedPaint.setAlpha(255);
                }
                // Lines more than one lineHeight above the top are skipped but still advance y.
                if (floatYStart < -lineHeight) {
                    if ((boolean)lineIsWide.get(line + 2)) {
                        floatYStart = floatYStart + lineHeight * wideFactor;
                    } else {
                        floatYStart = floatYStart + lineHeight;
                    }
                } else {
                    // Characters of this line run from lineBreaks[line] down to just above
                    // lineBreaks[line + 1].
                    for (int pos = (int) lineBreaks.get(line); pos > (int) lineBreaks.get(line + 1); pos--) {
                        charBeingDrawn = one_line.charAt(pos);
                        String letter = "";
                        char arrayOfChar[] = {charBeingDrawn};
                        letter = new String(arrayOfChar);
                        if ((charBeingDrawn != joiner && charBeingDrawn != '#') && charBeingDrawn != '\n') {

                            // Codes 160 to 191 are drawn at x + leftRightInside and leave x
                            // unchanged, so they overlay the glyph before them.
                            if (charBeingDrawn >= 160 && charBeingDrawn <= 191) {

                                canvas2.drawText(letter, lineLeft + leftRightInside, floatYStart, selectedPaint);
                            } else if (charBeingDrawn == 195) {
                                canvas2.drawText(letter, lineLeft + Math.abs((textRect.width() - diacriticRect.width()) / 2), floatYStart + textRect.top - diacriticRect.bottom - 3f, selectedPaint);
                                textRect.top = textRect.top - diacriticRect.height() * 2;
                            } else if ((charBeingDrawn >= 140 && charBeingDrawn <= 159) || charBeingDrawn == 193) {

                                // Code 158 right after 153 takes a fixed x and leaves textRect
                                // alone; 153 lifts it by two heights and the rest of the range by
                                // one.
                                if (pos > 0 && one_line.charAt(pos - 1) == 153 && charBeingDrawn ==158) {
                                    canvas2.drawText(letter, lineLeft + diacriticRect.width(), floatYStart + textRect.top - diacriticRect.bottom - 2f, selectedPaint);
                                } else if (charBeingDrawn == 153) {
                                    canvas2.drawText(letter, lineLeft + Math.abs((textRect.width() - diacriticRect.width()) / 2), floatYStart + textRect.top - diacriticRect.bottom - 3f, selectedPaint);
                                    textRect.top = textRect.top - diacriticRect.height() * 2;
                                } else {
                                    canvas2.drawText(letter, lineLeft + Math.abs((textRect.width() - diacriticRect.width()) / 2), floatYStart + textRect.top - diacriticRect.bottom - 3f, selectedPaint);
                                    textRect.top = textRect.top - diacriticRect.height();
                                }
                            } else if ((charBeingDrawn >= 136 && charBeingDrawn <= 139) || charBeingDrawn == 192) {
// drawing mark below the letter
                                canvas2.drawText(letter, lineLeft - (textRect.width() + diacriticRect1.width()) / 2 + textRect.width(), floatYStart + textRect.bottom - diacriticRect1.top + 3f, selectedPaint);
                                // Characters placed below push textRect.bottom down by half a
                                // reference height for the next one.
                                textRect.bottom = textRect.bottom + diacriticRect1.height() / 2;
                            } else {
// No diacritic


                                if (isWide) {
                                    // Wide glyphs do not update textRect, so a following placed
                                    // character still uses the last plain glyph's bounds.
                                    canvas2.drawText(letter, lineLeft, floatYStart, annotationPaint);

                                    lineLeft = lineLeft - MainForm.wideCharWidths[charBeingDrawn];
                                    if (charBeingDrawn >= 424 && charBeingDrawn <= 432) {
                                        leftRightInside = MainForm.wideCharWidths[charBeingDrawn];
                                    }

                                } else {

                                    canvas2.drawText(letter, lineLeft, floatYStart, paint2);
                                    // The glyph's stored bounds replace textRect, so stacking
                                    // restarts from this glyph.
                                    textRect.top = MainForm.charBounds[charBeingDrawn].top;
                                    textRect.bottom = MainForm.charBounds[charBeingDrawn].bottom;
                                    textRect.left = MainForm.charBounds[charBeingDrawn].left;
                                    textRect.right = MainForm.charBounds[charBeingDrawn].right;

                                    // Right-aligned drawing puts the glyph's right edge at x; x
                                    // then moves left by its width to the next glyph's right edge.
                                    lineLeft = lineLeft - MainForm.charWidths[charBeingDrawn];
                                    if (charBeingDrawn >= 424 && charBeingDrawn <= 432) {
                                        leftRightInside = MainForm.charWidths[charBeingDrawn];
                                    }

                                }
                            }

                        }
                    }
                    // end of letters
                    if ((boolean)lineIsWide.get(line + 2)) {
                        // The step to the next baseline uses the next line's flag: lineHeight ×
                        // wideFactor when wide.
                        floatYStart = floatYStart + lineHeight * wideFactor;
                    } else {
                        floatYStart = floatYStart + lineHeight;
                    }
                    // Stops once the baseline is more than a line below the canvas.
                    if (floatYStart > canvas2.getHeight() + lineHeight) {
                        break;
                    }

                }
            }

        } catch (Exception exception) {
            Log.d("err", String.valueOf(exception.getMessage()));

        }

    }

    /**
     * Pixels per second, set by onFling and multiplied by friction every frameDelay ms until its
     * magnitude is at most minVelocity. From 2000 that takes about 117 frames, roughly 3.5
     * seconds.
     */
    float flingVelocity = 0.0f;
    float friction = 0.95f;
    float minVelocity = 5.0f;
    long frameDelay = 30L;
    /**
     * One shared instance, so removeCallbacks in clampScroll and the gesture listener cancels any
     * pending frame.
     */
    Runnable flingRunnable = new FlingRunnable5(this);
    Paint textPaint = new Paint();
    Paint annotationPaint = new Paint();
    int viewWidth;
    int viewHeight;
    int screenWidth = 0;
    int screenHeight = 0;
    float scrollMargin = 0f;
    /**
     * Replaced in the constructor by screenWidth / 50.
     */
    float margin = 5f;
    float scrollBarSpace = 5f;
    float scrollbarWidth = 0f;
    /**
     * −1 means the text fits, and then the scrollbar, drag scrolling and fling are off; set by
     * relayout and onMeasure.
     */
    float scrollbarLength = 30f;
    Bitmap scrollDownBitmap;
    Bitmap scrollTopBitmap;
    Bitmap scrollButtonBitmap;
    Bitmap cursorBitmap;
    boolean hasSelection = false;
    public String header = "";
    /**
     * Vertical shift of the text, 0 at the top and negative further down; clampScroll keeps its
     * range.
     */
    float scrollOffset = 0.0f;
    /**
     * Fling frames are posted here, so they run on the thread that built the view.
     */
    public android.os.Handler handler = new Handler();
    Context context;
    float lineHeightLimit = 70f;
    public int backgroundColor = Color.argb(255, 252, 248, 234);
    public int textColor = Color.BLACK;
    /**
     * Overwritten in the constructor once textPaint has its size.
     */
    float lineHeight = MultiRes.lineSpacing * textPaint.getTextSize();
    Paint selectionPaint = new Paint();
    Vector lineStarts = new Vector();
    float totalHeight = 0f;
    int lineCount = 0;
    /**
     * Descending character indices of the line tops, ending with the −1 sentinel after relayout.
     */
    Vector lineBreaks = new Vector();
    String searchKey = "";
    /**
     * Text as set; text holds it after markMatches and is what gets wrapped, drawn and selected.
     */
    String rawText = "";
    /**
     * Height of a line whose flag is wide, as a fraction of lineHeight.
     */
    float wideFactor = 0.6f;
    /**
     * Inserted by markMatches around matched runs.
     */
    char matchMarker = (char)127;
    boolean drawingFlag = false;
    boolean drawnAny = false;
    AlertDialog actionDialog;
    GestureDetector gestureDetector;
    int touchStartX = 100;
    int touchEndX = 200;
    /**
     * Selected line indices, set by TextGestureListener2 from touch y; either may be the larger.
     */
    int selectionEndLine = 10000;
    int selectionStartLine = -1;
    /**
     * One flag per break from wrapLines plus relayout's two; entry k + 1 describes drawn line k.
     */
    Vector lineIsWide = new Vector();
    int highlightColor = Color.BLACK;
    int blueColor = Color.argb(255, 0, 60, 150);
    int greenColor = Color.argb(255, 10, 110, 0);
    int grayColor = Color.GRAY;
    int redColor = Color.RED;
    int magentaColor = Color.MAGENTA;
    int cyanColor = Color.CYAN;
    int skyColor = Color.rgb(51, 181, 229);
    public float textScale = 2.5f;
    public boolean inputEnabled = false;
    public boolean selectionMode = false;
    public boolean draggingStart = false;
    public boolean draggingEnd = false;
    /**
     * View x of each line's first glyph's right edge, indexed like lineIsWide.
     */
    float[] lineOffsets;
    /**
     * Written by getSelectedText: the highest and lowest selected character indices.
     */
    int selectionStart = -1;
    int selectionEnd = -1;
    /**
     * In wrapLines it switches to wide widths for lower indices and '#' switches back; drawLines
     * skips both.
     */
    char joinerChar = '\u01ef';
    String text;
    String emptyText = "";
    Paint selectedPaint = new Paint();
    RectF startHandleRect = new RectF();
    RectF endHandleRect = new RectF();
    /**
     * Evaluated during field initialisation, before the constructor sets textPaint's size, so it
     * scales Paint's default size by textScale.
     */
    public float handleRadius = textPaint.getTextSize() * textScale;


}
