/*
 * Tests the local data layer on the database opened by the DBConn application. setUp empties the
 * four tables, since the file survives between tests in one JVM, and fixes a shared timestamp.
 * Transaction queues schema and set operations and raw QueryBuilder statements. commit either
 * applies them all or rolls everything back and returns false. Data is read back through schema
 * fill and query and through DBConn's executeOneValue and executeDataTable. One test checks that
 * the SQL CRUDGenerator builds from the asset file is exactly what sqlite_master holds, and that
 * each table's column flags match its schema's _Columns.
 */
package com.evvovia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvovia.framework.data.DBConn;
import com.evvovia.framework.data.DataTable;
import com.evvovia.framework.data.QueryBuilder;
import com.evvovia.framework.data.Transaction;
import com.evvovia.framework.orm.CRUDGenerator;
import com.evvovia.framework.orm.SchemaColumn;
import com.evvovia.schema.IntegralCashingOrderSchema;
import com.evvovia.schema.IntegralCashingOrderSet;
import com.evvovia.schema.IntegralContractSchema;
import com.evvovia.schema.IntegralMobileSchema;
import com.evvovia.schema.IntegralMobileSet;
import com.evvovia.schema.SysUserSchema;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 本地数据：DBConn启动时建的库、Schema/SchemaSet经Transaction读写、DBConn查询
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkDataTest {

	/**
	 * Shared by the user and order builders; comparing it after a round trip shows stored times
	 * keep whole seconds.
	 */
	private Date time;

	@Before
	public void setUp() throws Exception {
		// 清单中的Application（DBConn）在每个测试前启动并打开数据库；库文件在同一JVM的测试间保留，先清空各表
		assertTrue(RuntimeEnvironment.getApplication() instanceof DBConn);
		for (String table : new String[] { "Sys_User", "Integral_Mobile", "Integral_CashingOrder", "Integral_Contract" }) {
			new DBConn().executeNoQuery(new QueryBuilder("delete from " + table));
		}
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 07:08:09");
	}

	@Test
	public void transactionCommitsSchemasAndSetAndQueryReadsThemBack() {
		Transaction tr = new Transaction();
		// Steps run in the order added. Order 1 is inserted and then updated to the new memo;
		// order 2 is inserted and then deleted, so one order row remains.
		tr.add(user("13800000001"), Transaction.INSERT);
		tr.add(order(1, "旧"), Transaction.INSERT);
		tr.add(order(1, "新"), Transaction.UPDATE);
		tr.add(order(2, "删"), Transaction.INSERT);
		tr.add(order(2, "删"), Transaction.DELETE);
		IntegralMobileSet set = new IntegralMobileSet();
		set.add(mobile(1, "13800000001"));
		set.add(mobile(2, "13800000001"));
		set.add(mobile(3, "13900000009"));
		// A set added as one step inserts each of its three elements.
		tr.add(set, Transaction.INSERT);
		assertTrue(tr.commit());

		SysUserSchema user = new SysUserSchema();
		user.setUserName("13800000001");
		// With only the user name set, fill finds the committed row and loads its other fields,
		// returning true.
		assertTrue(user.fill());
		assertEquals("pwd", user.getPassword());
		assertEquals(time, user.getAddTime());

		IntegralCashingOrderSet orders = new IntegralCashingOrderSchema().query();
		assertEquals(1, orders.size());
		assertEquals("新", orders.get(0).getMemo());
		assertEquals(12.5, orders.get(0).getCurrency(), 0);

		// query takes the condition with or without a leading where.
		assertEquals(2, new IntegralMobileSchema().query(new QueryBuilder("where UserName=?", "13800000001")).size());
		// Both integers are 1, and the single row returned is the second by ID, so one row of the
		// two was skipped.
		IntegralMobileSet page = new IntegralMobileSchema().query(new QueryBuilder("UserName=? order by ID", "13800000001"), 1, 1);
		assertEquals(1, page.size());
		assertEquals(2L, (long) page.get(0).getID());

		// SchemaSet的更新与删除逐个元素执行
		IntegralMobileSchema changed = mobile(1, "13800000001");
		changed.setOperator("电信");
		IntegralMobileSet updates = new IntegralMobileSet();
		updates.add(changed);
		IntegralMobileSet deletes = new IntegralMobileSet();
		deletes.add(mobile(3, "13900000009"));
		Transaction more = new Transaction();
		more.add(updates, Transaction.UPDATE);
		more.add(deletes, Transaction.DELETE);
		assertTrue(more.commit());
		// After the update and delete, IDs 1 and 2 remain, and row 1 carries the changed operator.
		IntegralMobileSet left = new IntegralMobileSchema().query(new QueryBuilder("ID>? order by ID", 0));
		assertEquals(2, left.size());
		assertEquals("电信", left.get(0).getOperator());
		assertEquals(2L, (long) left.get(1).getID());
	}

	@Test
	public void failingStepRollsBackTheTransaction() throws Exception {
		Transaction tr = new Transaction();
		tr.add(new QueryBuilder("insert into Integral_Mobile (ID, UserName) values (?, ?)", 7, "u"));
		tr.add(order(1, "a"), Transaction.INSERT);
		// 缺少必填字段，插入失败
		tr.add(new SysUserSchema(), Transaction.INSERT);
		assertFalse(tr.commit());

		// The raw insert and the order insert before the failing step are both undone;
		// executeOneValue returns the count as a string.
		assertEquals("0", new DBConn().executeOneValue(new QueryBuilder("select count(*) from Integral_Mobile")));
		assertEquals(0, new IntegralCashingOrderSchema().query().size());

		// 主键重复的SQL步骤：commit返回false并记下异常信息
		new DBConn().executeNoQuery(new QueryBuilder("insert into Integral_Mobile (ID, UserName) values (?, ?)", 8, "v"));
		Transaction dup = new Transaction();
		dup.add(order(2, "b"), Transaction.INSERT);
		dup.add(new QueryBuilder("insert into Integral_Mobile (ID, UserName) values (?, ?)", 8, "w"));
		assertFalse(dup.commit());
		assertNotNull(dup.getExceptionMessage());
		// The count is 1, the row inserted outside the transaction, and order 2 was rolled back
		// with the failing step.
		assertEquals("1", new DBConn().executeOneValue(new QueryBuilder("select count(*) from Integral_Mobile")));
		assertEquals(0, new IntegralCashingOrderSchema().query().size());
	}

	@Test
	public void dbHelperCreatesTheTablesOfTablesXmlThroughCRUDGenerator() throws Exception {
		// Regenerates the create statements for the four tables from the same asset file the app
		// reads.
		List<String> sqls = new CRUDGenerator().generateDBTableSQL(
				RuntimeEnvironment.getApplication().getAssets().open(CRUDGenerator.FILE_NAME),
				"Sys_User,Integral_Mobile,Integral_CashingOrder,Integral_Contract");
		assertEquals(4, sqls.size());
		DBConn conn = new DBConn();
		for (String sql : sqls) {
			// Each generated statement must match stored sql text exactly, so any change in
			// generation shows up here.
			assertEquals("1", conn.executeOneValue(new QueryBuilder("select count(*) from sqlite_master where sql=?", sql)));
		}
		// 各表字段与Schema的字段定义一致
		assertColumns("Sys_User", SysUserSchema._Columns);
		assertColumns("Integral_Mobile", IntegralMobileSchema._Columns);
		assertColumns("Integral_CashingOrder", IntegralCashingOrderSchema._Columns);
		assertColumns("Integral_Contract", IntegralContractSchema._Columns);
	}

	@Test
	public void executeOneValueAndExecuteDataTableReadQueryResults() throws Exception {
		DBConn conn = new DBConn();
		conn.executeNoQuery(new QueryBuilder("insert into Integral_Mobile (ID, UserName) values (?, ?)", 1, "甲"));
		conn.executeNoQuery(new QueryBuilder("insert into Integral_Mobile (ID, UserName) values (?, ?)", 2, "乙"));

		assertEquals("乙", conn.executeOneValue(new QueryBuilder("select UserName from Integral_Mobile where ID=?", 2)));
		// A query with no row returns null, not an empty string.
		assertNull(conn.executeOneValue(new QueryBuilder("select UserName from Integral_Mobile where ID=?", 3)));

		// 批量模式: 每一批参数各插入一行
		QueryBuilder batch = new QueryBuilder("insert into Integral_Mobile (ID, UserName) values (?, ?)", 3, "丙");
		batch.setBatchMode(true);
		// The first addBatch takes the constructor's parameters; the second row is built by
		// appending 4 and its name to getParams before the next addBatch.
		batch.addBatch();
		batch.getParams().add(4);
		batch.getParams().add("丁");
		batch.addBatch();
		conn.executeNoQuery(batch);
		assertEquals("丙", conn.executeOneValue(new QueryBuilder("select UserName from Integral_Mobile where ID=?", 3)));
		// Removes the batch rows so the table again holds only IDs 1 and 2.
		conn.executeNoQuery(new QueryBuilder("delete from Integral_Mobile where ID>?", 2));

		DataTable dt = conn.executeDataTable(new QueryBuilder("select ID, UserName, Memo from Integral_Mobile order by ID"));
		assertEquals(2, dt.getRowCount());
		assertEquals(3, dt.getColCount());
		// Integer columns come back as Long, and get(1, 0) is the second row's ID.
		assertEquals(2L, dt.get(1, 0));
		// Column lookup by name ignores case: the lower-case name matches UserName.
		assertEquals("甲", dt.getString(0, "username"));
		assertNull(dt.get(1, "Memo"));
	}

	private void assertColumns(String tableCode, SchemaColumn[] columns) throws Exception {
		DataTable dt = new DBConn().executeDataTable(new QueryBuilder("pragma table_info(" + tableCode + ")"));
		assertEquals(columns.length, dt.getRowCount());
		for (int i = 0; i < columns.length; i++) {
			assertEquals(columns[i].getColumnCode(), dt.getString(i, "name"));
			assertEquals(columns[i].isMandatory() ? "1" : "0", dt.getString(i, "notnull"));
			assertEquals(columns[i].isPrimaryKey() ? "1" : "0", dt.getString(i, "pk"));
		}
	}

	/**
	 * Builds a complete user with the password and time the commit test later compares.
	 */
	private SysUserSchema user(String userName) {
		SysUserSchema user = new SysUserSchema();
		user.setUserName(userName);
		user.setPassword("pwd");
		user.setBranchInnerCode("0001");
		user.setIsBranchAdmin("N");
		user.setStatus("N");
		user.setType("0");
		user.setAddTime(time);
		user.setAddUser("admin");
		return user;
	}

	/**
	 * The 12.5 currency and the memo are the values read back after commit.
	 */
	private IntegralCashingOrderSchema order(long id, String memo) {
		IntegralCashingOrderSchema order = new IntegralCashingOrderSchema();
		order.setID(id);
		order.setMemo(memo);
		order.setCurrency(12.5);
		order.setAddTime(time);
		order.setAddUser("admin");
		return order;
	}

	/**
	 * Sets only ID and user name; every other column stays null, which the Memo check relies on.
	 */
	private IntegralMobileSchema mobile(long id, String userName) {
		IntegralMobileSchema mobile = new IntegralMobileSchema();
		mobile.setID(id);
		mobile.setUserName(userName);
		return mobile;
	}
}
