/*
 * Serializable holder for one place: its own id and name, the id and name of the node it sits
 * under, and a selection flag. The parsers shown fill the first four fields. isSelect starts false
 * and changes only through setSelect.
 */
package com.ixlavik.mipApplication.model.ui.loadui.parseResponse;

import java.io.Serializable;

public class GeosInfo implements Serializable{
    
	private String geoId;
	private String geoName;
	
	private String pGeoId;
	private String pGeoName;
	private boolean isSelect;
	
	
	
	
	
	 public boolean isSelect()
	    {
	        return isSelect;
	    }



	    public void setSelect(boolean isSelect)
	    {
	        this.isSelect = isSelect;
	    }



	public String getpGeoId()
	{
		return pGeoId;
	}



	public void setpGeoId(String pGeoId)
	{
		this.pGeoId = pGeoId;
	}



	public String getpGeoName()
	{
		return pGeoName;
	}



	public void setpGeoName(String pGeoName)
	{
		this.pGeoName = pGeoName;
	}



	public String getGeoId()
	{
		return geoId;
	}

	public void setGeoId(String geoId)
	{
		this.geoId = geoId;
	}

	public String getGeoName()
	{
		return geoName;
	}

	public void setGeoName(String geoName)
	{
		this.geoName = geoName;
	}

	
	
}
