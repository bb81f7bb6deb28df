/*
 * Holds a team name buffer, fourteen AttributeBlocks built from one SoundSettings, a read position
 * and three ratings, all cleared by reset.
 */
package unnamed;

public class DecodeState {
  public byte[] teamName;
  public AttributeBlock[] players;
  public int readPos;
  public int battingRating;
  public int bowlingRating;
  public int fieldingRating;

  final SoundSettings source;

  public DecodeState(SoundSettings config) {
    source = config;
    players = new AttributeBlock[14];
    for (int i = 13; i >= 0; i--) {
      players[i] = new AttributeBlock(config);
    }
    // Runs after the loop because reset calls reset on all 14 slots.
    reset();
  }

  public void reset() {
    if (teamName != null) {
      teamName = null;
    }
    for (int i = 13; i >= 0; i--) {
      players[i].reset();
    }
    readPos = 0;
    battingRating = 0;
    bowlingRating = 0;
    fieldingRating = 0;
  }
}
