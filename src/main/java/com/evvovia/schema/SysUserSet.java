/*
 * Typed collection of SysUserSchema rows for the user-management table. The constructors pass the
 * capacity settings to SchemaSet and copy the column list and the insert, update, fill and delete
 * SQL from SysUserSchema statics. The add, remove, get and set overloads narrow SchemaSet's
 * generic operations to this row type.
 */
package com.evvovia.schema;

import com.evvovia.framework.orm.SchemaSet;

/**
 * @Table 用户管理
 * @Descript 用户管理
 * @DatabaseTable SYS_USER
 * @ClassName SysUserSet
 */

public class SysUserSet extends SchemaSet {
    private static final long serialVersionUID = 1L;

    public SysUserSet() {
        // Default capacity is 10 and the increment is 0; SchemaSet decides how an increment of 0
        // affects growth.
        this(10, 0);
    }

    public SysUserSet(int initialCapacity) {
        this(initialCapacity, 0);
    }

    public SysUserSet(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
        // These inherited fields are set in the constructor that the others chain to, so every
        // instance, including those made by newInstance, carries the same table metadata.
        TableName = "用户管理";
        TableCode = "Sys_User";
        Columns = SysUserSchema._Columns;
        NameSpace = "com.evvovia.schema";
        InsertAllSQL = SysUserSchema._InsertAllSQL;
        UpdateAllSQL = SysUserSchema._UpdateAllSQL;
        FillAllSQL = SysUserSchema._FillAllSQL;
        DeleteSQL = SysUserSchema._DeleteSQL;
    }

    @Override
    protected SchemaSet newInstance() {
        // Lets SchemaSet create empty sets of this same concrete type.
        return new SysUserSet();
    }

    public boolean add(SysUserSchema aSchema) {
        return super.add(aSchema);
    }

    public boolean add(SysUserSet aSet) {
        return super.add(aSet);
    }

    public boolean remove(SysUserSchema aSchema) {
        return super.remove(aSchema);
    }

    public SysUserSchema get(int index) {
        // The cast holds as long as elements only enter through the typed add and set overloads
        // below.
        return (SysUserSchema) super.getObject(index);
    }

    public boolean set(int index, SysUserSchema aSchema) {
        return super.set(index, aSchema);
    }

    public boolean set(SysUserSet aSet) {
        return super.set(aSet);
    }

}
