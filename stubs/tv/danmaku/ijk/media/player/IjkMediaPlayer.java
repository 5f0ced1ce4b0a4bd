// Stand-in for the IjkMediaPlayer of the ijkplayer library (tv.danmaku.ijk): the player model of
// AbstractMediaPlayer plus the decoder options the app sets (kept, not acted on).
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {

    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Four-character code of the RV32 overlay pixel format ('R','V','3','2', low byte first). */
    public static final int SDL_FCC_RV32 = 'R' | ('V' << 8) | ('3' << 16) | ('2' << 24);

    private final Map<String, Long> mOptions = new HashMap<>();

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }
}
