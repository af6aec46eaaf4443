package app.game;

import app.game.com.taltavik.platform.ObjectList;
import app.game.com.taltavik.platform.Storage;

final class CardBoard
{
    public CardBoard()
    {
        new ObjectList();
    }

    public final boolean canSlideLeft(int positionX, int positionY)
    {
        Card card;
        while ((card = findCardAt(positionX, positionY)) != null)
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

    public final boolean canSlideRight(int positionX, int positionY)
    {
        Card card;
        while ((card = findCardAt(positionX, positionY)) != null)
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
        Card card;
        while ((card = findCardAt(positionX, positionY)) != null)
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
        Card card;
        while ((card = findCardAt(positionX, positionY)) != null)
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

    public static Card findCardAt(int positionX, int positionY)
    {
        for (int i = 0; i < GameWorld.objects.size(); i++)
        {
            Renderable renderable = (Renderable) GameWorld.objects.elementAt(i);
            if ((renderable.scene.x == positionX) && (renderable.scene.y == positionY))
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
        if ((Game2048Screen.state == 10) || (Game2048Screen.state == 12))
        {
            Storage.save("saveStateExist", "true");
            Storage.save("saveState_playerScore", Game2048Screen.score + "");
            int i;
            for (i = 0; i < GameWorld.objects.size(); i++)
            {
                Card card = (Card) GameWorld.objects.elementAt(i);
                Storage.save("cardX" + i, card.scene.x + "");
                Storage.save("cardY" + i, card.scene.y + "");
                Storage.save("cardDigit" + i, card.digit + "");
            }
            for (i = GameWorld.objects.size(); i < 16; i++)
            {
                Storage.save("cardX" + i, "x");
            }
        }
    }

    static boolean gameOver;
    static boolean soundOn;
    static boolean vibrateOn;
    static boolean paused;
    static boolean saveEnabled;
}
