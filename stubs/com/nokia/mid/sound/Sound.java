// Stand-in for the Nokia UI API's Sound, which no registry serves: only what RenviVo calls.
// A speaker is a device, so no audio is made: it keeps its data and counts what it played.
package com.nokia.mid.sound;

public class Sound {

  public static final int FORMAT_WAV = 5;

  byte[] data;
  int state;
  /** How many times play was called. */
  public int played;

  public Sound(byte[] data, int type) {
    init(data, type);
  }

  /** Keeps the data; the sound is then ready (state 1). */
  public void init(byte[] data, int type) {
    this.data = data;
    state = 1;
  }

  /** Records that it played; the sound is over at once. */
  public void play(int loop) {
    // No audio and no state change, unlike Nokia's.
    played++;
  }

  public void stop() {
  }

  public int getState() {
    return state;
  }
}
