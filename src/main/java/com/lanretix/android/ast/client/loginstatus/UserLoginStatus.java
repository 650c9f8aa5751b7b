/*
 * Tracks a login state integer per cpId in the cp_info_table SQLite table, opened through
 * UserLoginStatusDbHelper. Reads go through getUserInfo, which creates a row with state 1 the
 * first time a cpId is looked up. isUserLogin converts that state to auIdLogin.ASTLoginState and
 * checks it. updateUserInfo writes a state by updating an existing row or inserting a new one.
 */
package com.lanretix.android.ast.client.loginstatus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanretix.android.ast.auIdLogin;

public class UserLoginStatus {
	/**
	 * The cpId is bound as a parameter, and column index 1 of the result is state.
	 */
	private static final String QUERY_SELECT = "select cpId,state from cp_info_table where cpId=?";
	private UserLoginStatusDbHelper helper;

	public UserLoginStatus(
			Context context) {
		helper = new UserLoginStatusDbHelper(context);
	}

	private void insert(
			SQLiteDatabase db ,
			String cpId ,
			int loginState) {
		ContentValues values = new ContentValues();
		values.put("cpId" ,cpId);
		values.put("state" ,loginState);
		db.insert("cp_info_table" ,null ,values);
	}

	private boolean isCpIdExist(
			SQLiteDatabase db ,
			String cpId) {
		final String [] selectionArgs = {
			cpId
		};
		Cursor cursor = db.rawQuery(QUERY_SELECT ,selectionArgs);
		try {
			if (cursor.getCount() == 0) {
				return false;
			}
			return true;
		} finally {
			cursor.close();
		}
	}

	private UserLoginInfo select(
			SQLiteDatabase db ,
			String cpId) {
		final String [] selectionArgs = {
			cpId
		};

		Cursor cursor = db.rawQuery(QUERY_SELECT ,selectionArgs);
		try {
			// A null return tells getUserInfo that the cpId has no row yet.
			if (!cursor.moveToNext()) {
				return null;
			}
			int loginState = cursor.getInt(1);
			return new UserLoginInfo(cpId ,loginState);
		} finally {
			cursor.close();
		}
	}

	private void update(
			SQLiteDatabase db ,
			String cpId ,
			int loginState) {
		ContentValues values = new ContentValues();
		values.put("state" ,loginState);
		String whereClause = "cpId=?";
		String [] whereArgs = {
			cpId
		};
		db.update("cp_info_table" ,values ,whereClause ,whereArgs);
	}

	public UserLoginInfo getUserInfo(String cpId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		UserLoginInfo info = select(db , cpId);
		if (info == null) {
			// 未登録の場合は状態 1 で登録する
			db = helper.getWritableDatabase();
			// The insert needs a writable handle. The returned info is built from the same value 1
			// rather than read back from the table.
			insert(db , cpId ,1);
			info = new UserLoginInfo(cpId ,1);
		}
		return info;
	}

	public boolean isUserLogin(String cpId) {
		UserLoginInfo userInfo = getUserInfo(cpId);
		auIdLogin.ASTLoginState state = userInfo.getLoginState();
		// Only these two states count as logged in; any other state gives false.
		if (state.equals(auIdLogin.ASTLoginState.LOGINED) || state.equals(auIdLogin.ASTLoginState.USER_DID_LOGIN)) {
			return true;
		}
		return false;
	}

	public void updateUserInfo(String cpId ,int loginState) {
		// A null cpId is ignored and nothing is written.
		if (cpId == null) {
			return;
		}

		SQLiteDatabase db = helper.getWritableDatabase();
		// Checking before writing keeps one row per cpId when writes come through this method, so
		// a repeated cpId becomes an update.
		if (isCpIdExist(db , cpId)) {
			update(db , cpId ,loginState);
		} else {
			insert(db , cpId ,loginState);
		}
	}

	public class UserLoginInfo {
		private String cpId;
		private auIdLogin.ASTLoginState loginState;

		UserLoginInfo(
				String cpId ,
				int loginState) {
			this.cpId = cpId;
			this.loginState = auIdLogin.ASTLoginState.getState(loginState);
		}

		public String getCpId(){
			return cpId;
		}

		public auIdLogin.ASTLoginState getLoginState(){
			return loginState;
		}
	}
}
