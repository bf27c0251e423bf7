/*
 * Checks that a cache of capacity 3 evicts the least recently used entry, counting each get as a
 * use, and that replacing an existing key's value evicts nothing.
 */
package com.galletro.sql.sp;

import static org.junit.Assert.*;

import org.junit.Test;

public class DDMJavaCacheTest
{
	@Test
	public void evictsTheLeastRecentlyUsed() throws Exception
	{
		DDMJavaCache c = new DDMJavaCache(3);
		c.put("a", 1);
		c.put("b", 2);
		c.put("c", 3);
		// Reading a leaves b as the oldest, so putting d evicts b; the gets of c, a and d then
		// leave c oldest, so e evicts it.
		assertEquals(1, c.get("a"));
		c.put("d", 4);
		assertNull(c.get("b"));
		assertEquals(3, c.get("c"));
		assertEquals(1, c.get("a"));
		assertEquals(4, c.get("d"));
		c.put("e", 5);
		assertNull(c.get("c"));
		assertEquals(1, c.get("a"));
		// a is already present, so this only replaces its value and d survives.
		c.put("a", 6);
		assertEquals(4, c.get("d"));
		assertEquals(6, c.get("a"));
		c.clear();
		assertNull(c.get("a"));
		assertNull(c.get("e"));
	}
}
