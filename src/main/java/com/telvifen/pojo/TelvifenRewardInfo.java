/*
 * Holds a reward name and count whose getters replace a null name with a fallback text and a
 * non-positive count with zero, writing the result back into the field; toString renders both as
 * JSON.
 */
package com.telvifen.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class TelvifenRewardInfo {
	private String rewardName;
	private int rewardCount;
	
	public void setRewardName(String rewardName) {
		this.rewardName = rewardName;
	}
	
	public void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}
	
	public String getRewardName() {
		if(rewardName == null)
			rewardName = "No Reward Found.";
		return rewardName;
	}
	
	public int getRewardCount() {
		// The field is overwritten, so a count of -3 reads as 0 here and in any later toString.
		if(rewardCount<=0)
			rewardCount = 0;
		return rewardCount;
	}
	
	@Override
	public String toString() {
		String jsonObj = null;
		try {
			JSONObject jobj = new JSONObject();
			// Until getRewardName has run, a null name leaves this key out, because put with a
			// null value removes it.
			jobj.put("placement_reward_name", rewardName);
			jobj.put("placement_reward_amount", rewardCount);
			jsonObj = jobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
}
