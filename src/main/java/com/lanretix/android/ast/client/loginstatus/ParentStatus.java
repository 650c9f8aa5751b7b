/*
 * Stores this app's role type as an int code, and the parent's package name, in a private
 * SharedPreferences file reached through one shared instance. setRoleType writes the constant's
 * code, and getRoleType maps the stored code back to a constant through a switch.
 */
package com.lanretix.android.ast.client.loginstatus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Parent管理を行う
 * <pre>
 * 自身のロールタイプと Parent の Package 名を管理する
 * </pre>
 */
public final class ParentStatus 
{
	private static final String PREFERENCE_NAME = "com.lanretix.android.ast.parent_status";
	
	private static final String KEY_PARENT_PACKAGE = "parent_package";
	private static final String KEY_ROLE_TYPE = "role_type";
	
	private static final ParentStatus ownInstance = new ParentStatus();
	
	/**
	 * Each constant's code is what gets saved. Changing a code without changing the switch below
	 * makes previously saved roles read back as a different constant.
	 */
	public enum RoleType {
	    /** 初期値 */
	    INIT(0),
	    /** Parent */
	    PARENT(1),
	    /** 自己Parent */
        PARENT_SELF(2),
		/** 他アプリのChild */
		CHILD(3),
		/** ALMLとして稼働している場合 */
		ALML(4),
	    /** ALMLとして稼働 自己Parentとして稼働 */
        PARENT_IN_ALML(5),
		/** ALMLとして稼働 他アプリchildとして稼働 */
		CHILD_IN_ALML(6);
	
	    private final int type;
	    
	    RoleType(int type)
	    {
	        this.type = type;
	    }
	    int getInt()
	    {
	        return this.type;
	    }
	}
	
	/**
	 * コンストラクタ
	 * <pre>
	 * シングルトンクラスのため外部からのnew化を禁ずる
	 * </pre>
	*/
	private ParentStatus()
	{
	}
	/**
	 * インスタンス取得
	 * @return ParentStatusインスタンス
	 */
	static public ParentStatus getInstance()
	{
		return ownInstance;
	}
	/**
	 * ParentとしてのロールタイプをRoleTypeEnum値に変換して取得します。
	 * @param context コンテキスト
	 * @return RoleType
	 */
	public RoleType getRoleType(Context context)
	{
	    SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	    // With no saved role the key is missing, so the INIT code 0 is returned.
	    int type =  sp.getInt(KEY_ROLE_TYPE ,RoleType.INIT.getInt());
	    switch(type)
	    {
	    case 0:
	        return RoleType.INIT;
	    case 1:
	        return RoleType.PARENT;
	    case 2:
	        return RoleType.PARENT_SELF;
			case 3:
				return RoleType.CHILD;
			case 4:
				return RoleType.ALML;
	        case 5:
	            return RoleType.PARENT_IN_ALML;
			case 6:
				return RoleType.CHILD_IN_ALML;
	    // Any code outside 0 to 6, for example 7, also reads back as CHILD_IN_ALML.
	    default:
				return RoleType.CHILD_IN_ALML;
	    }
	}
	/**
	 * ロールタイプをセットする
	 * @param context コンテキスト
	 * @param roleType ロールタイプ
	 */
	public synchronized void setRoleType(Context context, RoleType roleType)
	{
	    SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();
	    // Only the int code is stored, not the enum name.
	    editor.putInt(KEY_ROLE_TYPE, roleType.getInt());
	    editor.apply();
	}
	/**
	 * 外部PackageNameをゲットする
	 * @param context コンテキスト
	 * @return 外部ParentPackage名
	 */
	public String getParent(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// An empty string is returned when no parent package is stored.
		return sp.getString(KEY_PARENT_PACKAGE, "");
	}
	/**
	 * 外部PackageNameをセットする
	 * @param context コンテキスト
	 * @param parent パッケージ名
	 */
	public synchronized void setParent(Context context, String parent)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Under the SharedPreferences editor contract, a null parent removes the key, so getParent
		// then returns an empty string.
		editor.putString(KEY_PARENT_PACKAGE, parent);
		editor.apply();
	}
}
