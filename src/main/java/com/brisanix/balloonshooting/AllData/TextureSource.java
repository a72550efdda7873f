/*
 * Decodes drawable resources into bitmaps and uploads them as OpenGL textures through
 * OpenGLUtils.LoadTexture. Each texture name is stored in a public int array, one array per screen
 * or sprite set. Single images go straight into a slot, and createTextureSprite cuts sprite sheets
 * into one texture per frame. Each loader fills only its own array, so a screen's loader has to
 * run before anything reads those slots. destroyAllTextures releases every array in one pass.
 */
package com.brisanix.balloonshooting.AllData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.brisanix.balloonshooting.R;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

public class TextureSource {
    /**
     * Only slot 0 is filled, by loadStartScreenTextures.
     */
    public int[] startScreenTextures = new int[1];
    /**
     * loadPlayScreenTextures fills slots 0 to 39 and 41 to 45, and slot 40 keeps its default 0.
     * GameOverView draws slot 45.
     */
    public int[] playScreenTextures = new int[46];
    /**
     * Slot 0 holds the background and slot 1 the back button, the same layout as the help screen.
     */
    public int[] creditScreenTextures = new int[2];
    public int[] helpScreenTextures = new int[2];
    /**
     * Only slot 0 is filled, from game_over_screen_bg.
     */
    public int[] gameOverScreenTextures = new int[1];
    /**
     * Slot 0 holds the popup background and slot 1 background_transparent. The message and quit
     * arrays use the same layout.
     */
    public int[] popupPauseScreenTextures = new int[2];
    public int[] progressWindowScreenTextures = new int[2];
    public int[] messageWindowScreenTextures = new int[2];
    public int[] quitPopupScreenTextures = new int[2];

    /**
     * Holds six frames, one for each cell of the single-row blass_image sheet.
     */
    public int[] balloonBlastSpriteTextures = new int[6];
    /**
     * Each array length matches the frame count createTextureSprite cuts into it: 11 for green,
     * red and yellow, 10 for grey and score, and 7 for bomb particles.
     */
    public int[] decoratedGreenCharacterTextures = new int[11];
    public int[] decoratedRedCharacterTextures = new int[11];
    public int[] decoratedGreyCharacterTextures = new int[10];
    public int[] decoratedYellowCharacterTextures = new int[11];
    public int[] decoratedScoreCharacterTextures = new int[10];
    public int[] playScreenBombParticleTextures = new int[7];

    /**
     * Supplies the resources for every decode in this class.
     */
    private Context context;

    public TextureSource(Context context) {
        this.context = context;
    }

    /**
     * Cuts animCount frames from a sheet with xCount frames per row. Each sourceFrameSize cell
     * is copied into the top-left of a transparent targetSize bitmap and uploaded as its own
     * texture. For the blast sheet, frame 4 gives x = 4, y = 0, startX = 440, and its 110x110 cell
     * lands at 0..110 in a 128x128 bitmap. A frame larger than targetSize is clipped.
     */
    private void createTextureSprite(int spriteImageResourceID, int padding, int xCount, int animCount, int[] target, Point targetSize, Point sourceFrameSize) {
        // x and y are the frame's column and row in the sheet, and startX and startY are its
        // top-left pixel.
        int startX = 0, startY = 0, x = 0, y = 0;

        Bitmap spriteSheet = BitmapFactory.decodeResource(context.getResources(), spriteImageResourceID);
        // One targetSize bitmap is reused for every frame. ARGB_8888 keeps an alpha channel, so
        // the area outside the copied cell stays transparent.
        Bitmap frameBitmap = Bitmap.createBitmap(targetSize.x, targetSize.y, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(frameBitmap);

        for (int i = 0; i < animCount; i++) {
            // Clearing to 0 (transparent) removes the previous frame's pixels, because each new
            // cell covers only its own sourceFrameSize area.
            frameBitmap.eraseColor(0);
            // Frames are read row by row. Every call in this class passes xCount equal to
            // animCount, so y stays 0 and all frames come from one row.
            x = i % xCount;
            y = i / xCount;
            startX = sourceFrameSize.x * x;
            startY = sourceFrameSize.y * y;
            // The source and destination rectangles are the same size, so the cell is copied
            // without scaling.
            c.drawBitmap(spriteSheet, new Rect(startX, startY, startX + sourceFrameSize.x, startY + sourceFrameSize.y), new Rect(0, 0, sourceFrameSize.x, sourceFrameSize.y), null);

            // The upload happens while the bitmap holds this frame, because the next pass erases
            // it. Sprite frames pass false here, while whole images elsewhere in this class pass
            // true.
            target[i] = OpenGLUtils.LoadTexture(frameBitmap, false);
        }
        // Both bitmaps are recycled only after the loop, because every frame reads the sheet and
        // reuses the frame bitmap.
        frameBitmap.recycle();
        spriteSheet.recycle();
    }

    /**
     * Cuts the five digit sheets, each into its own array. Green, red and yellow use 22x32 cells
     * in 32x32 textures, so frame 10 starts at x = 22 * 10 = 220.
     */
    public void loadCommonTextures() {
        // Common Textures
        createTextureSprite(R.drawable.num_sprite_green, 1, 11, 11, decoratedGreenCharacterTextures, new Point(32, 32), new Point(22, 32));
        createTextureSprite(R.drawable.num_sprite_red, 1, 11, 11, decoratedRedCharacterTextures, new Point(32, 32), new Point(22, 32));
        // Grey cells are 27x37 inside 32x64 textures, and frame 9 starts at x = 27 * 9 = 243.
        createTextureSprite(R.drawable.num_sprite_grey, 1, 10, 10, decoratedGreyCharacterTextures, new Point(32, 64), new Point(27, 37));
        createTextureSprite(R.drawable.num_sprite_yellow, 1, 11, 11, decoratedYellowCharacterTextures, new Point(32, 32), new Point(22, 32));
        // Score cells are 48x66 inside 64x128 textures, and frame 9 starts at x = 48 * 9 = 432.
        createTextureSprite(R.drawable.score_num_sprite, 1, 10, 10, decoratedScoreCharacterTextures, new Point( 64, 128), new Point(48, 66));
    }

    public void loadStartScreenTextures() {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_start_screen);
        startScreenTextures[0] = OpenGLUtils.LoadTexture(bitmap, true);
    }

    /**
     * Fills playScreenTextures by fixed index, and each index is written exactly once. The
     * statement order can change freely, but the drawing code depends on these exact slot numbers.
     */
    public void loadPlayScreenTextures() {
        playScreenTextures[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.play_screen_bg), true);


        // Slots 24 to 39 hold eight colours in pairs: each even slot gets the plain balloon
        // drawable and the odd slot after it gets the matching _s drawable.
        playScreenTextures[24]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_green), true);
        playScreenTextures[25]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_green_s), true);
        playScreenTextures[26]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_purple), true);
        playScreenTextures[27]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_purple_s), true);
        playScreenTextures[28]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_orange), true);
        playScreenTextures[29]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_orange_s), true);
        playScreenTextures[30]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_pink), true);
        playScreenTextures[31]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_pink_s), true);
        playScreenTextures[32]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_red), true);
        playScreenTextures[33]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_red_s), true);
        playScreenTextures[34]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_yellow), true);
        playScreenTextures[35]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_yellow_s), true);
        playScreenTextures[36]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_maroon), true);
        playScreenTextures[37]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_maroon_s), true);
        playScreenTextures[38]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_balloon), true);
        playScreenTextures[39]= OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_s_balloon_), true);

        // Slots 1 and 2 hold the bomb rope and the bomb.
        playScreenTextures[1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.bomb_rope), true);
        playScreenTextures[2] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bomb), true);
        // These six blast frames go into balloonBlastSpriteTextures, not into playScreenTextures.
        createTextureSprite(R.drawable.blass_image, 1, 6, 6, balloonBlastSpriteTextures, new Point(128, 128), new Point(110, 110));


        // Slots 3 to 11 take cloud0 to cloud8 in order, so cloud n is in slot n + 3.
        playScreenTextures[3] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud0), true);
        playScreenTextures[4] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud1), true);
        playScreenTextures[5] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud2), true);
        playScreenTextures[6] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud3), true);
        playScreenTextures[7] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud4), true);
        playScreenTextures[8] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud5), true);
        playScreenTextures[9] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud6), true);
        playScreenTextures[10] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud7), true);
        playScreenTextures[11] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud8), true);

        // Slots 12 to 15 hold the pause button and then the centre, left and right arrows.
        playScreenTextures[12] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.pause_button), true);
        playScreenTextures[13] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_center), true);
        playScreenTextures[14] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_left), true);
        playScreenTextures[15] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_right), true);

        // Slots 16 to 23 hold the thread, arrow, bow parts and the two dot sizes.
        playScreenTextures[16] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_thread), true);
        playScreenTextures[17] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_arrow), true);
        playScreenTextures[18] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.bow_rope), true);
        playScreenTextures[19] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.bow_top), true);
        playScreenTextures[20] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.bow_bottom), true);
        playScreenTextures[21] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.center_bow), true);
        playScreenTextures[22] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_large), true);
        playScreenTextures[23] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_small), true);

        //for mini ballon and arrows
        playScreenTextures[41] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_have_0), true);
        playScreenTextures[42] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_have_1), true);
        playScreenTextures[43] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_have_0), true);
        playScreenTextures[44] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_have_1), true);

        // Cuts seven 80x150 frames into 128x256 textures, so frame 6 starts at x = 80 * 6 = 480.
        createTextureSprite(R.drawable.bomb_sprite, 1, 7, 7, playScreenBombParticleTextures, new Point(128, 256), new Point(80, 150));

        // Slot 45 is the image that GameOverView draws.
        playScreenTextures[45] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.game_over), true);
    }

    public void loadGameOverScreenTextures() {
        Bitmap tempBitmap;
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.game_over_screen_bg);
        gameOverScreenTextures[0] = OpenGLUtils.LoadTexture(tempBitmap, true);
    }

    public void loadPauseScreenTextures() {
        Bitmap tempBitmap;
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.popup_pause_screen_bg);
        popupPauseScreenTextures[0] = OpenGLUtils.LoadTexture(tempBitmap, true);
        // Each popup loader decodes and uploads background_transparent by itself; here it goes
        // into slot 1.
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_transparent);
        popupPauseScreenTextures[1] = OpenGLUtils.LoadTexture(tempBitmap, true);
    }

    public void loadProgressScreenTextures() {
        Bitmap tempBitmap;
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_transparent);
        // The progress window puts background_transparent in slot 0 and progress_circle in slot 1,
        // the reverse of the order the other popups use.
        progressWindowScreenTextures[0] = OpenGLUtils.LoadTexture(tempBitmap, true);
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_circle);
        progressWindowScreenTextures[1] = OpenGLUtils.LoadTexture(tempBitmap, true);
    }

    public void loadMessageScreenTextures() {
        Bitmap tempBitmap;
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.message_window_screen_bg);
        messageWindowScreenTextures[0] = OpenGLUtils.LoadTexture(tempBitmap, true);
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_transparent);
        messageWindowScreenTextures[1] = OpenGLUtils.LoadTexture(tempBitmap, true);
    }

    public void loadCreditScreenTextures() {
        Bitmap tempBitmap;
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.credit_screen_bg);
        creditScreenTextures[0] = OpenGLUtils.LoadTexture(tempBitmap, true);
        // The credit and help loaders both upload ic_backbtn into slot 1 of their own arrays.
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_backbtn);
        creditScreenTextures[1] = OpenGLUtils.LoadTexture(tempBitmap, true);
    }

    public void loadQuitPopupScreenTextures() {
        Bitmap tempBitmap;
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.popup_quit_screen_bg);
        quitPopupScreenTextures[0] = OpenGLUtils.LoadTexture(tempBitmap, true);
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_transparent);
        quitPopupScreenTextures[1] = OpenGLUtils.LoadTexture(tempBitmap, true);
    }

    public void loadHelpScreenTextures() {
        Bitmap tempBitmap;
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.help_screen_bg);
        helpScreenTextures[0] = OpenGLUtils.LoadTexture(tempBitmap, true);
        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_backbtn);
        helpScreenTextures[1] = OpenGLUtils.LoadTexture(tempBitmap, true);
    }

    /**
     * Makes one glDeleteTextures call per array, so it needs the GL context current on the calling
     * thread. Slots that were never loaded hold 0, which glDeleteTextures ignores, so this can run
     * whichever screens were loaded. The arrays still hold the deleted names afterwards, so the
     * loaders must run again before anything draws from them.
     */
    public void destroyAllTextures() {
        GLES20.glDeleteTextures(startScreenTextures.length, startScreenTextures, 0);
        GLES20.glDeleteTextures(playScreenTextures.length, playScreenTextures, 0);
        GLES20.glDeleteTextures(creditScreenTextures.length, creditScreenTextures, 0);
        GLES20.glDeleteTextures(helpScreenTextures.length, helpScreenTextures, 0);
        GLES20.glDeleteTextures(popupPauseScreenTextures.length, popupPauseScreenTextures, 0);
        GLES20.glDeleteTextures(gameOverScreenTextures.length, gameOverScreenTextures, 0);
        GLES20.glDeleteTextures(progressWindowScreenTextures.length, progressWindowScreenTextures, 0);
        GLES20.glDeleteTextures(messageWindowScreenTextures.length, messageWindowScreenTextures, 0);
        GLES20.glDeleteTextures(quitPopupScreenTextures.length, quitPopupScreenTextures, 0);

        GLES20.glDeleteTextures(balloonBlastSpriteTextures.length, balloonBlastSpriteTextures, 0);
        GLES20.glDeleteTextures(decoratedGreenCharacterTextures.length, decoratedGreenCharacterTextures, 0);
        GLES20.glDeleteTextures(decoratedRedCharacterTextures.length, decoratedRedCharacterTextures, 0);
        GLES20.glDeleteTextures(decoratedGreyCharacterTextures.length, decoratedGreyCharacterTextures, 0);
        GLES20.glDeleteTextures(decoratedYellowCharacterTextures.length, decoratedYellowCharacterTextures, 0);
        GLES20.glDeleteTextures(decoratedScoreCharacterTextures.length, decoratedScoreCharacterTextures, 0);
        GLES20.glDeleteTextures(playScreenBombParticleTextures.length, playScreenBombParticleTextures, 0);
    }
}
