// Stand-in for the AndroidMediaPlayer of the ijkplayer library (tv.danmaku.ijk), the player the app
// picks for system decoding; here it is the same player model as IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

/**
 * Wraps no android.media.MediaPlayer, unlike the library's class.
 */
public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
