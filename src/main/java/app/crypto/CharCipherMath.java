package app.crypto;

/**
 * Cell arithmetic of a square digraph grid whose side is the key: a character code names a cell
 * (code / side is its row, code % side its column), cells are numbered row by row, and moving on
 * from the last row or column wraps to the first.
 */
public final class CharCipherMath {
    public static int rowOf(char c, char side) {
        return (c / side) % side;
    }

    public static int columnOf(char c, char side) {
        return c % side;
    }

    public static int indexOf(int row, int column, char side) {
        return row * side + column;
    }

    public static int shift(int rowOrColumn, char side) {
        return (rowOrColumn + 1) % side;
    }

    public static int next(int rowOrColumn, char side) {
        return shift(rowOrColumn, side);
    }
}
