/*
 * Loads and draws a layered parallax backdrop chosen by a background id and a variant type, with
 * all state held in static fields. loadBackground sets the layer count and scroll settings for
 * each id, loads one image per layer and samples each image's top and bottom edge colour. It then
 * stacks the layers upward from a horizon two thirds down the screen and places clouds or a sun.
 * drawBackground paints the layers from farthest to nearest, shifted by the camera, fills the gaps
 * with the sampled colours and adds weather. Until a full load has finished, or while skipLoad is
 * set, it only fills the screen with fillColor.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Background {

    /**
     * Set at the end of a full image load; while false, drawBackground paints only the flat
     * fillColor.
     */
    public static boolean ready;
    public static Image cloudImage;
    public static Image sunImage;
    public static int[] cloudX;
    public static int[] cloudY;
    public static int sunX;
    public static int sunY;
    /**
     * When true, loadBackground records the id and fill colour but loads no images, and
     * drawBackground paints only fillColor.
     */
    public static boolean skipLoad;
    /**
     * Current background id; it indexes CollisionUtil.backgroundColors and picks the per-id
     * branches in every method here, and it is -1 until the first load.
     */
    public static int bgId = -1;
    /**
     * Top y of each layer, where index 0 sits lowest and is drawn last; positionLayers fills it,
     * and ids it has no case for keep the values from the previous load.
     */
    public static int[] layerTop = new int[5];
    /**
     * Colour of the middle pixel in each layer's top row (edgeRgbTop) and bottom row
     * (edgeRgbBottom), used to fill the bands above and below that layer.
     */
    public static int[] edgeRgbTop;
    public static int[] edgeRgbBottom;
    public static Image[] layerImages;
    /**
     * Horizontal parallax divisor per layer: a layer moves camX / (factor * 2) pixels, so larger
     * factors move less, and a factor of 0 tiles the layer without scrolling.
     */
    public static int[] scrollFactors;
    /**
     * Extra horizontal offset per layer, advanced by scrollSteps on each drawn frame only while it
     * is non-zero, which is why drifting layers start at 1.0.
     */
    public static float[] scrollOffsets;
    public static float[] scrollSteps;
    public static int layerCount = 0;
    public static int cloudCount = 2;
    /**
     * Id and type of the images now in memory; a load with the same pair returns early and keeps
     * them.
     */
    public static byte lastBgId = -1;
    public static byte bgType;
    public static byte lastBgType = -1;
    public static int fillColor;
    public static int[] layerWidths;
    public static int[] layerHeights;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Two thirds of the screen height, e.g. 213 for a 320-pixel screen; positionLayers builds the
     * layers upward from it.
     */
    public static int horizonY;
    /**
     * flashing enables the white flash in drawSunAndFlash; flashOn marks a flash in progress, and
     * flashTimer counts that flash's frames up to 10.
     */
    public static boolean flashing;
    public static boolean flashOn;
    public static int flashTimer;


    /**
     * Clears all weather effects, then spawns one for bgId only when the roll comes out 0: kind 11
     * for bg 6, kind 1 for bg 0 and 1, none for bg 8 and kind 0 for every other id.
     */
    private static void resetAmbientEffects() {
        WeatherEffect.effects.removeAllElements();
        int roll = CollisionUtil.random(0, 2);
        switch (bgId) {
        case 6:
            if (roll == 0) {
                WeatherEffect.spawn(11);
            }
            break;
        case 8:
            break;
        default:
            if (roll == 0) {
                WeatherEffect.spawn(0);
            }
            break;
        case 0:
        case 1:
            if (roll == 0) {
                WeatherEffect.spawn(1);
            }
        }

    }

    /**
     * With id -1, bgId stays, the weather is re-rolled and the screen size refreshed, and then the
     * method returns without reloading. The same happens for an id and bgType pair already loaded,
     * so bgType must be set before this call for a variant change to take effect.
     */
    public static void loadBackground(int id) {
        // the weather is rolled for the background being loaded
        if (id != -1) {
            bgId = id;
        }
        resetAmbientEffects();
        screenWidth = GameScreen.screenWidth;
        screenHeight = GameScreen.screenHeight;
        horizonY = screenHeight * 2 / 3;
        System.out.println(new StringBuffer("load bg id= ").append(id).append(" lastBgID= ").append((int) lastBgId).append(" last type= ").append((int) lastBgType).toString());
        if (lastBgId == id && lastBgType == bgType || id == -1) {
            return;
        }

        // The pair is recorded before any image loads, so a skipped or failing load still counts
        // as loaded on the next call with the same id and type.
        lastBgId = (byte) id;
        lastBgType = bgType;
        // Defaults for five layers; the cases below override only what differs, and ids without
        // settings keep layerCount and cloudCount from the previous load.
        scrollFactors = new int[] { 1, 2, 3, 7, 8 };
        scrollOffsets = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
        scrollSteps = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
        bgId = id;
        flashing = false;
        layerImages = null;
        // Clearing the cloud and sun images means that an id without them, or a load that throws
        // before they are set, draws neither.
        cloudImage = null;
        sunImage = null;
        GameCanvas.effects.removeAllElements();
        switch (bgId) {
        case 0:
            // bg 0 has four layers, so it gets a four-entry factor list.
            scrollFactors = new int[] { 1, 3, 5, 7 };
            layerCount = 4;
            cloudCount = 3;
            if (bgType == 2) {
            }
            break;
        case 1:
            layerCount = 4;
            break;
        case 2:
            // Layer 2 drifts by a step of 2 per frame and starts at 1.0 so that drawLayer's
            // non-zero test lets it move.
            scrollOffsets = new float[] { 0.0F, 0.0F, 1.0F, 0.0F, 0.0F };
            scrollSteps = new float[] { 0.0F, 0.0F, 2.0F, 0.0F, 0.0F };
            layerCount = 5;
            // its two clouds; bg 0 and 12 leave more behind
            cloudCount = 2;
            break;
        case 3:
        case 4:
        case 5:
        case 9:
        case 10:
        case 13:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        default:
            break;
        case 6:
            scrollOffsets = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F };
            scrollSteps = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F };
            layerCount = 5;
            break;
        case 7:
            layerCount = 4;
            break;
        case 8:
            scrollOffsets = new float[] { 0.0F, 1.0F, 0.0F, 0.0F, 0.0F };
            scrollSteps = new float[] { 0.0F, 1.0F, 0.0F, 0.0F, 0.0F };
            layerCount = 5;
            break;
        case 11:
            layerCount = 4;
            break;
        case 12:
            // bg 12 drifts its two nearest layers, layer 0 by a step of 2 and layer 1 by a step of
            // 1.
            scrollOffsets = new float[] { 1.0F, 1.0F, 0.0F, 0.0F, 0.0F };
            scrollSteps = new float[] { 2.0F, 1.0F, 0.0F, 0.0F, 0.0F };
            layerCount = 3;
            cloudCount = 6;
            break;
        case 14:
            layerCount = 4;
            break;
        case 15:
            layerCount = 4;
            break;
        }
        // Flat colour for this id, painted instead of the layers whenever they are not drawn.
        fillColor = CollisionUtil.backgroundColors[bgId];
        // With skipLoad the method stops here, leaving layerImages null and ready unchanged.
        if (skipLoad) {
            return;
        }
        try {
            int layer;
            if (!skipLoad) {
                layerImages = new Image[layerCount];
                layerWidths = new int[layerCount];
                layerHeights = new int[layerCount];
                edgeRgbBottom = new int[layerCount];
                edgeRgbTop = new int[layerCount];
                for (layer = 0; layer < layerCount; layer++) {
                    if (bgType == 0) {
                        // Layer files are named /bg/b<id><layer>.png, e.g. bg 12 layer 0 gives
                        // /bg/b120.png; a non-zero type adds -<type> before .png, e.g.
                        // /bg/b31-2.png.
                        layerImages[layer] = GameCanvas.loadImage(new StringBuffer("/bg/b").append(bgId).append(layer).append(".png").toString());
                    }
                    else {
                        System.out.println(new StringBuffer("link type= /bg/b").append(bgId).append(layer).append("-").append((int) bgType).append(".png").toString());
                        layerImages[layer] = GameCanvas.loadImage(new StringBuffer("/bg/b").append(bgId).append(layer).append("-").append((int) bgType).append(".png").toString());
                    }

                    if (layerImages[layer] != null) {
                        // sample the middle pixel of the top and bottom rows to fill the gaps between layers
                        int[] pixel = new int[1];
                        // getRGB addresses pixels with the raw size from ScaledGraphics, while the
                        // scaled size is what gets stored for layout.
                        layerImages[layer].getRGB(pixel, 0, 1, ScaledGraphics.getRawWidth(layerImages[layer]) / 2, 0, 1, 1);
                        edgeRgbTop[layer] = pixel[0];
                        pixel = new int[1];
                        layerImages[layer].getRGB(pixel, 0, 1, ScaledGraphics.getRawWidth(layerImages[layer]) / 2, ScaledGraphics.getRawHeight(layerImages[layer]) - 1, 1, 1);
                        edgeRgbBottom[layer] = pixel[0];
                        layerWidths[layer] = ScaledGraphics.getScaledWidth(layerImages[layer]);
                        layerHeights[layer] = ScaledGraphics.getScaledHeight(layerImages[layer]);
                    }
                    else if (layerCount > 1) {
                        // When a layer image comes back null and there is more than one layer, the
                        // id's layer 0 image takes its place; its edge colours stay 0 from the
                        // freshly allocated arrays.
                        layerImages[layer] = GameCanvas.loadImage(new StringBuffer("/bg/b").append(bgId).append("0.png").toString());
                        layerWidths[layer] = ScaledGraphics.getScaledWidth(layerImages[layer]);
                        layerHeights[layer] = ScaledGraphics.getScaledHeight(layerImages[layer]);
                    }
                }
            }

            // This runs after all heights are known, because each layer's top is derived from the
            // heights of the layers stacked below it.
            positionLayers(bgId);
            cloudX = new int[cloudCount];
            cloudY = new int[cloudCount];
            // bg 0's three clouds sit around the horizontal centre of the screen, 120 to 150
            // pixels above layer 0's top.
            if (bgId == 0) {
                cloudX[0] = screenWidth / 2 - 40;
                cloudY[0] = layerTop[0] - 120;
                cloudX[1] = screenWidth / 2 + 40;
                cloudY[1] = layerTop[0] - 120;
                cloudX[2] = screenWidth / 2 - 100;
                cloudY[2] = layerTop[0] - 150;
                cloudImage = GameCanvas.loadImage("/bg/cl0.png");
            }
            else if (bgId == 2) {
                // bg 2 puts its two clouds at the top of the farthest layer, the second 20 pixels
                // lower and 80 pixels to the right of the first.
                cloudImage = GameCanvas.loadImage("/bg/cl0.png");
                cloudX[0] = screenWidth / 2 - 40;
                cloudY[0] = layerTop[layerTop.length - 1];
                cloudX[1] = screenWidth / 2 + 40;
                cloudY[1] = layerTop[layerTop.length - 1] + 20;
            }
            else if (bgId == 8) {
                // bg 8 shows a sun instead of clouds, named with the same -<type> suffix rule and
                // placed 30 pixels left of centre and 60 pixels below layer 3's top.
                sunImage = GameCanvas.loadImage(new StringBuffer("/bg/sun9").append(bgType == 0 ? "" : new StringBuffer("-").append((int) bgType).toString()).append(".png").toString());
                GameCanvas.loadImage(new StringBuffer("/bg/sun10").append(bgType == 0 ? "" : new StringBuffer("-").append((int) bgType).toString()).append(".png").toString());
                sunX = screenWidth / 2 - 30;
                sunY = layerTop[3] + 60;
            }
            else if (id == 12) {
                cloudImage = GameCanvas.loadImage("/bg/cl2.png");
                cloudX[0] = screenWidth / 2 - 40;
                cloudY[0] = layerTop[0] - 120;
                cloudX[1] = screenWidth / 2 + 40;
                cloudY[1] = layerTop[0] - 120;
                cloudX[2] = screenWidth / 2 - 100;
                cloudY[2] = layerTop[0] - 150;
                cloudX[3] = screenWidth / 2 + 100;
                cloudY[3] = layerTop[0] - 140;
                cloudX[4] = screenWidth / 2 - 40;
                cloudY[4] = layerTop[0] - 170;
                cloudX[5] = screenWidth / 2 + 40;
                cloudY[5] = layerTop[0] - 190;
            }
            else {
                // Every other id gets neither clouds nor a sun.
                cloudImage = null;
                sunImage = null;
            }
        } catch (Exception e) {
            // Any exception during loading is only logged; ready is still set below, so whatever
            // did load gets drawn.
            System.out.println("BG ERR");
        }

        ready = false;
        if (!ready) {
            ready = true;
        }

    }

    // Draws one parallax layer (1-based) tiled across the screen, then fills the band above and/or below it.
    private static void drawLayer(ScaledGraphics g, int layer, int shift, int topColor, int bottomColor) {
        try {
            // Callers pass 1-based layer numbers; from here on, layer indexes the arrays directly.
            layer -= 1;
            if (layerImages == null || layerImages[layer] == null) {return;}
            // The step is divided by the drawing scale, e.g. a step of 2 at scale 2 adds 1 per
            // frame.
            if (scrollOffsets[layer] != 0.0F) {
                scrollOffsets[layer] += scrollSteps[layer] / ScaledGraphics.scale;
            }

            int camY = Camera.cameraY;
            float camX = Camera.cameraX;
            if (scrollFactors[layer] != 0) {
                // The start x is the negated parallax offset wrapped to one tile width. For
                // example, camX 300, offset 0, factor 3 and width 240 give 300 / 6 = 50, so copies
                // are drawn at -50, 190 and so on while x is still on screen.
                for (float x = -((camX + scrollOffsets[layer]) / (scrollFactors[layer] * 2) % layerWidths[layer]); x < screenWidth; x += (float) layerWidths[layer]) {
                    // The layer follows the camera vertically by camY >> shift, e.g. camY -64 with
                    // shift 4 moves it 4 pixels down; a shift of 0 keeps it fixed.
                    g.drawImage(layerImages[layer], x, layerTop[layer] - (shift > 0 ? camY >> shift : 0), 0);
                }
            }
            else {
                for (int x = 0; x < screenWidth; x += layerWidths[layer]) {
                    g.drawImage(layerImages[layer], x, layerTop[layer] - (shift > 0 ? camY >> shift : 0), 0);
                }
            }

            if (topColor != -1) {
                // The farthest layer gets a sky band from above the screen down to its top. A
                // nearer layer's top band starts at the bottom of the layer one index lower and
                // ends at its own top.
                if (layer == layerCount - 1) {
                    drawBand(g, topColor, 0, -(camY >> shift), screenWidth, layerTop[layer], shift);
                }
                else {
                    drawBandOffset(g, topColor, 0, layerTop[layer - 1] + layerHeights[layer - 1], screenWidth, layerTop[layer] - (layerTop[layer - 1] + layerHeights[layer - 1]), shift);
                }
            }

            if (bottomColor == -1) {return;}
            // Below layer 0 the band reaches the screen bottom. Below any other layer it runs 200
            // pixels past the next nearer layer's top, and that layer paints over the overlap
            // because drawing goes from far to near.
            if (layer == 0) {
                drawBandOffset(g, bottomColor, 0, layerTop[layer] + layerHeights[layer], screenWidth, screenHeight - (layerTop[layer] + layerHeights[layer]), shift);
            }
            else {
                drawBandOffset(g, bottomColor, 0, layerTop[layer] + layerHeights[layer], screenWidth, layerTop[layer - 1] - (layerTop[layer] + layerHeights[layer]) + 200, shift);
            }

            return;
        } catch (Exception e) {
            // Errors are printed and the rest of the frame still draws.
            e.printStackTrace();
        }
    }

    /**
     * Every call advances the weather effects once. Each id's branch draws its layers from the
     * highest number (farthest) to layer 1, so nearer layers cover the overlap bands; ids with no
     * branch here draw only the weather.
     */
    public static void drawBackground(ScaledGraphics g) {
        // Outside play, the graphics offset is undone and the clip reset to the full screen, so
        // the backdrop covers the whole display.
        if (GameCanvas.state != GameCanvas.STATE_PLAY) {
            g.translate(-g.getOffsetX(), -g.getOffsetY());
            g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        }

        if (ready && !skipLoad) {
            WeatherEffect.updateAll();
            if (bgId == 0) {
                drawLayer(g, 4, 12, edgeRgbTop[3], edgeRgbBottom[3]);
                drawLayer(g, 3, 8, -1, edgeRgbBottom[2]);
                drawLayer(g, 2, 6, -1, edgeRgbBottom[1]);
                drawLayer(g, 1, 4, -1, -1);
                // A fixed colour fills 200 pixels below layer 1 and moves with it at shift 4.
                drawBandOffset(g, 734785, 0, layerTop[0] + layerHeights[0], screenWidth, 200, 4);
            }

            if (bgId == 1) {
                // The sky behind bg 1 moves at an eighth of camY, or a quarter once camY drops
                // below -50; e.g. camY -80 gives -20 instead of -10.
                int skyShift = Camera.cameraY >> 3;
                if (Camera.cameraY < -50) {
                    skyShift = Camera.cameraY >> 2;
                }

                drawLayer(g, 4, 6, -1, -1);
                drawBandOffset(g, edgeRgbBottom[3], 0, layerTop[3] + layerHeights[3], screenWidth, 200, 6);
                drawLayer(g, 3, 3, -1, -1);
                // bg 1 draws its bands explicitly so they can use the sky shift and fixed
                // 200-pixel heights instead of drawLayer's gap bands.
                drawBand(g, edgeRgbTop[2], 0, -skyShift, screenWidth, layerTop[2], 3);
                drawBandOffset(g, edgeRgbBottom[2], 0, layerTop[2] + layerHeights[2], screenWidth, 200, 3);
                drawLayer(g, 2, 2, -1, -1);
                drawLayer(g, 1, 1, -1, edgeRgbBottom[0]);
            }

            if (bgId == 2) {
                drawLayer(g, 5, 20, edgeRgbTop[4], edgeRgbBottom[4]);
                drawLayer(g, 4, 16, -1, edgeRgbTop[2]);
                drawLayer(g, 3, 10, -1, edgeRgbBottom[2]);
                drawLayer(g, 2, 4, -1, edgeRgbBottom[1]);
                drawLayer(g, 1, 2, -1, edgeRgbBottom[0]);
                drawSunAndFlash(g);
                drawClouds(g);
            }

            if (bgId == 6) {
                drawLayer(g, 5, 10, edgeRgbTop[4], edgeRgbBottom[4]);
                WeatherEffect.drawAll(g);
                drawLayer(g, 4, 7, -1, edgeRgbBottom[3]);
                drawLayer(g, 3, 4, -1, edgeRgbBottom[2]);
                drawLayer(g, 2, 3, -1, edgeRgbBottom[1]);
                drawLayer(g, 1, 2, -1, edgeRgbBottom[0]);
            }

            if (bgId == 7) {
                drawLayer(g, 4, 12, edgeRgbTop[3], edgeRgbBottom[3]);
                drawLayer(g, 3, 10, -1, edgeRgbBottom[2]);
                drawLayer(g, 2, 8, -1, edgeRgbBottom[1]);
                drawLayer(g, 1, 6, -1, edgeRgbBottom[0]);
            }

            if (bgId == 8) {
                drawLayer(g, 5, 10, edgeRgbTop[4], edgeRgbBottom[4]);
                drawSunAndFlash(g);
                WeatherEffect.drawAll(g);
                drawLayer(g, 4, 7, -1, edgeRgbBottom[3]);
                drawLayer(g, 3, 4, -1, edgeRgbBottom[2]);
                drawLayer(g, 2, 3, -1, edgeRgbBottom[1]);
                drawLayer(g, 1, 2, -1, edgeRgbBottom[0]);
            }

            if (bgId == 11) {
                drawLayer(g, 4, 6, edgeRgbTop[3], edgeRgbBottom[3]);
                drawLayer(g, 3, 5, -1, edgeRgbBottom[2]);
                drawLayer(g, 2, 4, -1, edgeRgbBottom[1]);
                drawLayer(g, 1, 3, -1, edgeRgbBottom[0]);
            }

            if (bgId == 12) {
                // bg 12 starts from a full-screen fixed colour and gives every layer a fixed
                // bottom colour instead of sampled edges.
                g.setColor(9161471);
                g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                drawLayer(g, 3, 4, -1, 14417919);
                drawLayer(g, 2, 3, -1, 14417919);
                drawLayer(g, 1, 2, -1, 14417919);
                drawClouds(g);
            }

            if (bgId == 14) {
                drawLayer(g, 4, 6, edgeRgbTop[3], edgeRgbBottom[3]);
                drawLayer(g, 3, 5, -1, edgeRgbBottom[2]);
                drawLayer(g, 2, 4, -1, edgeRgbBottom[1]);
                drawLayer(g, 1, 3, -1, edgeRgbBottom[0]);
            }

            if (bgId == 15) {
                drawLayer(g, 4, 6, edgeRgbTop[3], edgeRgbBottom[3]);
                drawLayer(g, 3, 5, -1, edgeRgbBottom[2]);
                drawLayer(g, 2, 4, -1, edgeRgbBottom[1]);
                drawLayer(g, 1, 3, -1, edgeRgbBottom[0]);
            }

            // bg 6 and 8 draw their weather between the layers; the others over them
            if (bgId != 6 && bgId != 8) {
                WeatherEffect.drawAll(g);
            }
        }
        else {
            // When the backdrop is not ready or skipLoad is set, only a single flat fill is drawn.
            g.setColor(fillColor);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }

    }

    /**
     * Draws the sun if one is loaded, then the flash. A flash starts on each frame where
     * frameCount is a multiple of 200, and flashTimer then counts the frames. The white fill
     * appears when the count is even: at 2, 4, 6 and 8, and on the frame that reaches 10 and
     * resets to 0, giving five fills over ten frames.
     */
    private static void drawSunAndFlash(ScaledGraphics g) {
        if (sunImage != null) {
            g.drawImage(sunImage, sunX, sunY, 0);
        }

        if (flashing) {
            if (GameCanvas.frameCount % 200 == 0) {
                flashOn = true;
            }

            if (flashOn) {
                ++flashTimer;
                if (flashTimer == 10) {
                    flashTimer = 0;
                    flashOn = false;
                }

                if (flashTimer % 2 == 0) {
                    g.setColor(16777215);
                    g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                }
            }
        }

    }

    /**
     * Layer 0's top is set relative to horizonY, and each further layer's top is the previous top
     * minus that layer's height, with a per-id overlap added or gap subtracted. For example, bg 0
     * with horizonY 213 and heights 100 and 80 gives tops 163 and 113. bg 12 uses fixed 40-pixel
     * steps, and ids with no case leave layerTop unchanged.
     */
    private static void positionLayers(int id) {
        int base = horizonY;
        switch (id) {
        case 0:
            layerTop[0] = base - layerHeights[0] + 50;
            layerTop[1] = layerTop[0] - layerHeights[1] + 30;
            layerTop[2] = layerTop[1] - layerHeights[2] + 40;
            layerTop[3] = layerTop[2] - layerHeights[3] + 40;
            break;
        case 1:
            layerTop[0] = base - layerHeights[0] + 200;
            layerTop[1] = layerTop[0] - layerHeights[1];
            layerTop[2] = layerTop[1] - 90;
            layerTop[3] = layerTop[2] - 25;
            break;
        case 2:
            layerTop[0] = base - layerHeights[0] + 150;
            layerTop[1] = layerTop[0] - layerHeights[1] - 60;
            layerTop[2] = layerTop[1] - layerHeights[2] - 40;
            layerTop[3] = layerTop[2] - layerHeights[3] - 10;
            layerTop[4] = layerTop[3] - layerHeights[4];
            break;
        case 6:
            layerTop[0] = base - layerHeights[0] + 100;
            layerTop[1] = layerTop[0] - layerHeights[1] - 30;
            layerTop[2] = layerTop[1] - layerHeights[2] + 10;
            layerTop[3] = layerTop[2] - layerHeights[3] + 15;
            layerTop[4] = layerTop[3] - layerHeights[4] + 15;
            break;
        case 7:
            layerTop[0] = base - layerHeights[0] + 20;
            layerTop[1] = layerTop[0] - layerHeights[1] + 10;
            layerTop[2] = layerTop[1] - layerHeights[2] + 20;
            // Layer 3's top is measured from layer 1's top and layer 2's height, which puts it 80
            // pixels above layer 2's top.
            layerTop[3] = layerTop[1] - layerHeights[2] - 60;
            break;
        case 8:
            layerTop[0] = base - layerHeights[0] + 150;
            layerTop[1] = layerTop[0] - layerHeights[1];
            layerTop[2] = layerTop[1] - layerHeights[2];
            layerTop[3] = layerTop[2] - layerHeights[3] + 40;
            layerTop[4] = layerTop[3] - layerHeights[4];
            break;
        case 11:
            layerTop[0] = base - layerHeights[0] + 80;
            layerTop[1] = layerTop[0] - layerHeights[1];
            layerTop[2] = layerTop[1] - layerHeights[2] + 10;
            layerTop[3] = layerTop[2] - layerHeights[3] + 70;
            break;
        case 12:
            layerTop[0] = base + 40;
            layerTop[1] = layerTop[0] - 40;
            layerTop[2] = layerTop[1] - 40;
            break;
        case 14:
            layerTop[0] = base - layerHeights[0] + 80;
            layerTop[1] = layerTop[0] - layerHeights[1] - 5;
            layerTop[2] = layerTop[1] - layerHeights[2] + 10;
            layerTop[3] = layerTop[2] - layerHeights[3] + 20;
            break;
        case 15:
            layerTop[0] = base - layerHeights[0] + 60;
            layerTop[1] = layerTop[0] - layerHeights[1] - 15;
            layerTop[2] = layerTop[1] - layerHeights[2] + 10;
            layerTop[3] = layerTop[2] - layerHeights[3] - 30;
        }

    }

    /**
     * Keeps the band's bottom edge at y + height while its top rises by |camY| >> shift, whichever
     * way the camera moves; e.g. camY -80 with shift 3 draws from y - 10 with height + 10. With
     * shift 0 the whole band moves up by |camY| and keeps its height.
     */
    private static void drawBand(ScaledGraphics g, int color, int x, int y, int width, int height, int shift) {
        g.setColor(color);
        int camY = Camera.cameraY;
        g.fillRect(x, y - (Math.abs(camY) >> shift), width, height + (shift != 0 ? Math.abs(camY) >> shift : 0));
    }

    /**
     * Uses signed camY and does not move at shift 0. The top follows the bordering layer by camY
     * >> shift, as drawLayer does, while the bottom stays at y + height; e.g. camY -80 with shift
     * 3 starts the band 10 lower and makes it 10 shorter.
     */
    private static void drawBandOffset(ScaledGraphics g, int color, int x, int y, int width, int height, int shift) {
        g.setColor(color);
        int camY = Camera.cameraY;
        g.fillRect(x, y - (shift != 0 ? camY >> shift : 0), width, height + (shift != 0 ? camY >> shift : 0));
    }

    /**
     * Clouds move with an eighth of camY, e.g. camY -80 puts them 10 pixels lower; cloudCount
     * matches the cloudX and cloudY arrays because both were sized from it at load.
     */
    private static void drawClouds(ScaledGraphics g) {
        if (cloudImage != null) {
            for (int index = 0; index < cloudCount; ++index) {
                g.drawImage(cloudImage, cloudX[index], cloudY[index] - (Camera.cameraY >> 3), 3);
            }
        }

    }
}
