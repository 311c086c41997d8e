/*
 * Adds points for the current user on a background task, only when that user is logged in; the API
 * call's outcome is ignored.
 */
package com.torvevo.loudi.handle;

import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.utils.MyAsyncTask;

public class IntegralHandler {
	
	/**
	 * 增加已登录用户的积分
	 */
	public static void addIntegral(){
		final User user = User.getInstance();
		if(user.isLogined()){
			new MyAsyncTask(){
				@Override
				protected Object doInBackground() {
					CisApi.set_userIntegrals(user.getUserId());
					return null;
				}
			}.execute();
		}
	}

}
