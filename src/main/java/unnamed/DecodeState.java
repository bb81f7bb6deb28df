package unnamed;

public class DecodeState {
  public byte[] buffer;
  public AttributeBlock[] blocks;
  public int readPos;
  public int writePos;
  public int bitBuffer;
  public int bitCount;

  final SoundSettings source;

  public DecodeState(SoundSettings config) {
    source = config;
    blocks = new AttributeBlock[14];
    for (int i = 13; i >= 0; i--) {
      blocks[i] = new AttributeBlock(config);
    }
    reset();
  }

  public void reset() {
    if (buffer != null) {
      buffer = null;
    }
    for (int i = 13; i >= 0; i--) {
      blocks[i].reset();
    }
    readPos = 0;
    writePos = 0;
    bitBuffer = 0;
    bitCount = 0;
  }
}
