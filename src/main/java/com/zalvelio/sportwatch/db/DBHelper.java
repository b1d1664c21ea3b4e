/*
 * Supplies the database name from a string resource, schema version 1, and the table class list
 * from the db_tables array resource.
 */
package com.zalvelio.sportwatch.db;

import android.content.Context;

import com.zalvelio.sportwatch.R;

public class DBHelper extends BaseDBHelper {
	
	private Context context;

	public DBHelper(Context context) {
		super(context, context.getString(R.string.db_name), 1);
		this.context = context;
	}

	@Override
	public final String[] getTableClasses() {
		return context.getResources().getStringArray(R.array.db_tables);
	}
	
}
