/*
 * Saves, checks, lists and deletes favourited indicator entries in the collection table through a
 * ContentResolver on CollectionInfoTable.CONTENT_URI. insertCollectionInfo writes a ClassifyInfo
 * as one row, and queryCollectionList reads it back by the same column names. isInCollectionTable
 * and deleteCollectionInfo match a row on type, arrayid, indicatorId and majorId plus one region
 * key. That key is Geoid when a non-empty geoid is given and geoClassId otherwise. Each method
 * makes this same choice, so an entry stays findable only if it is saved and looked up with the
 * same kind of region key.
 */
package com.ixlavik.Utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ixlavik.mipApplication.model.ui.yeardata.parseResponse.ClassifyInfo;
import com.ixlavik.mipApplication.sqlUtils.Table.CollectionInfoTable;

import java.util.ArrayList;
import java.util.List;

public class DBWrightAndReadUtils {

	
	
	/**
	 * Returns true only when the provider hands back a non-null Uri for the new row. A null entity
	 * inserts nothing and returns false. Geoid, geoClassId and type come from the arguments, not
	 * from the entity's own fields.
	 */
	public static  boolean insertCollectionInfo(ContentResolver resolver,String geoid,String geoclassID,
			String type,ClassifyInfo  entity) {
		boolean flash=false;
		if(entity!=null){
			Uri uri = CollectionInfoTable.CONTENT_URI;
		    ContentValues values = new ContentValues();
		    values.put("addressName", entity.getAddressName());
		    values.put("Geoid",geoid );
		    values.put("geoClassId", geoclassID);
		    values.put("type", type);
		    values.put("arrayid",entity.getArrayId());
		    values.put("topTitleName", entity.getTopTitleName());
		    values.put("parentLabel", entity.getParentLabel());
		    values.put("cellLevel", entity.getCellLevel());
		    values.put("indicatorId", entity.getIndicatorId());
		    values.put("majorId", entity.getMajorId());
		    values.put("label", entity.getLabel());
            values.put("sequenceNum", entity.getSequenceNum());

		    Uri retUri=resolver.insert(uri, values);
		    if(retUri!=null){
		    	flash=true;
		    }
		}
		return flash;
	}
	
	/**是否被收藏 此部分为获取指定指标是否被收藏值
	 * 
	 * @param resolver
	 * @param geoid
	 * @param geoclassID
	 * @param type
	 * @param arrayId
	 * @param indicatorid
	 * @param majorid
	 * @return
	 */
	public static  boolean isInCollectionTable(ContentResolver resolver, String geoid,  String geoclassID ,String type ,String arrayId,
                                               String indicatorid, String majorid){
		Uri uri=CollectionInfoTable.CONTENT_URI;
		Cursor mCur ;
        // A null or empty geoid falls back to geoClassId. For example, geoid "" with geoClassId
        // "G1" matches rows whose geoClassId is G1, whatever their Geoid.
        if(geoid==null||"".equals(geoid)){
            mCur= resolver.query(uri,null, "geoClassId=? and type=? and arrayid=? and indicatorId=? and majorId=?", new String[]{geoclassID,type,arrayId,indicatorid,majorid}, null);
        }else{
            mCur= resolver.query(uri,null, "Geoid=? and type=? and arrayid=? and indicatorId=? and majorId=?", new String[]{geoid,type,arrayId,indicatorid,majorid}, null);
        }
		if(mCur!=null){
			// Only the existence of at least one matching row matters. The cursor is closed on
			// both the found and the not-found path.
			if(mCur.moveToNext()){
				mCur.close();
				return true;
			}
			mCur.close();
		}
		return false;
	}

	/**
	 * @param resolver
	 * @param geoid
	 * @param geoClassId
	 * @return
	 */
	public static List<ClassifyInfo> queryCollectionList(ContentResolver resolver, String geoid, String geoClassId) {
		List<ClassifyInfo  >   entitys=new ArrayList<ClassifyInfo>();
		Uri uri=CollectionInfoTable.CONTENT_URI;
		// Columns are read by name, so these names must stay identical to the keys written in
		// insertCollectionInfo. Entries are those of the given region, matched as in
		// isInCollectionTable.
		Cursor mCur;
		if(geoid==null||"".equals(geoid)){
			mCur= resolver.query(uri,null, "geoClassId=?", new String[]{geoClassId}, null);
		}else{
			mCur= resolver.query(uri,null, "Geoid=?", new String[]{geoid}, null);
		}
		// A null cursor leaves the list empty, so callers get an empty list rather than null.
		if(mCur!=null){
			while(mCur.moveToNext()){
				 ClassifyInfo entity=new ClassifyInfo();

				 String addressName = mCur.getString(mCur.getColumnIndex("addressName"));
                 String geoId = mCur.getString(mCur.getColumnIndex("Geoid"));
				 String toptitlename= mCur.getString(mCur.getColumnIndex("topTitleName"));
				 String type=mCur.getString(mCur.getColumnIndex("type"));
				 String arrayId=mCur.getString(mCur.getColumnIndex("arrayid"));
				 String parentlabel=mCur.getString(mCur.getColumnIndex("parentLabel"));
				 String cellevel=mCur.getString(mCur.getColumnIndex("cellLevel"));
				 String indicatorid=mCur.getString(mCur.getColumnIndex("indicatorId"));
			     String label=mCur.getString(mCur.getColumnIndex("label"));
			     String sequencenum=mCur.getString(mCur.getColumnIndex("sequenceNum"));
			     String majorid=mCur.getString(mCur.getColumnIndex("majorId"));

				 entity.setAddressName(addressName);
				 entity.setGeoId(geoId);
				 // geoClassId is read back as well, so a returned entity carries both region keys
				 // that deleteCollectionInfo can choose between.
				 entity.setGeoClassId(mCur.getString(mCur.getColumnIndex("geoClassId")));
				 entity.setType(type);
				 entity.setArrayId(arrayId);
				 entity.setTopTitleName(toptitlename);
				 entity.setParentLabel(parentlabel);
				 entity.setCellLevel(cellevel);
				 entity.setIndicatorId(indicatorid);
				 entity.setLabel(label);
				 entity.setSequenceNum(sequencenum);
				 entity.setMajorId(majorid);
                 entitys.add(entity);
			}
			mCur.close();
		}
		return entitys;
	}

	
	 //删除收藏数据
		public static boolean deleteCollectionInfo(ContentResolver resolver,List<ClassifyInfo> list){
			// Deletes each entry with the same key rule as isInCollectionTable. The rule is chosen
			// per entry from its own geoId, so one list may mix Geoid and geoClassId matches.
			Uri uri=CollectionInfoTable.CONTENT_URI;
			String where = null;
			long retCode = 0;
		    // The list must be non-null. A null list throws NullPointerException at size().
		    for(int i=0;i<list.size();i++){
		    	String geoid=list.get(i).getGeoId();
		    	String geoClassId=list.get(i).getGeoClassId();
		    	String type=list.get(i).getType();
		        String arrayId=list.get(i).getArrayId();
		    	String indcatorId= list.get(i).getIndicatorId();
		    	String majorId= list.get(i).getMajorId();
		        if(geoid==null||"".equals(geoid)){
			      where="geoClassId=? and type=? and arrayid=? and indicatorId=? and majorId=?" ;
			      retCode += resolver.delete(uri, where, new String[]{geoClassId,type,arrayId,indcatorId,majorId});
		        }else{
			     where="Geoid=? and type=? and arrayid=? and indicatorId=? and majorId=?" ;
			     retCode += resolver.delete(uri, where, new String[]{geoid,type,arrayId,indcatorId,majorId});
		        }
		    }
			// retCode counts the rows deleted for all entries; an empty list leaves it at 0, so the
			// result is false.
			return retCode>0;
		}
	
}
