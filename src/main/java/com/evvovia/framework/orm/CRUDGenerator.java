package com.evvovia.framework.orm;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 自动生成表结构
 * 
 */
public class CRUDGenerator {

	public static final String FILE_NAME = "tables.xml";
	private TableCreator tc;
	private static final String TAG = "CRUDGenerator";

	public CRUDGenerator() {
		if (tc == null) {
			tc = new TableCreator();
		}
	}

	/**
	 * 根据XML中的表定义生成指定表的建表语句
	 * 
	 * @param is
	 *            文件所在的输入流
	 * @param tableCodes
	 *            需要生成的表，“，”分割
	 * @return 表的sql集合
	 */
	public List<String> generateDBTableSQL(InputStream is, String tableCodes) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 不解析外部实体；解析器不支持这些特性时照常继续
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();

		Document doc = db.parse(is);
		// Matches table elements at any depth below the root, in document order.
		NodeList tables = doc.getDocumentElement().getElementsByTagName("table");

		for (int i = 0; i < tables.getLength(); i++) {
			Element ta = (Element) tables.item(i);
			String tableCode = ta.getAttribute("code");
			// Codes are compared exactly, without trimming, so "a, b" does not match table "b". A
			// code listed twice generates its table twice.
			for (int j = 0; j < tableCodes.split(",").length; j++) {
				if (tableCodes.split(",")[j].equals(tableCode)) {
					generateOneDBTable(ta);
				}
			}
		}
		return tc.getList();
	}

	private void generateOneDBTable(Element table) {
		String tableCode = table.getAttribute("code");

		NodeList columns = table.getElementsByTagName("column");

		SchemaColumn[] scs = new SchemaColumn[columns.getLength()];
		for (int j = 0; j < columns.getLength(); j++) {
			Element dc = (Element) columns.item(j);

			String columnName = dc.getAttribute("code");
			// A missing attribute reads as "", and parseInt then throws NumberFormatException,
			// which escapes both this method and generateDBTableSQL.
			int columnType = Integer.parseInt(dc.getAttribute("type"));
			int length = Integer.parseInt(dc.getAttribute("length"));
			int precision = Integer.parseInt(dc.getAttribute("precision"));
			// Only the literal "false" turns these off; a missing attribute counts as true.
			boolean isMandatory = !dc.getAttribute("mandatory").equals("false");
			boolean isPrimaryKey = !dc.getAttribute("ispk").equals("false");

			SchemaColumn sc = new SchemaColumn(columnName, columnType, j, length, precision, isMandatory,
					isPrimaryKey);
			scs[j] = sc;
		}
		try {
			// Errors here are swallowed, so a failure in one table does not stop the remaining
			// tables.
			tc.createTable(scs, tableCode);
		} catch (Exception e) {

		}
	}
}
