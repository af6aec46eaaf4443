/*
 * Answers slide and lookup questions for a 4-by-4 card grid whose cards live in the shared
 * GameWorld.objects list, adds to the screen's score and writes the board to AppStorage. Columns
 * and rows run from 0 to 3, and every check reads that shared list, so GameWorld must be
 * constructed first.
 */
package app.game;

import app.com.taltavik.platform.ObjectList;
import app.com.taltavik.platform.AppStorage;

final class CardBoard
{
    public CardBoard()
    {
        new ObjectList();
    }

    /**
     * Walks left past each occupied cell and returns true at the first empty one, which may be the
     * start cell. False means the run of cards reaches column 0. Example: cards at x=2, 1 and 0
     * make canSlideLeft(2, y) false, since the step from 0 to -1 is refused.
     */
    public final boolean canSlideLeft(int positionX, int positionY)
    {
        while (findCardAt(positionX, positionY) != null)
        {
            if (positionX - 1 >= 0)
            {
                positionX--;
            } else
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Mirror of canSlideLeft, walking toward column 3.
     */
    public final boolean canSlideRight(int positionX, int positionY)
    {
        while (findCardAt(positionX, positionY) != null)
        {
            if (positionX + 1 <= 3)
            {
                positionX++;
            } else
            {
                return false;
            }
        }
        return true;
    }

    public final boolean canSlideUp(int positionX, int positionY)
    {
        while (findCardAt(positionX, positionY) != null)
        {
            if (positionY - 1 >= 0)
            {
                positionY--;
            } else
            {
                return false;
            }
        }
        return true;
    }

    public final boolean canSlideDown(int positionX, int positionY)
    {
        while (findCardAt(positionX, positionY) != null)
        {
            if (positionY + 1 <= 3)
            {
                positionY++;
            } else
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first object at the cell, or null. A match is cast to Card, so the list must
     * hold only cards.
     */
    public static Card findCardAt(int positionX, int positionY)
    {
        for (int i = 0; i < GameWorld.objects.size(); i++)
        {
            Renderable renderable = (Renderable) GameWorld.objects.elementAt(i);
            if ((renderable.location.x == positionX) && (renderable.location.y == positionY))
            {
                return (Card) renderable;
            }
        }
        return null;
    }

    public static void addScore(int points)
    {
        Game2048Screen.score += points;
    }

    public static void saveState()
    {
        // Other states write nothing, leaving any earlier save in place.
        if ((Game2048Screen.state == Game2048Screen.GAME_PLAY) || (Game2048Screen.state == Game2048Screen.QUIT_DIALOG))
        {
            AppStorage.saveSetting("saveStateExist", "true");
            AppStorage.saveSetting("saveState_playerScore", Game2048Screen.score + "");
            int i;
            for (i = 0; i < GameWorld.objects.size(); i++)
            {
                Card card = (Card) GameWorld.objects.elementAt(i);
                AppStorage.saveSetting("cardX" + i, card.location.x + "");
                AppStorage.saveSetting("cardY" + i, card.location.y + "");
                AppStorage.saveSetting("cardDigit" + i, card.value + "");
            }
            // Slots from the card count up to 15 get cardX set to x, so a smaller board does not
            // keep coordinates from an earlier save. With 5 cards, slots 5 to 15 are marked.
            for (i = GameWorld.objects.size(); i < 16; i++)
            {
                AppStorage.saveSetting("cardX" + i, "x");
            }
        }
    }

    static boolean movingLeft;
    static boolean movingRight;
    static boolean movingUp;
    static boolean movingDown;
    static boolean boardChanged;
}
