/*
 * Builds a bitmap font from a text descriptor and one PNG. Each sprite entry names a character and
 * gives its rectangle in the image, its advance and a vertical offset, and the cut-out glyph is
 * stored under that character. The glyph for 0 supplies the fallback width, the line height and
 * the baseline. measureWidth and drawString walk a string glyph by glyph using the same advances.
 */
package app.game;

import app.com.taltavik.platform.Image2;
import app.com.taltavik.platform.ResourceLoader;
import com.taltavik.platform.ValueMap;
import javax.microedition.lcdui.Graphics;

public class SpriteFont
{
    public SpriteFont(String fontName)
    {
        try
        {
            glyphs = new ValueMap();
            String fileData = ResourceLoader.loadText(fontName + ".sprites");
            int spriteCount = 0;
            // This first pass only counts sprite entries, so the parsing loop knows how many to
            // read.
            for (int index = 0; (index = fileData.indexOf("<spr", index + 1)) != -1; )
            {
                spriteCount++;
            }
            Image2 sourceImage = new Image2(fontName + ".png");
            for (int i = 0, offset = 0; i < spriteCount; i++)
            {
                // Adding 11 skips past the opening name text and its quote. The name ends at the
                // last quote before the x attribute.
                int nameStart = fileData.indexOf("<spr name=\"", offset) + 11;
                offset = fileData.lastIndexOf(34, fileData.indexOf("x=", nameStart));
                String charName = fileData.substring(nameStart, offset);
                // An empty name is stored as the double-quote glyph, while a blank name is
                // skipped, so spaces fall back to spaceWidth.
                if (charName.equals(""))
                {
                    charName = "\"";
                } else if (charName.trim().equals(""))
                {
                    continue;
                }
                // Each attribute is searched from the previous one, so they must appear in the
                // order x, y, w, h, fx, fy. An entry with name A, x 10, y 0, w 8, h 12, fx 9, fy 2
                // yields an 8 by 12 glyph cut at (10, 0) that advances 9 pixels.
                int valueStart = fileData.indexOf("x=\"", nameStart) + 3;
                int spriteX = Integer.parseInt(fileData.substring(valueStart, fileData.indexOf("\"", valueStart)));
                valueStart = fileData.indexOf("y=\"", valueStart) + 3;
                int spriteY = Integer.parseInt(fileData.substring(valueStart, fileData.indexOf("\"", valueStart)));
                valueStart = fileData.indexOf("w=\"", valueStart) + 3;
                int spriteWidth = Integer.parseInt(fileData.substring(valueStart, fileData.indexOf("\"", valueStart)));
                valueStart = fileData.indexOf("h=\"", valueStart) + 3;
                int spriteHeight = Integer.parseInt(fileData.substring(valueStart, fileData.indexOf("\"", valueStart)));
                valueStart = fileData.indexOf("fx=\"", valueStart) + 4;
                int advance = Integer.parseInt(fileData.substring(valueStart, fileData.indexOf("\"", valueStart)));
                valueStart = fileData.indexOf("fy=\"", valueStart) + 4;
                offset = fileData.indexOf("\"", valueStart);
                int yOffset = Integer.parseInt(fileData.substring(valueStart, offset));
                Glyph newGlyph = new Glyph();
                newGlyph.sprite = Image2.createSubImage(
                        sourceImage,
                        spriteX,
                        spriteY,
                        spriteWidth,
                        spriteHeight
                );
                newGlyph.advance = advance;
                newGlyph.offsetY = yOffset;
                glyphs.put(charName, newGlyph);
            }
        } catch (Exception exception)
        {
            System.out.println("Error In MyFont " + exception);
        }
        // The descriptor must define 0; its width, height and offset serve for every character.
        spaceWidth = ((Glyph) glyphs.get("0")).sprite.getWidth();
        lineHeight = ((Glyph) glyphs.get("0")).sprite.getHeight();
        baseline = ((Glyph) glyphs.get("0")).offsetY;
    }
    
    public SpriteFont()
    {}

    public int measureWidth(String text)
    {
        int totalWidth = 0;
        for (int i = 0; i < text.length(); i++)
        {
            Glyph currentGlyph = (Glyph) glyphs.get(String.valueOf(text.charAt(i)));
            if (currentGlyph == null)
            {
                // A character with no glyph, such as a space, advances by spaceWidth. With
                // spaceWidth 8, A advancing 9 and no glyph for space, the text A A measures 26.
                totalWidth += spaceWidth;
            } else
            {
                totalWidth += currentGlyph.advance;
            }
        }
        return totalWidth;
    } 

    public int getLineHeight()
    {
        return lineHeight;
    }

    public void drawString(String text, Graphics g, int x, int y)
    {
        Glyph[] glyphArray = new Glyph[text.length()];
        for (int i = 0; i < text.length(); i++)
        {
            glyphArray[i] = (Glyph) glyphs.get(String.valueOf(text.charAt(i)));
        }
        int offset = 0;
        for (int i = 0; i < glyphArray.length; i++)
        {
            if (glyphArray[i] == null)
            {
                offset += spaceWidth;
            } else
            {
                // Offsets are relative to the 0 glyph. If its fy is 2, a glyph with fy 4 is drawn
                // 2 pixels lower.
                Image2.drawImage(g, glyphArray[i].sprite, x + offset, y + glyphArray[i].offsetY - baseline);
                offset += glyphArray[i].advance;
            }
        }
    } 

    private ValueMap glyphs;
    private int spaceWidth;
    private int lineHeight;
    private int baseline;
}
