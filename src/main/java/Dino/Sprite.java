/*
 * Sprite drawn from one frame of a grid sprite sheet, with sub-pixel movement, timed frame
 * animation and three collision tests. The sheet is cut into rowCount rows and columnCount
 * columns; frameRow selects the row and frameColumnOffset + frameIndex the column. update moves
 * the sprite by velocityX and velocityY, given in thousandths of a pixel, then advances the
 * animation, and draw offsets by the BaseGameCanvas camera. Setting active to false freezes
 * movement and animation, hides the sprite and makes its own collision tests return false.
 */
package Dino;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

    //Position
    public int posX = 0,  posY = 0;
    //fractional displacement  
    private int subPixelX = 0,  subPixelY = 0;
    //flags
    public boolean visible = true;
    public boolean collidable = true;
    public boolean animated = true;
    public boolean active = true;
    //
    public int velocityX = 0;
    public int velocityY = 0;
    /*
     * Indicates row of the animation tilemap to draw from
     */
    public int frameRow = 0;
    public int frameColumnOffset = 0;
    public int animationIndex = 0;
    public int rowCount = 4;//Default row count
    //Image & Frame-
    public Image image;
    public int frameDelay = 10;
    public int frameIndex = 0;
    public int frameTimer = 0;
    public int columnCount = 0;
    public int frameWidth = 0;
    public int frameHeight = 0;
    //collision info box
    public int hitOffsetX = 0;
    public int hitOffsetY = 0;
    public int hitWidthExtra = 0;
    public int hitHeightExtra = 0;
    //General
    public Sprite previousSprite = null;
    public Sprite nextSprite = null;
    public int radius; //Boundary Circle
    public int centerX; //Center of Circle
    public int centerY;
    //frame counts per animation
    public int[] frameSequence;
    public static final int HISTORY_SIZE = 17;
    public int[] history = new int[HISTORY_SIZE];

    public Sprite() {
    }

    public Sprite(Image img, int rows, int columns) {

        setImageGrid(img, rows, columns);
    }

    public void setFrames(Image _image, int _rowCount, int _columnCount, int _centerX, int _centerY, int _radius, int[] _sequence) {
        setImageGridWithCenter(_image, _rowCount, _columnCount, _centerX, _centerY, _radius);
        frameSequence = _sequence;
    }

    /**
     * Frame size is the image size divided by the grid, and the default circle is centred on the
     * frame with half the average frame side as radius. A 128x64 sheet with 2 rows and 4 columns
     * gives 32x32 frames, radius 16 and centre (16,16). Zero rows or columns throws
     * ArithmeticException.
     */
    public void setImageGrid(Image _image, int _rowCount, int _columnCount) {
        image = _image;
        rowCount = _rowCount;
        columnCount = _columnCount;

        frameWidth = image.getWidth() / columnCount;
        frameHeight = image.getHeight() / rowCount;
        radius = (frameWidth + frameHeight) / 4;
        centerX = frameWidth / 2;
        centerY = frameHeight / 2;
    }

    /**
     * Replaces the derived circle after setImageGrid, so collidesWithCircle uses the given centre,
     * relative to posX and posY, and the given radius.
     */
    public void setImageGridWithCenter(Image _image, int _rowCount, int _columnCount, int _centerX, int _centerY, int _radius) {
        setImageGrid(_image, _rowCount, _columnCount);

        this.centerX = _centerX;
        this.centerY = _centerY;
        this.radius = _radius;
    }

    public void drawToBuffer() {
        draw(BaseGameCanvas.backGraphics);
    }

    //Draw Sprite onto specified graphics context
    public void draw(Graphics _g) {
        if (active) {

            int screenX = posX - BaseGameCanvas.cameraX;
            int screenY = posY - BaseGameCanvas.cameraY;


            //draw sprite if it's within boundaries of the graphics context
            if ((screenX + frameWidth > 0) && (screenX < BaseGameCanvas.screenWidth) && (screenY + frameHeight > 0) && (screenY < BaseGameCanvas.screenHeight)) {
                if (visible) {
                    _g.setClip(screenX, screenY, frameWidth, frameHeight);
                    // Shifts the whole sheet left and up so that the chosen frame lands at
                    // screenX, screenY inside the clip; column 2 of 32-pixel frames draws the
                    // sheet at screenX - 64.
                    _g.drawImage(image, (screenX - (frameColumnOffset + frameIndex) * frameWidth), screenY - (frameRow * frameHeight), Graphics.LEFT | Graphics.TOP);
                    _g.setClip(0, 0, HuntGame.screenWidth, HuntGame.screenHeight);
                }
            }
        }
    }

    /**
     * Remainders carry over between calls: steps of 600 and 600 first move 0 and keep 600, then
     * reach 1200, move 1 pixel and keep 200. Negative steps behave the same way, because Java's /
     * and % both round toward zero.
     */
    public void move(int _x, int _y) {
        if (active) {
            /*
             * Add fractional displacement (in 1/1000 pixels)
             * and move by the whole pixels accumulated
             */

            subPixelX = subPixelX + _x;
            subPixelY = subPixelY + _y;
            //get new ints
            this.posX += subPixelX / 1000;
            this.posY += subPixelY / 1000;
            //get fraction again
            subPixelX = subPixelX % 1000;
            subPixelY = subPixelY % 1000;
        }

    }

    public void update() {
        if (active) {
            move(this.velocityX, this.velocityY);
            advanceFrame();
        }

    }

    /**
     * frameIndex advances once frameTimer exceeds frameDelay, so the default delay of 10 shows
     * each frame for 11 calls. It wraps at frameSequence[animationIndex] when a sequence is set,
     * otherwise at columnCount.
     */
    public void advanceFrame() {
        if (active && animated) {
            frameTimer++;
            if (frameTimer > frameDelay) {
                frameIndex++;
                //Animation model
                if (frameSequence != null) {
                    frameIndex %= frameSequence[animationIndex];
                } else {
                    frameIndex %= columnCount;
                }

                frameTimer = 0;
            }
        }

    }

    /**
     * Box overlap of both full frames; edges that only touch do not count, so 32-wide sprites at x
     * 0 and x 32 do not collide.
     */
    public boolean collidesWith(Sprite dst) {
        if (active) {
            //=======Box testing=======
            int targetX = dst.posX;
            int targetY = dst.posY;
            //if sprites overlap
            if ((this.posX + frameWidth) > targetX &&
                    this.posX < (targetX + dst.frameWidth)) {
                if ((this.posY + frameHeight) > targetY &&
                        this.posY < (targetY + dst.frameHeight)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * This sprite's box starts at posX + hitOffsetX, posY + hitOffsetY and is hitWidthExtra wide
     * and hitHeightExtra tall, while the other sprite uses its full frame.
     */
    public boolean collidesWithHitBox(Sprite _dst) {

        if (active) {

            //=======Hit box testing=======
            int targetX = _dst.posX;
            int targetY = _dst.posY;

            //if sprites overlap
            if ((this.posX + hitOffsetX + hitWidthExtra) > targetX
                    && (this.posX + hitOffsetX) < (targetX + _dst.frameWidth)) {
                if ((this.posY + hitOffsetY + hitHeightExtra) > targetY
                        && (this.posY + hitOffsetY) < (targetY + _dst.frameHeight)) {
                    return true;
                }
            }
        }

        return false;

    }

    //=======CIRCLE COLLISION TESTING========
    public boolean collidesWithCircle(Sprite dst) {
        if (active) {
            //Calculate current Sprite circle position
            int CentreX = posX + centerX;
            int CentreY = posY + centerY;

            //Calculate target circle postion
            int TargetX = dst.posX + dst.centerX;
            int TargetY = dst.posY + dst.centerY;

            int xDiff = CentreX - TargetX;
            int yDiff = CentreY - TargetY;
            int radii = radius + dst.radius;

            // Squared distance against the squared sum of radii avoids a square root, and touching
            // circles count: centres 3 and 4 apart with radii 2 and 3 give 25 <= 25, so true.
            if (((xDiff * xDiff) + (yDiff * yDiff)) <= (radii * radii)) {
                return true;
            }
        }

        return false;
    }
}
