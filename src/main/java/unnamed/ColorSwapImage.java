/*
 * Holds one MIDP Image with its size cached as shorts, loaded either straight from a resource id
 * or by recoloring the resource's raw bytes before they are decoded. The recolor path reads the
 * bytes and swaps each RGB triple found in the base palette for the entry at the same index in a
 * palette chosen from the resource id and a team field. It then passes the bytes to
 * BaseCanvas.prepareImageData and decodes them. copyRegion builds a new image in another wrapper
 * from a rectangle of the source's pixels. Both loaders call destroy first, so a failed load
 * leaves a null image and zero size.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ColorSwapImage {
   public Image image;
   /**
    * Loaders narrow the image size to short, so a dimension above 32767 would wrap.
    */
   public short width;
   public short height;

   public ColorSwapImage() {
      // Starts in the same empty state that destroy produces.
      this.destroy();
   }

   public void destroy() {
      this.image = null;
      this.width = 0;
      this.height = 0;
   }

   /**
    * The Object argument is never read; returns true only when ResourceLoader yields a non-null
    * image.
    */
   public boolean loadImage(int resourceId, Object unused) {
      // Clearing first means a failed load leaves an empty object instead of the previous image.
      this.destroy();
      this.image = ResourceLoader.getImage(resourceId);
      if(this.image != null) {
         this.width = (short)this.image.getWidth();
         this.height = (short)this.image.getHeight();
         return true;
      } else {
         return false;
      }
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   // Replaces, in place, every RGB triple that matches a source color with the target color at the same index.
   public byte[] replaceColors(int[] sourceColors, int[] targetColors, byte[] data) {
      // result is the same array as data, so the caller's bytes are changed in place and also
      // returned; data must not be null.
      byte[] result = data;
      int limit = data.length - 4;

      // Treats data as packed R,G,B byte triples from offset 0; with a length of 10, limit is 6,
      // so the triples at offsets 0 and 3 are checked.
      for(int offset = 0; offset < limit; offset += 3) {
         int count = sourceColors.length;

         for(int index = 0; index < count; ++index) {
            int color = sourceColors[index];
            // Splits a packed 0xRRGGBB int into bytes, e.g. 0x12AB34 gives 0x12, (byte)0xAB = -85
            // and 0x34; both sides of the later test are signed bytes, so values above 127 still
            // compare equal.
            byte red = (byte)((color & 16711680) >> 16);
            byte green = (byte)((color & '\uff00') >> 8);
            byte blue = (byte)((color & 255) >> 0);
            if(red == data[offset] && green == data[offset + 1] && blue == data[offset + 2]) {
               // targetColors must be at least as long as any index that matches in sourceColors.
               int replacement = targetColors[index];
               byte newRed = (byte)((replacement & 16711680) >> 16);
               byte newGreen = (byte)((replacement & '\uff00') >> 8);
               byte newBlue = (byte)((replacement & 255) >> 0);
               result[offset] = newRed;
               result[offset + 1] = newGreen;
               result[offset + 2] = newBlue;
               // The first matching source index wins, so when a color appears twice in
               // sourceColors only the earlier target is used; the replaced triple is not tested
               // again because the loop moves to the next offset.
               break;
            }
         }
      }

      return result;
   }

   // Loads the image data and recolors it with the palette selected for this resource.
   public void loadPalettedImage(int resourceId, int[] extraColors, byte[][] extraData) {
      this.destroy();
      // Resource ids that are not listed in the switch keep palette 0.
      int paletteIndex = 0;
      switch(resourceId) {
      case 11265:
      case 38912:
         paletteIndex = CricketGame2.playerTeam;
         break;
      case 12289:
      case 13313:
         paletteIndex = CricketGame2.opponentTeam;
      }

      // Every palette has 26 entries, the same as basePalette, so any index matched in
      // replaceColors exists in the chosen palette.
      int[] palette0 = new int[]{16777215, 16777215, 6733550, 12307626, 2246289, 2439548, 7505003, 2044765, 1976142, 4675907, 10399892, 13471275, 2634856, 7824964, 15842180, 2906045, 4665108, 11966056, 16700761, 1976142, 3706610, 14415568, 6454368, 14424088, 1860819, 16671254};
      int[] palette1 = new int[]{16777215, 16777215, 3592628, 12307626, 1536866, 676164, 7505003, 1389339, 209449, 4675907, 10399892, 13471275, 343860, 7824964, 15842180, 6457708, 4665108, 11966056, 16700761, 209449, 3385747, 14415568, 6454368, 14424088, 2263671, 15649826};
      int[] palette2 = new int[]{16777215, 16777215, 11998274, 12307626, 7217976, 5248810, 7505003, 2559246, 3151383, 4675907, 10399892, 13471275, 4070178, 7824964, 15842180, 3805716, 4665108, 11966056, 16700761, 3151383, 9967676, 14415568, 6454368, 14424088, 8069434, 7648232};
      int[] palette3 = new int[]{16777215, 16777215, 2079570, 12307626, 214040, 75790, 7505003, 927250, 0, 4675907, 10399892, 13471275, 4870, 7824964, 15842180, 4942675, 4665108, 11966056, 16700761, 0, 625490, 14415568, 6454368, 14424088, 419108, 12576870};
      int[] palette4 = new int[]{16777215, 16777215, 1261044, 12307626, 1256076, 1123707, 7505003, 1184801, 594491, 4675907, 10399892, 13471275, 594494, 7824964, 15842180, 2572809, 4665108, 11966056, 16700761, 594491, 995783, 14415568, 6454368, 14424088, 1191591, 15204873};
      // basePalette is also the sixth entry of palettes, so paletteIndex 5 maps each color to
      // itself and leaves the bytes unchanged.
      int[] basePalette = new int[]{16777215, 16777215, 16768512, 12307626, 16746530, 14513937, 7505003, 1452289, 11167249, 4675907, 10399892, 13471275, 12478734, 7824964, 15842180, 2572809, 4665108, 11966056, 16700761, 11162897, 16761132, 14415568, 6454368, 14424088, 16559380, 1980674};
      int[] palette6 = new int[]{16777215, 16777215, 1991929, 12307626, 469623, 336739, 7505003, 991805, 132412, 4675907, 10399892, 13471275, 198474, 7824964, 15842180, 5730707, 4665108, 11966056, 16700761, 2106684, 543189, 14415568, 6454368, 14424088, 800399, 16571162};
      int[] palette7 = new int[]{16777215, 16777215, 3684665, 12307626, 1513495, 987151, 7505003, 1381909, 0, 4675907, 10399892, 13471275, 395275, 7824964, 15842180, 2633264, 4665108, 11966056, 16700761, 0, 2500390, 14415568, 6454368, 14424088, 1974046, 12962507};
      int[] palette8 = new int[]{16777215, 16777215, 2079314, 12307626, 214041, 75534, 7505004, 992786, 0, 4675907, 10334356, 13536812, 4871, 7759428, 15776645, 4942675, 4730389, 11965800, 16700761, 0, 625457, 14415823, 6454367, 14424089, 419107, 11409415};
      int[] palette9 = new int[]{16777215, 16777215, 1261044, 12307626, 1255820, 1123707, 7505004, 1184801, 594491, 4675907, 10334356, 13536812, 594239, 7759428, 15907715, 2503017, 4665107, 11966055, 16700761, 594491, 995784, 14415823, 6454369, 14424089, 1126054, 175247};
      int[] palette10 = new int[]{16777215, 16777215, 3359589, 12307626, 1252397, 329755, 7505004, 988186, 65550, 4675907, 10334356, 13536812, 70407, 7759428, 15907715, 3423815, 4665107, 11965800, 16700761, 65550, 2109262, 14481105, 6454367, 14424089, 1647672, 11409415};
      int[] palette11 = new int[]{16777215, 16777215, 16659809, 12307626, 11862049, 9961499, 7505002, 2559246, 3151383, 4675907, 10334356, 13471019, 8388631, 7759428, 15776899, 3805715, 4665109, 11965800, 16700761, 3151383, 15274304, 14481105, 6454367, 14424089, 13372215, 16777215};
      int[] palette12 = new int[]{16777215, 16777215, 14680064, 12307626, 10092544, 7864320, 7505002, 2559246, 3151383, 4675907, 10334356, 13536812, 6422529, 7759428, 15907715, 3805715, 4665109, 11965800, 16700761, 3151383, 12779520, 14481105, 6454367, 14424089, 11010048, 16777215};
      int[] palette13 = new int[]{16777215, 16777215, 7063362, 12307626, 3107603, 2315532, 7505004, 1253141, 0, 4675907, 10334356, 13536812, 1522694, 7759428, 15907715, 6383713, 4730389, 11900520, 16635225, 0, 4954661, 14481103, 6454367, 14358296, 3702553, 0};
      int[] palette14 = new int[]{16777215, 16777215, 6118749, 12307626, 2434341, 1842204, 7505004, 987154, 0, 4675907, 10334356, 13536812, 1052688, 7759428, 15907715, 2633008, 4665109, 11965800, 16700761, 0, 4013373, 14481105, 6454367, 14424089, 2960685, 13242685};
      int[] palette15 = new int[]{16777215, 16777215, 16700819, 12307626, 15295781, 13587480, 7505004, 2368333, 11167249, 4675907, 10334356, 13536812, 11347474, 7759428, 15907715, 4211066, 4665107, 11965800, 16700761, 11162898, 16750937, 14415823, 6454369, 14424089, 16680001, 862387};
      // paletteIndex must lie in 0..15, or indexing palettes throws
      // ArrayIndexOutOfBoundsException.
      int[][] palettes = new int[][]{palette0, palette1, palette2, palette3, palette4, basePalette, palette6, palette7, palette8, palette9, palette10, palette11, palette12, palette13, palette14, palette15};
      byte[] rawData = ResourceLoader.loadBytes(resourceId);
      byte[] recolored = this.replaceColors(basePalette, palettes[paletteIndex], rawData);
      BaseCanvas.prepareImageData(recolored);
      // The recolored bytes are decoded only here, after the swap, because colors are changed on
      // the raw data rather than on a decoded Image.
      this.image = ResourceLoader.loadImage(resourceId, recolored);
      // If decoding fails, width and height stay at the zeros set by destroy.
      if(this.image != null) {
         this.width = (short)this.image.getWidth();
         this.height = (short)this.image.getHeight();
      }

   }

   /**
    * objSrc must not be null because its image is read before any check; the last int argument is
    * not read.
    */
   public static void copyRegion(ColorSwapImage objSrc, ColorSwapImage objDst, int startX, int startY, int width, int height, int unusedParam) {
      if(objSrc.image != null && objDst != null) {
         Image img = Image.createImage(width, height);
         // Holds one int per pixel with a scan length of width, e.g. a 16x8 region needs 128 ints,
         // and row r starts at index r*16.
         int[] rgbData = new int[width * height];
         BaseCanvas.getRGB(objSrc.image, rgbData, 0, width, startX, startY, width, height);
         objDst.image = BaseCanvas.createRGBImage(rgbData, width, height, true);
         // When creation fails, objDst keeps its earlier width and height while its image becomes
         // null.
         if(objDst.image != null) {
            objDst.width = (short)width;
            objDst.height = (short)height;
         }

         img = null;
         rgbData = null;
      }

   }
}
