/*
 * Supplies the hooks DiagonalSearch calls for a diagonal search run from the ends of both
 * sequences toward their starts. initialize seeds the diagonal array at the end positions, and
 * chooseBestDiagonal picks which neighbour diagonal to extend. followSnake walks back over equal
 * elements, and cost counts the elements between a position and the sequence ends.
 */
package nortania;

final class MyersDiagonal extends DiagonalSearch {
    private int origin;
    private int lengthA;
    private int lengthB;

    public MyersDiagonal(final int lengthA, final int lengthB) {
        super(new DiagonalArray(lengthA + lengthB));
    }

    @Override
    protected int chooseBestDiagonal(final DiagonalArray ds, final int thisLevel, final int lastLevel) {
        if (thisLevel - this.origin != lastLevel
            && (thisLevel - this.origin == -lastLevel
                || ds.get(thisLevel + 1) <= ds.get(thisLevel - 1))) {
            return ds.get(thisLevel + 1) - 1;
        }
        return ds.get(thisLevel - 1);
    }

    @Override
    protected int followSnake(final SequencePair pair, int tail1, int tail2) {
        while (tail1 > 0 && tail2 > 0 && pair.isEqual(tail1, tail2)) {
            --tail1;
            --tail2;
        }
        return tail1;
    }

    @Override
    protected void initialize(final SequencePair pair, final DiagonalArray ds) {
        this.lengthA = pair.getLengthA();
        this.lengthB = pair.getLengthB();
        ds.setOrigin((this.origin = this.lengthA - this.lengthB));
        ds.set(this.origin - 1, this.lengthA);
    }

    @Override
    public int cost(final int level) {
        // e.g. lengths 5 and 4 at positions 2 and 1 cost 3 + 3 = 6.
        return this.lengthA - this.getPositionA(level) + this.lengthB - this.getPositionB(level);
    }
}
