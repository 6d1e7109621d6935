package com.s.plugin.platform.response;

import com.s.core.model.BaseModel;

/**
 * <p>
 * This class is the subclass of
 * {@link com.s.core.model.BaseModel}
 * used to describe a protection
 * 
 */
public class ProtectInfo extends BaseModel {
	/** whether the popup is enabled */
	public boolean popoutEnabled;
	/** the action done after canceling */
	public int cancelAct;
	/** the url to download */
	public String dlUrl;
}
