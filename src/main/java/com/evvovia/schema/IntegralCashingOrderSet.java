/*
 * Typed collection of IntegralCashingOrderSchema rows. It copies the schema's static table name,
 * columns and SQL into the inherited SchemaSet fields, so rows and set share one definition. The
 * typed add, remove, get and set methods delegate to SchemaSet.
 */
package com.evvovia.schema;

import com.evvovia.framework.orm.SchemaSet;

public class IntegralCashingOrderSet extends SchemaSet {
	private static final long serialVersionUID = 1L;

	public IntegralCashingOrderSet() {
		// The default starts with room for 10 rows and passes 0 as the increment.
		this(10, 0);
	}

	public IntegralCashingOrderSet(int initialCapacity) {
		this(initialCapacity, 0);
	}

	public IntegralCashingOrderSet(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
		// Assigned after super returns, so the base constructor cannot yet see these values.
		TableName = IntegralCashingOrderSchema._TableName;
		TableCode = IntegralCashingOrderSchema._TableCode;
		Columns = IntegralCashingOrderSchema._Columns;
		NameSpace = IntegralCashingOrderSchema._NameSpace;
		InsertAllSQL = IntegralCashingOrderSchema._InsertAllSQL;
		UpdateAllSQL = IntegralCashingOrderSchema._UpdateAllSQL;
		FillAllSQL = IntegralCashingOrderSchema._FillAllSQL;
		DeleteSQL = IntegralCashingOrderSchema._DeleteSQL;
	}

	@Override
	protected SchemaSet newInstance() {
		return new IntegralCashingOrderSet();
	}

	public boolean add(IntegralCashingOrderSchema aSchema) {
		return super.add(aSchema);
	}

	public boolean add(IntegralCashingOrderSet aSet) {
		return super.add(aSet);
	}

	public boolean remove(IntegralCashingOrderSchema aSchema) {
		return super.remove(aSchema);
	}

	public IntegralCashingOrderSchema get(int index) {
		// The cast assumes every stored element is an IntegralCashingOrderSchema, which the typed
		// add and set overloads keep true.
		return (IntegralCashingOrderSchema) this.getObject(index);
	}

	public boolean set(int index, IntegralCashingOrderSchema aSchema) {
		return super.set(index, aSchema);
	}

	public boolean set(IntegralCashingOrderSet aSet) {
		return super.set(aSet);
	}
}
