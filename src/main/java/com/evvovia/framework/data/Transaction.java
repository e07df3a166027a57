package com.evvovia.framework.data;

import android.database.sqlite.SQLiteDatabase;

import com.evvovia.framework.orm.Schema;
import com.evvovia.framework.orm.SchemaSet;

import android.database.SQLException;
import java.util.ArrayList;

@SuppressWarnings({ "rawtypes" })
public class Transaction
{
	public static final int INSERT = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;
	public static final int SQL = 7;
	
	protected SQLiteDatabase dataAccess;
	protected String exceptionMessage;
	// Each entry is {object, modifyType}, and a QueryBuilder is queued with type SQL. Entries run
	// in the order they were added.
	protected ArrayList list = new ArrayList();
	
	/**
	 * 得到异常信息
	 * @return
	 */
	public String getExceptionMessage()
	{
		return exceptionMessage;
	}
	
	/**
	 * 得到操作队列
	 * @return
	 */
	public ArrayList getOperateList()
	{
		return list;
	}
	
	/**
	 * 设置DB操作对象
	 * @param dAccess
	 */
	public void setDataAccess(SQLiteDatabase dAccess)
	{
		this.dataAccess = dAccess;
	}
	
	/**
	 * 添加QueryBuilder到事务
	 * @param qb
	 */
	public void add(QueryBuilder qb)
	{
		list.add(new Object[]{qb, SQL});
	}
	
	/**
	 * 添加Schema到事务
	 * @param Schema,类型MofifyType
	 */
	public void add(Schema schema, int modifyType)
	{
		list.add(new Object[]{schema, modifyType});
	}
	
	/**
	 * 添加Schema[]到事务
	 * @param Schema[],类型MofifyType
	 */
	public void add(SchemaSet set, int modifyType)
	{
		list.add(new Object[]{set, modifyType});
	}
	
	/**
	 * 提交事务
	 * @return
	 */
	public boolean commit()
	{
		DBConn.db.beginTransaction();
		try
		{
			try
			{
				for(int i=0;i<list.size();i++)
				{
					Object[] os = (Object[])list.get(i);
					Object objElement = os[0];
					int modifyType = Integer.parseInt(os[1].toString());
					// Returning here skips setTransactionSuccessful, so endTransaction rolls the
					// work back. The queue is kept, not cleared.
					if(!executeObject(objElement, modifyType)) return false;
				}
				
				DBConn.db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
				
				list.clear();
			}catch(SQLException sqle)
			{
				exceptionMessage = sqle.getMessage();
				return false;
			}
			
			return true;
		}
		finally
		{
			// Runs on every exit path, including the early returns and any exception.
			DBConn.db.endTransaction();
		}
	}
	
	protected boolean executeObject(Object obj, int modifyType) throws SQLException
	{
		if(obj instanceof QueryBuilder)
		{
			// QueryBuilder entries run on the static DBConn.db, not on dataAccess.
			new DBConn().executeNoQuery((QueryBuilder)obj);
		}
		else if(obj instanceof Schema)
		{
			Schema schema = (Schema)obj;
			schema.setDataAccess(dataAccess);
			if(modifyType==INSERT)
			{
				if(!schema.insert()) return false;
			}
			else if(modifyType==UPDATE)
			{
				if(!schema.update()) return false;
			}
			else if(modifyType==DELETE)
			{
				if(!schema.delete()) return false;
			}
		}
		else if(obj instanceof SchemaSet)
		{
			SchemaSet set = (SchemaSet)obj;
			set.setDataAccess(dataAccess);
			if(modifyType==INSERT)
			{
				if(!set.insert()) return false;
			}
			else
			{
				// 更新和删除逐个元素执行
				for(int i=0;i<set.size();i++)
				{
					if(!executeObject(set.getObject(i), modifyType)) return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 清空事务
	 */
	public void clear()
	{
		list.clear();
	}
}
