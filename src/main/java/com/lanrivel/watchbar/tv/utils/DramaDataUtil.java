/*
 * Builds a player-side DramaData from a VODDetail, then reads and updates the current episode, its
 * current definition and its play URL. transToDramaData checks the type and mode ranges.
 * initDramas turns VODVideos into Dramas, initDefinition collects the non-empty URLs in a fixed
 * order, and initDrama picks a starting definition from the saved setting. The getters are
 * layered: getPlayURL calls getCurDefinition, which uses getDefinitionList and getPosition, and
 * these go through getCurDrama and getCurPlayNum, each re-checking null and index bounds. Failures
 * are logged and returned as null, -1 or false rather than thrown.
 */
package com.lanrivel.watchbar.tv.utils;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.tvplayer.bean.Definition;
import com.lanrivel.tvplayer.bean.Drama;
import com.lanrivel.tvplayer.bean.DramaData;
import com.lanrivel.watchbar.tv.bean.VODDetail;
import com.lanrivel.watchbar.tv.bean.VODDetail.VODVideo;

import java.util.ArrayList;
import java.util.List;

public class DramaDataUtil {

	private final static String TAG = DramaDataUtil.class.getSimpleName();
	
	/** 获取剧集列表 **/
	public static List<Drama> getDramaList(DramaData dramaData) {
		// An empty list is turned into null, so callers need only a null check to know there is
		// nothing to play.
		List<Drama> mDramas = null;
		if (dramaData == null) {
			LogUtil.d(TAG, "dramaData is null!");
		} else {
			mDramas = dramaData.getDramas();
			if (mDramas == null || mDramas.isEmpty()) {
				mDramas = null;
				LogUtil.d(TAG, "dramas list is null or empty!");
			}
		}
		
		return mDramas;
	}
	
	/** 获取当前播放集数 */
	public static int getCurPlayNum(DramaData dramaData) {
		// Returns the stored play number only when it indexes the drama list. For example, with 3
		// dramas a stored 3 gives -1, as do a null DramaData and an empty list.
		int curSeries = 0;
		if (dramaData == null) {
			curSeries = -1;
			LogUtil.d(TAG, "dramaData is null !");
		} else {
			List<Drama> mDramas = getDramaList(dramaData);
			if(mDramas == null || mDramas.isEmpty()){
				curSeries = -1;
				LogUtil.d(TAG, "dramas list is null or empty!");
			}else{
				curSeries = dramaData.getPlayNum();
				if (curSeries < 0 || curSeries >= mDramas.size()) {
					curSeries = -1;
					LogUtil.d(TAG, "current Series is error!");
				}
			}
		}
		
		return curSeries;
	}

	/** 修改当前播放集数  */
	public static boolean updateCurPlayNum(DramaData dramaData,int position) {
		boolean flag = false;
		if (dramaData == null) {
			LogUtil.d(TAG, "dramaData is null!");
		} else {
			// The number is stored without a range check; getCurPlayNum later turns an
			// out-of-range value into -1.
			dramaData.setPlayNum(position);
			flag = true;
		}
		
		return flag;
	}

	/** 获取当前集  **/
	public static Drama getCurDrama(DramaData dramaData) {
		Drama mDrama = null;
		if (dramaData == null) {
			LogUtil.d(TAG, "dramaData is null !");
		} else {
			List<Drama> mDramas = getDramaList(dramaData);
			if (mDramas == null || mDramas.isEmpty()) {
				LogUtil.d(TAG, "dramas list is null or empty!");
			} else {
				// getCurPlayNum already gives -1 for an out-of-range index, so that case falls
				// into the else branch and the method returns null.
				int curSeries = getCurPlayNum(dramaData);
				if (curSeries >= 0 && curSeries < mDramas.size()) {
					mDrama = mDramas.get(curSeries);
					if (mDrama == null){
						LogUtil.d(TAG, "drama is null!");
					}
				} else {
					LogUtil.d(TAG, "current Series is error!");
				}
			}
		}
		
		return mDrama;
	}
	
	/** 获取当前清晰度列表  **/
	public static List<Definition> getDefinitionList(DramaData dramaData) {
		List<Definition> mDefinitions = null;
		if (dramaData == null) {
			LogUtil.d(TAG, "dramaData is null !");
		} else {
			Drama mDrama = getCurDrama(dramaData);
			if(mDrama == null){
				LogUtil.d(TAG, "drama is null!");
			}else{
				// The definitions belong to the current episode, so this list follows the play
				// number; an empty list is again reported as null.
				mDefinitions = mDrama.getDefinitions();
				if (mDefinitions == null || mDefinitions.isEmpty()) {
					mDefinitions = null;
					LogUtil.d(TAG, "definitions list is null or empty!");
				}
			}
		}
		
		return mDefinitions;
	}

	/** 获取当前播放清晰度位置 **/
	public static int getPosition(DramaData dramaData) {
		int position = 0;
		if (dramaData == null) {
			position = -1;
			LogUtil.d(TAG, "dramaData is null !");
		} else {
			Drama mDrama = getCurDrama(dramaData);
			if(mDrama == null){
				position = -1;
				LogUtil.d(TAG, "drama is null!");
			}else{
				List<Definition> mDefinitions = getDefinitionList(dramaData);
				if (mDefinitions == null || mDefinitions.isEmpty()) {
					position = -1;
					LogUtil.d(TAG, "definitions list is null or empty!");
				} else {
					// The definition index is kept on the Drama itself. For example, a Drama with
					// two definitions and a stored position of 2 yields -1.
					position = mDrama.getPosition();
					if (position < 0 || position >= mDefinitions.size()) {
						position = -1;
						LogUtil.d(TAG, "get current position is error!");
					}
				}
			}
		}
		
		return position;
	}
	
	/** 修改当前播放清晰度位置**/
	public static boolean updatePosition(DramaData dramaData,int pos) {
		boolean flag =false;
		if (dramaData == null) {
			LogUtil.d(TAG, "dramaData is null !");
		} else {
			List<Drama> mDramas = getDramaList(dramaData);
			if (mDramas == null || mDramas.isEmpty()) {
				LogUtil.d(TAG, "drama is null!");
			}else{
				// The check is against the definition count of the current drama. An index stored
				// here is checked again in getPosition and becomes -1 if it is out of range.
				List<Definition> mDefinitions = getDefinitionList(dramaData);
				if(mDefinitions == null || pos < 0 || pos >= mDefinitions.size()){
					LogUtil.d(TAG, "position is error!");
				}else{
					Drama mDrama = getCurDrama(dramaData);
					if (mDrama == null) {
						LogUtil.d(TAG, "drama is null!");
					} else {
						// Reached only after the range check, so the stored index fits the current
						// drama's definition list at the time of the call.
						mDrama.setPosition(pos);
						flag = true;
					}
				}
			}
		}
		
		return flag;
	}
	

	/** 获取当前播放清晰度  **/
	public static Definition getCurDefinition(DramaData dramaData) {
		Definition mDefinition = null;
		if (dramaData == null) {
			LogUtil.d(TAG, "dramaData is null !");
		} else {
			List<Definition> mDefinitions = getDefinitionList(dramaData);
			if (mDefinitions == null || mDefinitions.isEmpty()) {
				LogUtil.d(TAG, "definitions list is null or empty!");
			} else {
				// getPosition derives the same drama and list again, so -1 here means the stored
				// index was out of range.
				int position = getPosition(dramaData);
				if (position < 0 || position >= mDefinitions.size()) {
					LogUtil.d(TAG, "current Definition is error!");
				} else {
					mDefinition = mDefinitions.get(position);
					if (mDefinition == null) {
						LogUtil.d(TAG, "definition is null!");
					}
				}
			}
		}
		
		return mDefinition;
	}

	/** 获取当前集当前清晰度播放地址 */
	public static String getPlayURL(DramaData dramaData) {
		String playUrl = null;
		if (dramaData == null) {
			LogUtil.d(TAG, "dramaData is null !");
		} else {
			Definition mDefinition = getCurDefinition(dramaData);
			if (mDefinition == null) {
				LogUtil.d(TAG, "definition is null !");
			} else {
				// The URL comes from whichever definition the current drama's position selects, so
				// changing either the play number or the position changes the result.
				playUrl = mDefinition.getUrl();
			}
		}
		
		return playUrl;
	}
	
	/** 获取当前集id */
	public static String getVodId(DramaData dramaData) {
		String vodId = null;
		if (dramaData == null) {
			LogUtil.d(TAG, "dramaData is null !");
		} else {
			Drama mDrama = getCurDrama(dramaData);
			if(mDrama == null){
				LogUtil.d(TAG, "drama is null !");
			} else {
				// This is the current episode's own id, not the VOD id that initDramaData stores
				// on the DramaData.
				vodId = mDrama.getId();
			}
		}
		
		return vodId;
	}

	/** 获取DramaData*/
	public static DramaData transToDramaData(VODDetail vodDetail, int videoType, int displayMode,int movieType,int playPosition) {
		DramaData mDramaData = null;
		if(vodDetail==null){
			LogUtil.d(TAG, "vodDetail is null !");
		}else{
			// Only videoType 0 or 1 and displayMode 0 to 2 are accepted; any other value returns
			// null without building anything.
			if (videoType < 0 || videoType > 1) {
				LogUtil.d(TAG, "videoType is error !");
			} else {
				if (displayMode < 0 || displayMode > 2) {
					LogUtil.d(TAG, "displayMode is error !");
				} else {
					mDramaData = initDramaData(vodDetail, videoType, displayMode,movieType, playPosition);
				}
			}
		}

		return mDramaData;
	}

	/** 初始化DramaData */
	private static DramaData initDramaData(VODDetail vodDetail, int videoType, int displayMode,int movieType,
			int playPosition) {
		DramaData mDramaData = null;
		if(vodDetail == null){
			LogUtil.d(TAG, "vodDetail is null ！");
		}else{
			mDramaData = new DramaData();
			mDramaData.setVodId(vodDetail.getId());
			// parseInt throws NumberFormatException when the source type is null or not a decimal
			// integer, and nothing here catches it.
			mDramaData.setSrcType(Integer.parseInt(vodDetail.getSrcType()));
			mDramaData.setVideoType(videoType);
			mDramaData.setDisplayMode(displayMode);
			mDramaData.setMovieType(movieType);
			mDramaData.setName(vodDetail.getName());
			mDramaData.setPlayNum(playPosition);
			mDramaData.setVideoHeadTime(vodDetail.getVideoHeadTime());
			mDramaData.setVideoTailTime(vodDetail.getVideoTailTime());

			List<VODVideo> videos = vodDetail.getVideos();
			
			// With no usable videos the DramaData is still returned, with -1 counters and an
			// empty, non-null drama list.
			List<Drama> mDramas = initDramas(videos, videoType, displayMode);
			if (mDramas == null || mDramas.isEmpty()) {
				mDramaData.setDefinition(-1);
				mDramaData.setPlayNum(-1);
				mDramaData.setTotalNum(-1);
				mDramaData.setDramas(new ArrayList<Drama>());
			} else {
				// The overall definition is the type chosen for the starting episode. A -1 from
				// getDefinition, for a bad play position or no definitions, becomes 5, the type
				// that initDefinition tags as 4K.
				int tmp = getDefinition(mDramas, playPosition);
				if (tmp < 1 || tmp > 5) {
					mDramaData.setDefinition(5);
				} else {
					mDramaData.setDefinition(tmp);
				}
				mDramaData.setTotalNum(mDramas.size());
				mDramaData.setDramas(mDramas);
			}
		}
		
		return mDramaData;
	}

	/** 获取当前清晰度 */
	private static int getDefinition(List<Drama> mDramas, int playNum) {
		int definition = -1;
		if (mDramas == null || mDramas.isEmpty()) {
			LogUtil.d(TAG, "dramas is null or empty!");
		} else {
			// Reads the drama straight from the list rather than through DramaData, because this
			// runs before the list is stored.
			if (playNum < 0 || playNum >= mDramas.size()) {
				LogUtil.d(TAG, "playNum is error!");
			} else {
				Drama mDrama = mDramas.get(playNum);
				if (mDrama == null) {
					LogUtil.d(TAG, "drama is null!");
				} else {
					List<Definition> mDefinitions = mDrama.getDefinitions();
					if (mDefinitions == null || mDefinitions.isEmpty()) {
						LogUtil.d(TAG, "definitions is null or empty!");
					} else {
						int position = mDrama.getPosition();
						if (position < 0 || position >= mDefinitions.size()) {
							LogUtil.d(TAG, "position is error!");
						} else {
							definition = mDefinitions.get(position).getType();
						}
					}
				}
			}
		}

		return definition;
	}

	/** 初始化当前剧集列表 */
	private static List<Drama> initDramas(List<VODVideo> videos, int videoType, int displayMode) {
		List<Drama> mDramas = new ArrayList<Drama>();
		if (videos == null || videos.isEmpty()) {
			mDramas = null;
			LogUtil.d(TAG, "videos is null or empty!");
		} else {
			// For videoType 0, only the first video matching the display mode is kept: a VR video
			// when displayMode is 0, a non-VR one otherwise. The result is a one-episode list.
			if (videoType == 0) {
				for (VODVideo vodVideo : videos) {
					if (displayMode == 0 && vodVideo.getContentTypeIsVR()) {//look for VR to play
						Drama drama = initDrama(vodVideo);
						if (drama != null)
							mDramas.add(drama);
						return mDramas;
					}else if(displayMode != 0 && !vodVideo.getContentTypeIsVR()){
						Drama drama = initDrama(vodVideo);
						if (drama != null)
							mDramas.add(drama);
						return mDramas;
					}
				}
			}
			// 未找到匹配显示模式的视频时，加入全部剧集
			for (VODVideo vodVideo : videos) {
				// Other video types, and videoType 0 with no match, reach this loop; initDrama
				// returns null for a null video, so such entries are skipped.
				Drama drama = initDrama(vodVideo);
				if (drama != null)
					mDramas.add(drama);
			}
		}

		return mDramas;
	}

	/** 初始化单集 */
	private static Drama initDrama(VODVideo vodVideo) {
		Drama mDrama = new Drama();
		if(vodVideo==null){
			mDrama =null;
			LogUtil.d(TAG, "vodVideo is null!");
		}else{
			mDrama.setId(vodVideo.getId());
			mDrama.setName(vodVideo.getName());
			// The numeric sort value is stored in its string form.
			mDrama.setSort(String.valueOf(vodVideo.getSort()));
			
			/** 初始化definition*/
			List<Definition> mDefinitions = initDefinition(vodVideo);
			if (mDefinitions == null || mDefinitions.isEmpty()) {
				LogUtil.d(TAG, "definitions is null or empty!");
				// With no URLs the drama gets -1 for total and position and an empty list, so
				// getPosition reports -1 and no URL is produced.
				mDrama.setTotal(-1);
				mDrama.setPosition(-1);
				mDrama.setDefinitions(new ArrayList<Definition>());
			} else {
				mDrama.setTotal(mDefinitions.size());
				mDrama.setDefinitions(mDefinitions);
//键值对保存的本地的默认清晰度
				int type_position = -1;
				// The saved setting is compared with each type as a string. For example, a saved
				// "2" against types [5, 3, 2] selects index 2. With nothing saved, type 5 is
				// preferred.
				String sp_definition = Utils.getSharedValue(Application.getInstance(), null, "definition");
				if (sp_definition != null){
					definitionLoop:for (Definition definition : mDefinitions) {
						if (("" + definition.getType()).equals(sp_definition)) {
							type_position = mDefinitions.indexOf(definition);
							break definitionLoop;
						}
					}
				}else{
					definitionLoop:for (Definition definition : mDefinitions) {
						if(definition.getType() == 5){
							type_position = mDefinitions.indexOf(definition);
							break definitionLoop;
						}
					}
				}

				// When nothing matches, the first definition in initDefinition's order is used.
				if(type_position == -1){
					type_position = 0;
				}

				mDrama.setPosition(type_position);
			}
		}

		return mDrama;
	}
	
	/** 初始化definition */
	private static List<Definition> initDefinition(VODVideo vodVideo) {
		// Definitions are added in the fixed order 5, 3, 2, 1, and only for non-null, non-empty
		// URLs, so indexes shift when a quality is missing. For example, without a source URL,
		// index 0 is type 3.
		List<Definition> mDefinitions = new ArrayList<Definition>();
		if (vodVideo == null) {
			mDefinitions = null;
			LogUtil.d(TAG, "vodVideo is null !");
		} else {
			/** 4K */
			Definition definition = new Definition();
			String temp = vodVideo.getSourceUrl();
			if (temp == null || "".equals(temp)) {
				LogUtil.d(TAG, "4K url is null !");
			}else{
				definition.setType(5);
				definition.setTag("4K");
				definition.setUrl(temp);
				mDefinitions.add(definition);
			}

			/** 蓝光 */
			definition = new Definition();
			temp = vodVideo.getHqUrl();
			if (temp == null || "".equals(temp)) {
				LogUtil.d(TAG, "蓝光 url is null !");
			}else{
				definition.setType(3);
				definition.setTag("蓝光");
				definition.setUrl(temp);
				mDefinitions.add(definition);
			}

			/** 高清 */
			definition = new Definition();
			temp = vodVideo.getHdUrl();
			if (temp == null || "".equals(temp)) {
				LogUtil.d(TAG, "高清 url is null !");
			}else{
				definition.setType(2);
				definition.setTag("高清");
				definition.setUrl(temp);
				mDefinitions.add(definition);
			}

			/** 标清 */
			definition = new Definition();
			temp = vodVideo.getSdUrl();
			if (temp == null || "".equals(temp)) {
				LogUtil.d(TAG, "标清 url is null !");
			}else{
				definition.setType(1);
				definition.setTag("标清");
				definition.setUrl(temp);
				mDefinitions.add(definition);
			}
		}
		
		return mDefinitions;
	}
	
}
