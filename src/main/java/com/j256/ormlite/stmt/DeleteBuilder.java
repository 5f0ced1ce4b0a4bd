package com.j256.ormlite.stmt;

import a.does.not.Exists2;

import android.os.Build;

import com.ali.fixHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * Statement builder for object deletes.
 * 
 * <p>
 * If you add things to your DeleteBuilder, you might want to call {@link #reset} before reusing it.
 * </p>
 * 
 */
public class DeleteBuilder<T, ID> extends StatementBuilder<T, ID> {

	// binds the native method implementations below
	static {
		fixHelper.fixfunc(new int[]{486, 487, 488, 489, 490});
		if (Build.VERSION.SDK_INT <= 0) {
			Exists2.class.toString();
		}
	}

	/**
	 * @param databaseType
	 *            Type of database we are working with.
	 * @param tableInfo
	 *            Table we are updating.
	 * @param deleteDao
	 *            DAO associated with this query builder.
	 */
	public DeleteBuilder(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> deleteDao) {
		// Fixes the statement type to DELETE, so the builder only produces delete statements.
		super(databaseType, tableInfo, deleteDao, StatementType.DELETE);
	}

	/**
	 * Delete certain items from the database.
	 */
	public native int delete() throws SQLException;

	/**
	 * Return a prepared delete statement associated with the builder.
	 */
	public native PreparedDelete<T> prepare() throws SQLException;

	/**
	 * Writes the leading part of the DELETE statement into sb. Argument holders are collected in
	 * argList in the order they appear.
	 */
	@Override
	protected native void appendStatementStart(StringBuilder sb, List<ArgumentHolder> argList);

	@Override
	protected native void appendStatementEnd(StringBuilder sb, List<ArgumentHolder> argList);

	/**
	 * Call this before reusing the builder, because added clauses otherwise carry over into the
	 * next delete.
	 */
	@Override
	public native void reset();
}
