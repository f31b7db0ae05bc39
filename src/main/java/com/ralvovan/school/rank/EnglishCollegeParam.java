/*
 * Holds the query parameters for an English college ranking list. The selected ranking board
 * (mBigRank) decides which pair of public low/high fields receives the rank range. Each range
 * setter calls dealRank, which clears both pairs and then copies mLowRank and mHighRank into the
 * pair for the current board.
 */
package com.ralvovan.school.rank;

import com.ralvovan.R;
import com.ralvovan.base.App;

public class EnglishCollegeParam {
	public String page = "1";       //页码        
	public String limit = null;       //每页的结果数      
	public String high_etls_minimum = null;
	public String low_etls_minimum = null;
	public String low_the_times_ranking_2014 = null;                //TIMES_THE2014排行榜
	public String high_the_times_ranking_2014 = null; 
	public String low_the_times_ranking = null;
	public String high_the_times_ranking = null; 			  
    public String search = null;       					//搜索
    /**
     * Starts as the first entry of each array joined by a comma, with the small rank first, in the
     * same order the setters rebuild.
     */
    protected String ordering = App.getInstance().getResources().getStringArray(R.array.shool_rank_english_college_id)[0] + "," +
			App.getInstance().getResources().getStringArray(R.array.shool_rank_english_college_title_id)[0];		 //排序 
    private String mBigRank = App.getInstance().getResources().getStringArray(R.array.shool_rank_english_college_title_id)[0];
    private String mSmallRank = App.getInstance().getResources().getStringArray(R.array.shool_rank_english_college_id)[0];
    private String mLowRank = null;
    private String mHighRank = null;
    
	public String getBigRank() {
		return mBigRank;
	}
	
	public void setBigRank(String bigRank) {
		mBigRank = bigRank;
		// Changing the board also moves any existing range into the new board's fields;
		// setSmallRank skips this because only the ordering changes.
		ordering = mSmallRank+","+mBigRank;  
		dealRank();
	}
	
	public void setSmallRank(String smallRank) {
		mSmallRank = smallRank;
		ordering = mSmallRank+","+mBigRank;	
	}
	
	public void setLowRank(String lowRank) {
		mLowRank = lowRank;
		dealRank();
	}
	
	public void setHighRank(String rank) {
		mHighRank = rank;
		dealRank();
	}
	
	/**
	 * If mBigRank matches neither the first nor the second title entry, all four range fields stay
	 * null.
	 */
	private void dealRank(){
    	clearAllRank();
    	String[] bigrank =  App.getInstance().getResources().getStringArray(R.array.shool_rank_english_college_title_id);
    	if(bigrank[0].equals(mBigRank)){
    		low_the_times_ranking = mLowRank;
    		high_the_times_ranking = mHighRank;
    	}else if(bigrank[1].equals(mBigRank)){//rank2014排行榜
    		low_the_times_ranking_2014 = mLowRank;
    		high_the_times_ranking_2014 = mHighRank;
    	}
	}
	
	/**
	 * Clearing first keeps a range set under the previous board from lingering in that board's
	 * fields.
	 */
	private void clearAllRank(){
		
		low_the_times_ranking = null;
		high_the_times_ranking = null;			
		
		low_the_times_ranking_2014 = null;                //TIMES_THE2014排行榜
		high_the_times_ranking_2014 = null; 
	}
	
}
