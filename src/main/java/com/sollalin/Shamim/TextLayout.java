/*
 * Wraps, justifies and draws text stored last character first. wrapLines walks the string from its
 * end toward index 0, and drawLines consumes the resulting lineStarts in the same direction,
 * placing each glyph left of the previous one from the right margin. setText must run before
 * drawing: it marks highlight runs, wraps, appends a -1 sentinel, then justifyLines inserts
 * fillers and shifts the stored indices. The highlighting flag carries marker state from line to
 * line during a draw.
 */
package com.sollalin.Shamim;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Vector;

/**
 * Lays out right-to-left text using per-character widths from MainForm.charWidths, so every
 * character must index inside that table.
 */
public class TextLayout {

	String text;
	float touchOffset = 0.0f;

	float textScale = 0.95f;

	float margin = 5.0f;
	float scrollOffset = 0.0f;
	long scrollDelay = 30;
	
	/** Used to draw the view */
	Paint textPaint = new Paint();
	int width = 0;
	int height = 0;
	
	float offsetY = 0.0f;
	
	/** Side margin */
	float sideMargin = 5.0f;
	/**
	 * Subtracted from the wrap width only, so wrapped lines end at least this far from the left
	 * edge.
	 */
	float gapWidth = 0.0f;
	float scrollbarLength = 30.0f;

	public String label = "";
	float headerHeight = 70.0f;

	public int backgroundColor = Color.argb(255, 252, 248, 234);

	public int textColor = Color.argb(255, 0, 0, 0);

	/**
	 * Uses the default paint size here; the constructor recomputes it after setting
	 * MultiRes.textSize.
	 */
	float lineHeight = textPaint.getTextSize() * MultiRes.lineSpacing;
	Paint auxPaint = new Paint();

	boolean leftToRight = false;

	Vector cachedLines = new Vector();

	float totalHeight = 0.0f;
	/** Number of lines */
	int lineCount = 0;
	int viewHeight;

	/**
	 * Each time a new line begins, the index of the first letter in the line is
	 * stored in this variable.
	 */
	Vector lineStarts = new Vector();

	/** Characters to highlight, and the marker that delimits highlighted runs */
	String highlightWords = "";
	/**
	 * Counted with its charWidths entry during wrapping; drawLines toggles highlighting on each
	 * occurrence instead of drawing it.
	 */
	char highlightMarker = (char) 127;
	/** Marker is currently drawn (highlighted) */
	boolean highlighting = false;

	int shadowColor = Color.BLACK;
	int colorBlue = Color.argb(255, 0, 60, 150);
	int colorGreen = Color.argb(255, 10, 110, 0);
	int colorGray = Color.GRAY;
	int colorRed = Color.RED;
	int colorMagenta = Color.MAGENTA;
	int colorCyan = Color.CYAN;
	/**
	 * drawLines and getScrollRange step lines by this times the text size, not by lineHeight.
	 */
	public float lineSpacingFactor = 2.5f;
	/**
	 * When true, drawLines treats some low character codes as colour switches instead of glyphs.
	 */
	public boolean colorCodes = false;

	public TextLayout(Typeface f, int viewWidth, int viewHeight) {
		textPaint.setTextSize(MultiRes.textSize);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setFilterBitmap(true);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(f);

		lineHeight = textPaint.getTextSize() * MultiRes.lineSpacing;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;

		width = viewWidth;
		height = viewHeight;
		this.viewHeight = viewHeight;

		// Integer division: a 720-pixel view gives sideMargin 14 and gapWidth 24, so lines wrap at
		// 682 and draw from x 706.
		sideMargin = viewWidth / 50;
		gapWidth = viewWidth / 30;
	}

	public void drawLayout(Canvas canvas, float offset) {
		long startTime = System.currentTimeMillis();

		highlighting = false;
		textPaint.setColor(textColor);
		if (text != null) {
			if (leftToRight)
				drawLinesLeftToRight(text, canvas, textPaint, sideMargin, offset);
			else
				drawLines(text, canvas, textPaint, width - sideMargin, offset);
		}
		long endTime = System.currentTimeMillis();

		Log.d("Time_load", "" + (endTime - startTime));

	}

	void setText(String s) {
		if (s == null || s.length() == 0)
			return;
		if (highlightWords != "")
			text = insertHighlightMarkers(s, highlightWords.toCharArray());
		else
			text = s;
		// Wrapping measures the marked text, so markers count toward line width.
		wrapLines(text, width - sideMargin - gapWidth,
				textPaint, true);
		// The -1 sentinel closes the last line, which runs down to index 0.
		lineStarts.add(-1);

		justifyLines(width - sideMargin - gapWidth, textPaint);
		// lineCount holds the entries, one more than the lines, since each line lies between two
		// neighbouring entries.
		lineCount = lineStarts.size();

		scrollOffset = 0.0f;

		totalHeight = lineCount * lineHeight;
		// For example, viewHeight 800 and totalHeight 3200 give a 200-pixel scrollbar.
		if (totalHeight < viewHeight)
			scrollbarLength = -1;
		else
			scrollbarLength = viewHeight * viewHeight / totalHeight;

	}

	/**
	 * Surround each run of characters in s matching the charsets string with
	 * highlight markers
	 */
	String insertHighlightMarkers(String s, char[] charsets) {
		if (charsets.length < 1)
			return s;
		// j counts how many charsets entries have matched in a row, and markerIndex is where the
		// opening marker sits, or -1 when no run is open.
		int i = 0, j = 0;
		StringBuilder temp = new StringBuilder();
		int markerIndex = -1;
		while (i < s.length()) {
			// Characters outside the range, other than space, are copied without resetting j, so a
			// run can pass over them.
			if (s.charAt(i) >= '\u00c8' && s.charAt(i) <= '\u01e0' || s.charAt(i) == ' ') {
				// Characters match when they belong to the same group of eight codes
				if (s.charAt(i) / 8 == charsets[j] / 8) {
					j++;
					if (j == 1) {
						temp.append(highlightMarker);
						markerIndex = temp.length() - 1;
					}
					temp.append(s.charAt(i));
					// A full run ends with a closing marker; two charsets matching two characters
					// give marker, both characters, marker.
					if (j == charsets.length) {
						temp.append(highlightMarker);
						markerIndex = -1;
						j = 0;
					}
					i++;
					continue;
				} else {
					// The mismatching character is not retried as the start of a new run;
					// characters already matched stay, and only the marker goes.
					temp.append(s.charAt(i));
					// If area has been marked, remove previous marker
					if (markerIndex != -1) {
						temp.deleteCharAt(markerIndex);
						markerIndex = -1;
					}
					j = 0;
				}
				i++;

			} else
				temp.append(s.charAt(i++));
		}
		if (markerIndex != -1)
			temp.deleteCharAt(markerIndex);

		s = temp.toString();
		return s;
	}

	public void wrapLines(String text, float maxWidth, Paint paint,
			boolean saveLines) {
		// Calculate & save line breaks (positions only)
		lineStarts = new Vector();
		if (text.length() <= 0)
			return;
		int i = text.length() - 1;
		// Skip '\n's at the end of the text
		while (i >= 0 && text.charAt(i) == '\n')
			i--;
		// End-of-Para symbol
		lineStarts.add(i);
		if (i < 0)
			return;

		float lineWidth = 0;

		// Each pass measures one word backwards from i, stopping at a space, a newline or index 0.
		while (true) {
			// Start of each word
			int pos = i;
			float glyphWidth = 0;
			boolean forceLineBreak;

			while (true) {
				// Break words at spaces
				if (text.charAt(pos) == ' ') {
					forceLineBreak = false;
					break;
				}
				// Break lines at '\n's
				if (text.charAt(pos) == '\n') {
					// The word before the newline first moves to its own line if it does not fit;
					// the newline stays on the earlier line.
					if (lineWidth + glyphWidth > maxWidth)
						lineStarts.add(i);
					lineStarts.add(pos - 1);
					pos--;

					if (pos < 0)
						return;

					forceLineBreak = true;
					lineWidth = 0;
					break;
				}
				glyphWidth += MainForm.charWidths[text.charAt(pos)];

				pos--;
				if (pos < 0) {
					if (lineWidth + glyphWidth > maxWidth)
						lineStarts.add(i);
					return;
				}
			}

			if (forceLineBreak) {
				i = pos;
				continue;
			}

			// Check word fit on line
			if (lineWidth + glyphWidth > maxWidth) {
				// With maxWidth 100, space width 5 and three 40-pixel words, widths run 45, 90,
				// then 130 > 100, so the third word starts a line at 45.
				lineStarts.add(i);
				lineWidth = MainForm.charWidths[' '] + glyphWidth;
			} else
				lineWidth += MainForm.charWidths[' '] + glyphWidth;

			i = pos - 1;
			if (i < 0)
				return;
		}
	}

	/** Stretch wrapped lines to the full width, without passing it, by inserting filler characters */
	void justifyLines(float maxWidth, Paint paint) {
		StringBuilder temp = new StringBuilder(text);
		// Lines go from the lowest string indices upward, so each shift only touches entries not
		// yet processed; the line ending at the -1 sentinel is never stretched.
		for (int i = lineStarts.size() - 2; i > 0; i--) {
			int start = (Integer) lineStarts.get(i);
			// Lines that end with '\n' are left as they are
			if (start + 1 < temp.length() && temp.charAt(start + 1) == '\n')
				continue;
			int end = (Integer) lineStarts.get(i - 1);

			float lineWidth = 0;
			for (int j = start + 1; j <= end; j++)
				lineWidth += MainForm.charWidths[temp.charAt(j)];

			float fillerWidth = MainForm.charWidths[483];
			boolean filled = false;
			int inserted = 0;
			boolean insertedAny = false;
			// For example, lineWidth 90, fillerWidth 4 and maxWidth 100 insert two fillers,
			// stopping at 98 because a third would reach 102.
			while (lineWidth + fillerWidth <= maxWidth) {
				int j = start;
				while (j < end) {
					char currentChar = temp.charAt(j);
					// Only some glyphs can be followed by a filler
					if (currentChar < '\u00c8' || currentChar % 4 != 2 && currentChar % 4 != 3) {
						j++;
						continue;
					}
					// The filler goes right after the eligible glyph, and j += 2 below steps past
					// it.
					temp.insert(j + 1, '\u01e3');
					inserted++;
					lineWidth += fillerWidth;
					insertedAny = true;
					if (lineWidth + fillerWidth > maxWidth) {
						filled = true;
						break;
					}
					j += 2;
				}
				// Passes repeat until the line is full, or end at once when the first pass found
				// no eligible glyph.
				if (filled || !insertedAny)
					break;
			}
			// Move the line breaks behind the inserted characters
			for (int k = i - 1; k >= 0; k--)
				lineStarts.setElementAt((Integer) lineStarts.get(k) + inserted, k);
		}
		text = temp.toString();
	}

	int getScrollRange() {
		// Scroll range in pixels: the lines as drawLines spaces them, e.g. 11 entries with text
		// size 16 give 400.
		return (int) ((lineCount - 1) * lineSpacingFactor * textPaint.getTextSize());
	}

	public void drawLines(String text, Canvas canvas, Paint paint,
			float offsetX, float offsetY) {
		try {
			int oldColor = paint.getColor();
			paint.setColor(Color.LTGRAY);

			paint.setColor(oldColor);
			Rect textBounds = new Rect();
			Rect rectChar = new Rect();
			paint.getTextBounds("\u00d8", 0, 1, rectChar);

			Rect rectLowerMark = new Rect();
			paint.getTextBounds("\u00df", 0, 1, rectLowerMark);

			Paint paintRed = new Paint();
			paintRed.setStyle(Paint.Style.STROKE);
			paintRed.setColor(Color.RED);

			int j = 0;
			int i = 0;

			// Iterate lines
			for (i = 0; i < lineStarts.size() - 1; i++) {

				while (true) {
					// Lines above the visible area are skipped
					if (offsetY < (-1) * lineSpacingFactor * paint.getTextSize()) {
						offsetY += lineSpacingFactor * paint.getTextSize();
						// Their markers still switch highlighting
						for (j = (Integer) lineStarts.get(i); j > (Integer) lineStarts.get(i + 1); j--)
							if (text.charAt(j) == highlightMarker)
								highlighting = !highlighting;
						break;
					}

					int start = (Integer) lineStarts.get(i);

					int index = 0;

					// Paint aligns right, so each glyph ends at dx, and dx moves left by its
					// charWidths entry.
					float dx = offsetX;
					// Scan a line
					for (j = start; j > (Integer) lineStarts.get(i + 1); j--) {

						char currentChar = text.charAt(j);
						if (currentChar == highlightMarker) {
							highlighting = !highlighting;
							continue;
						}
						// Linefeed or carrage return
						if (currentChar == '\n' || currentChar == '\r')
							continue;

						index = j;

						// A colour code keeps paint in that colour across lines until another code
						// changes it; drawLayout restores textColor on the next draw.
						if (!colorCodes) {
							if (currentChar <= 305 && currentChar >= 313) {
								continue;
							}
						} 
						else {
							if (currentChar == 105) {
								paint.setColor(colorBlue);
								continue;
							}
							else if (currentChar == 106) {
								paint.setColor(colorGreen);
								continue;
							}
							else if (currentChar == 107) {
								paint.setColor(colorGreen);
								continue;
							}
							else if (currentChar == 108) {
								paint.setColor(colorGray);
								continue;
							}
							else if (currentChar == 110) {
								paint.setColor(colorRed);
								continue;
							}
							else if (currentChar == 111) {
								paint.setColor(colorMagenta);
								continue;
							}
							else if (currentChar == 112) {
								paint.setColor(colorCyan);
								continue;
							}
							else if (currentChar == 113) {
								paint.setColor(textColor);
								continue;
							}							
						}

						char sub[] = new char[1];
						sub[0] = currentChar;
						if (currentChar != '\n') {

							// Codes 140 to 159 stack above the last base glyph drawn: each is
							// placed from textBounds, then raises textBounds.top by one rectChar
							// height so the next sits higher.
							if (currentChar >= 140 && currentChar <= 159) {
								// Character 158 right after 153 is not drawn
								if (index > 0 && text.charAt(index - 1) == 153
										&& currentChar == 158)
									continue;

								if (currentChar == 153) {
									canvas.drawText(new String(sub), dx
											+ rectChar.width(), offsetY
											+ textBounds.top - rectChar.bottom
											- 1, paint);
									textBounds.top -= rectChar.height();
								} else {
									canvas.drawText(
											new String(sub),
											dx
													+ Math.abs(((textBounds
															.width() - rectChar
															.width()) / 2)),
											offsetY + textBounds.top
													- rectChar.bottom - 3,
											paint);
									textBounds.top -= rectChar.height();
								}

							}
							// Lower marks
							else if (currentChar >= 136 && currentChar <= 139) {

								// Marks below work the same way downward, moving textBounds.bottom
								// down by half a rectLowerMark height each time.
								canvas.drawText(
										new String(sub),
										dx
												- (textBounds.width() + rectLowerMark
														.width()) / 2
												+ textBounds.width(),
										offsetY + textBounds.bottom
												- rectLowerMark.top + 3, paint);
								textBounds.bottom += rectLowerMark.height() / 2;

							} else {
								if (highlighting) {
									Paint hp = new Paint();
									hp.setColor(Color.YELLOW);
									canvas.drawRect(dx
											- MainForm.charWidths[currentChar],
											(offsetY - lineHeight / 3),
											dx,
											(offsetY + lineHeight / 3), hp);
								}
								canvas.drawText(new String(sub), dx, offsetY, paint);
								paint.getTextBounds(new String(sub), 0, 1, textBounds);
								dx -= MainForm.charWidths[text.charAt(j)];
							}

						}
					}

					offsetY += lineSpacingFactor * paint.getTextSize();

					// Stop once below the visible area
					if (offsetY > canvas.getHeight() + lineSpacingFactor
							* paint.getTextSize())
						return;
					break;
				}
			}
		} catch (Exception ex) {
			// Any exception, such as a code outside charWidths, ends the pass with only a log
			// entry, leaving what was already drawn.
			Log.d("err", String.valueOf(ex.getMessage()));
		}
	}

	/**
	 * Ignores lineStarts and draws the whole text on one baseline, from the last character to the
	 * first, moving right by each charWidths entry.
	 */
	public void drawLinesLeftToRight(String text, Canvas canvas, Paint paint,
			float offsetX, float offsetY) {
		try {
			paint.setTextAlign(Paint.Align.LEFT);

			Rect rectChar = new Rect();
			paint.getTextBounds("\u00d8", 0, 1, rectChar);

			Rect rectLowerMark = new Rect();
			paint.getTextBounds("\u00df", 0, 1, rectLowerMark);

			Paint paintRed = new Paint();
			paintRed.setStyle(Paint.Style.STROKE);
			paintRed.setColor(Color.RED);

			int j = 0;

			for (j = text.length() - 1; j >= 0; j--) {
				canvas.drawText(text.charAt(j) + "", offsetX, offsetY, paint);
				offsetX += MainForm.charWidths[text.charAt(j)];
			}
			// textPaint is shared with drawLines, which needs right alignment, so it is restored
			// here.
			paint.setTextAlign(Paint.Align.RIGHT);
		} catch (Exception ex) {
			Log.d("err", String.valueOf(ex.getMessage()));
		}

	}

}
