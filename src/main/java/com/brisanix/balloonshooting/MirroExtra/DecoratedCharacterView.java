package com.brisanix.balloonshooting.MirroExtra;

import com.brisanix.balloonshooting.MirroExtra.screen.Sprite;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;

/**
 * Draws a text one glyph at a time. The glyph of a character c is textureIds[characters.indexOf(c)],
 * a textureWidth x textureHeight texture holding a charWidth x charHeight frame at its top-left,
 * and each glyph is advanced by charWidth.
 */
public class DecoratedCharacterView {

    private float x, y;
    private String value;
    private String characters;
    private int[] textureIds;
    private int charWidth, charHeight;
    /**
     * 1 runs the text right from x, 2 ends it at x, 5 centres it on (x, y). y is the top of the
     * text for 1 and 2.
     */
    private int alignment;
    private float scale = 1;
    private Sprite sprite;

    public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, float x, float y, String value, String characters,
            int[] textureIds, int textureWidth, int textureHeight, int charWidth, int charHeight, int alignment, int layer) {
        this.x = x;
        this.y = y;
        this.value = value;
        this.characters = characters;
        this.textureIds = textureIds;
        this.charWidth = charWidth;
        this.charHeight = charHeight;
        this.alignment = alignment;
        sprite = new Sprite(0, 0, textureHeight, textureWidth, layer);
    }

    public void destroy() {
        sprite.destroy();
    }

    /**
     * The scale applies about the anchor, so a scaled text keeps its alignment to (x, y).
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        float width = value.length() * charWidth;
        float left = 0, top = 0;
        if (alignment == 2) {
            left = -width;
        } else if (alignment == 5) {
            left = -width / 2;
            top = -charHeight / 2f;
        }
        for (int i = 0; i < value.length(); i++) {
            int textureId = textureIds[characters.indexOf(value.charAt(i))];
            sprite.draw(renderer, x + (left + i * charWidth) * scale, y + top * scale, 0, scale, textureId);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTextureIds(int[] textureIds) {
        this.textureIds = textureIds;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
