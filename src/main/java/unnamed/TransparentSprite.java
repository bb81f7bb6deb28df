/*
 * Keeps a private ARGB copy of a frame's pixels and draws it with one global opacity. draw
 * transforms the buffer in place when the transform id changes, and it re-applies alpha only when
 * alpha differs from the last applied value. On the first non-opaque request, buildAlphaMask
 * either saves per-pixel alpha for scaling or turns the frame into opaque pixels plus a magenta
 * key. After that, alpha changes are XORed into the top byte.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite frame that keeps its own copy of the pixels and draws them
 * with an adjustable alpha.
 */

    class TransparentSprite extends SpriteFrame {

        // Alpha/opacity value, 0-255
        private byte alpha = -1;
        // Last applied transform
        private byte lastMode;

        // Pixel values, to which alpha is applied
        private int[] pixels;
        // Alpha value for each pixel
        private byte[] alphaMask;
        /**
         * Alpha currently applied to pixels; 0 means nothing has been applied yet.
         */
        private byte lastAlpha;

        TransparentSprite(SpriteFrame sf) {
            // copyFrom sizes its array from this.width and this.height, so the frame fields are
            // copied in first.
            sf.copyTo(this);
            this.copyFrom(sf);
        }

        private TransparentSprite() {
        }

        private void copyFrom(SpriteFrame sf) {
            ResourceLoader.noOp();
            this.pixels = new int[this.width * this.height];
            // Copies the source region at srcX, srcY row by row, with a scan length of width.
            BaseCanvas.getRGB(sf.image, this.pixels, 0, this.width, sf.srcX, sf.srcY, this.width, this.height);
        }

        private void applyAlpha() {
            if(this.alpha == 0) {
                return;
            } else if(this.lastAlpha == 0) {
                // A fully opaque first request needs no change, so lastAlpha stays 0 and this
                // check repeats on each draw.
                if((this.alpha & 255) == 255) {
                    return;
                }
                this.buildAlphaMask();
                // After buildAlphaMask, opaque pixels carry alpha 255, which matches lastAlpha -1
                // for the XOR path below.
                this.lastAlpha = -1;
            }

            // Apply full alpha range, while preserving RGB part
            if(this.alphaMask != null) {
                // Scales each saved alpha by (alpha+1)/256: a mask of 255 with alpha 127 gives
                // 255*128>>8 = 127.
                int i = ((this.alpha & 255) + 1) << 16;
                for(int index = this.pixels.length - 1; index >= 0; --index) {
                    this.pixels[index] = ((this.alphaMask[index] & 0xFF) * i & 0xFF000000 | this.pixels[index] & 0xFFFFFF);
                }
            } else {
                // XOR turns a top byte of lastAlpha into alpha: going from 0xFF to 0x80 uses 0x7F.
                // Magenta key pixels are skipped and stay fully transparent.
                int begin = (this.alpha ^ this.lastAlpha) << 24;
                for(int index = this.pixels.length - 1; index >= 0; --index) {
                    if(this.pixels[index] != 0xFF00FF) {
                        this.pixels[index] ^= begin;
                    }
                }
            }

            this.lastAlpha = this.alpha;
        }

        private void buildAlphaMask() {
            // See if we have any translucent pixels
            boolean hasTrans = false;
            for(int i = this.pixels.length - 1; i >= 0; --i) {
                int pixelAlpha = this.pixels[i] >>> 24;
                if(pixelAlpha == 0) {
                    continue;
                } else if(pixelAlpha != 255) {
                    hasTrans = true;
                    break;
                }
            }

            if(hasTrans) {
                // Keep each pixel's alpha value
                this.alphaMask = new byte[this.pixels.length];
                for(int index = this.pixels.length - 1; index >= 0; --index) {
                    this.alphaMask[index] = (byte) (this.pixels[index] >>> 24);
                }
            } else {
                // Solid pixels become opaque, transparent ones get the magenta key
                for(int index = this.pixels.length - 1; index >= 0; --index) {
                    int pixel = this.pixels[index];
                    if((pixel & 0xFF000000) != 0) {
                        this.pixels[index] = (0xFF000000 | pixel & 16777215);
                    } else {
                        this.pixels[index] = 16711935;
                    }
                }
            }
        }

        public void draw(Graphics g, int x, int y, int transformId) {
            if(this.alpha == 0)
                return;

            x += getOffsetX(transformId);
            y += getOffsetY(transformId);

            if(this.lastMode != transformId) {
                this.toggleMode(transformId);
            }

            if(this.alpha != this.lastAlpha) {
                this.applyAlpha();
            }

            BaseCanvas.drawRGB(g, this.pixels, 0, this.width, x, y, this.width, this.height, true);
        }

        public void setIndex(int alpha) {
            // Truncated to a byte, so 255 is stored as -1, which is fully opaque.
            this.alpha = (byte) alpha;
        }

        public final boolean isComposite() {
            return true;
        }

        public SpriteFrame duplicate() {
            // Returns the same instance, so every holder shares its pixels and alpha.
            return this;
        }

        private void toggleMode(int mode) {
            // Applying lastMode ^ mode moves the buffers from the current transform to the
            // requested one; the mask is moved as well so its indices keep matching pixels.
            SpriteFrame.transformInts(this.pixels, this.width, this.height, this.lastMode ^ mode);
            if(this.alphaMask != null) {
                SpriteFrame.transformBytes(this.alphaMask, this.width, this.height, this.lastMode ^ mode);
            }
            this.lastMode = (byte) mode;
        }
    }
