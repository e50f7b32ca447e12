/*
 * Plays looping MIDI tracks through the MMAPI Player. init must run first: it creates one
 * realized, prefetched Player for each name in trackFiles, loaded from /bin/sound/. play starts a
 * player unless it is already started, after stopping the last index played in the same category.
 * While music or effects are disabled, play only records the requested index.
 */
package app.sound;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager
{
  private static String[] trackFiles = {
    "menu.mid", "war.mid", "city.mid", "hole.mid", "out.mid", "trailer.mid", 
    "war.mid" };

  public static boolean musicEnabled = false;
  public static boolean soundEnabled = false;
  private static Player[] players;
  private static int musicIndex;
  private static int effectIndex;
  private static byte musicCount;

  /**
   * The MIME type comes from the file extension, and an unknown extension gives an empty type. On
   * an exception the stack trace is printed and the player made so far is returned, which may be
   * null.
   */
  private static Player createPlayer(String url) {
    Player player = null;
    InputStream stream = 
      SoundManager.class.getResourceAsStream(
      new StringBuffer().append("/bin/sound/").append(url).toString());
    try {
      String str = url;
      player = Manager.createPlayer(stream, 
        url
        .endsWith("amr") ? "audio/amr" : 
        str.endsWith("mid") ? "audio/midi" : 
        str.endsWith("wav") ? "audio/x-wav" : 
        str.endsWith("aac") ? "audio/3gp" : "");

      player.realize();
      player.prefetch();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return player;
  }

  public static void init() {
    // musicCount equals the track count, so indices 0 to 6 count as music and any higher index as
    // an effect.
    musicCount = (byte)trackFiles.length;
    Player[] loaded = new Player[trackFiles.length];
    for (int i = 0; i < trackFiles.length; i++) {
      loaded[i] = 
        createPlayer(trackFiles[i]);
    }
    players = loaded;
  }

  public static void play(int soundIndex, int unusedCount) {
    // While music is off, only a requested music index is remembered.
    if (!musicEnabled && soundIndex < musicCount) {
      if (soundIndex < musicCount) {
        musicIndex = soundIndex;
      } else {
        effectIndex = soundIndex;
      }
      return;
    }
    if (players == null) {
      System.out.println(new StringBuffer().append(">>>>>>>  m_sound[")
        .append(soundIndex).append("]").append("不存在 ")
        .toString());
      return;
    }
    if (soundIndex < musicCount) {
      if (!musicEnabled) {
        musicIndex = soundIndex;
        return;
      }
    }
    else if (!soundEnabled) {
      effectIndex = soundIndex;
      return;
    }if ((soundIndex < players.length) && (players[soundIndex] != null) && (
      (players[soundIndex].getState() != 400)))
    {
      if (soundIndex < musicCount) {
        if (musicIndex >= 0) {
          stop(musicIndex);
        }
        musicIndex = soundIndex;
      } else {
        if (effectIndex >= 0) {
          stop(effectIndex);
        }
        effectIndex = soundIndex;
      }
      try {
        // A loop count of -1 repeats the player forever, for effects as well as music.
        players[soundIndex].setLoopCount(-1);
        players[soundIndex].start();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (soundIndex >= players.length || players[soundIndex] == null) {
      System.out.println(new StringBuffer().append(">>>>>>>  m_sound[")
        .append(soundIndex).append("]").append("不存在 ")
        .toString());
    }
  }

  public static int getMusicIndex() {
    return musicIndex;
  }

  /**
   * Only a started player is stopped. Exceptions, such as an index out of range or players not yet
   * created, are swallowed silently.
   */
  public static void stop(int soundIndex) {
    try {
      if (players[soundIndex] == null) {
        System.out.println(new StringBuffer().append(">>>>>>>  m_sound[")
          .append(soundIndex).append("]").append(
          "不存在 ").toString());
      } else {
        if (players[soundIndex].getState() == 400)
          players[soundIndex].stop();
      }
    }
    catch (Exception ex)
    {
    }
  }
}
