/*
 * Turns the raw text of a latest-data reply into NewPublishInfo objects, one per element of
 * body.lastData, in array order. It keeps no state between calls.
 */
package com.ixlavik.mipApplication.model.ui.newPublish;

import com.ixlavik.mipApplication.model.ui.newPublish.parseResponse.NewPublishInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <首页解析类>
 */
public class newpublishParseUtil
{
	/**首页最新发布*/
	public static List<NewPublishInfo> parseLastDatas(Object joBody)
	{
	    
	    
	    List<NewPublishInfo> mList = new ArrayList<NewPublishInfo>();
	    try
	    {
	        // Unlike the load parsers, this one takes the raw response string and parses it
	        // itself. A malformed string, a missing "body" or a missing "lastData" yields an empty
	        // list.
	        JSONObject messageInfo = new JSONObject((String)joBody);
	        
	        JSONObject body = messageInfo.optJSONObject("body");
	        
	        if (body != null)
	        {
	            JSONArray lastDataArry = body.getJSONArray("lastData");
	            
	            JSONObject lastDataObj = null;
	            for (int i = 0; i < lastDataArry.length(); i++)
	            {
	                lastDataObj = (JSONObject)lastDataArry.get(i);
	                
	                NewPublishInfo mNewPublishInfo = new NewPublishInfo();
	                
	                // optString turns any value into text, so a numeric absoluteValue such as 12.5
	                // is stored as "12.5", and an absent field does not throw.
	                mNewPublishInfo.setLabel(lastDataObj.optString("label"));
	                mNewPublishInfo.setAbsoluteValue(lastDataObj.optString("absoluteValue"));
	                mNewPublishInfo.setIncreaseValue(lastDataObj.optString("increaseValue"));
	                mNewPublishInfo.setMajorId(lastDataObj.optString("majorId"));
	                mNewPublishInfo.setArrayId(lastDataObj.optString("arrayId"));
	                mNewPublishInfo.setIndicatorId(lastDataObj.optString("indicatorId"));
	                mNewPublishInfo.setIndicatorName(lastDataObj.optString("indicatorName"));
	                
	                mList.add(mNewPublishInfo);
	                
	            }
	            
	        }
	    }
	    catch (JSONException e)
	    {
	        e.printStackTrace();
	    }
	    
	    
	    // After a JSONException the list holds only the items added before it was thrown.
	    return mList;
	}
	
}
