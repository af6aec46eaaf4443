/*
 * Places new cards on the grid in random free cells: two cards at the start, and one after a move
 * only while CardBoard.boardChanged is set, which it then clears.
 */
package app.game;

import game.PlatformUtils;

final class BoardStore {
    static void initBoard(int columns, int rows, CardBoard board) {
        addRandomCard(columns, rows);
        addRandomCard(columns, rows);
    }

    static void addCardIfChanged(int columns, int rows, CardBoard board) {
        if (CardBoard.boardChanged) {
            addRandomCard(columns, rows);
            CardBoard.boardChanged = false; // the next move must move something too
        }
    }

    private static void addRandomCard(int columns, int rows) {
        // Every entry in GameWorld.objects counts as one occupied cell. For example, 16 cells and
        // 14 objects leave 2 free.
        int free = columns * rows - GameWorld.objects.size();
        if (free <= 0) {
            return;
        }
        int pick = PlatformUtils.randomInt(free);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                // pick is counted down only on empty cells, because && skips the decrement on
                // filled ones. So pick=1 takes the second empty cell in row-major order. The new
                // card is 4 with a 1-in-10 chance and 2 otherwise.
                if (CardBoard.findCardAt(x, y) == null && pick-- == 0) {
                    GameWorld.objects.add(new Card(x, y, PlatformUtils.randomInt(10) == 0 ? 4 : 2));
                    return;
                }
            }
        }
    }
}
