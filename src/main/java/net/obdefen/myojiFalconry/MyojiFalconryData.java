/*
 * Reads game data from a SQLite database named myojiFalconry.db through one shared
 * SQLiteOpenHelper: surnames with their rank and count, items by kind, spouse and villager
 * messages, office ranks, countries, famous entries, missions and key/value settings. Each public
 * query opens the database with getReadableDatabase, runs one parameterised rawQuery, copies the
 * row or rows into HashMaps keyed by column name (or into a String, int or boolean), closes the
 * cursor and then closes the helper. No connection stays open between calls; the next call reopens
 * it. A miss gives an empty map or list, an empty string, 0, false or null rather than an
 * exception.
 */
package net.obdefen.myojiFalconry;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 取得系のみ
 */
public class MyojiFalconryData extends SQLiteOpenHelper{
	/**
	 * Set once by the constructor, from the arguments of the first getInstance call.
	 */
	AssetManager assetManager = null;
	
	/**
	 * Single shared helper, created lazily by getInstance and never replaced, so every caller
	 * works on the same database file.
	 */
	private static MyojiFalconryData instance = null;
	//DBのバージョン、初期化の際に使う
	private static final int DatabaseVersion = 1;
	 
	// データベースの名前
	private static final String DatabaseName = "myojiFalconry.db";
	 
	/**
	 * Private, so instances come only from getInstance. The null CursorFactory gives the default
	 * cursors.
	 */
	private MyojiFalconryData(Context context,AssetManager assetManager) {
	    super(context, DatabaseName, null, DatabaseVersion);
	    this.assetManager = assetManager;
	}
	 
	/**
	 * Synchronized so two threads cannot both see null and build two helpers. Only the first
	 * call's context and assetManager are kept; the arguments of later calls are ignored.
	 */
	public static synchronized MyojiFalconryData getInstance(Context context,AssetManager assetManager) {
	    if (instance == null) {
	        instance = new MyojiFalconryData(context,assetManager);
	    }
	 
	    return instance;
	}

	/**
	 * The body is empty, so no table is created here when the file is new; the queries below read
	 * tables such as myoji, item and country as they already stand in the file.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		
	}

	/**
	 * Also empty: a version change creates, alters or drops nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}
	/**
	 * Looks up a surname's rank by its exact kanji text. It returns the first matching row's rank,
	 * or 0 when nothing matches.
	 */
	public int getMyojiByKanji(String myoji) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] param = {myoji};
		Cursor csr = db.rawQuery("SELECT rank FROM myoji WHERE myoji_kanji=?",param);
		int rank=0;
		// moveToNext steps from before the first row onto it and returns false on an empty result,
		// so rank keeps its default of 0.
		if(csr.moveToNext()){
			rank = csr.getInt(0);
		}
		
		if(csr != null){
			csr.close();
		}
		
		// Closes the helper's database after every query. The next getReadableDatabase call
		// reopens it, so callers must not keep a database or cursor obtained from here.
		this.close();
		return rank;
	}
	/**
	 * The reverse lookup from rank to kanji. The rank is bound as text, for example 3 becomes "3".
	 * The result is an empty string when no row has that rank.
	 */
	public String getMyojiByRank(int rank) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] param = {Integer.toString(rank)};
		Cursor csr = db.rawQuery("SELECT myoji_kanji FROM myoji WHERE rank=?",param);
		String myoji ="";
		if(csr.moveToNext()){
			myoji = csr.getString(0);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return myoji;
	}
	/**
	 * Returns count, myoji_kanji and rank for the first row with this rank, with the two numbers
	 * boxed as Integer. The map is empty when no row matches, so callers should check for a
	 * missing key rather than null.
	 */
	public Map getMyoji(int rank) {
		Map resultMap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] param = {Integer.toString(rank)};
		Cursor csr = db.rawQuery("SELECT count,myoji_kanji,rank FROM myoji WHERE rank=?",param);
		
		if(csr.moveToNext()){
			resultMap.put("count", csr.getInt(0));
			resultMap.put("myoji_kanji", csr.getString(1));
			resultMap.put("rank", csr.getInt(2));
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultMap;
	}
	/**
	 * Reads one item with all sixteen columns, including the three building columns that the list
	 * queries leave out. item_effect_percent comes back as a Double; item_kind, item_grade,
	 * item_rare and the other text columns come back as Strings. The map is empty when the id is
	 * unknown.
	 */
	public Map getItem(int item_id) {
		Map resultMap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] param = {Integer.toString(item_id)};
		Cursor csr = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare,building_kind,building_size,max_direction FROM item WHERE item_id=?",param);
		
		if(csr.moveToNext()){
			resultMap.put("item_id", csr.getInt(0));
			resultMap.put("item_name", csr.getString(1));
			resultMap.put("item_price", csr.getInt(2));
			resultMap.put("item_kind", csr.getString(3));
			resultMap.put("item_text", csr.getString(4));
			resultMap.put("item_image", csr.getString(5));
			resultMap.put("item_effect", csr.getString(6));
			resultMap.put("item_effect_time", csr.getInt(7));
			resultMap.put("item_effect_percent", csr.getDouble(8));
			resultMap.put("item_seller", csr.getString(9));
			resultMap.put("item_grade", csr.getString(10));
			resultMap.put("item_need", csr.getInt(11));
			resultMap.put("item_rare", csr.getString(12));
			resultMap.put("building_kind", csr.getString(13));
			resultMap.put("building_size", csr.getInt(14));
			resultMap.put("max_direction", csr.getInt(15));
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultMap;
	}
	/**
	 * Draws one random item listed in godItem. The inner join keeps only item ids present there,
	 * and ORDER BY RANDOM() LIMIT 1 picks one of them. The map holds the thirteen shared columns
	 * and no building columns. Unlike the list queries there is no item_seller filter. The map is
	 * empty when no item joins.
	 */
	public Map getGodItem() {
		Map resultMap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT i.item_id,i.item_name,i.item_price,i.item_kind,i.item_text,i.item_image,i.item_effect,i.item_effect_time,i.item_effect_percent,i.item_seller,i.item_grade,i.item_need,i.item_rare FROM item i INNER JOIN godItem gi ON i.item_id=gi.item_id ORDER BY RANDOM() LIMIT 1 ",new String[]{});
		
		if(csr.moveToNext()){
			resultMap.put("item_id", csr.getInt(0));
			resultMap.put("item_name", csr.getString(1));
			resultMap.put("item_price", csr.getInt(2));
			resultMap.put("item_kind", csr.getString(3));
			resultMap.put("item_text", csr.getString(4));
			resultMap.put("item_image", csr.getString(5));
			resultMap.put("item_effect", csr.getString(6));
			resultMap.put("item_effect_time", csr.getInt(7));
			resultMap.put("item_effect_percent", csr.getDouble(8));
			resultMap.put("item_seller", csr.getString(9));
			resultMap.put("item_grade", csr.getString(10));
			resultMap.put("item_need", csr.getInt(11));
			resultMap.put("item_rare", csr.getString(12));
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultMap;
	}
	/**
	 * Lists items whose item_kind is "2", "3", "4" or "5" and whose item_seller is not '9', one
	 * map per row, ordered by sort_order and then item_kind. The returned list is empty when
	 * nothing qualifies.
	 */
	public List getVillageItem(){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_kind in (?,?,?,?) and item_seller <> '9' ORDER BY sort_order,item_kind",new String[]{"2","3","4","5"});
		
		// A fresh map is built for each row, so no two list entries share a map.
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("item_id", csr.getInt(0));
			villagerMap.put("item_name", csr.getString(1));
			villagerMap.put("item_price", csr.getInt(2));
			villagerMap.put("item_kind", csr.getString(3));
			villagerMap.put("item_text", csr.getString(4));
			villagerMap.put("item_image", csr.getString(5));
			villagerMap.put("item_effect", csr.getString(6));
			villagerMap.put("item_effect_time", csr.getInt(7));
			villagerMap.put("item_effect_percent", csr.getDouble(8));
			villagerMap.put("item_seller", csr.getString(9));
			villagerMap.put("item_grade", csr.getString(10));
			villagerMap.put("item_need", csr.getInt(11));
			villagerMap.put("item_rare", csr.getString(12));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	/**
	 * Same filter on item_seller and same order as the kind queries, but with no kind restriction,
	 * so the result is the union of all of them.
	 */
	public List getAllItem(){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_seller <> '9' ORDER BY sort_order,item_kind ",new String[]{});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("item_id", csr.getInt(0));
			villagerMap.put("item_name", csr.getString(1));
			villagerMap.put("item_price", csr.getInt(2));
			villagerMap.put("item_kind", csr.getString(3));
			villagerMap.put("item_text", csr.getString(4));
			villagerMap.put("item_image", csr.getString(5));
			villagerMap.put("item_effect", csr.getString(6));
			villagerMap.put("item_effect_time", csr.getInt(7));
			villagerMap.put("item_effect_percent", csr.getDouble(8));
			villagerMap.put("item_seller", csr.getString(9));
			villagerMap.put("item_grade", csr.getString(10));
			villagerMap.put("item_need", csr.getInt(11));
			villagerMap.put("item_rare", csr.getString(12));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	/**
	 * Only item_kind "1", bound as a string, with the usual seller filter and order.
	 */
	public List getHarvestItem(){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_kind =? and item_seller <> '9' ORDER BY sort_order,item_kind ",new String[]{"1"});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("item_id", csr.getInt(0));
			villagerMap.put("item_name", csr.getString(1));
			villagerMap.put("item_price", csr.getInt(2));
			villagerMap.put("item_kind", csr.getString(3));
			villagerMap.put("item_text", csr.getString(4));
			villagerMap.put("item_image", csr.getString(5));
			villagerMap.put("item_effect", csr.getString(6));
			villagerMap.put("item_effect_time", csr.getInt(7));
			villagerMap.put("item_effect_percent", csr.getDouble(8));
			villagerMap.put("item_seller", csr.getString(9));
			villagerMap.put("item_grade", csr.getString(10));
			villagerMap.put("item_need", csr.getInt(11));
			villagerMap.put("item_rare", csr.getString(12));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	/**
	 * Kinds "2" and "3" only, a subset of what getVillageItem returns.
	 */
	public List getWeaponItem(){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_kind IN (?,?) and item_seller <> '9' ORDER BY sort_order,item_kind ",new String[]{"2","3"});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("item_id", csr.getInt(0));
			villagerMap.put("item_name", csr.getString(1));
			villagerMap.put("item_price", csr.getInt(2));
			villagerMap.put("item_kind", csr.getString(3));
			villagerMap.put("item_text", csr.getString(4));
			villagerMap.put("item_image", csr.getString(5));
			villagerMap.put("item_effect", csr.getString(6));
			villagerMap.put("item_effect_time", csr.getInt(7));
			villagerMap.put("item_effect_percent", csr.getDouble(8));
			villagerMap.put("item_seller", csr.getString(9));
			villagerMap.put("item_grade", csr.getString(10));
			villagerMap.put("item_need", csr.getInt(11));
			villagerMap.put("item_rare", csr.getString(12));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	/**
	 * Kind "4" only, with the seller filter. The overload below narrows this kind further by item
	 * id.
	 */
	public List getBuildingItem(){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_kind = ? and item_seller <> '9' ORDER BY sort_order,item_kind",new String[]{"4"});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("item_id", csr.getInt(0));
			villagerMap.put("item_name", csr.getString(1));
			villagerMap.put("item_price", csr.getInt(2));
			villagerMap.put("item_kind", csr.getString(3));
			villagerMap.put("item_text", csr.getString(4));
			villagerMap.put("item_image", csr.getString(5));
			villagerMap.put("item_effect", csr.getString(6));
			villagerMap.put("item_effect_time", csr.getInt(7));
			villagerMap.put("item_effect_percent", csr.getDouble(8));
			villagerMap.put("item_seller", csr.getString(9));
			villagerMap.put("item_grade", csr.getString(10));
			villagerMap.put("item_need", csr.getInt(11));
			villagerMap.put("item_rare", csr.getString(12));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	/**
	 * Like the no-argument version but limited to the item ids found in havings, and without the
	 * item_seller filter. One placeholder is built per map, and each map's item_id is bound as
	 * text. For example, maps with item_id 10 and 12 give the clause " and item_id in ( ?,?) " and
	 * the params {"4","10","12"}. A null or empty havings adds no clause and returns every kind-4
	 * item.
	 */
	public List getBuildingItem(List<Map> havings){
		List resultList = new ArrayList();
		StringBuilder sb = new StringBuilder();
		// 先頭は item_kind 用、以降は item_id のバインド値
		List<String> paramList = new ArrayList<String>();
		// Added first because the item_kind placeholder comes before the IN list in the SQL. The
		// order of paramList must match the order of the question marks.
		paramList.add("4");
		// Opens the IN list only when there is at least one map, the same guard that later trims
		// and closes it. An empty list therefore leaves sb empty.
		if(havings != null && !havings.isEmpty()){
			sb.append(" and ");
			sb.append("item_id in ( ");
		}
		//havingsループ
		if(havings != null){
			for(Map tmpMap :havings){
				sb.append("?");
				sb.append(",");
				// String.valueOf turns a missing or null item_id into the text "null", which is
				// then bound like any other value.
				paramList.add(String.valueOf(tmpMap.get("item_id")));
			}
		}
		if(havings != null && !havings.isEmpty()){
			// Drops the trailing comma left by the loop, so "?,?," becomes "?,?".
			sb.deleteCharAt(sb.lastIndexOf(","));
			sb.append(") ");
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
		String[] param = paramList.toArray(new String[0]);
		// Only placeholders are spliced into the SQL text; the id values themselves travel in the
		// bind array.
		Cursor csr = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_kind = ? "+sb.toString()+" ORDER BY sort_order,item_kind",param);
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("item_id", csr.getInt(0));
			villagerMap.put("item_name", csr.getString(1));
			villagerMap.put("item_price", csr.getInt(2));
			villagerMap.put("item_kind", csr.getString(3));
			villagerMap.put("item_text", csr.getString(4));
			villagerMap.put("item_image", csr.getString(5));
			villagerMap.put("item_effect", csr.getString(6));
			villagerMap.put("item_effect_time", csr.getInt(7));
			villagerMap.put("item_effect_percent", csr.getDouble(8));
			villagerMap.put("item_seller", csr.getString(9));
			villagerMap.put("item_grade", csr.getString(10));
			villagerMap.put("item_need", csr.getInt(11));
			villagerMap.put("item_rare", csr.getString(12));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	/**
	 * Kind "5" only, with the seller filter and the usual order.
	 */
	public List getOtherItem(){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT item_id,item_name,item_price,item_kind,item_text,item_image,item_effect,item_effect_time,item_effect_percent,item_seller,item_grade,item_need,item_rare FROM item WHERE item_kind = ? and item_seller <> '9' ORDER BY sort_order,item_kind",new String[]{"5"});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("item_id", csr.getInt(0));
			villagerMap.put("item_name", csr.getString(1));
			villagerMap.put("item_price", csr.getInt(2));
			villagerMap.put("item_kind", csr.getString(3));
			villagerMap.put("item_text", csr.getString(4));
			villagerMap.put("item_image", csr.getString(5));
			villagerMap.put("item_effect", csr.getString(6));
			villagerMap.put("item_effect_time", csr.getInt(7));
			villagerMap.put("item_effect_percent", csr.getDouble(8));
			villagerMap.put("item_seller", csr.getString(9));
			villagerMap.put("item_grade", csr.getString(10));
			villagerMap.put("item_need", csr.getInt(11));
			villagerMap.put("item_rare", csr.getString(12));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	/**
	 * Picks one random message whose rare column equals the fixed string "0". It returns an empty
	 * string when no such message exists.
	 */
	public String getSpouseMessageNormal(String rare) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT message FROM spouseMessage where rare=? ORDER BY RANDOM() LIMIT 1",new String[]{"0"});
		
        String spouseMessage = "";
        if(csr.moveToNext()){
        	spouseMessage = csr.getString(0);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return spouseMessage;
	}
	/**
	 * Same as the normal spouse message, but it draws from the rows where rare equals "1".
	 */
	public String getSpouseMessageRare(String rare) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT message FROM spouseMessage where rare=? ORDER BY RANDOM() LIMIT 1",new String[]{"1"});
		
        String spouseMessage = "";
        if(csr.moveToNext()){
        	spouseMessage = csr.getString(0);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return spouseMessage;
	}
	/**
	 * One random villagerMessage row with rare "0", or an empty string when there are none.
	 */
	public String getVillagerMessageNormal(String rare) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT message FROM villagerMessage where rare=? ORDER BY RANDOM() LIMIT 1",new String[]{"0"});
		
        String villagerMessage = "";
        if(csr.moveToNext()){
        	villagerMessage = csr.getString(0);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return villagerMessage;
	}
	/**
	 * One random villagerMessage row with rare "1", or an empty string when there are none.
	 */
	public String getVillagerMessageRare(String rare) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT message FROM villagerMessage where rare=? ORDER BY RANDOM() LIMIT 1",new String[]{"1"});
		
        String villagerMessage = "";
        if(csr.moveToNext()){
        	villagerMessage = csr.getString(0);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return villagerMessage;
	}
	/**
	 * Returns the office-rank name for this rank from the first matching row, or an empty string
	 * when the rank is unknown.
	 */
	public String getByRank(int rank) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] param = {Integer.toString(rank)};
		Cursor csr = db.rawQuery("SELECT name FROM officeRank WHERE rank=?",param);
		String officeRank ="";
		if(csr.moveToNext()){
			officeRank = csr.getString(0);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return officeRank;
	}
	/**
	 * Loops with while, so if several rows share the rank, the last row's name and color end up in
	 * the map. The map is empty when no row matches.
	 */
	public Map getByRankInfo(int rank) {
		Map resultMap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] param = {Integer.toString(rank)};
		Cursor csr = db.rawQuery("SELECT name,color FROM officeRank WHERE rank=? ",param);
		
		while(csr.moveToNext()){
			resultMap.put("name", csr.getString(0));
			resultMap.put("color", csr.getString(1));
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultMap;
	}
	/**
	 * Every office rank in ascending rank order, each as a map of rank (an Integer), name and
	 * color.
	 */
	public List getAllOfficeRank(){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT rank,name,color FROM officeRank ORDER BY rank",new String[]{});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("rank", csr.getInt(0));
			villagerMap.put("name", csr.getString(1));
			villagerMap.put("color", csr.getString(2));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	
	/**
	 * Every country ordered by country_id. attack_country_id and fit_item_id are read as Strings,
	 * while the other ids and the coordinates are Integers, so callers must parse those two
	 * themselves.
	 */
	public List getCountries(){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT country_id,area,head_name,country_name,attack_country_id,compatibility,treasure_item_id,power,castle_x,castle_y,fit_item_id FROM country ORDER BY country_id ",new String[]{});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("country_id", csr.getInt(0));
			villagerMap.put("area", csr.getInt(1));
			villagerMap.put("head_name", csr.getString(2));
			villagerMap.put("country_name", csr.getString(3));
			villagerMap.put("attack_country_id", csr.getString(4));
			villagerMap.put("compatibility", csr.getInt(5));
			villagerMap.put("treasure_item_id", csr.getInt(6));
			villagerMap.put("power", csr.getInt(7));
			villagerMap.put("castle_x", csr.getInt(8));
			villagerMap.put("castle_y", csr.getInt(9));
			villagerMap.put("fit_item_id", csr.getString(10));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	
	/**
	 * The same row shape, limited to countries whose area equals areaInt, which is bound as text.
	 */
	public List getCountries(int areaInt){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT country_id,area,head_name,country_name,attack_country_id,compatibility,treasure_item_id,power,castle_x,castle_y,fit_item_id FROM country WHERE area=? ORDER BY country_id ",new String[]{Integer.toString(areaInt)});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("country_id", csr.getInt(0));
			villagerMap.put("area", csr.getInt(1));
			villagerMap.put("head_name", csr.getString(2));
			villagerMap.put("country_name", csr.getString(3));
			villagerMap.put("attack_country_id", csr.getString(4));
			villagerMap.put("compatibility", csr.getInt(5));
			villagerMap.put("treasure_item_id", csr.getInt(6));
			villagerMap.put("power", csr.getInt(7));
			villagerMap.put("castle_x", csr.getInt(8));
			villagerMap.put("castle_y", csr.getInt(9));
			villagerMap.put("fit_item_id", csr.getString(10));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	
	/**
	 * A single country by id. Because of the while loop the last matching row wins. The map is
	 * empty when the id is unknown.
	 */
	public Map getCountry(int countryId){
		Map resultMap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT country_id,area,head_name,country_name,attack_country_id,compatibility,treasure_item_id,power,castle_x,castle_y,fit_item_id FROM country WHERE country_id=? ",new String[]{Integer.toString(countryId)});
		
		while(csr.moveToNext()){
			resultMap.put("country_id", csr.getInt(0));
			resultMap.put("area", csr.getInt(1));
			resultMap.put("head_name", csr.getString(2));
			resultMap.put("country_name", csr.getString(3));
			resultMap.put("attack_country_id", csr.getString(4));
			resultMap.put("compatibility", csr.getInt(5));
			resultMap.put("treasure_item_id", csr.getInt(6));
			resultMap.put("power", csr.getInt(7));
			resultMap.put("castle_x", csr.getInt(8));
			resultMap.put("castle_y", csr.getInt(9));
			resultMap.put("fit_item_id", csr.getString(10));
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultMap;
	}
	
	/**
	 * The famous entry with this id, as id, myoji, namae and item_id. The last matching row wins,
	 * and the map is empty on a miss.
	 */
	public Map getComeFamous(int missionId){
		Map resultMap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT id,myoji,namae,item_id FROM comeFamous WHERE id=?  ",new String[]{Integer.toString(missionId)});
		
		while(csr.moveToNext()){
			resultMap.put("id", csr.getInt(0));
			resultMap.put("myoji", csr.getString(1));
			resultMap.put("namae", csr.getString(2));
			resultMap.put("item_id", csr.getInt(3));
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultMap;
	}
	
	/**
	 * Matches on SQLite's || concatenation of myoji and namae, so the caller passes both joined
	 * with no separator: myoji "A" and namae "B" match "AB". A row with NULL in either column
	 * concatenates to NULL and never matches.
	 */
	public Map getComeFamous(String myoji_namae){
		Map resultMap = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT id,myoji,namae,item_id FROM comeFamous WHERE myoji||namae=?  ",new String[]{myoji_namae});
		
		while(csr.moveToNext()){
			resultMap.put("id", csr.getInt(0));
			resultMap.put("myoji", csr.getString(1));
			resultMap.put("namae", csr.getString(2));
			resultMap.put("item_id", csr.getInt(3));
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultMap;
	}
	
	/**
	 * Returns every famous entry whose id is at most maxId. There is no ORDER BY, so the SQL fixes
	 * no order for the list.
	 */
	public List getComeFamousExist(int maxId){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT id,myoji,namae,item_id FROM comeFamous WHERE id<=? ",new String[]{Integer.toString(maxId)});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("id", csr.getInt(0));
			villagerMap.put("myoji", csr.getString(1));
			villagerMap.put("namae", csr.getString(2));
			villagerMap.put("item_id", csr.getInt(3));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	
	/**
	 * True when at least one entry has this exact myoji and an id no greater than maxId. Only the
	 * existence of a first row is checked; no column is read.
	 */
	public boolean isFamous(String myoji ,int maxId){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT id,myoji,namae,item_id FROM comeFamous WHERE myoji=? and id<=?  ",new String[]{myoji,Integer.toString(maxId)});
		
		boolean exist =csr.moveToNext();
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return exist;
	}
	
	/**
	 * All missions ordered by mission_id. start_date and limit_date are read with getDouble and
	 * boxed as Double, while the other columns become Integers.
	 */
	public List getMissionMaster(){
		List resultList = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor csr = db.rawQuery("SELECT mission_id,mission_name,start_date,limit_date,target,item_id,ine,kind FROM missionMaster ORDER BY mission_id ",new String[]{});
		
		while(csr.moveToNext()){
			Map villagerMap = new HashMap();
			villagerMap.put("mission_id", csr.getInt(0));
			villagerMap.put("mission_name", csr.getString(1));
			villagerMap.put("start_date", csr.getDouble(2));
			villagerMap.put("limit_date", csr.getDouble(3));
			villagerMap.put("target", csr.getInt(4));
			villagerMap.put("item_id", csr.getInt(5));
			villagerMap.put("ine", csr.getInt(6));
			villagerMap.put("kind", csr.getInt(7));
			resultList.add(villagerMap);
		}
		
		if(csr != null){
			csr.close();
		}
		
		this.close();
		return resultList;
	}
	
	/**
	 * Returns the val text for key_name. It returns null when no row matches or when the query
	 * throws, because the exception is printed and swallowed. If several rows share the key, the
	 * last one read wins.
	 */
	public String getSettings(String key_name) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		String val = null;
		Cursor csr = null;
		try{
			csr = db.rawQuery("SELECT val FROM settings WHERE key_name = ? ",new String[]{key_name});

			while(csr.moveToNext()){
				val = csr.getString(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// csr is still null if rawQuery itself threw, which is why the cursor is checked
			// before it is closed.
			if(csr != null){
				csr.close();
			}
		}
		// Runs after the try block whether or not an Exception was caught, so the database is
		// closed on both paths.
		this.close();
		return val;
	}
}
