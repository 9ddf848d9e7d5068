/*
 * Maps a store section and tab position to the identifiers for loading that tab: a channel id,
 * command or rank string, the column or rank id lists held in AppContext, or one rank id picked by
 * position. All three methods share one keying: bschannel picks one of four groups, currentIndex
 * (from 1) picks a tab in it, and any pair outside the tables yields null. Group 3 is group 1's
 * first six tabs followed by group 2's first four, and group 4 reuses group 2's fifth tab and
 * group 1's seventh and eighth, so the tables must be edited together.
 */
package com.example.jinjiangshucheng.utils;

import com.example.jinjiangshucheng.AppContext;

import java.util.Arrays;
import java.util.List;

/**
 * Holds no state; every method is static and reads only literals or AppContext arrays.
 */
public class BookStoreChannelIdUtils {

	/**
	 * Returns one string: whichData 0 gives the channel id, 1 the command, 2 the rank; any other
	 * whichData, bschannel or currentIndex falls through to the null at the end. For example (1,
	 * 3, 1) returns "40000003", while (1, 3, 5) returns null.
	 */
	public static String getChannelIds(int bschannel, int currentIndex, int whichData){
		if(bschannel == 1){
			switch (currentIndex) {
				case 1:
					if(whichData == 0)	//channelid
						return "gywx";
					else if(whichData == 1) //cmd
						return "40000001";
					else if(whichData == 2)  //rank
						return "1100000";
						// Reached only when whichData is not 0, 1 or 2; the break leaves the
						// switch and the method returns null.
						break;
				case 2:
					if(whichData == 0)	//channelid
						return "dsyq";
					else if(whichData == 1) //cmd
						return "40000002";
					else if(whichData == 2)  //rank
						return "1200000";
						break;
				case 3:
					if(whichData == 0)	//channelid
						return "qqyq";  
					else if(whichData == 1) //cmd
						return "40000003";
					else if(whichData == 2)  //rank
						return "1300000";
						break;
				case 4:
					if(whichData == 0)	//channelid
						return "gdcy";
					else if(whichData == 1) //cmd
						return "40000004";
					else if(whichData == 2)  //rank
						return "1100006";
						break;
				case 5:
					if(whichData == 0)	//channelid
						return "xhqh"; 
					else if(whichData == 1) //cmd
						return "40000005";
					else if(whichData == 2)  //rank
						return "1100007";
						break;
				case 6:
					if(whichData == 0)	//channelid
						return "xywy"; 
					else if(whichData == 1) //cmd
						return "40000006";
					else if(whichData == 2)  //rank
						return "1100008";
						break;
				case 7:
					if(whichData == 0)	//channelid
						return "trys"; 
					else if(whichData == 1) //cmd
						return "40000012";
					else if(whichData == 2)  //rank
						return "1400000";
						break;
				case 8:
					if(whichData == 0)	//channelid
						return "trmd"; 
					else if(whichData == 1) //cmd
						return "40000011";
					else if(whichData == 2)  //rank
						return "2700000";
						break;
				// A currentIndex outside 1 to 8 in this group also ends at the final null.
				default:
					break;
				}
		}else if(bschannel == 2){
			switch (currentIndex) {
				case 1:
					if(whichData == 0)	//channelid
						return "xddm"; 
					else if(whichData == 1) //cmd
						return "40000007";
					else if(whichData == 2)  //rank
						return "1700000";
						break;
				case 2:
					if(whichData == 0)	//channelid
						return "gddm";  
					else if(whichData == 1) //cmd
						return "40000008";
					else if(whichData == 2)  //rank
						return "1600000";
						break;
				case 3:
					if(whichData == 0)	//channelid
						return "bhxs";  
					else if(whichData == 1) //cmd
						return "40000009";
					else if(whichData == 2)  //rank
						return "1800000";
						break;
				case 4:
					// whichData 1 returns an empty string here, not null, so this tab is still
					// told apart from an unknown one.
					if(whichData == 0)	//channelid
						return "nocp";  
					else if(whichData == 1) //cmd
						return "";
					else if(whichData == 2)  //rank
						return "2800000";
						break;
				case 5:
					if(whichData == 0)	//channelid
						return "trdm";  
					else if(whichData == 1) //cmd
						return "40000010";
					else if(whichData == 2)  //rank
						return "1900000";
						break;
				default:
					break;
				}
			}else if(bschannel == 3){ //所有
				switch (currentIndex) {
				case 1:
					if(whichData == 0)	//channelid
						return "gywx";
					else if(whichData == 1) //cmd
						return "40000001";
					else if(whichData == 2)  //rank
						return "1100000";
						break;
				case 2:
					if(whichData == 0)	//channelid
						return "dsyq";  
					else if(whichData == 1) //cmd
						return "40000002";
					else if(whichData == 2)  //rank
						return "1200000";
						break;
				case 3:
					if(whichData == 0)	//channelid
						return "qqyq";  
					else if(whichData == 1) //cmd
						return "40000003";
					else if(whichData == 2)  //rank
						return "1300000";
						break;
				case 4:
					if(whichData == 0)	//channelid
						return "gdcy";  
					else if(whichData == 1) //cmd
						return "40000004";
					else if(whichData == 2)  //rank
						return "1100006";
						break;
				case 5:
					if(whichData == 0)	//channelid
						return "xhqh";  
					else if(whichData == 1) //cmd
						return "40000005";
					else if(whichData == 2)  //rank
						return "1100007";
						break;
				case 6:
					if(whichData == 0)	//channelid
						return "xywy"; 
					else if(whichData == 1) //cmd
						return "40000006";
					else if(whichData == 2)  //rank
						return "1100008";
						break;
				// From here the entries are group 2's shifted by six: tab 7 equals group 2's tab
				// 1.
				case 7:
					if(whichData == 0)	//channelid
						return "xddm"; 
					else if(whichData == 1) //cmd
						return "40000007";
					else if(whichData == 2)  //rank
						return "1700000";
						break;
				case 8:
					if(whichData == 0)	//channelid
						return "gddm";  
					else if(whichData == 1) //cmd
						return "40000008";
					else if(whichData == 2)  //rank
						return "1600000";
						break;
				case 9:
					if(whichData == 0)	//channelid
						return "bhxs";  
					else if(whichData == 1) //cmd
						return "40000009";
					else if(whichData == 2)  //rank
						return "1800000";
						break;
				// Same entry as group 2's tab 4, including the empty command string.
				case 10:
					if(whichData == 0)	//channelid
						return "nocp";  
					else if(whichData == 1) //cmd
						return "";
					else if(whichData == 2)  //rank
						return "2800000";
						break;
				default:
					break;
				}
			}else if(bschannel == 4){
				switch (currentIndex) {
				case 1:
					if(whichData == 0)	//channelid
						return "trdm";  
					else if(whichData == 1) //cmd
						return "40000010";
					else if(whichData == 2)  //rank
						return "1900000";
						break;
				case 2:
					if(whichData == 0)	//channelid
						return "trys"; 
					else if(whichData == 1) //cmd
						return "40000012";
					else if(whichData == 2)  //rank
						return "1400000";
						break;
				case 3:
					if(whichData == 0)	//channelid
						return "trmd";
					else if(whichData == 1) //cmd
						return "40000011";
					else if(whichData == 2)  //rank
						return "2700000";
						break;
				default:
					break;
				}
			}
		// Shared fallthrough for every unmatched bschannel, currentIndex or whichData.
		return null;
	}
	
	/**
	 * Same keying as getChannelIds, but whichData 0 yields the column id list and 1 the rank id
	 * list; 2 is not handled and gives null. Each list comes from Arrays.asList, a fixed-size view
	 * backed by the AppContext array: set on it writes into that array, and add or remove throw
	 * UnsupportedOperationException.
	 */
	public static List<String> getChannelColumnIds(int bschannel, int currentIndex, int whichData){
		if(bschannel == 1){
			switch (currentIndex) {
				case 1:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS);
						// Only whichData values other than 0 and 1 get here.
						break;
				case 2:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS);
						break;
				case 3:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS);
						break;
				case 4:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS);
						break;
				case 5:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS);
						break;
				case 6:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS);
						break;
				case 7:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS);
						break;
				case 8:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS);
						break;
				default:
					break;
				}
		}else if(bschannel == 2){
			switch (currentIndex) {
				case 1:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_XC_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_XC_RAKNS_IDS);
						break;
				case 2:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_GC_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_GC_RAKNS_IDS);
						break;
				case 3:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_BH_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_BH_RAKNS_IDS);
						break;
				case 4:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS);
						break;
				case 5:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TC_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TC_RAKNS_IDS);
						break;
				default:
					break;
				}
			}else if(bschannel == 3){ //所有
				switch (currentIndex) {
				case 1:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS);
						break;
				case 2:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS);
						break;
				case 3:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS);
						break;
				case 4:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS);
						break;
				case 5:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS);
						break;
				case 6:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS);
						break;
				case 7:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_XC_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_XC_RAKNS_IDS);
						break;
				case 8:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_GC_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_GC_RAKNS_IDS);
						break;
				case 9:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_BH_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_BH_RAKNS_IDS);
						break;
				case 10:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS);
						break;
				default:
					break;
				}
			}else if(bschannel == 4){
				switch (currentIndex) {
				case 1:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TC_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TC_RAKNS_IDS);
						break;
				case 2:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS);
						break;
				case 3:
					if(whichData == 0)	//column ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_IDS);
					else if(whichData == 1) //rank ids
						return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS);
						break;
				default:
					break;
				}
			}
		// Null, never an empty list, marks an unmatched combination, so a caller must check it
		// before iterating.
		return null;
	}
	
	/**
	 * Picks a single rank id: the bschannel and currentIndex pair selects the same rank array that
	 * getChannelColumnIds returns for whichData 1, and pos indexes into it. For example (2, 3, 0)
	 * returns the first element of NEW_SUB_SITE_BH_RAKNS_IDS. A pos below 0 or at or past the
	 * array length throws ArrayIndexOutOfBoundsException instead of returning null.
	 */
	public static String getRankId(int bschannel, int currentIndex, int pos){
		if(bschannel == 1){
			switch (currentIndex) {
				case 1:
					// Each case returns directly, so no break is needed between cases.
					return AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS[pos];				
				case 2:
					return AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS[pos];	
				case 3:
					return AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS[pos];
				case 4:
					return AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS[pos];
				case 5:
					return AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS[pos];
				case 6:
					return AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS[pos];
				case 7:
					return AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS[pos];
				case 8:
					return AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS[pos];
				// An unknown tab in group 1 leaves the switch and reaches the null at the end.
				default:
					break;
				}
		}else if(bschannel == 2){
			switch (currentIndex) {
				case 1:
					return AppContext.NEW_SUB_SITE_XC_RAKNS_IDS[pos];
				case 2:
					return AppContext.NEW_SUB_SITE_GC_RAKNS_IDS[pos];
				case 3: 
					return AppContext.NEW_SUB_SITE_BH_RAKNS_IDS[pos];
				case 4:
					return AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS[pos];
				case 5:
					return AppContext.NEW_SUB_SITE_TC_RAKNS_IDS[pos];
				default:
					break;
				}
			}else if(bschannel == 3){ //所有
				switch (currentIndex) {
				case 1:
					return AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS[pos];
				case 2:
					return AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS[pos];	
				case 3:
					return AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS[pos];
				case 4:
					return AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS[pos];
				case 5:
					return AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS[pos];
				case 6:
					return AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS[pos];
				case 7:
					return AppContext.NEW_SUB_SITE_XC_RAKNS_IDS[pos];
				case 8:
					return AppContext.NEW_SUB_SITE_GC_RAKNS_IDS[pos];
				case 9: 
					return AppContext.NEW_SUB_SITE_BH_RAKNS_IDS[pos];
				case 10:
					return AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS[pos];
				default:
					break;
				}
			}else if(bschannel == 4){
				switch (currentIndex) {
				case 1:
					return AppContext.NEW_SUB_SITE_TC_RAKNS_IDS[pos];	
				case 2:
					return AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS[pos];
				case 3:
					return AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS[pos];
				default:
					break;
				}
			}
		// Returned only for an unmatched bschannel or currentIndex; a bad pos throws before
		// reaching this.
		return null;
	}
}
