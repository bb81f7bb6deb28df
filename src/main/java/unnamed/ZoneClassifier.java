/*
 * Maps a vertical landing coordinate to a zone number using the band limits boundTop,
 * targetYs[0..2] and belowTargetBand. Strategy 0 uses three bands (zones 7, 4, 2); any other
 * strategy uses four (zones 1, 6, 5, 3). Points outside every band get zone 4.
 */
package unnamed;

/**
 * Classifies a landing point into one of the field zones.
 */
public class ZoneClassifier {

    /** Per-zone value tables. */
    public static final int[] rightHandedAngles = {0, 110, 15, 195, 25, 120, 135, 45};
    public static final int[] leftHandedAngles = {0, 70, 165, 345, 155, 60, 50, 135};

    public static byte state = 0;

    public static int classify(int bearing, int landingPoint, int strategy) {
        // 4 is the fallback for points above boundTop or below the last band.
        int zone = 4;
        if (strategy == 0) {
            if (landingPoint >= TransitionAnimation.boundTop
                    && landingPoint <= CricketGame.targetYs[0]) {
                zone = 7;
            } else if (landingPoint > CricketGame.targetYs[0]
                    && landingPoint <= CricketGame.targetYs[2]) {
                zone = 4;
            } else if (landingPoint > CricketGame.targetYs[2]
                    && landingPoint <= (CricketGame.targetYs[2] + LayoutConstants.belowTargetBand)) {
                zone = 2;
            }
        } else {
            if (landingPoint >= TransitionAnimation.boundTop
                    && landingPoint <= CricketGame.targetYs[0]) {
                zone = 1;
            } else if (landingPoint > CricketGame.targetYs[0]
                    && landingPoint <= CricketGame.targetYs[1]) {
                zone = 6;
            } else if (landingPoint > CricketGame.targetYs[1]
                    && landingPoint <= CricketGame.targetYs[2]) {
                zone = 5;
            } else if (landingPoint > CricketGame.targetYs[2]
                    && landingPoint <= (CricketGame.targetYs[2] + LayoutConstants.belowTargetBand)) {
                zone = 3;
            }
        }
        return zone;
    }
}
