/*
 * Response bean whose data is a list of FirstPage entries, each with an id, a name and two lists
 * of VODEntity.VOD2 items, loopAssets and recommendAssets. Unlike ApkBean it is not Serializable,
 * and FirstPage is an inner class tied to its enclosing entity.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;
import java.util.ArrayList;

public class FirstPageEntity extends TextBean {
	private ArrayList<FirstPage> data;

	public ArrayList<FirstPage> getData() {
		return data;
	}

	public void setData(ArrayList<FirstPage> data) {
		this.data = data;
	}

	public class FirstPage {
		private String id, name;
		private ArrayList<VODEntity.VOD2> loopAssets, recommendAssets;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public ArrayList<VODEntity.VOD2> getLoopAssets() {
			return loopAssets;
		}

		public void setLoopAssets(ArrayList<VODEntity.VOD2> loopAssets) {
			this.loopAssets = loopAssets;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ArrayList<VODEntity.VOD2> getRecommendAssets() {
			return recommendAssets;
		}

		public void setRecommendAssets(ArrayList<VODEntity.VOD2> recommendAssets) {
			this.recommendAssets = recommendAssets;
		}
	}
}
