/*
 * A typed collection of IntegralMobileSchema records. It copies the table metadata and SQL from
 * that schema's static fields in its constructor, and its typed add, remove, get and set methods
 * delegate to SchemaSet.
 */
package com.evvovia.schema;

import com.evvovia.framework.orm.SchemaSet;

/**
 * <p>手机套餐数据集合</p>
 */
public class IntegralMobileSet extends SchemaSet {
	private static final long serialVersionUID = 1L;

	public IntegralMobileSet(){
		// The defaults are a capacity of 10 and an increment of 0.
		this(10, 0);
	}

	public IntegralMobileSet(int initialCapacity) {
		this(initialCapacity, 0);
	}

	public IntegralMobileSet(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
		super.TableName = IntegralMobileSchema._TableName;
		super.TableCode = IntegralMobileSchema._TableCode;
		super.Columns = IntegralMobileSchema._Columns;
		super.NameSpace = IntegralMobileSchema._NameSpace;
		super.InsertAllSQL = IntegralMobileSchema._InsertAllSQL;
		super.UpdateAllSQL = IntegralMobileSchema._UpdateAllSQL;
		super.FillAllSQL = IntegralMobileSchema._FillAllSQL;
		super.DeleteSQL = IntegralMobileSchema._DeleteSQL;
	}

	@Override
	protected SchemaSet newInstance() {
		return new IntegralMobileSet();
	}

	public boolean add(IntegralMobileSchema aSchema) {
		return super.add(aSchema);
	}

	public boolean add(IntegralMobileSet aSet) {
		return super.add(aSet);
	}

	public boolean remove(IntegralMobileSchema aSchema) {
		return super.remove(aSchema);
	}

	public IntegralMobileSchema get(int index) {
		// The cast fails with ClassCastException if another schema type entered the set through
		// untyped base methods.
		return (IntegralMobileSchema) super.getObject(index);
	}

	public boolean set(int index, IntegralMobileSchema aSchema) {
		return super.set(index, aSchema);
	}

	public boolean set(IntegralMobileSet aSet) {
		return super.set(aSet);
	}

}
