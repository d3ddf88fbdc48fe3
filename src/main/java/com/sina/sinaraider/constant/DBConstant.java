/*
 * Names each of the app's db4o database files as an enum constant holding the file name, plus
 * either a priority or a serial flag. Each constructor sets at most one of the two, so no constant
 * has both a nonzero priority and serial set. getPath() and getPrefix() return the stored name
 * with and without its extension. getPath(String...) lets serial constants derive a separate file
 * name from the given infixes and returns the plain name for all others.
 */
package com.sina.sinaraider.constant;

public enum DBConstant {
   
	/**
	 * Constants built with an int have priority 1; all others keep the field default of 0.
	 */
	ACCOUNTS_DB_NAME(1,"accounts.db4o"),
    USER_ITEM_DB_NAME(1,"users.db4o"),
	USER_STATISTICS_DB_NAME(1,"user_statistics.db4o"),
	STATISTICS_DB_NAME(1,"statistics.db4o"),
	
	APP_CONFIG_DB_NAME(1,"appconfig.db4o"),
	
	NEWS_DETAIL_DB_NAME("news_detail.db4o"),
	RAIDERS_READ_NEWS_LIST("read_newslist.db4o"),
	SEARCH_RECORD_DB_NAME("searchgameresultlist.db4o"),
	CONFIGS_DB_NAME("configs.db4o"),

	ANSWER_DETAIL_DB_NAME("answer_detail.db4o"),
	QUESTION_DETAIL_HEADER_DB_NAME("question_detail_header.db4o"),
	QUESTION_DETAIL_LISTITEM_DB_NAME("question_detail_listitem.db4o"),
	MY_QUESTIONS_DB_NAME("my_questions.db4o"),
	MY_ANSWER_DB_NAME("my_answers.db4o"),
	MY_ATTEN_QUES_DB_NAME("my_atten_questions.db4o"),
	MY_NOTICE_DB_NAME("my_notice.db4o"),
	MY_COLLECT_ANSWER_DB_NAME("my_collect_answer.db4o"),
	CONFIG_NAME("config.db4o"),
	
	RAIDERS_HOME_DB_NAME("raiders_home.db4o"),
	
	SCAN_RECOMMEND_APP_DB_NAME("scan_recommend_app.db4o"),

	/**
	 * Constants passed true are serial, so getPath(String...) can give them a separate file per
	 * infix; all others map to one fixed file.
	 */
	RAIDERS_MASHUP_DB_NAME(true, "raiders_mashup.db4o"),
	RAIDERS_BRIEF_DB_NAME(true,"raiders_brief.db4o"),
	
	RAIDERS_ARTICLE_DB_NAME("raiders_article.db4o"),
	
	SINGLE_RAIDERS_MASHUP_DB_NAME("single_raiders_mashup.db4o"),
	
	RAIDERS_CLASSFY_LIST_DB_NAME(true,"raiders_classfylist.db4o"),
	SCAN_NOT_ATTENTION_LIST_DB_NAME("scan_not_attention_list.db4o"),
	RAIDERS_HOME_NOT_ATTENTION_LIST_DB_NAME("raiders_home_not_attention_list.db4o"),
	RAIDERS_HOME_NORMAL_LIST_DB_NAME("raiders_home_normal_list.db4o"),
	
	GAME_RECOMMEND_DB_NAME(1,"game_recommends.db4o"),
	GAME_LIST_DB_NAME(1,"game_list.db4o"),
	QA_LIST_DB_NAME(true,"qa_list.db4o"),
	QA_SINGLE_LIST_DB_NAME(true,"qa_single_list.db4o"),
	QA_LIST_RECOMMEND_DB_NAME("qa_recommend_list.db4o"),
	GAME_DETAIL_DB_NAME("game_detail.db4o"),
	RAIDER_COLLECTION_DB_NAME("raider_collection.db4o"),
	WITHDRAW_RECORD_DB_NAME("withdraw_record.db4o"),
	DRAFT_DB_NAME("draft_collection.db4o"),
	FEEDBACK_DB_NAME("feedback.db4o"),
	SINGLE_GAME_DB_NAME("single_game.db4o"),
	RAIDER_VIDEO_LIST_DB_NAME("raider_video_list.db4o"),
	RAIDER_LIST_READED_DB_NAME("raider_list_readed.db4o"),
	INVITE_ANSWER_LIST_DB_NAME("invite_answer_list.db4o"),
	MY_ATTEND_USER_DB_NAME("my_attend_user.db4o"),
	OTHER_ATTEND_USER_DB_NAME("other_attend_user.db4o"),
	MY_FANS_DB_NAME("my_fans.db4o"),
	REWARD_RECORD_INCOME_DB_NAME("reward_record_income.db4o"),
	REWARD_RECORD_OUTCOME_DB_NAME("reward_record_outcome.db4o"),
	OTHER_FANS_DB_NAME("other_fans.db4o"),
	
	//----------礼包---------//
	GAME_GIFT_LIST("game_gift_list.db4o"),
	GIFT_HOME_DB_NAME("gift_home.db4o"),
	GIFT_CAT_DB_NAME("gift_cat.db4o"),
	GIFT_CAT_DB_NAME_ShouYou("gift_cat_ShouYou.db4o"),
	GIFT_CAT_DB_NAME_WangYou("gift_cat_WangYou.db4o"),
	GIFT_CAT_DB_NAME_YeyeYou("gift_cat_YeyeYou.db4o"),
	USER_GIFT_DB_NAME("user_gift_statistics.db4o"),
	USER_GIFT_CARD_DB_NAME("user_gift_card.db4o"),
	USER_GIFT_ATTE_DB_NAME("user_gift_atte.db4o"),//用户关注礼包列表
	GIFT_DETAIL_DB_NAME("gift_detail.db4o"),
	
	COVER_IMAGE_DB_NAME("cover_image.db4o"),
	PUSH_RECOMMENDATION_DB_NAME("push_recommendations.db4o");

	/**
	 * Priority and serial are public and not final, so code outside the enum can change them at
	 * run time, while path is fixed at construction.
	 */
	public int priority = 0;
	public boolean serial = false;
    public final String path;

    DBConstant(String path){
        this.path = path;
    }
    DBConstant(int priority, String path){
        this.priority = priority;
        this.path = path;
    }
    DBConstant(boolean serial, String path){
        this.serial = serial;
        this.path = path;
    }

	public boolean isSerial() {
		return serial;
	}

	public int getPriority() {
		return priority;
	}

	public String getPath() {
        return path;
    }
    
    public String getPrefix(){
    	// Removes every occurrence of ".db4o", so "qa_list.db4o" gives "qa_list".
    	return getPath().replace(".db4o", "");
    }

    // Serial databases append each non-empty infix to the base name, e.g. "name_a_b.db4o"
    public String getPath(String... infixs){
    	String infix = null;
    	String result = null;
    	boolean hasEffectInfixs = false;
        // Non-serial constants ignore the infixes entirely and always return their fixed name.
        if(!serial){
        	result = getPath();
        }else{
        	if(infixs != null){
        		for(String str : infixs){
        			// Null and empty infixes are skipped without adding an underscore, so
        			// QA_LIST_DB_NAME with ("", "7") gives "qa_list_7.db4o".
        			if(str == null || str.length() == 0){
        				continue;
        			} else {
						// The base name is taken only when the first usable infix appears, so
						// infix stays null if none is found.
						if(infix == null){
							infix = this.path.replace(".db4o", "");
						}

						infix += ("_" + str);
						hasEffectInfixs = true;
					}
				}
			}
			// With no usable infix (a null or empty array, or only null or empty strings), a
			// serial constant falls back to its plain name, e.g. "raiders_brief.db4o".
			if(hasEffectInfixs){
				result = infix + ".db4o";
			}else{
				result = getPath();
			}
        }
        return result;
    }
}
