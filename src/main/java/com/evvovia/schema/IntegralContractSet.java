/*
 * A typed collection of IntegralContractSchema records. Its constructor copies the table name,
 * code, columns, namespace and SQL from the schema's static fields, so a set and its records share
 * the same metadata. The typed add, remove, get and set methods delegate to SchemaSet.
 */
package com.evvovia.schema;

import com.evvovia.framework.orm.SchemaSet;

/**
 * <p>合约套餐数据集合</p>
 */
public class IntegralContractSet extends SchemaSet {
	private static final long serialVersionUID = 1L;

	public IntegralContractSet(){
		// The default capacity is 10, with an increment of 0.
		this(10, 0);
	}

	public IntegralContractSet(int initialCapacity) {
		this(initialCapacity, 0);
	}

	public IntegralContractSet(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
		super.TableName = IntegralContractSchema._TableName;
		super.TableCode = IntegralContractSchema._TableCode;
		super.Columns = IntegralContractSchema._Columns;
		super.NameSpace = IntegralContractSchema._NameSpace;
		super.InsertAllSQL = IntegralContractSchema._InsertAllSQL;
		super.UpdateAllSQL = IntegralContractSchema._UpdateAllSQL;
		super.FillAllSQL = IntegralContractSchema._FillAllSQL;
		super.DeleteSQL = IntegralContractSchema._DeleteSQL;
	}

	@Override
	protected SchemaSet newInstance() {
		return new IntegralContractSet();
	}

	public boolean add(IntegralContractSchema aSchema) {
		return super.add(aSchema);
	}

	public boolean add(IntegralContractSet aSet) {
		return super.add(aSet);
	}

	public boolean remove(IntegralContractSchema aSchema) {
		return super.remove(aSchema);
	}

	public IntegralContractSchema get(int index) {
		// The cast throws ClassCastException if a record of another schema type was stored through
		// the untyped base methods.
		return (IntegralContractSchema) super.getObject(index);
	}

	public boolean set(int index, IntegralContractSchema aSchema) {
		return super.set(index, aSchema);
	}

	public boolean set(IntegralContractSet aSet) {
		return super.set(aSet);
	}

}
