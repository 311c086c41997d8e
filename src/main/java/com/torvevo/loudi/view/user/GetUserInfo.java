/*
 * Fetches the latest profile for one user id in the background and, on status "000", writes it to
 * SharedUser storage. doInBackground parses the response into the user field and returns that same
 * object. onPostExecute copies the result's fields onto user and then writes it. The no-argument
 * constructor leaves userId and sharedUser unset.
 */
package com.torvevo.loudi.view.user;

import android.content.Context;
import android.util.Log;

import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Result;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.utils.MyAsyncTask;

public class GetUserInfo extends MyAsyncTask {

	private int userId;
	private User user;
	private SharedUser sharedUser;
	
	public GetUserInfo() {
		super();
	}
	public GetUserInfo(int userId, Context  mContext) {
		super();
		this.userId = userId;
		sharedUser = new SharedUser(mContext);
	}


		@Override
		protected Object doInBackground() {
			try {
				// Any exception returns null, so nothing is written.
				String json = CisApi.getLastestInfo(userId);
				user = JsonParser.getuserinfo(json);
				Log.d("idLogin", json);
				return user;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				User userresult = (User) result;
				Result r = userresult.getResult();
				// Only status "000" is stored; other statuses leave saved info as it was.
				if (r.getStatus().equals("000")) {
					user.setUserId(userresult.getUserId());
					user.setUsername(userresult.getUsername());
					user.setUsernikename(userresult.getUsernikename());
					user.setGender(userresult.getGender());
					user.setPhone(userresult.getPhone());
					user.setPhotoUrl(userresult.getPhotoUrl());
					user.setName(userresult.getName());
					user.setQq(userresult.getQq());
					user.setEmail(userresult.getEmail());
					user.setLevel(userresult.getLevel());
					user.setIntegral(userresult.getIntegral());
					user.setGoldcoins(userresult.getGoldcoins());
					// The write goes through the SharedUser built from the constructor's context.
					sharedUser.writeUserInfo(user);
				}
			} 
		}
	}
