/*
 * Compares two lists of lines at token level and turns the differences into per-line column ranges
 * whose left and right parts are linked pairwise. compare tokenizes each side and runs
 * DiffAlgorithm over the hashed tokens held in one ComparisonContext. It then reshapes the blocks
 * step by step: optional sliding, context blocks over small identical gaps, splitting into
 * whitespace, canonical and different pieces, merging and line-start alignment. classifyBlocks can
 * reject the whole comparison as too heavily changed; otherwise blocks are whitespace-trimmed,
 * converted from token indices to character offsets, trimmed of equal end characters and mapped
 * onto lines. areCompatible is a separate static check of the line separators used on both sides.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compares two files by their lines.
 */
public final class FileComparer implements TextComparer {

  private static final Logger logger = LoggerFactory.getLogger("sc.filecompare");

  /**
   * Overall length budget for one side: tokenize starts from this value and passes each line the
   * amount left after subtracting the lengths of the tokens already produced.
   */
  private static final int maxTokenLength = new WhitespaceTokenizer().maxLength();
  static final int lineTokenLength = new LineTokenizer().maxLength();

  /**
   * Decides from line separators alone: true when either side mixes separators, false when either
   * side has none, otherwise true only when each side uses one kind and the two kinds differ.
   */
  public static boolean areCompatible(String[] leftL, String[] rightL) {
    com.syntevo.common.io.LineSeparator leftLineBreak = detectLineEnding(leftL);
    com.syntevo.common.io.LineSeparator rightLineBreak = detectLineEnding(rightL);

    if (leftLineBreak == com.syntevo.common.io.LineSeparator.MIXED || rightLineBreak == com.syntevo.common.io.LineSeparator.MIXED) {
      return true;
    }

    // Checked after MIXED, so one mixed side wins over the other side having no separator at all.
    if (leftLineBreak == com.syntevo.common.io.LineSeparator.NONE || rightLineBreak == com.syntevo.common.io.LineSeparator.NONE) {
      return false;
    }

    return leftLineBreak != rightLineBreak;
  }

  /**
   * When set, compare lets a DiffSlider move ambiguous blocks before context blocks are added.
   */
  private final boolean shift;
  /**
   * When set, compare strips equal characters from block ends twice: once per converted block and
   * once more after adjacent ranges are merged.
   */
  private final boolean trim;
  /**
   * When false, every mapped range is reported as containing no line break, whatever its
   * characters.
   */
  private final boolean eolsRelevant;
  private final WhitespaceIgnoreType whitespaceIgnoreType;
  private final Tokenizer tokenizer;
  /**
   * classifyBlocks compares each side's changed-token ratio against this; at or above it the side
   * is not good.
   */
  private final double thresholdChange;
  /**
   * Line-break count below which a side with a high change rate still depends on its counterpart
   * instead of being bad.
   */
  private final int thresholdMinLines;

  /**
   * needsContextBlock inserts a gap block only if a side's identical count is below this value.
   */
  private final int thresholdSmallIdenticalEqual;
  /**
   * The same side's changed count in the window must also exceed this value.
   */
  private final int thresholdSmallIdenticalDifferent;
  /**
   * Half-width of the window around a gap's middle in which neighbouring blocks are counted; zero
   * turns context blocks off.
   */
  private final int smallIdenticalNeighbourhoodSize;

  /**
   * Only stores the settings; none of them are checked here.
   */
  public FileComparer(final Tokenizer tokenizer,
                      final WhitespaceIgnoreType whitespaceIgnoreType,
                      final boolean shift,
                      final boolean trim,
                      final boolean eolsRelevant,
                      final double thresholdChange,
                      final int thresholdMinLines,
                      final int thresholdSmallIdenticalEqual,
                      final int thresholdSmallIdenticalDifferent,
                      final int smallIdenticalNeighbourhoodSize) {
    this.whitespaceIgnoreType = whitespaceIgnoreType;
    this.tokenizer = tokenizer;
    this.shift = shift;
    this.trim = trim;
    this.eolsRelevant = eolsRelevant;
    this.thresholdChange = thresholdChange;
    this.thresholdMinLines = thresholdMinLines;
    this.thresholdSmallIdenticalEqual = thresholdSmallIdenticalEqual;
    this.thresholdSmallIdenticalDifferent = thresholdSmallIdenticalDifferent;
    this.smallIdenticalNeighbourhoodSize = smallIdenticalNeighbourhoodSize;
  }

  /**
   * @return null if a line could not be tokenized, the comparison was cancelled
   * or the result does not meet the thresholds.
   */
  @Override
  @Nullable
  public ComparisonResult compare(final List leftLines,
                                  final List rightLines,
                                  boolean whitespaceHandling,
                                  CancellationChecker cancellationChecker)
      throws OperationCancelledException {
    // Each line becomes one token; a null from either side ends the comparison before any context
    // is built.
    List leftTokens = tokenize(tokenizer, leftLines);
    List rightTokens = tokenize(tokenizer, rightLines);

    if (leftTokens == null || rightTokens == null) {
      // a line could not be tokenized
      return null;
    }
    // All later steps read tokens, hashes and index mappings of both sides from this one context.
    final ComparisonContext context = new ComparisonContext(leftTokens, rightTokens, whitespaceHandling);

    final HashFunnel aFunnel = context.getHashFunnel();

    List diffBlocks;
    try {
      // Yields DiffRange blocks in indices of the hashed sequence; the listener is given this
      // comparer and the cancellation checker.
      diffBlocks =
          DiffAlgorithm.compute(aFunnel,
              new DiffSequence(aFunnel),
              new DiffOptions(true),
              new DiffListener(this, cancellationChecker));
    } catch (OperationCancelledException e) {
      // Lets the checker raise its own cancellation; if it returns normally the comparison ends
      // with null rather than a partial result.
      cancellationChecker.checkCancelled();
      return null;
    }

    // Shift ambiguous blocks to a consistent position.
    if (shift) {
      // The slider's comparator is built from LONGER, then a line filter over the context, then
      // FURTHER_ALONG, combined in that order.
      RangeComparator shiftBlocksComparer = RangeComparator.combine(RangeComparator.LONGER, new LineFilterFactory(context));
      shiftBlocksComparer = RangeComparator.combine(shiftBlocksComparer, RangeComparator.FURTHER_ALONG);

      final DiffSlider slider = new DiffSlider(context.getSequence(), shiftBlocksComparer, cancellationChecker);
      diffBlocks = slider.optimize(diffBlocks);
    }

    // Merging first means addContextBlocks measures gaps between whole changes, not between
    // fragments of one change.
    diffBlocks = DiffSlider.mergeAdjacent(diffBlocks);
    diffBlocks = addContextBlocks(diffBlocks, context.getLeftTokenCount(), context.getRightTokenCount());
    // A context block fills a whole gap, so it touches both neighbours; this second merge fuses
    // them into one block.
    diffBlocks = DiffSlider.mergeAdjacent(diffBlocks);

    // From here blocks are split on the token level into whitespace, canonical and different
    // pieces.
    diffBlocks = refineBlocks(diffBlocks, context, whitespaceHandling);

    // Whitespace-only pieces are folded into a block that ends right before them.
    diffBlocks = mergeAdjacentBlocks(diffBlocks, context);

    // Runs of touching blocks are shifted as a unit toward line starts where possible.
    diffBlocks = groupAdjacentBlocks(diffBlocks, context);

    final TextSource leftFunnel = context.getLeft();
    final TextSource rightFunnel = context.getRight();

    // Both sides are rated on the same blocks; the result is kept only if statusesCompatible
    // accepts the pair, e.g. good with bad passes but bad with depends_on_counterpart does not.
    final LineStatus leftStatus = classifyBlocks(diffBlocks, context.getLeft(), true, thresholdChange, thresholdMinLines);
    final LineStatus rightStatus = classifyBlocks(diffBlocks, context.getRight(), false, thresholdChange, thresholdMinLines);
    if (!statusesCompatible(leftStatus, rightStatus)) {
      return null;
    }

    if (whitespaceIgnoreType != WhitespaceIgnoreType.NONE) {
      // LINE_BOUNDS trims whitespace only where it sits at a line bound on both sides; any other
      // non-NONE type trims it at every block end.
      diffBlocks = trimBlocks(diffBlocks, context, whitespaceIgnoreType == WhitespaceIgnoreType.LINE_BOUNDS);
    }

    // Convert token indices in blocks to character offsets.
    List hintBlocks = convertBlockOffsets(diffBlocks, context.getLeft(), context.getRight());

    // Remove equal characters at the block ends.
    if (trim) {
      // Hint blocks are already in character offsets, so trimming works on single characters and
      // surrogate pairs.
      hintBlocks = trimCommonEnds(hintBlocks, context.getLeft(), context.getRight());
    }

    // Trimmed ranges may now touch; they are merged and, with trim on, trimmed once more as whole
    // ranges.
    diffBlocks = DiffSlider.mergeAdjacent(hintBlocks);

    if (trim) {
      diffBlocks = trimCommonEnds(diffBlocks, context.getLeft(), context.getRight());
    }

    final List leftRanges = new ArrayList();
    final List rightRanges = new ArrayList();

    // One list per input line, filled with the LineRange pieces that fall on that line.
    final List[] leftLineRanges = newListArray(leftLines.size());
    final List[] rightLineRanges = newListArray(rightLines.size());

    // Each side reuses a single LinePosition for all blocks; blocks arrive in ascending left
    // order, as checked below.
    DiffRange lastBlock = null;
    LinePosition leftPosition = new LinePosition(leftFunnel.getText());
    LinePosition rightPosition = new LinePosition(rightFunnel.getText());
    for (final DiffRange diffBlock : (List<DiffRange>) diffBlocks) {
      // A block must start strictly after the previous one on the left. Example: a block at left
      // start 40 following one at 40 with left length 0 passes only if one of the two has
      // right-side content; any other repeat or decrease throws.
      if (lastBlock != null && (diffBlock.getStartA() <= lastBlock.getStartA())
          // Note: Two consecutive blocks at the same start are allowed if the previous one has lengthA == 0.
          && !(diffBlock.getStartA() == lastBlock.getStartA() && lastBlock.lengthA() == 0 && (diffBlock.lengthB() > 0 || lastBlock.lengthB() > 0))) {
        String info = "whitespaceHandling=" + whitespaceHandling + ';' +
            "whitespaceIgnoreType=" + whitespaceIgnoreType + ';' +
            "tokenizer=" + tokenizer + ';' +
            "shift=" + shift + ';' +
            "trim=" + trim + ';' +
            "eolsRelevant=" + eolsRelevant + ';' +
            "thresholdChange=" + thresholdChange + ';' +
            "thresholdMinLines=" + thresholdMinLines + ';' +
            "thresholdSmallIdenticalEqual=" + thresholdSmallIdenticalEqual + ';' +
            "thresholdSmallIdenticalDifferent=" + thresholdSmallIdenticalDifferent + ';' +
            "smallIdenticalNeighbourhoodSize=" + smallIdenticalNeighbourhoodSize + ';';
        // The message carries every setting, and the detail text also includes both input line
        // lists.
        throw new ComparisonException("lastBlock3;" + info,
            "LEFT\n" + leftLines + '\n' +
                "RIGHT\n" + rightLines + '\n' +
                info);
      }
      lastBlock = diffBlock;

      int leftStart = diffBlock.getStartA();
      // DiffRange ends are inclusive; the +1 gives the exclusive end used for mapping, so an empty
      // side has start equal to end.
      int leftEnd = diffBlock.getEndA() + 1;
      int rightStart = diffBlock.getStartB();
      int rightEnd = diffBlock.getEndB() + 1;

      // Computed only when eolsRelevant is set; the flag is stored on every LineRange of the pair.
      boolean leftContainsLineBreak = containsLineBreakIf(leftStart, leftEnd, eolsRelevant, context.getLeft());
      boolean rightContainsLineBreak = containsLineBreakIf(rightStart, rightEnd, eolsRelevant, context.getRight());
      // Splits the character range into one LineRange per touched line and files each in its
      // line's list.
      final ChangeLink range = mapRangeToLines(leftLineRanges, leftStart, leftEnd, leftContainsLineBreak, leftPosition);
      final ChangeLink range2 =
          mapRangeToLines(rightLineRanges, rightStart, rightEnd, rightContainsLineBreak, rightPosition);

      leftRanges.add(range);
      rightRanges.add(range2);

      // Pairs the left and right ChangeLink so each side's ranges can reach their counterpart.
      range.link(range2);
    }

    // Verifies that every range ended up in the list of its own line.
    checkRangeIndices(leftLineRanges);
    checkRangeIndices(rightLineRanges);

    return new ComparisonResult(leftLineRanges, rightLineRanges);
  }

  /**
   * Inserts a "different" block over an unchanged gap when needsContextBlock finds it small and
   * surrounded by much change, which makes the gap part of the change. addedSoFar holds everything
   * already emitted, inserted blocks included; remaining starts with the current block and its
   * successors.
   */
  private List addContextBlocks(List blocks, int leftLines, int rightLines) {
    if (smallIdenticalNeighbourhoodSize == 0) {
      return blocks;
    }

    final List result = new ArrayList();
    final List addedSoFar = new ArrayList();
    final List remaining = new ArrayList(blocks);

    final int blocksCount = blocks.size();
    for (int x = 0; x < blocksCount; x++) {
      final DiffRange diffBlock = (DiffRange) blocks.get(x);

      // Checks the gap before block x: handled blocks end before it, remaining blocks start at x.
      if (needsContextBlock(
          addedSoFar,
          remaining,
          leftLines,
          rightLines,
          thresholdSmallIdenticalEqual,
          thresholdSmallIdenticalDifferent,
          smallIdenticalNeighbourhoodSize)) {
        // The gap runs from the previous original block's end, or index 0, to just before this
        // block. Example: previous ends at 9 and 9, this starts at 15 and 14: pre-block 10..14 on
        // the left, 10..13 on the right.
        final DiffRange preBlock =
            x == 0 ?
                createDiffBlock(0, diffBlock.getStartA() - 1, 0, diffBlock.getStartB() - 1, leftLines, rightLines) :
                createDiffBlock(((DiffRange) blocks.get(x - 1)).getEndA() + 1, diffBlock.getStartA() - 1,
                    ((DiffRange) blocks.get(x - 1)).getEndB() + 1, diffBlock.getStartB() - 1, leftLines, rightLines);
        // Null when the gap is empty on both sides or out of range; then nothing is added.
        if (preBlock != null) {
          result.add(preBlock);
          addedSoFar.add(preBlock);
        }
      }

      result.add(diffBlock);
      addedSoFar.add(diffBlock);
      // Keeps remaining aligned: afterwards it starts with block x+1.
      remaining.remove(0);

      // After the last block, the trailing gap up to the end of both sides is checked with no
      // following blocks.
      if (x == blocksCount - 1) {
        if (needsContextBlock(
            addedSoFar,
            Collections.emptyList(),
            leftLines,
            rightLines,
            thresholdSmallIdenticalEqual,
            thresholdSmallIdenticalDifferent,
            smallIdenticalNeighbourhoodSize)) {
          // Covers from one past the last block to the last index on each side.
          final DiffRange postBlock =
              createDiffBlock(diffBlock.getEndA() + 1, leftLines - 1, diffBlock.getEndB() + 1, rightLines - 1, leftLines, rightLines);
          if (postBlock != null) {
            result.add(postBlock);
          }
        }
      }
    }

    return result;
  }

  /**
   * Returns one token per line in order, or null as soon as the tokenizer returns null for any
   * line, discarding the tokens already built.
   */
  @Nullable
  private static List tokenize(Tokenizer tokenizer, List lines) {
    List tokens = new ArrayList();
    int remainingLength = maxTokenLength;
    for (final String line : (List<String>) lines) {
      final Token2 token = tokenizer.tokenize(line, remainingLength);
      if (token == null) {
        return null;
      }

      tokens.add(token);
      // The budget shrinks with every line, so later lines are offered less of the shared
      // maxTokenLength.
      remainingLength -= token.length();
    }
    return tokens;
  }

  /**
   * Builds a "different" block for an inclusive gap, or null when a start is negative, both sides
   * are empty, or an end lies at or past its side's length. One empty side is allowed and gives a
   * pure insertion or deletion.
   */
  @Nullable
  private static DiffRange createDiffBlock(int startA, int endA,
                                           int startB, int endB,
                                           int lenA, int lenB) {
    if (startA < 0 || startB < 0)
      return null;
    if (endA < startA && endB < startB)
      return null;
    if (endA >= lenA || endB >= lenB)
      return null;

    return new DiffRange("different", startA, endA, startB, endB);
  }

  /**
   * Rates one side: tokens inside blocks count as changed, line-break and whitespace tokens are
   * left out, fully changed lines at both ends are skipped, and the changed share of the rest
   * decides good, depends_on_counterpart or bad.
   */
  private static LineStatus classifyBlocks(final List diffBlocks,
                                           final TextSource sourceFunnel,
                                           final boolean left,
                                           final double thresholdChange,
                                           final int thresholdMinLines) {
    // Token indices of this side covered by any block; the set keeps overlapping blocks from
    // counting a token twice.
    Set linesDifferent = new HashSet();
    for (final DiffRange diffBlock : (List<DiffRange>) diffBlocks) {
      int start = left ? diffBlock.getStartA() : diffBlock.getStartB();
      int end = left ? diffBlock.getEndA() : diffBlock.getEndB();
      // A block empty on this side marks nothing here.
      if (end < start) {
        // Pure deletion/addition.
        continue;
      }
      for (int x = start; x <= end; x++) {
        linesDifferent.add(x);
      }
    }


    final Token2 funnel = sourceFunnel.getTokens();
    final LinePosition linePosition = new LinePosition(sourceFunnel.getText());

    // Indexed by line number.
    final int[] differentCount = new int[sourceFunnel.getLineCount() + 1];
    // One slot per line plus one; slot i of each array holds the counted and the changed tokens of
    // line i.
    final int[] tokenCount = new int[sourceFunnel.getLineCount() + 1];

    // Line breaks are counted on their own and later compared with thresholdMinLines.
    final Counter lineBreakCount = new Counter(0);

    funnel.forEachToken((text, tokenIndex, startOffset, endOffset) -> {
      // Finds the token's line from its start offset; line-break tokens are located but only
      // counted as breaks.
      linePosition.seek(sourceFunnel.getStart(tokenIndex));
      final int line = linePosition.line;
      if (ComparisonContext.isLineBreak(text, startOffset, endOffset)) {
        lineBreakCount.increment();
        return true;
      }
      if (WhitespaceCheck.isWhitespace(text, startOffset, endOffset)) {
        return true;
      }
      tokenCount[line]++;
      if (linesDifferent.contains(tokenIndex)) {
        differentCount[line]++;
      }
      return true;
    });

    // Skip fully changed lines at both ends; the last line may miss one changed token.
    int trimBegin;
    // A line counts as fully changed when its changed count equals its token count, which includes
    // lines with no counted tokens; the final slot is also skipped with exactly one unchanged
    // token. Example: counts 3/3, 0/0, 2/5 stop the scan at the third line.
    for (trimBegin = 0; trimBegin < tokenCount.length; trimBegin++) {
      int diff = differentCount[trimBegin];
      int count = tokenCount[trimBegin];
      if (diff != count
          && !(trimBegin == tokenCount.length - 1 &&
          diff == count - 1)) {
        break;
      }
    }
    int trimEnd;
    // Same rule from the end; trimEnd stops at the last line that still has an unchanged token.
    for (trimEnd = tokenCount.length - 1; trimEnd >= 0; trimEnd--) {
      int diff = differentCount[trimEnd];
      int count = tokenCount[trimEnd];
      if (diff != count
          && !(trimEnd == tokenCount.length - 1 &&
          diff == count - 1)) {
        break;
      }
    }

    // Sums only the lines between the two stops.
    int countedTokens = 0;
    int changedTokens = 0;
    for (int x = trimBegin; x <= trimEnd; x++) {
      int diff = differentCount[x];
      int count = tokenCount[x];
      changedTokens += diff;
      countedTokens += count;
    }

    // Example: 3 changed of 12 counted gives 0.25. If every line was skipped, nothing is summed
    // and 0/0.0 yields NaN, which fails the threshold test and falls through to the line-break
    // check.
    double changeRate = changedTokens / (double) countedTokens;
    if (changeRate < thresholdChange) {
      return LineStatus.good;
    } else if (lineBreakCount.get() < thresholdMinLines) {
      return LineStatus.depends_on_counterpart;
    }

    // High change rate with at least thresholdMinLines line breaks.
    return LineStatus.bad;
  }

  /**
   * Accepted when at least one side is good, or when both depend on their counterpart; bad without
   * a good counterpart is always rejected.
   */
  private static boolean statusesCompatible(final LineStatus leftStatus, final LineStatus rightStatus) {
    return (leftStatus == LineStatus.good
        || rightStatus == LineStatus.good)
        || (leftStatus == LineStatus.depends_on_counterpart
        && rightStatus == LineStatus.depends_on_counterpart);
  }

  /**
   * Convert token indices in <code>blocks</code> to character offsets for each document.
   */
  private static List convertBlockOffsets(final List blocks, final TextSource leftFunnel, final TextSource rightFunnel) {
    final List result = new ArrayList();
    for (final DiffRange diffBlock : (List<DiffRange>) blocks) {
      int startA = diffBlock.getStartA();
      int endA = diffBlock.getEndA();
      int startB = diffBlock.getStartB();
      int endB = diffBlock.getEndB();

      final int leftLineBegin = leftFunnel.getStart(startA);
      // An inclusive end is the last character of the last token; an empty side gets begin - 1 so
      // it stays empty at the offset where its first token would start.
      final int leftLineEnd = endA >= startA ? leftFunnel.getEnd(endA) - 1 /* exclusive */ : leftLineBegin - 1;
      final int rightLineBegin = rightFunnel.getStart(startB);
      final int rightLineEnd = endB >= startB ? rightFunnel.getEnd(endB) - 1 /* exclusive */ : rightLineBegin - 1;

      // Labels carry over unchanged.
      result.add(new DiffRange(diffBlock.getLabel(), leftLineBegin, leftLineEnd, rightLineBegin, rightLineEnd));
    }

    return result;
  }

  /**
   * Trim equal characters from the start and end of each block.
   */
  private static List trimCommonEnds(final List blocks, final TextSource leftFunnel, final TextSource rightFunnel) {
    // Trims identical trailing characters first, then identical leading ones; line-break
    // characters are never trimmed, and blocks left empty on both sides are dropped.
    final List result = new ArrayList();
    for (DiffRange diffBlock : (List<DiffRange>) blocks) {
      int startA = diffBlock.getStartA();
      int endA = diffBlock.getEndA();
      int startB = diffBlock.getStartB();
      int endB = diffBlock.getEndB();

      // The texts cover the whole side, so the block's offsets index into them directly.
      final String leftCharSequence = leftFunnel.getText();
      final String rightCharSequence = rightFunnel.getText();
      ltr:
      while (startA <= endA && startB <= endB) {
        // A surrogate pair ending at endA is compared as one code point, and only against a pair
        // ending at endB; a pair on one side only stops the trim.
        if (endA >= startA + 1 && SurrogateUtil.isSurrogatePair(leftCharSequence, endA - 1)) {
          if (!(endB >= startB + 1 && SurrogateUtil.isSurrogatePair(rightCharSequence, endB - 1))) {
            break ltr;
          }

          int leftCodepoint = leftCharSequence.codePointAt(endA - 1);
          int rightCodepoint = rightCharSequence.codePointAt(endB - 1);
          if (leftCodepoint != rightCodepoint) break ltr;

          endA -= 2;
          endB -= 2;
        } else {
          char c1 = leftCharSequence.charAt(endA);
          // Differing characters or a line break end the trailing trim.
          if (c1 != rightCharSequence.charAt(endB) || ComparisonContext.isLineBreak(c1)) {
            break ltr;
          }
          endA--;
          endB--;
        }
      }

      rtl:
      while (startA <= endA && startB <= endB) {
        // Same rule from the front: a pair starting at startA must match a pair starting at
        // startB.
        if (startA <= endA - 1 && SurrogateUtil.isSurrogatePair(leftCharSequence, startA)) {
          if (!(startB <= endB - 1 && SurrogateUtil.isSurrogatePair(rightCharSequence, startB))) {
            break rtl;
          }

          int leftCodepoint = leftCharSequence.codePointAt(startA);
          int rightCodepoint = rightCharSequence.codePointAt(startB);
          if (leftCodepoint != rightCodepoint) break rtl;

          startA += 2;
          startB += 2;
        } else {
          char c1 = leftCharSequence.charAt(startA);
          if (c1 != rightCharSequence.charAt(startB) || ComparisonContext.isLineBreak(c1)) {
            break rtl;
          }
          startA++;
          startB++;
        }
      }

      // Only a changed block is rebuilt; an untouched one is kept as is.
      if (startA != diffBlock.getStartA() || endA != diffBlock.getEndA()
          || startB != diffBlock.getStartB() || endB != diffBlock.getEndB()) {
        // Example: left "ab" against right "ab" trims to nothing on both sides and is removed;
        // left "ab" against "abc" keeps a pure insertion of "c".
        if (endA < startA && endB < startB) {
          // nothing left, can be removed
          continue;
        }
        diffBlock = new DiffRange(diffBlock.getLabel(), startA, endA, startB, endB);
      }

      result.add(diffBlock);
    }
    return result;
  }

  /**
   * Rebuilds the blocks in token indices: each block's ends go through toLeftIndex and
   * toRightIndex, and every stretch between blocks, which the diff treats as unchanged, is passed
   * to addWhitespaceRun for whitespace and canonical differences.
   */
  private static List refineBlocks(final List blocks, final ComparisonContext context, boolean whitespaceHandling) {
    final List result = new ArrayList();

    // Tracks where the previous block ended, both as mapped index and as sequence index; all start
    // at 0 for the stretch before the first block.
    int lastLeftLine = 0;
    int lastLeftOffset = 0;
    int lastRightLine = 0;
    int lastRightOffset = 0;

    for (final DiffRange diffBlock : (List<DiffRange>) blocks) {
      int startA = diffBlock.getStartA();
      int startB = diffBlock.getStartB();

      int startALine = context.toLeftIndex(startA);
      int startBLine = context.toRightIndex(startB);

      // Add pre-block (whitespace + canonical changes)
      addWhitespaceRun(lastLeftLine, lastLeftOffset, startA, lastRightLine, lastRightOffset, startB, context, result);

      int endA = diffBlock.getEndA();
      int endB = diffBlock.getEndB();

      // An empty side maps to an empty range just before its mapped start.
      int endALine = startA <= endA ? context.toLeftIndex(endA) : startALine - 1;
      int endBLine = startB <= endB ? context.toRightIndex(endB) : startBLine - 1;
      final DiffRange lineDiffBlock = new DiffRange(diffBlock.getLabel(), startALine, endALine, startBLine, endBLine);

      // Add block
      result.addAll(refineBlock(lineDiffBlock, context, whitespaceHandling));

      // Schedule post-block
      lastLeftLine = endALine + 1;
      // The next stretch begins one past this block on both index scales.
      lastLeftOffset = endA + 1;
      lastRightLine = endBLine + 1;
      lastRightOffset = endB + 1;
    }

    // Add final post-block (whitespace + canonical changes)
    addWhitespaceRun(lastLeftLine, lastLeftOffset, context.getLeftTokenCount(), lastRightLine, lastRightOffset, context.getRightTokenCount(), context, result);

    return result;
  }

  /**
   * Splits a block into runs of one token kind: whitespace runs become hash-trimmed "whitespace"
   * pieces, line-break and normal runs become "different" pieces. If the sides end up with
   * different numbers of changed normal runs, the split is dropped and the block is returned
   * whole. Example: left x, space, y against right z gives two normal runs on the left and one on
   * the right, so the block stays whole.
   */
  private static List refineBlock(DiffRange block, ComparisonContext context, boolean whitespaceHandling) {
    int startA = block.getStartA();
    int endA = block.getEndA();
    int startB = block.getStartB();
    int endB = block.getEndB();
    final TextSource left = context.getLeft();
    final TextSource right = context.getRight();

    List result = new ArrayList();
    // Number of changed runs of normal tokens on each side.
    int aNonWhitespaceChangedItems = 0;
    int bNonWhitespaceChangedItems = 0;

    int lastMatchingA;
    int lastMatchingB;
    // Each pass resumes one past the previous run on each side, capped at end+1, so an exhausted
    // side stays put while the other advances.
    for (int a = startA, b = startB; a <= endA || b <= endB;
         a = Math.min(lastMatchingA + 1, endA + 1), b = Math.min(lastMatchingB + 1, endB + 1)) {
      // When one side is exhausted, the other side's kind is used for both so the run continues
      // there alone.
      final TokenKind nextA = a <= endA ? kindAt(left, a) : kindAt(right, b);
      final TokenKind nextB = b <= endB ? kindAt(right, b) : kindAt(left, a);
      // A whitespace or line-break kind on the left wins; otherwise the right side's kind is used.
      final TokenKind runKind = nextA == TokenKind.normal ? nextB : nextA;
      // Each side extends over tokens of that kind; a side starting with another kind gets an
      // empty run ending at its start - 1.
      lastMatchingA = findLastKindIndex(a, endA, left, runKind);
      lastMatchingB = findLastKindIndex(b, endB, right, runKind);
      // At least one side must advance, otherwise the loop would make no progress.
      Assertions.check(lastMatchingA >= a || lastMatchingB >= b);

      if (runKind == TokenKind.whitespace)
        addWhitespaceDiff(a, lastMatchingA, b, lastMatchingB, context, result);
      else {
        final DiffRange diffBlock = new DiffRange("different", a, lastMatchingA, b, lastMatchingB);
        result.add(diffBlock);
        if (runKind == TokenKind.normal) {
          // Counts changed normal runs per side; an empty side does not count.
          aNonWhitespaceChangedItems += diffBlock.lengthA() >= 1 ? 1 : 0;
          bNonWhitespaceChangedItems += diffBlock.lengthB() >= 1 ? 1 : 0;
        }
      }
    }

    Assertions.check(result.size() >= 1);
    final DiffRange firstBlock = (DiffRange) result.get(0);
    final DiffRange lastBlock = (DiffRange) result.get(result.size() - 1);
    if (whitespaceHandling) {
      // With whitespace handling, the pieces must cover exactly the block's bounds.
      Assertions.check(firstBlock.getStartA() == startA && firstBlock.getStartB() == startB);
      Assertions.check(lastBlock.getEndA() == endA && lastBlock.getEndB() == endB);
    }
    // Allow pure insertion or deletion --> length 0
    Assertions.check(lastBlock.getEndA() >= lastBlock.getStartA() - 1
        && lastBlock.getEndB() >= lastBlock.getStartB() - 1);
    // Equal counts of changed normal runs on both sides let the split stand.
    if (aNonWhitespaceChangedItems == bNonWhitespaceChangedItems) return result;

    return Collections.singletonList(block);
  }

  /**
   * Returns the index of the last token of the kind reported by the walk over start..end, or start
   * - 1 when none matches.
   */
  private static int findLastKindIndex(final int start, final int end, final TextSource file, final TokenKind kind) {
    // Finding the last token of the given kind.
    final Counter lastMatchingA = new Counter(start - 1);

    // The callback answers true for tokens of the kind and false at the first token of another
    // kind.
    file.getTokens().forEachToken(start, end + 1, (text, tokenIndex, startOffset, endOffset) -> {
      if (classifyToken(text, startOffset, endOffset) == kind) {
        lastMatchingA.set(tokenIndex);
        return true;
      }
      return false;
    });
    return lastMatchingA.get();
  }

  /**
   * Classifies the token at the given index of a side by its characters.
   */
  private static TokenKind kindAt(final TextSource file, final int offset) {
    return classifyToken(file.getText(), file.getStart(offset), file.getEnd(offset));
  }

  /**
   * Whitespace is tested before line breaks, so a token matching both checks counts as whitespace.
   */
  private static TokenKind classifyToken(String s, int startOffset, int endOffset) {
    if (WhitespaceCheck.isWhitespace(s, startOffset, endOffset)) {
      return TokenKind.whitespace;
    } else if (ComparisonContext.isLineBreak(s, startOffset, endOffset)) {
      return TokenKind.eol;
    } else {
      return TokenKind.normal;
    }
  }

  /**
   * Handles a stretch the diff treats as unchanged: sequence indices startA..endA pair one to one
   * with startB..endB. For each pair, the tokens between the previous mapped position and this one
   * are compared as whitespace, and the mapped tokens themselves by hash; the final pass only
   * covers tokens before endA, the next block's start or the token count.
   */
  private static void addWhitespaceRun(int startALine, int startA, int endA, int startBLine, int startB, int endB, final ComparisonContext context, final List result) {
    // Unchanged stretches must be equally long on both sides.
    Assertions.check(endA - startA == endB - startB);
    final int runLength = endA - startA;
    // runLength + 1 passes: one per mapped pair plus the tail before endA.
    for (int x = 0; x <= runLength; x++) {
      final int endALine = context.toLeftIndex(startA);
      final int endBLine = context.toRightIndex(startB);

      // Tokens strictly between the previous mapped index and this one.
      addWhitespaceDiff(startALine, endALine - 1, startBLine, endBLine - 1, context, result);
      if (x < runLength) {
        addCanonicalDiff(endALine, endBLine, context, result);
      }

      // Continues one past the mapped tokens just handled.
      startALine = endALine + 1;
      startA++;
      startBLine = endBLine + 1;
      startB++;
    }
  }

  /**
   * Emits a one-token "canonical" block when the two mapped tokens' hashes differ.
   */
  private static void addCanonicalDiff(final int left, final int right, final ComparisonContext context, final List result) {
    final int leftHash = context.getLeftHash(left);
    final int rightHash = context.getRightHash(right);
    if (leftHash != rightHash) {
      result.add(new DiffRange("canonical", left, left, right, right));
    }
  }

  /**
   * Strips pairs with equal hashes from the front, then from the back, and records the rest as a
   * "whitespace" block. Example: hashes p, q, r against p, s, r leave q against s.
   */
  private static void addWhitespaceDiff(int startA, int endA, int startB, int endB, final ComparisonContext context, final List diffBlocks) {
    // Eliminate duplicate common prefix and suffix.
    for (; startA <= endA && startB <= endB && context.getLeftHash(startA) == context.getRightHash(startB); startA++, startB++) ;
    for (; startA <= endA && startB <= endB && context.getLeftHash(endA) == context.getRightHash(endB); endA--, endB--) ;

    // A block is added only if at least one side keeps a token.
    if (startA <= endA || startB <= endB) {
      // Drop empty
      diffBlocks.add(new DiffRange("whitespace", startA, endA, startB, endB));
    }
  }

  /**
   * Folds a whitespace-only block into the preceding result block when it starts right after it on
   * both sides; the merged block keeps the earlier label. Other blocks pass through.
   */
  private static List mergeAdjacentBlocks(List blocks, ComparisonContext context) {
    final List result = new ArrayList();

    // Merge whitespace-only blocks into a directly preceding block.
    for (final DiffRange diffBlock : (List<DiffRange>) blocks) {
      int startALine = diffBlock.getStartA();
      int startBLine = diffBlock.getStartB();
      if (result.size() > 0 && isAllWhitespace(diffBlock, context)) {
        final DiffRange lastBlock = (DiffRange) result.get(result.size() - 1);

        // Strictly adjacent blocks.
        if (lastBlock.getEndA() + 1 == startALine && lastBlock.getEndB() + 1 == startBLine) {
          result.remove(result.size() - 1);
          result.add(new DiffRange(lastBlock.getLabel(),
              lastBlock.getStartA(), diffBlock.getEndA(),
              lastBlock.getStartB(), diffBlock.getEndB()));
        } else {
          result.add(diffBlock);
        }
      } else {
        result.add(diffBlock);
      }
    }

    return result;
  }

  /**
   * True when every token on both sides is whitespace; a block empty on both sides counts as all
   * whitespace.
   */
  private static boolean isAllWhitespace(DiffRange block, final ComparisonContext context) {
    final TextSource leftFunnel = context.getLeft();
    for (int startALine = block.getStartA(); startALine <= block.getEndA(); startALine++) {
      if (!isWhitespaceAt(leftFunnel, startALine)) return false;
    }
    final TextSource rightFunnel = context.getRight();
    for (int startALine = block.getStartB(); startALine <= block.getEndB(); startALine++) {
      if (!isWhitespaceAt(rightFunnel, startALine)) return false;
    }
    return true;
  }

  private static boolean isWhitespaceAt(final TextSource sourceFunnel, final int line) {
    return WhitespaceCheck.isWhitespace(sourceFunnel.getText(),
        sourceFunnel.getStart(line),
        sourceFunnel.getEnd(line));
  }

  /**
   * Collects maximal runs of blocks that touch on both sides and hands each run, with its combined
   * span in prevBlock, to flushGroup.
   */
  private static List groupAdjacentBlocks(final List blocks, final ComparisonContext context) {
    final ArrayList result = new ArrayList();

    // Collect groups of strictly adjacent blocks and try to shift each group as a whole.
    final List adjacentGroup = new ArrayList();
    DiffRange prevBlock = null;
    for (final DiffRange diffBlock : (List<DiffRange>) blocks) {
      // The group is empty exactly when no span has been started.
      Assertions.check(adjacentGroup.isEmpty() == (prevBlock == null));
      int startALine = diffBlock.getStartA();
      int startBLine = diffBlock.getStartB();

      if (prevBlock == null) {
        adjacentGroup.add(diffBlock);
        prevBlock = diffBlock;
      } else if (prevBlock.getEndA() + 1 == startALine && prevBlock.getEndB() + 1 == startBLine) {
        // Strictly adjacent blocks.
        adjacentGroup.add(diffBlock);
        // The span grows to the end of the newest block and keeps the first block's label.
        prevBlock = new DiffRange(prevBlock.getLabel(),
            prevBlock.getStartA(), diffBlock.getEndA(),
            prevBlock.getStartB(), diffBlock.getEndB());
      } else {
        // A gap on either side closes the current group before starting a new one.
        flushGroup(prevBlock, adjacentGroup, result, context);
        prevBlock = diffBlock;
        adjacentGroup.clear();
        adjacentGroup.add(diffBlock);
      }
    }

    // Flushes the last group; with no blocks at all prevBlock is null and nothing is added.
    flushGroup(prevBlock, adjacentGroup, result, context);
    return result;
  }

  /**
   * Replaces the group with its span moved to line starts when extendBlock succeeds; otherwise the
   * group's blocks are kept unchanged. The last emitted block limits how far the span may move.
   */
  private static void flushGroup(@Nullable DiffRange prevBlock, List adjacentGroup, List result, final ComparisonContext context) {
    if (prevBlock == null) {
      result.addAll(adjacentGroup);
    } else {
      final DiffRange prevResultBlock = result.size() > 0 ? (DiffRange) result.get(result.size() - 1) : null;
      final DiffRange collapsedBlock = extendBlock(prevBlock, prevResultBlock, context);

      if (collapsedBlock != null) {
        result.add(collapsedBlock);
      } else {
        result.addAll(adjacentGroup);
      }
    }
  }

  /**
   * Shift the block towards the line start while the shifted tokens are equal.
   * Returns null unless both sides reach a line start.
   */
  @Nullable
  private static DiffRange extendBlock(DiffRange block, @Nullable DiffRange lastResultBlock, final ComparisonContext context) {
    final SequenceComparer comparer = context.getSequenceComparer();
    final TextSource a = context.getLeft();
    final TextSource b = context.getRight();

    // Without a previous block the bound is -2, so startA > -1 holds for every index and only line
    // starts stop the shift. A previous block ending at 5 lets the start move down to 6, right
    // after it, but never over it.
    int theEndALine = lastResultBlock != null ? lastResultBlock.getEndA() : -2;
    int theEndBLine = lastResultBlock != null ? lastResultBlock.getEndB() : -2;
    int startA = block.getStartA();
    int startB = block.getStartB();
    int endA = block.getEndA();
    int endB = block.getEndB();

    int beforeCodepointCountA;
    ltr:
    for (; ; ) {
      beforeCodepointCountA = countCharsToLineStart(startA, a);
      // One step moves the block back by one token, allowed while it does not start at a line
      // start and the token before it equals its last token, so the same tokens stay covered in
      // rotated order. An empty side moves without comparison.
      if (beforeCodepointCountA != 0
          && startA > theEndALine + 1
          && (startA > endA
          || comparer.leftTokensEqual(startA - 1, endA))) {
        startA--;
        endA--;
      } else {
        break ltr;
      }
    }

    int beforeCodepointCountB;
    rtl:
    for (; ; ) {
      beforeCodepointCountB = countCharsToLineStart(startB, b);
      if (beforeCodepointCountB != 0
          && startB > theEndBLine + 1
          && (startB > endB
          || comparer.rightTokensEqual(startB - 1, endB))) {
        startB--;
        endB--;
      } else {
        break rtl;
      }
    }

    // Only when both sides reach a line start is the shifted block returned; otherwise null keeps
    // the original group.
    if (beforeCodepointCountA <= 0 && beforeCodepointCountB <= 0) {
      return new DiffRange(block.getLabel(), startA, endA, startB, endB);
    }
    return null;
  }

  /**
   * Counts UTF-16 chars between the start of the token at this index and the preceding '\r' or
   * '\n', or the text start. Example: in "ab\ncd" the token starting at 'd' gives 1.
   */
  private static int countCharsToLineStart(int startLine, final TextSource sourceFunnel) {
    final String characters = sourceFunnel.getText();
    int offset = sourceFunnel.getStart(startLine);
    int totalCodepointCount = 0;
    while (offset > 0) {
      // Just search for the line break within the BMP.
      final char c = characters.charAt(offset - 1);
      // Only chars are inspected; surrogate halves are never line breaks, so each counts as one.
      if (c == '\r' || c == '\n') break;
      offset--;
      totalCodepointCount++;
    }
    return totalCodepointCount;
  }

  /**
   * Applies trimBlock to each block and drops blocks that become empty on both sides.
   */
  private static List trimBlocks(final List blocks, final ComparisonContext context, final boolean retainNonModifications) {
    final List result = new ArrayList();
    for (final DiffRange diffBlock : (List<DiffRange>) blocks) {
      final DiffRange trimmedBlock = trimBlock(diffBlock, context, retainNonModifications);
      if (trimmedBlock != null) {
        result.add(trimmedBlock);
      }
    }
    return result;
  }

  /**
   * Removes whitespace tokens from the block's ends on each side. Without retainNonModifications
   * both ends are always trimmed; with it, the start is trimmed only when both block starts have
   * only whitespace before them on their line, and the end only when the rest of the line is blank
   * on both sides.
   */
  @Nullable
  private static DiffRange trimBlock(DiffRange block, final ComparisonContext context, final boolean retainNonModifications) {
    int startLine = block.getStartA();
    int endLine = block.getEndA();

    final TextSource leftFunnel = context.getLeft();

    // Computed once from the untrimmed block, so the permission to trim applies to both sides
    // alike.
    boolean trimAtLineStart =
        isPrecededByWhitespace(block.getStartA(), leftFunnel)
            && isPrecededByWhitespace(block.getStartB(), context.getRight());
    boolean trimAtLineEnd =
        restOfLineIsBlank(block.getStartA(), block.getEndA(), leftFunnel)
            && restOfLineIsBlank(block.getStartB(), block.getEndB(), context.getRight());

    // Leading whitespace
    if (!retainNonModifications || trimAtLineStart) {
      while (startLine <= endLine && isWhitespaceAt(leftFunnel, startLine)) {
        startLine++;
      }
    }
    // Trailing whitespace
    if (!retainNonModifications || trimAtLineEnd) {
      while (endLine >= startLine && isWhitespaceAt(leftFunnel, endLine)) {
        endLine--;
      }
    }

    // Left side done
    int startALine = startLine;
    int endALine = endLine;
    // Same procedure for the right side, reusing the two locals.
    startLine = block.getStartB();
    endLine = block.getEndB();

    // Leading whitespace
    if (!retainNonModifications || trimAtLineStart) {
      while (startLine <= endLine && isWhitespaceAt(context.getRight(), startLine)) {
        startLine++;
      }
    }
    // Trailing whitespace
    if (!retainNonModifications || trimAtLineEnd) {
      while (endLine >= startLine && isWhitespaceAt(context.getRight(), endLine)) {
        endLine--;
      }
    }

    // Empty on both sides: trimBlocks drops it.
    if (startALine > endALine && startLine > endLine) {
      return null;
    } else if (startALine == block.getStartA()
        && endALine == block.getEndA()
        && startLine == block.getStartB()
        && endLine == block.getEndB()) {
      // Unchanged bounds return the same instance.
      return block;
    } else {
      return new DiffRange(block.getLabel(), startALine, endALine, startLine, endLine);
    }
  }

  /**
   * Takes the characters from the line start up to the token's start offset and tests them for
   * whitespace.
   */
  private static boolean isPrecededByWhitespace(int offset, TextSource sourceFunnel) {
    final int lineStart = sourceFunnel.getStart(offset);
    final int charsToLineStart = countCharsToLineStart(offset, sourceFunnel);
    final String textUntilLineStarts = sourceFunnel.getText().substring(lineStart - charsToLineStart, lineStart);
    return WhitespaceCheck.isWhitespace(textUntilLineStarts);
  }

  private static boolean restOfLineIsBlank(int startOffset, int endOffset, TextSource sourceFunnel) {
    // Uses the block's last token, or its start token when this side is empty.
    final int lineStart = sourceFunnel.getStart(endOffset < startOffset ? startOffset : endOffset);
    final String lineString = sourceFunnel.getText();
    // A token at the very text end or on a line break leaves nothing on the line.
    if (lineStart >= lineString.length() || ComparisonContext.isLineBreak(lineString.charAt(lineStart)))
      return true;

    // Scans from one char after that token's start up to the next line break; any non-whitespace
    // char means the line continues with content.
    for (int x = lineStart + 1; x < lineString.length(); x++) {
      final char c = lineString.charAt(x);
      if (ComparisonContext.isLineBreak(c))
        return true;
      if (!WhitespaceCheck.isWhitespace(c))
        return false;
    }
    return true;
  }

  /**
   * Reports a line break in the range only when conditional is set.
   */
  private static boolean containsLineBreakIf(int leftStart, int leftEnd,
                                             boolean conditional, TextSource sourceFunnel) {
    if (!conditional) {
      return false;
    } else {
      return containsLineBreak(leftStart, leftEnd, sourceFunnel);
    }
  }

  /**
   * Returns NONE when no line has a separator, the single kind when all separated lines agree, and
   * MIXED as soon as a second kind appears. Example: kinds X, none, X give X; X then Y gives
   * MIXED.
   */
  private static com.syntevo.common.io.LineSeparator detectLineEnding(String[] lines) {
    com.syntevo.common.io.LineSeparator current = com.syntevo.common.io.LineSeparator.NONE;
    for (final String s : lines) {
      com.syntevo.common.io.LineSeparator separator = com.syntevo.common.io.LineSeparators.detect(s);
      if (separator == com.syntevo.common.io.LineSeparator.NONE)
        continue;

      if (current == com.syntevo.common.io.LineSeparator.NONE || current == separator) {
        current = separator;
      } else {
        return com.syntevo.common.io.LineSeparator.MIXED;
      }
    }
    return current;
  }

  /**
   * Scans chars from leftStart up to but excluding leftEnd; an empty or reversed range has no
   * break.
   */
  private static boolean containsLineBreak(int leftStart, int leftEnd, final TextSource sourceFunnel) {
    if (leftStart > leftEnd) {
      return false;
    }

    String cs = sourceFunnel.getText();
    for (int x = leftStart; x < leftEnd; x++) {
      if (CharClass.isLineBreak(cs.charAt(x))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Decides whether the unchanged gap between the last handled block and the first excluded block
   * should become a context block. It counts identical and changed indices within a window around
   * the gap's middle on each side, and answers true when on either side the identical count is
   * below thresholdSmallIdenticalEqual while the changed count exceeds
   * thresholdSmallIdenticalDifferent.
   */
  private static boolean needsContextBlock(final List handledBlocks,
                                            final List excludedBlocks,
                                            final int lenA,
                                            final int lenB,
                                            final int thresholdSmallIdenticalEqual,
                                            final int thresholdSmallIdenticalDifferent,
                                            final int smallIdenticalNeighbourhoodSize) {
    int identicalA = 0;
    int identicalB = 0;
    int changedA = 0;
    int changedB = 0;

    // Sum of the gap's first and last index; halving it gives the middle. Example: handled ends at
    // 9, excluded starts at 15: 10 + 14 = 24, middle 12. With no handled block the first term is
    // 0; with no excluded block the last index is lenA - 1.
    int startLeft = (handledBlocks.size() > 0 ? ((DiffRange) handledBlocks.get(handledBlocks.size() - 1)).getEndA() + 1 : 0)
        + (excludedBlocks.size() > 0 ? ((DiffRange) excludedBlocks.get(0)).getStartA() - 1 : lenA - 1);
    int startRight = (handledBlocks.size() > 0 ? ((DiffRange) handledBlocks.get(handledBlocks.size() - 1)).getEndB() + 1 : 0)
        + (excludedBlocks.size() > 0 ? ((DiffRange) excludedBlocks.get(0)).getStartB() - 1 : lenB - 1);

    // Window lower edge: middle minus the neighbourhood size, e.g. 12 - 5 = 7.
    int startLeftMinHandledNeighbourhood = startLeft / 2 - smallIdenticalNeighbourhoodSize;
    // The upper edge rounds an odd sum up: 25 gives 13 + size, 24 gives 12 + size.
    int endLeftMaxHandledNeighbourhood = (startLeft % 2 == 0 ? startLeft / 2 : startLeft / 2 + 1) + smallIdenticalNeighbourhoodSize;

    int startRightMinHandledNeighbourhood = startRight / 2 - smallIdenticalNeighbourhoodSize;
    int endRightMaxHandledNeighbourhood = (startRight % 2 == 0 ? startRight / 2 : startRight / 2 + 1) + smallIdenticalNeighbourhoodSize;

    // Only blocks that reach into the window are counted, walking backwards from the gap; the walk
    // stops at the first block outside the window or at one that crosses its lower edge.
    for (int x = handledBlocks.size() - 1; x >= 0; x--) {
      final DiffRange lineDiffBlock = (DiffRange) handledBlocks.get(x);

      // Between block x and the block after it, counts identical indices, clipped to the window's
      // lower edge.
      if (x < handledBlocks.size() - 1) {
        final DiffRange lineDiffBlockNext = (DiffRange) handledBlocks.get(x + 1);

        identicalA += lineDiffBlockNext.getStartA() - Math.max(lineDiffBlock.getEndA() + 1, startLeftMinHandledNeighbourhood);
        identicalB += lineDiffBlockNext.getStartB() - Math.max(lineDiffBlock.getEndB() + 1, startRightMinHandledNeighbourhood);
      }

      // A block ending inside the window adds its lengths to the changed counts, and one starting
      // at or before the lower edge is the last counted. A block ending below the edge stops the
      // walk uncounted.
      if (lineDiffBlock.getEndA() >= startLeftMinHandledNeighbourhood && lineDiffBlock.getEndB() >= startRightMinHandledNeighbourhood) {
        changedA += lineDiffBlock.lengthA();
        changedB += lineDiffBlock.lengthB();

        if (lineDiffBlock.getStartA() <= startLeftMinHandledNeighbourhood || lineDiffBlock.getStartB() <= startRightMinHandledNeighbourhood) {
          break;
        }
      } else {
        break;
      }
    }


    // Adds the gap itself: the whole side when there are no blocks, the indices before the first
    // block or after the last one, or the indices strictly between the two neighbours.
    if (handledBlocks.isEmpty()) {
      if (excludedBlocks.isEmpty()) {
        identicalA += lenA;
        identicalB += lenB;
      } else {
        DiffRange nextExcludedBlock = (DiffRange) excludedBlocks.get(0);
        if (nextExcludedBlock.lengthA() > 0 && nextExcludedBlock.lengthB() > 0) {
          // The leading gap counts only when the first block changes both sides; a pure insertion
          // or deletion at the start adds nothing. Example: a first block starting at 3 adds 3,
          // indices 0..2.
          identicalA += 1 - 1 + nextExcludedBlock.getStartA();
          identicalB += 1 - 1 + nextExcludedBlock.getStartB();
        }
      }
    } else if (excludedBlocks.isEmpty()) {
      DiffRange prevHandledBlock = (DiffRange) handledBlocks.get(handledBlocks.size() - 1);
      // Trailing gap, likewise only after a block with content on both sides. Example: lenA 20 and
      // last end 15 add 4, indices 16..19.
      if (prevHandledBlock.lengthA() > 0 && prevHandledBlock.lengthB() > 0) {
        identicalA += lenA - 1 - prevHandledBlock.getEndA();
        identicalB += lenB - 1 - prevHandledBlock.getEndB();
      }
    } else {
      DiffRange prevHandledBlock = (DiffRange) handledBlocks.get(handledBlocks.size() - 1);
      DiffRange nextExcludedBlock = (DiffRange) excludedBlocks.get(0);
      // Indices strictly between: start 15 and end 9 give 15 - 1 - 9 - 1 + 1 = 5, indices 10..14.
      identicalA += nextExcludedBlock.getStartA() - 1 - prevHandledBlock.getEndA() - 1 + 1;
      identicalB += nextExcludedBlock.getStartB() - 1 - prevHandledBlock.getEndB() - 1 + 1;
    }


    // Mirror of the backward walk, moving forward through following blocks up to the window's
    // upper edge.
    for (int x = 0; x < excludedBlocks.size(); x++) {
      final DiffRange lineDiffBlock = (DiffRange) excludedBlocks.get(x);

      if (x > 0) {
        final DiffRange lineDiffBlockPrev = (DiffRange) excludedBlocks.get(x - 1);

        // Identical indices between consecutive following blocks, clipped to the upper edge.
        identicalA += Math.min(lineDiffBlock.getStartA() - 1, endLeftMaxHandledNeighbourhood) - lineDiffBlockPrev.getEndA();
        identicalB += Math.min(lineDiffBlock.getStartB() - 1, endRightMaxHandledNeighbourhood) - lineDiffBlockPrev.getEndB();
      }

      // A block starting within the window is counted; one reaching the upper edge or past it is
      // the last counted.
      if (lineDiffBlock.getStartA() <= endLeftMaxHandledNeighbourhood && lineDiffBlock.getStartB() <= endRightMaxHandledNeighbourhood) {

        changedA += lineDiffBlock.lengthA();
        changedB += lineDiffBlock.lengthB();
        if (lineDiffBlock.getEndA() >= endLeftMaxHandledNeighbourhood || lineDiffBlock.getEndB() >= endRightMaxHandledNeighbourhood) {
          break;
        }
      } else {
        break;
      }
    }


    Assertions.check(identicalA >= 0 && identicalB >= 0);

    // No identical range in between.
    if (identicalA == 0 && identicalB == 0)
      return false;

    // Example: with thresholds 3 and 4, 2 identical with 6 changed on the left returns true; 3
    // identical on both sides returns false whatever the change.
    return identicalA < thresholdSmallIdenticalEqual && changedA > thresholdSmallIdenticalDifferent
        || identicalB < thresholdSmallIdenticalEqual && changedB > thresholdSmallIdenticalDifferent;
  }

  /**
   * Creates an array of empty lists.
   */
  @SuppressWarnings("unchecked")
  @NotNull
  private static List[] newListArray(int size) {
    ArrayList[] lists = new ArrayList[size];
    for (int i = 0; i < lists.length; i++) {
      lists[i] = new ArrayList();
    }
    return lists;
  }

  /**
   * Turns an exclusive character range into LineRange pieces on result, one per line touched, and
   * appends each to the list of its line.
   */
  private static ChangeLink mapRangeToLines(List[] lineRanges,
                                            int startOffset, int endOffset,
                                            boolean containsLineBreak,
                                            final LinePosition linePosition) {
    ChangeLink result = new ChangeLink();

    // An empty range yields a single zero-width piece.
    if (startOffset >= endOffset) {
      // An empty range at the start of a line is moved to the end of the previous line.
      linePosition.seek(startOffset);
      int startLine = linePosition.line;
      int startColumn = linePosition.column;
      if (linePosition.column == 0
          && startLine > 0
          && linePosition.afterLineBreak
          && (!linePosition.atEnd || startLine == lineRanges.length)
      ) {
        startLine--;
        startColumn = linePosition.previousLineLength;
      }
      final LineRange changedLink = result.addRange(startColumn, startColumn, startLine, containsLineBreak);
      lineRanges[startLine].add(changedLink);
    } else {
      int startLine = -1;
      int lastColumn = -1;
      int startColumn = -1;
      // Seeks every character and starts a new piece whenever the line changes; a piece spans from
      // its first column to one past its last.
      for (int characterOffset = startOffset; characterOffset < endOffset; characterOffset++) {
        linePosition.seek(characterOffset);
        final int pairLine = linePosition.line;
        final int pairColumn = linePosition.column;

        if (startLine == -1) {
          startLine = pairLine;
          startColumn = pairColumn;
          lastColumn = pairColumn;
        }
        if (startLine != -1 && startLine != pairLine) {
          final LineRange lineRange =
              result.addRange(startColumn, lastColumn + 1, startLine, containsLineBreak);
          lineRanges[startLine].add(lineRange);
          startLine = pairLine;
          startColumn = pairColumn;
        }
        lastColumn = pairColumn;
      }

      // Emits the piece for the last line reached.
      if (startLine != -1) {
        final LineRange lineRange =
            result.addRange(startColumn, lastColumn + 1, startLine, containsLineBreak);
        lineRanges[startLine].add(lineRange);
      }
    }

    return result;
  }

  /**
   * Checks that every LineRange sits in the list indexed by its own line.
   */
  private static void checkRangeIndices(List[] ranges) {
    for (int lineIndex = 0; lineIndex < ranges.length; lineIndex++) {
      List rangesOfLine = ranges[lineIndex];

      for (final LineRange lineRange : (List<LineRange>) rangesOfLine) {
        Assertions.check(lineRange.getLine() == lineIndex);
      }
    }
  }
}
