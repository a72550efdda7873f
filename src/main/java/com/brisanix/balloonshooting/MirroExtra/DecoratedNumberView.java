package com.brisanix.balloonshooting.MirroExtra;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;

/**
 * A number drawn with the digit glyphs 0 to 9, by the same rules as DecoratedCharacterView.
 */
public class DecoratedNumberView extends DecoratedCharacterView {

    /**
     * The last argument is not used here.
     */
    public DecoratedNumberView(GL2GameSurfaceRenderer renderer, float x, float y, int number, int[] digitTextureIds,
            int textureWidth, int textureHeight, int charWidth, int charHeight, int alignment, int layer, int unused) {
        super(renderer, x, y, String.valueOf(number), "0123456789", digitTextureIds, textureWidth, textureHeight,
                charWidth, charHeight, alignment, layer);
    }
}
