/*
 * Sits between the platform and whichever GameView is current. The constructor records screen
 * size, sets canvas rates, preloads the click sound and restores a stored UUID. Afterwards update,
 * paint, pause and resume and most input callbacks forward to currentCanvas, and only log while it
 * is null. On devices without touch it adds a key-driven cursor image, which update moves while a
 * key recorded by keyPressed stays held. Presses feed a seed that becomes a persistent UUID, and
 * checkPerformance counts slow frames to offer low graphics.
 */
package game;

import app.com.taltavik.platform.AppStorage;
import app.com.taltavik.platform.GameMIDlet;
import app.com.taltavik.platform.Image2;
import app.com.taltavik.platform.SoundClip;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class GameManager
{

    public static GameManager instance;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean initialized;
    /**
     * Player count reported by SoundClip.preloadPlayers for the click sound; SoundManager skips
     * loading when this is zero or less.
     */
    public static int maxSoundPlayers = 1;
    /**
     * While null, paint shows a wait screen and the other handlers only log.
     */
    public static GameView currentCanvas;
    private static Image2 selectorImage;
    /**
     * Top-left pixel of the cursor image; like selectorImage and selectorStep it is created only
     * on devices without touch.
     */
    public static PointI selectorPosition;
    private static PointI selectorStep;
    public static boolean cursorVisible = false;
    /**
     * Set by keyPressed and cleared by keyReleased; while set, each update call moves the cursor
     * one step in heldKey's direction.
     */
    private static boolean keyHeld;
    private static int heldKey;
    /**
     * Number of dots drawn after the wait text.
     */
    private int dotCount;
    private int lowPerformanceCounter;
    public static boolean lowGraphicsEnabled = false;
    public static boolean uuidObtained = false;
    private static String uuidSeed = "";
    public static String uuid = "";
    public static boolean mixingSupported;


    public GameManager()
    {
        dotCount = 1;
        instance = this;
        screenWidth = GameMIDlet.instance.getWidth();
        screenHeight = GameMIDlet.instance.getHeight();
        System.out.println((new StringBuffer()).append("screenWidth: ").append(screenWidth).toString());
        System.out.println((new StringBuffer()).append("screenHeight: ").append(screenHeight).toString());
        initialized = false;
        if(GameMIDlet.instance.gameCanvas != null)
        {
            GameMIDlet.instance.gameCanvas.frameRate = 30;
        }
        if(GameMIDlet.instance.gameCanvas != null)
        {
            GameMIDlet.instance.gameCanvas.updateRate = 30;
        }
        maxSoundPlayers = SoundClip.preloadPlayers("/audio/click.wav");
        mixingSupported = PlatformUtils.supportsMixing();
        // A UUID saved by an earlier addUuidSeed call is reloaded here, which turns seeding off
        // for this run.
        uuidObtained = AppStorage.getSetting("UUID") != null;
        if(uuidObtained)
        {
            uuid = AppStorage.getSetting("UUID");
        }
        System.out.println((new StringBuffer()).append("isUUIDObtained: ").append(uuidObtained).toString());
        System.out.println((new StringBuffer()).append("UUID: ").append(uuid).toString());
        // On touch devices selectorImage stays null, so the cursor code in update, paint and
        // keyPressed is skipped.
        if(!GameMIDlet.instance.isTouchSupported())
        {
            selectorImage = new Image2("images/selector.png");
            selectorPosition = new PointI(screenWidth / 2, screenHeight / 2);
            // Both axes step by one fiftieth of the width: a 240-pixel-wide screen gives 4 pixels
            // per update.
            selectorStep = new PointI(screenWidth / 50, screenWidth / 50);
        }
    }

    public final void update(float delta)
    {
        try
        {
            if(currentCanvas == null)
            {
                System.out.println("Game.update:->currentCanvas null");
                return;
            }
            currentCanvas.update(delta);
            if(selectorImage == null || !cursorVisible)
            {
                return;
            }
            if(keyHeld)
            {
                switch(heldKey)
                {
                default:
                    break;

                case 114: // 'r'
                    // Bounds are checked before stepping, so the cursor can pass an edge by less
                    // than one step: with step 4 and py at 2 it moves to -2, then stops.
                    if(selectorPosition.py > 0)
                    {
                        selectorPosition.py -= selectorStep.py;
                    }
                    break;

                case 115: // 's'
                    // The down and right checks use the image's far edge, so the image stops at or
                    // just past the screen edge.
                    if(selectorPosition.py + selectorImage.getHeight() < screenHeight)
                    {
                        selectorPosition.py += selectorStep.py;
                    }
                    break;

                case 116: // 't'
                    if(selectorPosition.px > 0)
                    {
                        selectorPosition.px -= selectorStep.px;
                    }
                    break;

                case 117: // 'u'
                    if(selectorPosition.px + selectorImage.getWidth() < screenWidth)
                    {
                        selectorPosition.px += selectorStep.px;
                    }
                    break;
                }
            }
        }
        catch(Exception exception)
        {
            // Exceptions from the view are printed and swallowed so the calling loop keeps
            // running.
            exception.printStackTrace();
        }
    }

    public final void paint(Graphics graphics)
    {
        try
        {
            if(currentCanvas == null)
            {
                System.out.println("Game.paint:->currentCanvas null");
                Image2.fillRect(graphics, 0, 0, screenWidth, screenHeight, 0, 0, 0);
                String s = "Please wait";
                for(int i = 0; i < dotCount; i++)
                {
                    s = (new StringBuffer()).append(s).append(".").toString();
                }

                // Each paint advances the count, so the text shows one, two, three, then no dots,
                // and repeats.
                dotCount++;
                if(dotCount > 3)
                {
                    dotCount = 0;
                }
                // Centred on the width of the bare text, so the words stay put while the dots
                // grow.
                Image2.drawString(graphics, s, (screenWidth / 2) - (Image2.getStringWidth("Please wait") / 2), screenHeight / 2, 255, 255, 255);
                return;
            }
            currentCanvas.paint(graphics);
            if(selectorImage == null || !cursorVisible)
            {
                return;
            } else
            {
                Image2.drawImage(graphics, selectorImage, selectorPosition.px, selectorPosition.py);
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * While no UUID exists, px and py are appended as decimal text; once the seed passes 13
     * characters a token is made from it, kept in uuid and saved under "UUID". Example: presses at
     * (120, 200) append "120200" each, giving 6, 12, then 18 characters, so the third press
     * creates the UUID and later calls change nothing.
     */
    public static void addUuidSeed(int px, int py)
    {
        if(!uuidObtained)
        {
            uuidSeed = (new StringBuffer()).append(uuidSeed).append(px).append(py).toString();
        }
        if(!uuidObtained && uuidSeed.length() > 13)
        {
            uuid = PlatformUtils.createToken(uuidSeed);
            System.out.println((new StringBuffer()).append("Saving UUID: ").append(uuid).toString());
            uuidObtained = true;
            AppStorage.saveSetting("UUID", uuid);
        }
    }

    public static void pause()
    {
        if(currentCanvas != null)
        {
            currentCanvas.pause();
            return;
        } else
        {
            System.out.println("Game.pause:->currentCanvas null");
            return;
        }
    }

    public static void resume()
    {
        if(currentCanvas != null)
        {
            currentCanvas.resume();
            return;
        } else
        {
            System.out.println("Game.resume:->currentCanvas null");
            return;
        }
    }

    /**
     * The key code feeds the UUID seed even when no view exists; the held key is recorded only
     * while the cursor is shown.
     */
    public final void keyPressed(int keyCode)
    {
        if(currentCanvas != null)
        {
            currentCanvas.keyPressed(keyCode);
            if(selectorImage != null && cursorVisible)
            {
                System.out.println("keypressed from gameManager");
                keyHeld = true;
                heldKey = keyCode;
            }
        } else
        {
            System.out.println("Game.keyPressed:->currentCanvas null");
        }
        addUuidSeed(keyCode, keyCode);
    }

    public static void keyReleased(int keyCode)
    {
        if(currentCanvas != null)
        {
            currentCanvas.keyReleased(keyCode);
            // Any release clears the held key, whichever key it was.
            keyHeld = false;
            heldKey = -1;
        } else
        {
            System.out.println("Game.keyReleased:->currentCanvas null");
        }
    }

    public static void keyRepeated(int keyCode)
    {
        if(currentCanvas != null)
        {
            return;
        } else
        {
            System.out.println("Game.keyRepeated:->currentCanvas null");
            return;
        }
    }

    public static void pointerDragged(int pointerId, int x, int y)
    {
        if(currentCanvas != null)
        {
            currentCanvas.pointerDragged(pointerId, x, y);
            return;
        } else
        {
            System.out.println("Game.pointerDragged:->currentCanvas null");
            return;
        }
    }

    /**
     * Unlike the other pointer handlers, this one also seeds the UUID with the raw coordinates.
     */
    public final void pointerPressed(int pointerId, int x, int y)
    {
        if(currentCanvas != null)
        {
            currentCanvas.pointerPressed(pointerId, x, y);
        } else
        {
            System.out.println("Game.pointerPressed:->currentCanvas null");
        }
        addUuidSeed(x, y);
    }

    public static void pointerReleased(int pointerId, int x, int y)
    {
        if(currentCanvas != null)
        {
            currentCanvas.pointerReleased(x, y);
            return;
        } else
        {
            System.out.println("Game.pointerReleased:->currentCanvas null");
            return;
        }
    }

    public static void handleSwipe(int direction)
    {
        if(currentCanvas != null)
        {
            return;
        } else
        {
            System.out.println("Game.handleSwipe:->currentCanvas null");
            return;
        }
    }

    public static void onBackKey()
    {
        if(currentCanvas != null)
        {
            currentCanvas.onBackKey();
            return;
        } else
        {
            System.out.println("Game.onBackKey:->currentCanvas null");
            return;
        }
    }

    public static void onAccelerometer(double x, double y, double z, double min, double max)
    {
        if(currentCanvas != null)
        {
            return;
        } else
        {
            System.out.println("Game.onBackKey:->currentCanvas null");
            return;
        }
    }

    /**
     * Runs only while no prompt has been shown, low graphics is off and GameScreen.currentState is
     * 101. Each call under 12 fps adds one and each other call takes one away down to zero, so the
     * prompt needs a net 75 slow calls: 80 slow calls with 5 fast ones mixed in reach it.
     */
    public final void checkPerformance(int fps)
    {
        if(Game.lowPerformancePrompted || lowGraphicsEnabled || GameScreen.currentState != 101)
        {
            return;
        }
        if(fps < 12)
        {
            lowPerformanceCounter++;
            if(lowPerformanceCounter == 75)
            {
                if(PlatformUtils.showYesNo("Low performance detected", "This game is running slow on your device. Would you like to switch to low graphic settings?"))
                {
                    lowGraphicsEnabled = true;
                    GameScreen.instance.applyLowGraphics();
                }
                // Set whatever the answer, so later calls return at the first check.
                Game.lowPerformancePrompted = true;
                lowPerformanceCounter = 0;
            }
        } else
        if(lowPerformanceCounter > 0)
        {
            lowPerformanceCounter--;
            return;
        }
    }

    public static void resetConfig()
    {
        Game.initGame();
    }

    public static void commandAction(Command command)
    {
        if(currentCanvas != null)
        {
            currentCanvas.onCommand(command);
            return;
        } else
        {
            System.out.println("Game.commandAction:->currentCanvas null");
            return;
        }
    }

}
