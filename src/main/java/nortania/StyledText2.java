/*
 * Holds one style byte per UTF-16 char of every line, plus a single ANTLR CharStream over all
 * lines joined, so that lexer tokens, whose indices count code points across the joined text, can
 * be painted back onto line and column slots. The constructor records the code point offset at
 * which each line starts. paint and paintRange use findLine and toColumn to turn an index into a
 * line and char column, then fill the slots. Every slot is INVALID until it is painted or reset.
 */
package nortania;

import java.util.Arrays;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.Token;
import org.jetbrains.annotations.NotNull;

final class StyledText2 {
    private final byte[][] styles;
    private final String[] wideLines;
    private final int[] lineStarts;
    private final CharStream charStream;

    public StyledText2(@NotNull LineSource content, boolean paintNewlines) {
        int lineCount = content.getLineCount();
        StringBuilder str = new StringBuilder();
        this.styles = new byte[lineCount][];
        this.wideLines = new String[lineCount];
        this.lineStarts = new int[lineCount];

        int pos = 0;
        for (int line = 0; line < lineCount; ++line) {
            String lineText = content.getLine(line);
            // With paintNewlines, every line but the last gets a trailing newline, so the lexer
            // sees the line breaks and each break gets its own style slot. For the lines "ab" and
            // "c", the joined text is "ab\n" followed by "c", with starts 0 and 3.
            if (line < lineCount - 1 && paintNewlines) {
                lineText = lineText + "\n";
            }

            int len = lineText.length();
            byte[] lineStyles = new byte[len];
            Arrays.fill(lineStyles, TokenStyle.INVALID.getOrdinal());
            this.styles[line] = lineStyles;
            str.append(lineText);
            this.lineStarts[line] = pos;
            int lineUnicodeLength = lineText.codePointCount(0, len);
            pos += lineUnicodeLength;
            // lines with surrogate pairs are kept to map code point offsets back to char columns
            if (lineUnicodeLength != len) {
                Assertions.assertTrue(len > lineUnicodeLength);
                this.wideLines[line] = lineText;
            }
        }

        this.charStream = CharStreams.fromString(str.toString());
    }

    public StyleRuns createStyleRuns() {
        return new StyleRuns(this.styles);
    }

    byte[][] getStyles() {
        return this.styles;
    }

    CharStream getCharStream() {
        return this.charStream;
    }

    public void resetToPlainText() {
        for (byte[] line : this.styles) {
            Arrays.fill(line, TokenStyle.PLAIN_TEXT.getOrdinal());
        }
    }

    public void paint(Token token, TokenStyle style) {
        this.paintRange(token.getStartIndex(), token.getStopIndex(), style);
    }

    /**
     * Both ends are inclusive code point indices, matching ANTLR token start and stop. A null
     * style writes INVALID.
     */
    void paintRange(int from, int to, TokenStyle style) {
        int startLine = this.findLine(from);
        int fromCol = this.toColumn(from, startLine);
        int stopLine = this.findLine(to);
        int toCol = this.toColumn(to, stopLine);
        int line = startLine;
        int col = fromCol;

        while (line < stopLine || col <= toCol) {
            this.styles[line][col] = style != null ? style.getOrdinal() : TokenStyle.INVALID.getOrdinal();

            ++col;
            // advance to the next line that still has columns left
            while (col >= this.styles[line].length) {
                ++line;
                if (line > stopLine) {
                    return;
                }

                col = 0;
            }
        }
    }

    // binary search for the line containing the given code point position
    private int findLine(int pos) {
        // Returns the last line whose start is at most pos. For starts 0, 3, 7 and pos 5, the
        // search moves from to 1, then to to 2, stops when middle equals from, and returns 1.
        int from = 0;
        int to = this.lineStarts.length;

        while (from < to) {
            int middle = (from + to) / 2;
            if (middle == from) {
                break;
            }

            if (this.lineStarts[middle] > pos) {
                to = middle;
            } else {
                from = middle;
            }
        }

        return from;
    }

    /**
     * Lines holding surrogate pairs convert the code point offset to a char index. In a line of
     * "a", one surrogate pair, then "b", offset 2 becomes column 3.
     */
    private int toColumn(int rawPos, int line) {
        int pos = rawPos - this.lineStarts[line];
        String wideLine = this.wideLines[line];
        return wideLine == null ? pos : wideLine.offsetByCodePoints(0, pos);
    }
}
