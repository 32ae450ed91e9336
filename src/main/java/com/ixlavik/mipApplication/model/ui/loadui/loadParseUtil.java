/*
 * Turns location replies into GeosInfo lists. parseGeosInfo walks a two-level tree (a parent, its
 * children, and each child's children) and returns a map from a node's geoId to its direct
 * children. Along the way it records the parent in GlobalState and appends every child and
 * grandchild to the shared static allGeosInfoList. parseGeosDistricts reads a flat array of
 * classes into a list with no parent fields. Both methods catch JSONException and return whatever
 * they built before it.
 */
package com.ixlavik.mipApplication.model.ui.loadui;

import com.ixlavik.GlobalState;
import com.ixlavik.mipApplication.model.ui.loadui.parseResponse.GeosInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <load服务解析类>
 */
public class loadParseUtil
{
	/**
	 * Nothing here clears this list, so each parseGeosInfo call appends its nodes after those of
	 * earlier calls.
	 */
	public static List<GeosInfo> allGeosInfoList = new ArrayList<GeosInfo>();
    
   
    
    /**
     * Example: {geoId:"A", children:[{geoId:"B", children:[{geoId:"C"}]}, {geoId:"D"}]} yields
     * {A:[B, D], B:[C]}. D gets no key because it has no children, and allGeosInfoList gains B, C,
     * D in that order.
     */
    public static HashMap<String,List<GeosInfo>> parseGeosInfo(Object joBody)
    {
        
        HashMap<String,List<GeosInfo>> allGeoInfoMap = new HashMap<String,List<GeosInfo>>();
        List<GeosInfo> mList = new ArrayList<GeosInfo>();
        GeosInfo mGeoInfo = null;
        // The body must already be a parsed JSONObject; missing geoId or geoName fields do not
        // throw.
        JSONObject jsonObj = (JSONObject)joBody;
        
        String pGeoId = jsonObj.optString("geoId");
        String pGeoName = jsonObj.optString("geoName"); 
        
        // This runs before the children are read, so GlobalState holds this parent even when there
        // are no children or parsing fails.
        GlobalState.getInstance().setpCityId(pGeoId);
        GlobalState.getInstance().setpCityName(pGeoName);
        
        JSONArray childArray = jsonObj.optJSONArray("children");
        try
        {
            
            // With a missing or empty children array the returned map is empty and does not even
            // hold the parent key.
            if (childArray != null && childArray.length() > 0)
            {
                for (int i = 0; i < childArray.length(); i++)
                {
                    mGeoInfo = new GeosInfo();
                    
                    JSONObject row = childArray.getJSONObject(i);
                    
                    String geoId = row.optString("geoId");
                    String geoName = row.optString("geoName");
                    
                    mGeoInfo.setGeoId(geoId);
                    mGeoInfo.setGeoName(geoName);
                    mGeoInfo.setpGeoId(pGeoId);
                    mGeoInfo.setpGeoName(pGeoName);
                    
                    mList.add(mGeoInfo);
                    allGeosInfoList.add(mGeoInfo);
                    
                    
                    
                    JSONArray countyArray = row.optJSONArray("children");
                    
                    if (countyArray != null && countyArray.length()>0)
                    {
                    	
                    	 List<GeosInfo> countyList = new ArrayList<GeosInfo>();
                    	 
                    	 for (int j = 0; j < countyArray.length(); j++)
                     	{
                    		 GeosInfo countyModel = new GeosInfo();
                    		 
                    		 
                    		 JSONObject object = countyArray.optJSONObject(j);
                     	    
                     		String id = object.optString("geoId");
                     		String name = object.optString("geoName");
                     		
                     		countyModel.setGeoId(id);
                     		countyModel.setGeoName(name);
                     		// Grandchildren point to the child as their parent, not to the
                     		// top-level node.
                     		countyModel.setpGeoId(geoId);
                     		countyModel.setpGeoName(geoName);
                     		
                     		countyList.add(countyModel);
                     		allGeosInfoList.add(countyModel);
                     		
                     	}
                    	 
                    	
                    	 allGeoInfoMap.put(geoId, countyList);
                    }
                    
                }
                // This is put only after the whole loop. A JSONException part way through leaves
                // the parent key out, while grandchild lists already put stay in the map.
                allGeoInfoMap.put(pGeoId, mList);
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
       
        
        return allGeoInfoMap;
    }
    
    
    
    public static List<GeosInfo> parseGeosDistricts(Object joBody)
    {
        List<GeosInfo> mList = new ArrayList<GeosInfo>();
        GeosInfo mGeoInfo = null; 
        
        // The body must be a JSONArray or null; null gives an empty list.
        JSONArray districtArry = (JSONArray)joBody;
       
        if (districtArry != null)
        {
            JSONObject districtObj = null;
            try
            {
                for (int i = 0; i < districtArry.length(); i++)
                {
                    mGeoInfo = new GeosInfo();
                    districtObj = (JSONObject)districtArry.get(i);
                    
                    // Class ids and names are stored in the geoId and geoName fields, and the
                    // parent fields stay null.
                    mGeoInfo.setGeoId(districtObj.optString("geoClassId"));
                    mGeoInfo.setGeoName(districtObj.optString("geoClassName"));
                    mList.add(mGeoInfo);
                    
                }
                
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            
        }
        
        
        return mList;
    }
}
