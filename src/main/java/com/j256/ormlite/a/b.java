package com.j256.ormlite.a;

import com.j256.ormlite.c.g;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.a_2;
import com.j256.ormlite.field.f;

// Stores booleans as a byte: 1 for true, 0 for false
public final class b extends a_2
{
	protected b() {}

	public final SqlType a()
	{
	    return SqlType.BOOLEAN;
	  }

	  public final Object a(g results, int columnPos)
	  {
	    return results.d(columnPos);
	  }

	  public final Object a(f fieldType, Object javaObject)
	  {
	    // Stores true as 1 and false as 0.
	    return Byte.valueOf((byte)(((Boolean)javaObject).booleanValue() ? 1 : 0));
	  }

	  public final Object a(f fieldType, Object sqlArg, int columnPos)
	  {
	    // Only the byte 1 reads back as true, and any other value reads as false.
	    return Boolean.valueOf(((Byte)sqlArg).byteValue() == 1);
	  }

	  public final Object a(f fieldType, String defaultStr)
	  {
	    // parseBoolean accepts "true" in any letter case. Anything else, including null, stores 0.
	    return Byte.valueOf((byte)(Boolean.parseBoolean(defaultStr) ? 1 : 0));
	  }
}
