package com.j256.ormlite.a;

import com.j256.ormlite.field.f;

import java.sql.SQLException;
import java.util.List;

public abstract interface d
{
	public abstract boolean c();

	public abstract String d();

	public abstract void b(StringBuilder paramStringBuilder);

	public abstract void a(f[] fieldTypes, List<String> paramList);

	public abstract void b(f[] fieldTypes, List<String> paramList);

	public abstract com.j256.ormlite.field.e b(com.j256.ormlite.field.b value, f field);

	public abstract com.j256.ormlite.field.b a(com.j256.ormlite.field.b value, f field);

	public abstract void a(StringBuilder paramStringBuilder, long paramLong);

	public abstract void b(StringBuilder paramStringBuilder, long paramLong);

	public abstract void a(StringBuilder paramStringBuilder, String paramString);

	public abstract void b(StringBuilder paramStringBuilder, String paramString);

	public abstract <T> com.j256.ormlite.table.a<T> a(com.j256.ormlite.c.d source, Class<T> paramClass);

	public abstract void a(StringBuilder paramStringBuilder, f field, List<String> paramList)
		throws SQLException;
}
